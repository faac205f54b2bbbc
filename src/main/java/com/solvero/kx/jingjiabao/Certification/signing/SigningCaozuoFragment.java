/*
 * Shows the second signing web page in the WebView that SigningFragment prepares. Its URL and page
 * type come from the arguments written by getInstance. The view is sized by screen width, and the
 * page loads on show only after the scale page has finished and only if this page has not. It
 * shares the static flags SCALE_WEB_END and CAOZUO_WEB_END with SigningScaleFragment: that
 * fragment sets the first, and this one sets the second when any page finishes loading. A finished
 * URL containing zqRollback, seen after a save URL, marks success and closes the activity.
 */
package com.solvero.kx.jingjiabao.Certification.signing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.Certification.CertApplyActivity;

public class SigningCaozuoFragment extends SigningFragment {


    /**
     * These argument keys use the same strings as SigningScaleFragment's keys.
     */
    public static final String EXTRA_HTML = "extra_html";
    public static final String EXTRA_PAGE_TYPE = "pageType";
    private String htmlText;
    private String pageType;
    private boolean isLoad = false;


    /**
     * Create the fragment through this factory, because onViewCreated reads both values back from
     * getArguments().
     */
    public static SigningCaozuoFragment getInstance(String html, String pageType) {

        SigningCaozuoFragment fragment = new SigningCaozuoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HTML, html);
        bundle.putString(EXTRA_PAGE_TYPE, pageType);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after super.onViewCreated. That call finds mWebView and fills width in
        // initWebView, so calling this earlier would use a null WebView and a width of 0.
        setInitStateValue();
        htmlText = getArguments().getString(EXTRA_HTML);
        pageType = getArguments().getString(EXTRA_PAGE_TYPE);
        // Installs the client only and loads nothing; loading waits for onFragmentShow.
        webViewControl();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        Log.e("CaozuoShow= ", "true");
        Log.e("SCALE_WEB_END= ", SCALE_WEB_END + "");
        Log.e("CAOZUO_WEB_END= ", CAOZUO_WEB_END + "");
        // Loads only when the scale page has finished and this page has not. Once CAOZUO_WEB_END
        // is true, showing the fragment again does not reload it. Because the flags are static,
        // this also holds for any later instance in the same process.
        if (SCALE_WEB_END && !CAOZUO_WEB_END) {
            mWebView.loadUrl(htmlText);
        }
    }


    /**
     * 根据不同的屏幕宽度/屏幕密度（density） 默认比例为手机，加载网页比例有区别
     */
    public void setInitStateValue() {
        // Picks a zoom by width in pixels. For example, 1080 gives a 300% initial scale with a
        // minimum font of 30, 720 gives 200 and 30, 480 gives 100 and 20, and 450 or less gives 50
        // and 25.
        if (width > 1000) {
            mWebView.setInitialScale(300);
            mWebView.getSettings().setMinimumLogicalFontSize(30);
        } else if (width > 500) {
            mWebView.setInitialScale(200);
            mWebView.getSettings().setMinimumLogicalFontSize(30);
        } else if (width > 450) {
            mWebView.setInitialScale(100);
            mWebView.getSettings().setMinimumLogicalFontSize(20);
        } else {
            mWebView.setInitialScale(50);
            mWebView.getSettings().setMinimumLogicalFontSize(25);
        }

    }


    public void webViewControl() {

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v("11111111111Finished= ", url);
                // Any finished page sets the flag, including intermediate redirects.
                if (!CAOZUO_WEB_END) {
                    CAOZUO_WEB_END = true;
                }
                // _isMobileSignContractSave is per instance, so the save page must finish in this
                // same fragment before a zqRollback URL counts.
                if (url.contains("mobileSignContractSave") || (url.contains("saveSignViewBatchH5"))) {
                    _isMobileSignContractSave = true;
                }
                // Success needs a save URL first and a zqRollback URL after it. _isSuccess is
                // static, so other code can read it after the activity closes.
                if (url.contains("zqRollback") && _isMobileSignContractSave) {
                    _isSuccess = true;
                    // For page type homePageReSigning the activity is only finished. For any other
                    // type, CertApplyActivity is opened first.
                    if (!pageType.equals("homePageReSigning")) {
                        EasyOpenUtil.open(getActivity(), CertApplyActivity.class, "");
                    }
                    getActivity().finish();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("11111111111Started= ", url);

            }
        });
    }

    @Override
    protected boolean isResumeRefresh() {
        return false;
    }
}
