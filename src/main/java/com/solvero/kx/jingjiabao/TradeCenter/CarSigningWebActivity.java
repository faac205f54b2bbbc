/*
 * Shows a vehicle contract signing page in a WebView. onCreate reads the contract number from the
 * intent and, if a user is logged in, posts it with the user number to get a signing URL. The
 * returned short URL has its backslashes removed and is loaded. Every navigation stays inside the
 * WebView, and when a page whose URL contains "previewSign" finishes loading, the public static
 * _isSuccess flag is set and the activity closes.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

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

/**
 * 车辆签订
 */

@EasyOpenAnn(activityTitle = "车辆合同签订",paramsKey = {CarSigningWebActivity.EXTRA_MOBILE})
public class CarSigningWebActivity extends BaseActivity
{
    public final static String EXTRA_MOBILE ="extra_mobile";
    private WebView mWebView;
    // Static, so the value outlives this activity; nothing in this class sets it back to false.
    public static boolean _isSuccess = false;
    private EasyParams mEasyParams;
    private ProgressBar mProgressBar;
    private boolean _isMobileSignContractSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object paramsObj = mEasyParams.get(EXTRA_MOBILE);
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        /** 初始化 */
        initWebView();
        LoginModel login = LoginModel.load();
        // The signing page is requested only with a logged-in user and a String contract number.
        if (login != null && paramsObj != null && paramsObj instanceof String)
        {
            String mContractNo = (String) paramsObj;
            Log.v("1111111ContractNo= ",mContractNo);
            //显示合同签订
            getSigningData(mContractNo,login.getUserNo());
        }
    }

    /**
     * 初始化webView
     */
    public void  initWebView(){
        mProgressBar=(ProgressBar)findViewById(R.id.progress);
        mWebView=(WebView)findViewById(R.id.mWebView);
        WebSettings webSettings = mWebView.getSettings();
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, an HTTPS page may not load HTTP sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }  //设置混合模式
        //overriding the shouldOverrideUrlLoading() method
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("shouldOverrideUrlLoading:" + url);
                // Loading every link in this WebView and returning true keeps navigation inside
                // the app instead of handing it to a browser.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, java.lang.String url) {
                System.out.println("onLoadResource:" + url);
            }

            @Override
            public void onPageFinished(WebView view, java.lang.String url) {
                super.onPageFinished(view, url);
                Log.v("11111111111Finished= ",url);
                // Reaching any URL that contains "previewSign" is taken as a completed signing:
                // the flag is set and the screen closes.
                if(url.contains("previewSign"))
                {
                    _isSuccess=true;
                    finish();
                }
            }

            @Override
            public void onPageStarted(WebView view, java.lang.String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("11111111111Started= ",url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Deferring to the default handling cancels the load on any SSL error.
                super.onReceivedSslError(view, handler, error);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // The page stays hidden behind the progress bar until loading reaches 100, then
                // the two are swapped.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    view.setVisibility(View.VISIBLE);
                } else {
                    //加载中
                    view.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle()
    {
        return R.layout.activity_content_agree;
    }

    /**
     * 获取客户合同签订地址
     * @param contractNo
     * @param userId
     */
    public void getSigningData(String contractNo, String userId)
    {
        getLoadingDialogManager().showLoadingDialog();
        // The loading dialog is closed on both success and failure, so it cannot stay open after
        // the request.
        HttpClient.post(HttpParamsUtil.carSigningWebUrl(contractNo, userId), new HttpCommonCallbackListener(thisActivity())
        {
            @Override
            public void onSuccess(HttpResult result)
            {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject data = result.getDataAsJSONObject();
                // With no data or an empty short URL nothing is loaded, and the WebView stays
                // blank.
                if (data != null)
                {
                    AuthenticationSigningModel model = AuthenticationSigningModel.parse(data.toString());
                    if (model != null&&!TextUtils.isEmpty(model.getShortUrl()))
                    {
                        String shortUrl = model.getShortUrl();
                        // The regex "\\\\" matches one backslash, so escaped slashes such as
                        // "a\/b" become "a/b" before loading.
                        String url = shortUrl.replaceAll("\\\\","");
                        mWebView.loadUrl(url);
                    }
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result)
            {
                super.onFailure(type, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }
}
