/*
 * Shows a web page whose URL arrives in the launch intent. Two known agreement pages get fixed
 * privacy-policy and service-agreement titles; any other URL becomes the title itself. initWebView
 * makes every followed link open inside the WebView and swaps a progress bar for the page while it
 * loads. It also hides one page element once loading reaches 100. The back key walks WebView
 * history while mBackHistory is true and a previous page exists, and otherwise falls through to
 * normal back handling.
 */
package com.solvero.kx.jingjiabao.MainMenu.utils;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.R;

@EasyOpenAnn(activityTitle = "网页", paramsKey = PublicUrlWebActivity.EXTRA_MOBILE)

public class PublicUrlWebActivity extends BaseActivity {

    public final static String EXTRA_MOBILE = "extra_mobile";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title from the parameters is set first and is replaced below once the URL is known.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object mobile = mEasyParams.get(EXTRA_MOBILE);
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());

        mWebView = (WebView)findViewById(R.id.mWebView);
        mProgressBar = (ProgressBar)findViewById(R.id.progress);
        initWebView();

        //传入的是地址字符串时加载网页
        if (mobile != null && mobile instanceof String) {
            String pdfUrl = (String) mobile;
            // Exact string match, so a URL differing even by a query string or trailing slash
            // falls to the else branch and the raw URL becomes the title.
            if (pdfUrl.equals("https://portal.example/privacyProtocol.html")){
                setActivityTitle("《竞价宝隐私政策》");
            }else if (pdfUrl.equals("https://portal.example/serviceAgreement.html")){
                setActivityTitle("《竞价宝服务协议》");
            }else {
                setActivityTitle(pdfUrl);
            }
            mWebView.loadUrl(pdfUrl);
        }

    }

    public void initWebView() {

        // Turned on here so the back key steps through page history; see goBack.
        setBackHistory(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        //支持缩放，默认为true。
        mWebView.getSettings().setSupportZoom(true);
        //设置内置的缩放控件。若为false,则该WebView不可缩放
        mWebView.getSettings().setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        mWebView.getSettings().setDisplayZoomControls(false);

        // enable Web Storage: localStorage, sessionStorage
        mWebView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTPS pages may load passive HTTP content such as images, but not scripts.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("shouldOverrideUrlLoading:" + url);
                mWebView.loadUrl(url);
                return  true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                System.out.println("onLoadResource:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时按默认处理，取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });

        // 设置setWebChromeClient对象
        mWebView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {

                // The page view stays hidden below 100 and is shown only when loading completes,
                // so a partly loaded page is not displayed.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Runs only from KitKat on, where evaluateJavascript exists. It hides the
                        // first child of the first element with class detailsVin; on a page
                        // without that element the script fails inside the page and nothing
                        // changes.
                        mWebView.evaluateJavascript("javascript:document.getElementsByClassName('detailsVin')[0].firstElementChild.style.display='none';",null);
                    }

                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);//开始加载网页时显示进度条
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    public boolean isBackHistory() {
        return mBackHistory;
    }

    public void setBackHistory(boolean mBackHistory) {
        this.mBackHistory = mBackHistory;
    }

    //返回键是否回退网页历史
    private boolean mBackHistory;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If goBack moved back a page, the key is consumed; otherwise the activity handles
            // back as usual.
            return goBack() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);

    }

    private boolean goBack() {
        // All three must hold: history mode on, the view created, and a previous page to return
        // to.
        boolean b = isBackHistory() && mWebView != null && mWebView.canGoBack();
        if (b) {
            mWebView.goBack();
        }
        return b;
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_agree;
    }
}
