/*
 * Shows the first signing web page and gates the second one. It loads the argument URL as soon as
 * its view exists, unless SCALE_WEB_END already records that this page finished. It sets
 * SCALE_WEB_END once a finished URL starts with the signing host prefix checked in onPageFinished,
 * and that flag is what lets SigningCaozuoFragment load its page when shown. Width-based sizing
 * and the save-then-zqRollback success check follow the same pattern as SigningCaozuoFragment, but
 * with different scale numbers.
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

public class SigningScaleFragment extends SigningFragment {

    public static final String EXTRA_HTML = "extra_html";
    public static final String EXTRA_PAGE_TYPE = "pageType";
    private String htmlText;
    private String pageType;

    public static SigningScaleFragment getInstance(String html, String pageType) {

        SigningScaleFragment fragment = new SigningScaleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HTML, html);
        bundle.putString(EXTRA_PAGE_TYPE, pageType);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setInitStateValue();
        htmlText = getArguments().getString(EXTRA_HTML);
        pageType = getArguments().getString(EXTRA_PAGE_TYPE);
        // Skipped when the static flag is already true, for example for a new instance created
        // after an earlier one finished its page.
        if (!SCALE_WEB_END)
            mWebView.loadUrl(htmlText);
        webViewControl();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        Log.e("ScaleShow= ", "true");
        Log.e("SCALE_WEB_END= ", SCALE_WEB_END + "");
    }

    /**
     * 根据不同的屏幕宽度/屏幕密度（density） 默认比例为手机，加载网页比例有区别
     */
    public void setInitStateValue() {

        // Widths map differently from SigningCaozuoFragment. For example, 1080 gives a 30% initial
        // scale with a minimum font of 20, 720 gives 55 and 30, 480 gives 30 and 20, and 450 or
        // less gives 50 and 25.
        if (width > 1000) {
            mWebView.setInitialScale(30);
            mWebView.getSettings().setMinimumLogicalFontSize(20);
        } else if (width > 500) {
            mWebView.setInitialScale(55);
            mWebView.getSettings().setMinimumLogicalFontSize(30);
        } else if (width > 450) {
            mWebView.setInitialScale(30);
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
                // Only pages under the signing host prefix mark this page done, so finished pages
                // on other hosts do not release SigningCaozuoFragment.
                if (url.startsWith("http://sign.zqsign.com/")) {
                    if (!SCALE_WEB_END) {
                        SCALE_WEB_END = true;
                    }
                }
                if(url.contains("mobileSignContractSave")||(url.contains("saveSignViewBatchH5"))){
                    _isMobileSignContractSave=true;
                }
                // Success needs a save URL first and a zqRollback URL after it, both within this
                // instance, since _isMobileSignContractSave is not static.
                if(url.contains("zqRollback")&&_isMobileSignContractSave){
                    _isSuccess=true;
                    // For page type homePageReSigning the activity is only finished. For any other
                    // type, CertApplyActivity is opened before it closes.
                    if (!pageType.equals("homePageReSigning")){
                        EasyOpenUtil.open(getActivity(), CertApplyActivity.class,"");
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
