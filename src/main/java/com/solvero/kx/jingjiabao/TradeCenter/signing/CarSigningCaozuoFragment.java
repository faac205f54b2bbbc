/*
 * Second page of the signing flow. It keeps its page URL from the fragment arguments but loads it
 * only when shown and only after the scale page has finished, as recorded in the static
 * SCALE_WEB_END of CarSigningFragment. Its WebViewClient keeps all navigation inside the WebView
 * and records the first finished page in CAOZUO_WEB_END, so the page does not load again on later
 * shows. It also closes the activity with _isSuccess set once a contract-save page is followed by
 * a rollback page.
 */
package com.solvero.kx.jingjiabao.TradeCenter.signing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CarSigningCaozuoFragment extends CarSigningFragment
{


    public static final String EXTRA_HTML = "extra_html";

    private String htmlText;

    /**
     * The URL travels in the arguments Bundle, which the framework restores when it recreates the
     * fragment, so onViewCreated can read it back.
     */
    public static CarSigningCaozuoFragment getInstance(String htmlUrl)
    {
        CarSigningCaozuoFragment oneFragment = new CarSigningCaozuoFragment();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HTML, htmlUrl);

        oneFragment.setArguments(bundle);

        return oneFragment;
    }

    private boolean isLoad = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated, which creates mWebView and fills width from the display
        // metrics; setInitStateValue reads both.
        setInitStateValue();
        htmlText = getArguments().getString(EXTRA_HTML);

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
        Log.e("CaozuoShow= ","true");
        Log.e("SCALE_WEB_END= ",SCALE_WEB_END+"");
        Log.e("CAOZUO_WEB_END= ",CAOZUO_WEB_END+"");


        // Load only after the scale page has finished and this page has not yet
        if (SCALE_WEB_END && !CAOZUO_WEB_END){

            // If the scale page has not finished yet, nothing loads now, and the check runs again
            // on the next show.
            mWebView.loadUrl(htmlText);
        }
    }

    /**
     * Picks the initial zoom and minimum font size from the screen width in pixels, testing the
     * largest range first. A 1080-wide screen gets 300 percent and font 30, a 480-wide one 100
     * percent and font 20, and anything 450 or narrower 50 percent and font 25.
     */
    public void setInitStateValue() {
        if (width>1000){
            mWebView.setInitialScale(300);
            mWebView.getSettings().setMinimumLogicalFontSize(30);
        }else if (width>500) {
            mWebView.setInitialScale(200);
            mWebView.getSettings().setMinimumLogicalFontSize(30);
        }else if (width>450){
            mWebView.setInitialScale(100);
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
                // Each link is loaded in this same WebView, and returning true tells the WebView
                // the app has handled the URL, so no outside browser opens.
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
                // Set by the first finished page of any URL and left true, so later shows of this
                // fragment skip the load.
                if (!CAOZUO_WEB_END){
                    CAOZUO_WEB_END = true;
                }

                // The save flag is per instance, so only a rollback seen after a save in this same
                // fragment ends the flow, while _isSuccess is static and can be read after the
                // activity finishes.
                if (url.contains("mobileSignContractSave")||url.contains("saveSignViewBatchH5")){
                    _isMobileSignContractSave = true;
                }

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
