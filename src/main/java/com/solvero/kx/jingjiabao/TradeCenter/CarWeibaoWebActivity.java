/*
 * Shows a web page inside the activity. onCreate reads the launch parameters, sets the title and
 * configures the WebView, then loads the passed value only when it parses as an http or https URL.
 * The WebViewClient keeps every http/https navigation inside this same WebView, swallows links
 * with any other scheme, and cancels a load on any certificate error. The WebChromeClient switches
 * between the progress bar and the page by load progress. At 100% it also runs a script that hides
 * the first child of the first element with class detailsVin.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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

/**
 * 维保记录网页
 */
@EasyOpenAnn(activityTitle = "维保记录", paramsKey = CarWeibaoWebActivity.EXTRA_MOBILE)
public class CarWeibaoWebActivity extends BaseActivity {

    public static final String EXTRA_MOBILE = "extra_mobile";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The value under EXTRA_MOBILE is used as the URL to open. Anything that is not a String
        // is ignored, and the WebView then stays blank.
        EasyParams params = EasyOpenUtil.createEasyParams(getIntent());
        Object mobile = params.get(EXTRA_MOBILE);
        super.onCreate(savedInstanceState);
        setActivityTitle(params.getActivityTitle());
        mWebView = (WebView) findViewById(R.id.mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        // The settings and clients must be installed before loadUrl below, so that the very first
        // load already goes through them.
        initWebView();

        if (mobile != null && mobile instanceof String) {
            String url = (String)mobile;
            if (isWebUrl(url)) {
                mWebView.loadUrl(url);
            }
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
    
    public void initWebView() {

        // 设置支持javascript脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 支持放大缩小
        mWebView.getSettings().setSupportZoom(true);
        // 显示放大缩小 controler
        mWebView.getSettings().setBuiltInZoomControls(true);
        // 不显示webview缩放按钮
        mWebView.getSettings().setDisplayZoomControls(false);

        mWebView.getSettings().setDomStorageEnabled(true);

        // Mixed-content mode exists only from API 21 on. Compatibility mode lets an https page
        // load some http subresources instead of blocking all of them.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {

                System.out.println("shouldOverrideUrlLoading:" + newUrl);

                // Returning true consumes the navigation, so links with non-web schemes do nothing
                // at all.
                if (!isWebUrl(newUrl)) {
                    return true;
                }

                // Web links are loaded explicitly into this same WebView, and true is returned, so
                // no external browser handles them.
                mWebView.loadUrl(newUrl);

                return true;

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
                // Every certificate error aborts the load. There is no prompt and no path that
                // proceeds.
                handler.cancel();
                super.onReceivedSslError(view, handler, error);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the page is hidden and the bar is shown. At 100 this reverses, so the
                // user sees the page only once it has fully loaded.
                if (newProgress == 100) {
                    // 网页加载完成
                    mProgressBar.setVisibility(View.GONE);
                    // evaluateJavascript exists from KitKat on, so on older versions the element
                    // stays visible. If the page has no detailsVin element, the script throws
                    // inside the page, and the null callback means nothing is reported back.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // 隐藏页面中车架号区域的第一个元素
                        mWebView.evaluateJavascript("javascript:document.getElementsByClassName('detailsVin')[0]" +
                                ".firstElementChild.style.display='none';", null);
                    }
                    view.setVisibility(View.VISIBLE);
                } else {
                    // 加载中
                    view.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_agree;
    }
}
