/*
 * Base activity that shows one web page in an NWebView inside a SwipeRefreshLayout, with an
 * optional title view, back button, pull-to-refresh and back-through-history. Subclasses configure
 * it with init and the setters, then call the register methods. registerWebView reads the
 * pull-refresh flag and the cache mode, so those must be set first, and refreshWebView starts
 * loading. Page JavaScript calls JsBridge, which hands each message to handlerWebViewMsg for the
 * registered MessageDoer classes on the UI thread. Load progress drives the refresh spinner.
 */
package com.solvero.appbase.ui.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.common.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWebViewActivity extends BaseActivity {

    /** 是否启用回退历史,当该参数存在且值为true时才启用当按回退按钮时,返回前一个连接 */
    public static final String EXTRA_BACK_HISTORY = "extra_back_history";
    /** 是否启用下拉刷新 */
    public static final String EXTRA_PULL_REFRESH = "extra_pull_refresh";
    /** 是否使用WebView的缓存，默认使用缓存 */
    public static final String EXTRA_USE_CACHE = "extra_use_cache";

    // 标题
    private TextView mTitleView;
    // 容纳网页的控件
    private NWebView mWebView;
    // 网页下拉刷新层
    private SwipeRefreshLayout mSwipeRefreshLayout;

    // 网页网址,不带附加参数
    private String mUrl;
    // 是否启用回退历史
    private boolean mBackHistory;
    // 是否启用下拉刷新
    private boolean mPullRefresh;
    // Activity标题
    private String mTitle;
    // WebView的缓存方式
    private int mCacheMode = WebSettings.LOAD_DEFAULT;

    // 用于构造网址是否带基本参数
    private boolean mAuthParams;

    /**
     * Holds classes rather than instances: a fresh doer is created for every message, and
     * registration order decides which doer is tried first.
     */
    private final List<Class<? extends MessageDoer>> mDoerList = new ArrayList<Class<? extends MessageDoer>>();

    /**
     * Only stores settings; nothing is applied until the register methods and refreshWebView run.
     */
    protected void init(String title, String url, boolean authParams, boolean pullRefresh, boolean backHistory) {
        mTitle = title;
        mUrl = url;
        mAuthParams = authParams;
        mPullRefresh = pullRefresh;
        mBackHistory = backHistory;
    }

    /** 该模式表示不使用缓存，所有页面都从服务器获取 */
    protected void setNoCache() {
        // Takes effect only before registerWebView, which copies the cache mode into the settings
        // once.
        mCacheMode = WebSettings.LOAD_NO_CACHE;
    }

    /** 是否构建网址要带基本参数 */
    protected void setAuthParams(boolean isAuthParams) {
        mAuthParams = isAuthParams;
    }

    /** 设置网址 */
    protected void setUrl(String url) {
        mUrl = url;
    }

    /** 设置标题显示控件 */
    protected void registerTitleView(TextView titleView) {
        mTitleView = titleView;
        if(!TextUtils.isEmpty(mTitle)){
            mTitleView.setText(mTitle);
        }
    }

    public void setTitleText(String title){
        mTitle = title;
        if(mTitleView != null){
            mTitleView.setText(mTitle);
        }
    }

    public String getTitleText(){
        return mTitle;
    }

    /** 设置返回按钮 */
    protected void registerBackView(View view) {
        view.setOnClickListener(mBackButtonClickedListener);
    }

    /**
     *
     * 设置承载WebView的控件,下拉层
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void registerWebView(SwipeRefreshLayout swipeRefreshLayout, NWebView webView) {

        mSwipeRefreshLayout = swipeRefreshLayout;
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // 下拉刷新进度条的显示位置
        int begin = DimenUtils.dp2px(-40);
        // The spinner starts above the top edge at begin and rests 64 dp, converted by dp2px,
        // further down at end while refreshing.
        int end = begin + DimenUtils.dp2px(64);
        mSwipeRefreshLayout.setProgressViewOffset(false, begin, end);
        // 是否支持下拉刷新
        mSwipeRefreshLayout.setEnabled(mPullRefresh);

        mWebView = webView;
        // The touch listener always returns false, so the page still scrolls and receives the
        // touch.
        mWebView.setOnTouchListener(mOnWebViewTouchListener);
        mWebView.setProgressChangedListener(mProgressChangedListener);

        WebSettings settings = mWebView.getSettings();
        settings.setSaveFormData(true);

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setAppCacheEnabled(true);// 开启应用缓存

        settings.setCacheMode(mCacheMode);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                 handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the opening page's own site loads here, where pages reach the native bridge;
                // any other site opens in the browser
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true in both branches stops WebView from loading the URL itself;
                // same-host pages load through the explicit loadUrl above.
                return true;
            }
        });
        // Page scripts reach JsBridge.postNotification through the JavaScript object named obj.
        mWebView.addJavascriptInterface(new JsBridge(this), "obj");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key steps through page history when that is enabled and possible;
                // otherwise the default handling applies.
                if (goBack()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean goBack() {
        boolean isBackListener = mBackHistory && mWebView != null && mWebView.canGoBack();
        if (isBackListener) {
            mWebView.goBack();
        }
        return isBackListener;
    }

    /** 开始加载网页 */
    public void refreshWebView() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // Needs registerWebView first, because reloadWebView calls mWebView without a null check.
        reloadWebView();
    }

    /** 加载网页 */
    private void reloadWebView() {
        String url = mUrl;
        if (mAuthParams) {
            url = createUrlWithAuthParams(mUrl);
        }
        mWebView.loadUrl(url);
    }

    /**
     * 接收并处理js传递过来的消息
     */
    synchronized String handlerWebViewMsg(final String uriStr, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dealWebViewMsg(uriStr, data);
            }
        });
        return null;
    }

    protected String dealWebViewMsg(String uriStr, String data) {

        // Tries doers in registration order, and each one needs a no-argument constructor. The
        // first doer that initialises, accepts and is not vetoed returns deal()'s result. A veto
        // or an exception moves on to the next doer; if none matches, the result is null.
        for (Class<? extends MessageDoer> doerClass : mDoerList) {
            try {
                MessageDoer messageDoer = doerClass.newInstance();
                if (messageDoer != null && messageDoer.init(this, uriStr, data) && messageDoer.accept()) {
                    if (beforeDealMessageDoer(messageDoer)) {
                        return messageDoer.deal();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void registerDoer(Class<? extends MessageDoer> doerClass) {
        mDoerList.add(doerClass);
    }

    protected void registerDoer(List<Class<? extends MessageDoer>> doerList) {
        mDoerList.addAll(doerList);
    }

    /**
     * 用于构建额外的参数，子类可重写
     *
     * @param url 要构建的网址
     * @return 返回包含基本参数的网址
     */
    protected String createUrlWithAuthParams(String url) {
        return url;
    }

    /** 是否处理该doer */
    protected boolean beforeDealMessageDoer(MessageDoer messageDoer) {
        return true;
    }

    private View.OnClickListener mBackButtonClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One step back in page history when allowed, otherwise the activity closes.
            if (!goBack()) {
                finish();
            }
        }
    };

    private View.OnTouchListener mOnWebViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mSwipeRefreshLayout == null || !mPullRefresh) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The layout is enabled only if the page is scrolled to its top, so a pull
                    // starting mid-page scrolls the content instead of refreshing.
                    mSwipeRefreshLayout.setEnabled(mWebView.isOnTop());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Re-enabled after each gesture so the next touch-down decides again.
                    mSwipeRefreshLayout.setEnabled(true);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private NWebView.ProgressChangedListener mProgressChangedListener = new NWebView.ProgressChangedListener() {
        @Override
        public void onProgressChanged(WebView view, int newProgress, int maxProgress) {
            // NWebView reports a maximum of 100. The spinner stops at full progress and shows for
            // any lower value, so loads started by link taps show it too.
            if (newProgress == maxProgress) {
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The pull gesture already shows the spinner, so only the load is needed.
            reloadWebView();
        }
    };

}
