/*
 * Downloads a PDF from a URL passed in the launch intent and hands the saved file to the MuPDF
 * DocumentActivity, then finishes itself. onCreate reads the URL parameter, picks external storage
 * or the cache directory, takes the file name from the URL, and starts the DownloadPDF task behind
 * a progress dialog. The task writes the response body to outfile. onPostExecute then either opens
 * the viewer or shows a failure toast. A non-null outfile is the success signal shared between the
 * two steps.
 */
package com.solvero.kx.jingjiabao.MainMenu.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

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

@EasyOpenAnn(activityTitle = "PDF文档查看", paramsKey = PublicPdfWebActivity.EXTRA_MOBILE)
public class PublicPdfWebActivity extends BaseActivity {
    private PdfWebView mWebView;
    public final static String EXTRA_MOBILE = "extra_mobile";
    private String pdfUrl;
    private String pdfName;
    private EasyParams mEasyParams;
    private String outfilepath;
    private File outfile;
    private ProgressDialog dialog;
    private String pdfNameAll = "a.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parameters are read before super.onCreate; the value under EXTRA_MOBILE is used as
        // the PDF URL only when it is a String.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object mobile = mEasyParams.get(EXTRA_MOBILE);

        super.onCreate(savedInstanceState);

        setActivityTitle(mEasyParams.getActivityTitle());
        initWebView();
        //已登录且传入的是地址字符串时才下载
        if (LoginModel.load() != null && mobile != null && mobile instanceof String) {
            pdfUrl = (String) mobile;
            //获取本地sd卡根目录及文件名
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // If storage is not mounted the app cache directory is used instead.
                outfilepath = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                outfilepath = getCacheDir().getAbsolutePath();
            }
            // Keeps the leading slash, so a URL ending in /docs/report.pdf gives /report.pdf,
            // which File then places under outfilepath.
            pdfNameAll = pdfUrl.substring(pdfUrl.lastIndexOf("/"));
            // Yields the extension from the first dot, e.g. ".pdf"; a name with no dot gives "".
            int dotIndex = pdfNameAll.indexOf(".");
            pdfName = dotIndex >= 0 ? pdfNameAll.substring(dotIndex) : "";
            // The dialog field is assigned only on this path and is dismissed in onPostExecute.
            dialog = ProgressDialog.show(PublicPdfWebActivity.this, "", "正在加载");

            //多线程
            new DownloadPDF().execute();
        }

    }

    //销毁该Activity的时候就删除本地pdf文件
    @Override
    protected void onDestroy() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (outfile.exists()) {
                    outfile.delete();
                    Log.e("删除文件", outfile.exists() + "");
                }
            }
        }, 6000);
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Enables JavaScript and pinch zoom with the on-screen zoom buttons hidden; the wide viewport
     * lets pages lay out at their own width.
     */
    public void initWebView() {
        mWebView = (PdfWebView)findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);

        //支持缩放，默认为true。
        mWebView.getSettings().setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        mWebView.getSettings().setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
    }

    /**
     * Opens the file by path as a file URI with ACTION_VIEW, launching the viewer as a new
     * document task.
     */
    public void startMuPDFActivity(String currentUrl) {
        // intent就是我们想要启动的MuPDFActivity
        Intent intent = new Intent(thisActivity(), DocumentActivity.class);
        // 设置intent的Action属性
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setAction(Intent.ACTION_VIEW);

        // 设置intent的file数据
        intent.setData(Uri.fromFile(new File(currentUrl)));
        startActivity(intent);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_pdf_webview;
    }

    /**
     * Runs the download off the main thread. The returned string is the same fixed message whether
     * or not the download worked; success is judged by outfile instead.
     */
    class DownloadPDF extends AsyncTask<String, String, String> {

        //耗时操作
        @Override
        protected String doInBackground(String... pdf) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(pdfUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setDoInput(true);//允许读取输入流
                //判断请求Url是否成功
                conn.setConnectTimeout(3000);//设置超时间为3秒
                conn.connect();
                // Any status other than 200 writes nothing and leaves outfile null, so
                // onPostExecute reports failure.
                if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                    //获得输入流
                    byte[] bs = new byte[1024];
                    int len;
                    InputStream is = conn.getInputStream();
                    FileOutputStream os = null;
                    try {
                        // An existing file of the same name is overwritten, since FileOutputStream
                        // truncates it on open.
                        outfile = new File(outfilepath + "/", pdfNameAll);
                        if (!outfile.exists()) {
                            outfile.createNewFile();
                        }
                        os = new FileOutputStream(outfile);

                        //将内容写到本地文件
                        while ((len = is.read(bs)) > 0) {
                            os.write(bs, 0, len);
                        }
                        os.flush();
                    } finally {
                        try {
                            if (os != null) {
                                os.close();
                            }
                        } finally {
                            is.close();
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                if (outfile != null) {
                    outfile.delete();
                    outfile = null;
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return "下载完成";
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.v("result值", result);
            //result此处接收doInBackground返回的结果
            dialog.dismiss();
            if (outfile != null) {
                startMuPDFActivity(outfile.getAbsolutePath());
            } else {
                Toast.makeText(PublicPdfWebActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
            finish();
            super.onPostExecute(result);
        }
    }
}
