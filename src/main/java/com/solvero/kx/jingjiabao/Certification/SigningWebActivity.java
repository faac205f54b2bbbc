/*
 * Shows the merchant cooperation agreement in a WebView for online signing. onCreate reads a page
 * type and a certification type from the easy-open parameters, then posts a request with the
 * logged-in user number. Its response gives a short URL, which is loaded once backslashes are
 * removed. When a loaded page's URL contains "previewSign", the static _isSuccess flag is set,
 * CertApplyActivity may be opened, and the screen finishes. A progress bar replaces the WebView
 * until each load reaches 100%.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.Certification.model.AuthenticationSigningModel;
import com.solvero.kx.jingjiabao.R;

import org.json.JSONObject;

@EasyOpenAnn(activityTitle = "商户合作协议", paramsKey = {SigningWebActivity.EXTRA_MOBILE, SigningWebActivity.CERT_TYPE})
public class SigningWebActivity extends BaseActivity {
    // Key of the page-type parameter; its value is compared with "homePageReSigning".
    public static final String EXTRA_MOBILE = "extra_mobile";
    // Key of the certification-type parameter, compared with GE_REN.
    public static final String CERT_TYPE = "cert_Type";
    public static final String GE_REN = "GE_REN";
    public static final String QI_YE = "QI_YE";
    // Static, so its value outlives this activity; this class only ever sets it to true, once a
    // previewSign page finishes loading.
    public static boolean _isSuccess = false;
    private WebView mWebView;
    private TextView scale, caozuo;
    private EasyParams mEasyParams;
    private ProgressBar mProgressBar;
    // Default "" keeps the equals calls in onPageFinished safe when the parameter is missing or
    // not a String.
    public String pageType = "";
    public String certType = "";
    private boolean _isMobileSignContractSave = false;

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_agree;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both parameters are read before super.onCreate; they come from the intent, so they are
        // already available.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object mobileObj = mEasyParams.get(EXTRA_MOBILE);
        if (mobileObj != null && mobileObj instanceof String) {
            pageType = (String) mobileObj;
        }
        Object cert = mEasyParams.get(CERT_TYPE);
        if (cert != null && cert instanceof String) {
            certType = (String) cert;
        }
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        initWebView();
        // Without a saved login no request is made and the WebView stays blank.
        LoginModel model = LoginModel.load();
        if (model != null) {
            getSigningData(model.getUserNo());
        }
    }

    public void initWebView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mWebView = (WebView) findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);//缩放图标
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            WebSettings webSettings = mWebView.getSettings();
            // Pages may not load http resources inside https pages; this applies only from API 21,
            // where the setting exists.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("shouldOverrideUrlLoading:" + url);
                // The URL is loaded by hand and true is returned, so the WebView does not
                // also handle the navigation itself.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                System.out.println("onLoadResource:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v("11111111111Finished= ", url);
                if (url.contains("previewSign")) {   //页面加载完成后判断url是否包含关键词
                    // The same check runs for every finished page, so the first URL containing
                    // "previewSign" ends the flow.
                    _isSuccess = true;
                    //不是从首页重新签约进入且不是个人认证时，进入认证申请页
                    if (!pageType.equals("homePageReSigning") && !certType.equals(GE_REN)) {
                        // Both conditions must hold: for example, a company certification outside
                        // home-page re-signing opens CertApplyActivity, while any personal
                        // certification does not.
                        EasyOpenUtil.open(thisActivity(), CertApplyActivity.class, "");
                    }
                    // Finishes in every previewSign case, whether or not CertApplyActivity was
                    // opened.
                    finish();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("11111111111Started= ", url);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // With the load cancelled, a page whose certificate fails gets no content instead
                // of going ahead.
                handler.cancel();//证书无效时不继续加载
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the WebView is hidden, so each new navigation hides the page until it
                // has fully loaded.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);//开始加载时候先隐藏webview
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

        });

    }

    // The key is the user number, sent in the parameters built by AuthenticationSignWeb.
    public void getSigningData(String key) {
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.AuthenticationSignWeb(key), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject object = result.getDataAsJSONObject();
                if (object != null) {
                    AuthenticationSigningModel model = AuthenticationSigningModel.parse(object.toString());
                    if (model != null) {
                        // A missing or empty short URL loads nothing, and the progress bar and
                        // WebView keep their layout state.
                        if (!TextUtils.isEmpty(model.getShortUrl())) {
                            String url = model.getShortUrl().replaceAll("\\\\", "");
                            mWebView.loadUrl(url);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

}
