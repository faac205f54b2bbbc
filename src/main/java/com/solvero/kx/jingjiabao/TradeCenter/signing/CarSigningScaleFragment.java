/*
 * First page of the signing flow. It loads its URL as soon as its view is created unless
 * SCALE_WEB_END is already true. It sets that flag when a page under the URL prefix checked below
 * finishes, which lets CarSigningCaozuoFragment load its own page on its next show. Like that
 * fragment, it keeps navigation inside the WebView and finishes the activity with _isSuccess set
 * when a save URL is followed by a rollback URL.
 */
package com.solvero.kx.jingjiabao.TradeCenter.signing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CarSigningScaleFragment extends CarSigningFragment
{

    public static final String EXTRA_HTML = "extra_html";

    private String htmlText;


    /**
     * The URL goes into the arguments Bundle, so the framework restores it if the fragment is
     * recreated.
     */
    public static CarSigningScaleFragment getInstance(String htmlUrl)
    {
        CarSigningScaleFragment oneFragment = new CarSigningScaleFragment();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HTML, htmlUrl);

        oneFragment.setArguments(bundle);

        return oneFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated because it needs the mWebView and width set there.
        setInitStateValue();
        htmlText = getArguments().getString(EXTRA_HTML);

        // The flag is static, so it reflects loads finished by any earlier instance in the process
        // as well as by this one.
        if (!SCALE_WEB_END)
        {
            mWebView.loadUrl(htmlText);
        }

        webViewControl();
    }

    @Override
    public void onResume()
    {
        super.onResume();


    }

    @Override
    public void onFragmentShow()
    {
        super.onFragmentShow();
        Log.e("ScaleShow= ","true");
        Log.e("SCALE_WEB_END= ",SCALE_WEB_END+"");

    }

    /**
     * Same width ranges as the other signing page but smaller scales: a 1080-wide screen gets 30
     * percent with font 20, and a 720-wide one 55 percent with font 30.
     */
    public void setInitStateValue() {
        if (width>1000){
            mWebView.setInitialScale(30);
            mWebView.getSettings().setMinimumLogicalFontSize(20);
        }else if (width>500) {
            mWebView.setInitialScale(55);
            mWebView.getSettings().setMinimumLogicalFontSize(30);
        }else if (width>450){
            mWebView.setInitialScale(30);
            mWebView.getSettings().setMinimumLogicalFontSize(20);
        }else {
            mWebView.setInitialScale(50);
            mWebView.getSettings().setMinimumLogicalFontSize(25);
        }
    }

    public void webViewControl(){
        mWebView.setWebViewClient(new WebViewClient() {

            //  使用WebView加载显示url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("shouldOverrideUrlLoading:"+ url);
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                System.out.println("onLoadResource:"+ url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v("11111111111Finished= ",url);

                // Only a finished page whose URL starts with this prefix marks the scale page as
                // done; pages from other hosts leave the flag unchanged.
                if (url.startsWith("http://sign.zqsign.com/")){
                    if (!SCALE_WEB_END){
                    SCALE_WEB_END = true;
                    }
                }

                if (url.contains("mobileSignContractSave")||url.contains("saveSignViewBatchH5")){
                    _isMobileSignContractSave = true;
                }
                // _isMobileSignContractSave must have been set by an earlier finished page of this
                // instance before a rollback URL can end the flow.
                if (url.contains("zqRollback")&&_isMobileSignContractSave){
                    _isSuccess = true;
                    getActivity().finish();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.v("11111111111Started= ",url);



            }
        });
    }



    @Override
    protected boolean isResumeRefresh()
    {
        return false;
    }
}
