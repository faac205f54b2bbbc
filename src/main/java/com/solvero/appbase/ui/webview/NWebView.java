/*
 * WebView that draws a thin horizontal progress bar across its visible top and tracks whether the
 * content is scrolled to the top. The bar is a child placed with AbsoluteLayout params.
 * onScrollChanged moves it to the scroll offset and updates mOnTop, which BaseWebViewActivity
 * reads on touch-down. The WebChromeClient set in the constructor feeds load progress to the bar
 * and then to the registered ProgressChangedListener, with a fixed maximum of 100. Calling
 * setWebChromeClient again would replace it and stop both.
 */
package com.solvero.appbase.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.solvero.appbase.util.common.DimenUtils;

public class NWebView extends WebView {

    private ProgressBar mProgressBar;

    private boolean mOnTop = true;

    private ProgressChangedListener mProgressChangedListener;

    public NWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dp2px(3), 0, 0));
        addView(mProgressBar);
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        AbsoluteLayout.LayoutParams params =
                (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
        // Child views scroll with the content, so placing the bar at the scroll offset keeps it at
        // the visible top edge.
        params.x = left;
        params.y = top;
        mProgressBar.setLayoutParams(params);

        mOnTop = top == 0;

        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    public boolean isOnTop() {
        return mOnTop;
    }

    public void setProgressChangedListener(ProgressChangedListener progressChangedListener) {
        mProgressChangedListener = progressChangedListener;
    }

    public interface ProgressChangedListener {
        void onProgressChanged(WebView webView, int newProgress, int maxProgress);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                mProgressBar.setVisibility(GONE);
            } else {
                if (mProgressBar.getVisibility() == GONE)
                    mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            if (mProgressChangedListener != null) {
                mProgressChangedListener.onProgressChanged(view, newProgress, 100);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
