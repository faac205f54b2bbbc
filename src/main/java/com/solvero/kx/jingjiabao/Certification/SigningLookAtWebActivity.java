/*
 * Downloads the contract PDF whose URL arrives as the easy-open parameter, saves it in the
 * external storage root under the URL's last path segment, opens it in the MuPDF DocumentActivity
 * and finishes itself. onCreate reads the parameter before super.onCreate, shows a progress dialog
 * and starts the DownloadPDF task. On the UI thread onPostExecute dismisses the dialog, starts the
 * viewer when outfile is set and then finishes. outfile is the task's only success signal.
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

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

@EasyOpenAnn(activityTitle = "商户协议合同查看", paramsKey = SigningLookAtWebActivity.EXTRA_MOBILE)
public class SigningLookAtWebActivity extends BaseActivity {
    /**
     * Key of the easy-open parameter that carries the PDF URL.
     */
    public static final String EXTRA_MOBILE = "extra_mobile";
    private PdfWebView mWebView;
    private EasyParams mEasyParams;
    private ProgressDialog dialog;
    /**
     * Set by the download task to the saved file; reset to null on an IOException.
     */
    private File outfile;
    /**
     * Stays null when external storage is not mounted, and the download task then writes nothing.
     */
    private String outfilepath;
    private String pdfName;
    private String pdfNameAll = "a.pdf";
    private String pdfUrl;

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_pdf_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parameters come from the intent, so they can be read before super.onCreate.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object mobileObj = mEasyParams.get(EXTRA_MOBILE);
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        initWebView();
        LoginModel model = LoginModel.load();
        if (model != null) {
            // Without a login or a String parameter no dialog or download starts and the screen
            // stays open.
            if (mobileObj != null && mobileObj instanceof String) {
                pdfUrl = (String) mobileObj;
                // When external storage is not mounted the path stays null, so no file is written.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    outfilepath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
                pdfNameAll = pdfUrl.substring(pdfUrl.lastIndexOf("/"));
                // A name without a dot gives an empty suffix; "/c.pdf"
                // gives ".pdf".
                pdfName = pdfNameAll.indexOf(".") < 0 ? "" : pdfNameAll.substring(pdfNameAll.indexOf("."));
                dialog = ProgressDialog.show(this, "", "正在加载");
                new DownloadPDF().execute();
            }
        }

    }

    @Override
    protected void onDestroy() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (outfile.exists()) {
                    outfile.delete();
                    Log.e("删除文件", "" + outfile.exists());
                }
            }
        }, 6000);
        timer.cancel();
        super.onDestroy();
    }

    public void initWebView() {
        mWebView = (PdfWebView) findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);//加载的网页自适应屏幕大小
    }


    /**
     * The viewer gets a file: URI built from the absolute path;
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET clears it from the task when the task is reset.
     */
    public void startMuPDFActivity(String sign_page_url) {
        Intent intent = new Intent(thisActivity(), DocumentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(new File(sign_page_url)));
        startActivity(intent);

    }

    /**
     * Accepts null and swallows IOException, so in the finally block one failing close does not
     * stop the next.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * doInBackground runs on a worker thread and ignores its arguments. It always returns the same
     * "下载完成" text, so callers must test outfile, not the result, to learn whether the download
     * succeeded.
     */
    class DownloadPDF extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... aurl) {
            String result = "下载完成";
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // 构造URL
                URL url = new URL(pdfUrl);
                // 打开连接
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setDoInput(true);
                // Only the connect phase is bounded, to 3000 ms; reading the body uses the
                // connection's default timeout.
                conn.setConnectTimeout(3000);
                conn.connect();
                int code = conn.getResponseCode();
                // A non-200 response or a null storage path writes nothing and leaves outfile as
                // it was, which is null on the first run.
                if (HttpURLConnection.HTTP_OK == code && outfilepath != null) {
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // 打开输入流，写入本地文件
                    is = conn.getInputStream();
                    // outfile is kept only on a complete HTTP 200 download with a storage path, so
                    // onPostExecute opens the viewer just then and otherwise closes this screen.
                    outfile = new File(outfilepath + "/", pdfNameAll);
                    if (!outfile.exists()) {
                        outfile.createNewFile();
                    }
                    fos = new FileOutputStream(outfile);
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    // On an exception a partial file may remain.
                    fos.close();
                }
            } catch (MalformedURLException e) {
                // Caught before IOException, which it extends; outfile is left unchanged here.
                e.printStackTrace();
            } catch (IOException e) {
                // Cleared so onPostExecute does not open a file that failed to download.
                outfile = null;
                e.printStackTrace();
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.v("result值", result);
            // The dialog is created in onCreate before the task starts, so it is set by now.
            dialog.dismiss();
            if (outfile != null) {
                startMuPDFActivity(outfile.getAbsolutePath());
            }
            // Runs whether or not the viewer started, so this screen closes in both cases.
            finish();
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }
}
