/*
 * Shows a web page described by the launching intent. onCreate reads the title, URL and flags
 * through EasyParams and hands them to the base web view activity's init. It then binds the title
 * text, back button, refresh container and web view from its layout, and refreshes the page last.
 * Each instance registers the shared handler list in its constructor, so pages can send the
 * actions those handlers accept. Subclasses can override the protected getters to supply values
 * another way.
 */
package com.solvero.kx.jingjiabao.AppCommon.webview;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.webview.BaseWebViewActivity;
import com.solvero.appbase.ui.webview.NWebView;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.R;

/**
 * The keys listed here are the ones the getters below read from the intent.
 */
@EasyOpenAnn(
        paramsKey = {WebViewActivity.EXTRA_TITLE, WebViewActivity.EXTRA_URL,
                WebViewActivity.EXTRA_AUTH_PARAMS, "extra_pull_refresh", "extra_back_history", "extra_use_cache"}
)
public class WebViewActivity extends BaseWebViewActivity {
    public static final String EXTRA_TITLE = "ViewTitle";
    public static final String EXTRA_URL = "WebUrl";
    public static final String EXTRA_AUTH_PARAMS = "NeedLogin";
    public static final String EXTRA_ID = "ID";
    public static final String EXTRA_TYPE = "TYPE";
    // Set at the start of onCreate; every getter reads it, so none may be called before that
    // point.
    protected EasyParams mEasyParams;

    public WebViewActivity(){
        registerDoer(WebViewUtil.sMessageDoerList);//注册必备的交互处理类
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the getter calls that follow, since they all read mEasyParams.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());

        String title = getActivityTitle();
        setActivityTitle(title);
        String url = getUrl();
        boolean needAuthUrl = isAuthParams();
        boolean pullRefresh = isPullRefresh();
        boolean backHistory = isBackHistory();
        if(!isUseCache()){
            setNoCache();
        }
        init(title, url, needAuthUrl, pullRefresh, backHistory);
        registerTitleView((TextView) findViewById(R.id.tv_title));
        registerBackView(findViewById(R.id.iv_back));
        registerWebView((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), (NWebView) findViewById(R.id.web_view));
        refreshWebView();
    }

    protected String getActivityTitle() {
        return mEasyParams.getActivityTitle();
    }

    protected String getUrl() {
        return mEasyParams.getString(EXTRA_URL);
    }

    protected boolean isAuthParams() {
        return mEasyParams.getBoolean(EXTRA_AUTH_PARAMS, false);
    }

    // When the intent omits a flag, login defaults to off, while pull refresh, history back
    // navigation and caching default to on.
    protected boolean isPullRefresh(){
        return mEasyParams.getBoolean("extra_pull_refresh", true);
    }

    protected boolean isBackHistory(){
        return mEasyParams.getBoolean("extra_back_history", true);
    }

    protected boolean isUseCache(){
        return mEasyParams.getBoolean("extra_use_cache", true);
    }

    @Override
    protected String createUrlWithAuthParams(String url) {
        return HttpParamsUtil.getAuthParams(url).toString();
    }
}
