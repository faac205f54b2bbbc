/*
 * Shows an agreement document inside a WebView under a title taken from EasyParams built from the
 * launching intent. onCreate reads those params before calling super.onCreate, sets the title,
 * turns on JavaScript and zoom, then loads a small inline HTML page. The page's script sends the
 * WebView on to the agreement PDF.
 */
package com.solvero.kx.jingjiabao.Account;

import android.os.Bundle;
import android.webkit.WebView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.R;

@EasyOpenAnn(activityTitle = "商户合作协议", paramsKey = AgreeWebActivity.EXTRA_MOBILE)
public class AgreeWebActivity extends BaseActivity {
    private WebView mWebView;
    private EasyParams mEasyParams;
    public static final String EXTRA_MOBILE = "extra_mobile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        mWebView = findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true); //支持Js
        mWebView.getSettings().setSupportZoom(true);  //支持缩放
        mWebView.getSettings().setBuiltInZoomControls(true); //显示放大缩小
        // With built-in zoom on and display controls off, pinch zoom works but no on-screen zoom
        // buttons are drawn.
        mWebView.getSettings().setDisplayZoomControls(false);
        // Navigation happens through the script's location.href, so JavaScript must stay enabled.
        // The form's submit button is hidden, and nothing here submits the form.
        String post = "<form id=\"zqwssubmit\" name=\"zqwssubmit\" action=\"http://files.example/certificate/agreement.pdf \n" +
                "\n\" method='post'><input type=\"submit\" value='确认' style=\"display:none;\"></form><script>location.href=\"http://files.example/certificate/agreement.pdf \n" +
                "\n\";</script>";
        mWebView.loadData(post, "text/html", "utf-8");
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_agree;
    }
}
