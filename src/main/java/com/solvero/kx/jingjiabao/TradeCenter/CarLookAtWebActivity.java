/*
 * Downloads a PDF from the URL passed in the intent to external storage, then opens it in the
 * MuPDF DocumentActivity viewer. onCreate checks for a login and a String parameter, works out the
 * target file name, shows a progress dialog and starts the DownloadPDF task. The task writes the
 * file in the background and leaves outfile set only when the download succeeds. onPostExecute
 * closes the dialog, launches the viewer only if outfile is set, and finishes this activity in
 * every case.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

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
 * 车辆合同查看
 */

@EasyOpenAnn(activityTitle = "车辆合同查看",paramsKey = {CarLookAtWebActivity.EXTRA_MOBILE})
public class CarLookAtWebActivity extends BaseActivity
{
    public final static String EXTRA_MOBILE ="extra_mobile";
    private PdfWebView mWebView;
    private EasyParams mEasyParams;

    private File outfile;
    private ProgressDialog dialog;

    private String pdfUrl;
    // Holds the last path segment of the URL, including its leading slash, and is used as the
    // saved file's name.
    private String pdfNameAll = "a.pdf";
    // Set only when external storage is mounted; the download writes under this directory.
    private String outfilepath;
    private String pdfName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // The value under EXTRA_MOBILE is used as the PDF's download URL.
        Object contractNo = mEasyParams.get(EXTRA_MOBILE);
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        /** 初始化 */
        initWebView();
        LoginModel login = LoginModel.load();
        // With no login or no String parameter, no dialog is shown and no download starts.
        if (login != null && contractNo != null && contractNo instanceof String)
        {
            this.pdfUrl = (String) contractNo;
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                outfilepath=Environment.getExternalStorageDirectory().getAbsolutePath();  }
            // For a URL ending "/files/c.pdf", lastIndexOf("/") keeps "/c.pdf", and pdfName below
            // becomes ".pdf".
            pdfNameAll=pdfUrl.substring(pdfUrl.lastIndexOf("/"));
            pdfName = pdfNameAll.indexOf(".") >= 0 ? pdfNameAll.substring(pdfNameAll.indexOf(".")) : "";
            dialog = ProgressDialog.show(CarLookAtWebActivity.this, "", "正在加载");
            // The dialog must exist before the task runs, because onPostExecute dismisses it.
            new DownloadPDF().execute();
        }
    }

    /**
     * 下载异步
     */
    class DownloadPDF extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = null;
                try {
                    url = new URL(pdfUrl);
                    // A GET with a 3000 ms connect timeout; only a 200 response writes a file.
                    HttpURLConnection conn=(HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setDoInput(true);
                    conn.setConnectTimeout(3000);
                    // 建立连接
                    conn.connect();
                    //若请求码为200，则说明成功,然后开始读取数据
                    if(200==conn.getResponseCode()){
                        // The file is copied in 1 KB chunks until read returns no more bytes.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        InputStream inputStream = conn.getInputStream();
                        FileOutputStream out = null;
                        try {
                            //这个文件用来保存下载下来的数据
                            outfile=new File(outfilepath+"/",pdfNameAll);
                            if(!outfile.exists()){
                                outfile.createNewFile();}
                            //用来输出
                            out = new FileOutputStream(outfile);
                            while((len = inputStream.read(buffer)) > 0){
                                out.write(buffer, 0, len);}
                            out.flush();
                        } finally {
                            try {
                                // The nested finally blocks close the output, then the input and
                                // the connection, even if the copy throws.
                                if (out != null) {
                                    out.close();
                                }
                            } finally {
                                inputStream.close();
                                conn.disconnect();
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // After an I/O error the partial file is deleted and outfile is nulled, so
                    // onPostExecute skips the viewer.
                    if (outfile != null) {
                        outfile.delete();
                        outfile = null;
                    }
                }
                // The same text is returned on success and on caught errors; outfile alone tells
                // whether a file was written.
                return "下载完成";
            } catch(Throwable th) {
                throw th;
            }
        }
        //下载结束后用MuPDF打开文件并关闭当前页面
        protected void onPostExecute(String result) {
            Log.v("result值",result);
            //结束进度对话框
            dialog.dismiss();
            if (outfile != null) {
                startMuPDFActivity(outfile.getAbsolutePath());
            }
            // The activity closes whether or not a viewer was started.
            finish();
            super.onPostExecute(result);
        }
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }
    }

    @Override
    protected void onDestroy() {
        java.util.Timer timeDestroy=new Timer();
        timeDestroy.schedule(new TimerTask() {
            @Override
            public void run() {
                if(outfile.exists())
                {
                    outfile.delete();
                    Log.e("删除文件", outfile.exists() + "");
                }
            }
        }, 6000);
        timeDestroy.cancel();
        super.onDestroy();
    }

    /**
     * 初始化webView
     */
    public void  initWebView(){
        mWebView=(PdfWebView)findViewById(R.id.mWebView);
        // Enables JavaScript and pinch zoom without the on-screen zoom buttons, and uses the
        // page's own viewport width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
    }
    public void startMuPDFActivity(String filePath) {
        Intent intent = new Intent(thisActivity(),DocumentActivity.class);
        // FLAG_ACTIVITY_NEW_DOCUMENT opens the viewer as its own entry in the recent-tasks list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(new File(filePath)));
        startActivity(intent);
    }
    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_pdf_webview;
    }
}
