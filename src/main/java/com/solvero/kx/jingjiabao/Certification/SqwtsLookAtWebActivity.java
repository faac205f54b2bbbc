/*
 * Downloads a PDF whose URL arrives as an EasyOpen parameter, saves it to external storage on a
 * background AsyncTask, then hands the saved file to the MuPDF DocumentActivity and closes itself.
 * onCreate reads the URL, derives the local file name from its last path segment, shows a progress
 * dialog and starts DownloadPDF. The task writes its result into the shared outfile field.
 * onPostExecute, on the main thread, dismisses the dialog, opens the viewer only when outfile is
 * non-null, and then finishes the page.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.pdf.PdfWebView;
import com.solvero.kx.jingjiabao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * paramsKey is EXTRA_MOBILE, the same key onCreate uses to pull the PDF URL out of mEasyParams.
 */
@EasyOpenAnn(activityTitle = "授权委托书模板查看", paramsKey = SqwtsLookAtWebActivity.EXTRA_MOBILE)
public class SqwtsLookAtWebActivity extends BaseActivity {
    public final static String EXTRA_MOBILE = "extra_mobile";//要用的参数标识符
    private EasyParams mEasyParams;//获取从EasyOpen传过来的参数
    private String pdfUrl;//pdf的链接
    private String outfilepath;//pdf的文件夹路径
    /**
     * Written by the background task and read on the main thread in onPostExecute. It stays null
     * unless the download finished without an IOException, and that null tells onPostExecute not
     * to open the viewer.
     */
    private File outfile;//pdf的路径
    /**
     * Only a default: onCreate overwrites it before the download starts, and the download uses it
     * as the file name under outfilepath.
     */
    private String pdfNameAll = "a.pdf";//pdf的名字加类型
    private String pdfName;//pdf的文件后缀
    private PdfWebView mWebView;//查看pdf的webView
    private ProgressDialog dialog;//加载框

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_pdf_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object param = mEasyParams.get(EXTRA_MOBILE);//获取从EasyOpen发送来的参数
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // initWebView calls findViewById, so it comes after super.onCreate, where the layout from
        // getContentLayoutIdUseCommonTitle can already be in place.
        initWebView();//初始化webview设置
        // Without a login or a String parameter nothing is downloaded, and the page stays open
        // with no dialog.
        if (LoginModel.load() != null && param != null && param instanceof String) {
            this.pdfUrl = (String) param;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
                outfilepath = Environment.getExternalStorageDirectory().getAbsolutePath();//文件路径的获取方法
            }
            pdfNameAll = pdfUrl.substring(pdfUrl.lastIndexOf("/"));//截取最后的'/'
            if (pdfNameAll.indexOf(".") >= 0) {
                // indexOf finds the first dot, so "/doc.v2.pdf" yields ".v2.pdf". With no dot,
                // pdfName stays null.
                pdfName = pdfNameAll.substring(pdfNameAll.indexOf("."));//pdf的文件后缀
            }
            // Dismissed in onPostExecute, which runs once doInBackground returns, whatever the
            // download outcome.
            this.dialog = ProgressDialog.show(this, "", "正在加载");//展示加载框
            new DownloadPDF().execute();//获取pdf文件，并且打开MuPDFActivity
        }
    }

    @Override
    protected void onDestroy() {
        Timer timer = new Timer();//计时器
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (outfile.exists()) {//判断文件是否存在
                    outfile.delete();//文件存在则删除
                    Log.e("删除文件", outfile.exists() + "");
                }
            }
        }, 6000);//延后6秒执行
        timer.cancel();//清除计划任务
        super.onDestroy();
    }

    /**
     * 初始化webview设置
     */
    public void initWebView() {
        // The cast assumes R.id.mWebView in activity_pdf_webview is a PdfWebView; any other view
        // type there fails with ClassCastException.
        mWebView = (PdfWebView) findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);//支持js
        mWebView.getSettings().setSupportZoom(true);//支持缩放
        mWebView.getSettings().setBuiltInZoomControls(true);//设置支持变焦
        mWebView.getSettings().setDisplayZoomControls(false);//隐藏放大缩小的按钮
        mWebView.getSettings().setUseWideViewPort(true);//支持viewport
    }

    /**
     * 调用MuPDFActivity 打开pdf文件
     *
     * @param tempPath pdf文件路径
     */
    public void startMuPDFActivity(String tempPath) {
        // Intent to launch.
        Intent intent = new Intent(thisActivity(), DocumentActivity.class);
        // NEW_DOCUMENT lets the viewer appear as its own entry in the recent-apps list. Because
        // this page finishes right after, the viewer is what the user is left on.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(new File(tempPath)));
        // Start it off.
        startActivity(intent);
    }


    /**
     * 创建AsyncTask来下载pdf文件
     */
    class DownloadPDF extends AsyncTask<String, String, String> {
        /**
         * Ignores its varargs and downloads from the pdfUrl field. The return text is the same on
         * success and failure, so onPostExecute decides from outfile instead.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                try {
                    URL url = new URL(pdfUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setDoInput(true);
                    conn.setConnectTimeout(3000);
                    // 连接到服务器
                    conn.connect();
                    // Only a 200 response is saved. Any other code skips the write and leaves
                    // outfile null, so the page closes and no viewer opens.
                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        // FileOutputStream truncates any file left by an earlier download with the
                        // same name.
                        byte[] b = new byte[1024];
                        int size = 0;
                        InputStream inputstream = conn.getInputStream();
                        try {
                            outfile = new File(outfilepath + "/", pdfNameAll);
                            if (!outfile.exists()) {
                                outfile.createNewFile();
                            }

                            FileOutputStream out = new FileOutputStream(outfile);
                            try {
                                size = inputstream.read(b);
                                while (size > 0) {
                                    out.write(b, 0, size);
                                    size = inputstream.read(b);
                                }
                                out.flush();
                            } finally {
                                out.close();
                            }
                        } finally {
                            inputstream.close();
                            conn.disconnect();
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // Clearing outfile here also covers failures after it was assigned, such as a
                    // partial write, so the viewer is not opened on an incomplete file.
                    outfile = null;
                    e.printStackTrace();
                }
                return "下载完成";
            } finally {

            }
        }

        /**
         * This runs on the main thread. It opens the viewer when a file was saved and then finishes
         * this page, so Back skips it.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.v("result值", result);
            dialog.dismiss();//取消加载框
            if (outfile != null) {
                startMuPDFActivity(outfile.getAbsolutePath());//启动MuPDFActivity
            }
            // Runs whether or not the viewer was started, so a failed download just closes this
            // page.
            finish();//结束本页面
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

    }
}
