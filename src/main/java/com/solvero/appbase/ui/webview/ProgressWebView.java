/*
 * WebView with the same top-pinned progress bar as NWebView. It gates an attached
 * SwipeRefreshLayout itself in onTouchEvent and reports progress to no listener. Without
 * setSwipeRefreshLayout, touches go straight to the WebView's own handling.
 */
package com.solvero.appbase.ui.webview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    private boolean onTop = true;

    private SwipeRefreshLayout swipeRefreshLayout;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                3, 0, 0));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        AbsoluteLayout.LayoutParams params =
                (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        params.x = left;
        params.y = top;
        progressBar.setLayoutParams(params);

        onTop = top == 0;

        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(swipeRefreshLayout != null){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Pull-to-refresh can start only if the touch begins with the page at its top;
                    // otherwise the gesture scrolls the page.
                    swipeRefreshLayout.setEnabled(onTop);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Re-enabled when the gesture ends, with no pull-refresh setting to respect,
                    // so the next touch-down decides again.
                    swipeRefreshLayout.setEnabled(true);
                default:
                    break;
            }
        }
        // The event still goes to WebView, so the page scrolls either way.
        return super.onTouchEvent(event);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Full progress hides the bar; any lower value shows it again, so each new load brings
            // it back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
