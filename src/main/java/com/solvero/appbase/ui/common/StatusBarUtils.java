/*
 * Builder that collects status-bar options and applies them to an activity's window when process()
 * runs. from() creates it; each setter records one option and returns the same instance for
 * chaining; process() reads the decor view's current system UI flags, adds the requested ones and
 * writes them back. Padding added to the title view is recorded in its tag, so calling process()
 * again does not pad it twice.
 */
package com.solvero.appbase.ui.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏样式: 全透明、亮色图标, 透明时给标题栏 (action_bar) 留出状态栏高度
 */
public class StatusBarUtils {

    private final Activity mActivity;
    private boolean mTransparent;
    private boolean mLight;
    private View mActionbarView;

    private StatusBarUtils(Activity activity) {
        mActivity = activity;
    }

    public static StatusBarUtils from(Activity activity) {
        return new StatusBarUtils(activity);
    }

    public StatusBarUtils setTransparentStatusbar(boolean transparent) {
        mTransparent = transparent;
        return this;
    }

    public StatusBarUtils setLightStatusBar(boolean light) {
        mLight = light;
        return this;
    }

    public StatusBarUtils setActionbarView(View view) {
        mActionbarView = view;
        return this;
    }

    public void process() {
        // Below M nothing changes at all; the light status bar flag needs API 23, and transparency
        // is gated the same way.
        if (mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = mActivity.getWindow();
        // Starting from the current flags keeps any set elsewhere; flags are only added here, so
        // passing false later does not clear them.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (mTransparent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // A non-null tag marks the view as already padded; the tag holds the added height in
            // pixels, e.g. 72 for a 24dp status bar at density 3.
            if (mActionbarView != null && mActionbarView.getTag() == null) {
                int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // If the system dimen is not found, id is 0, no height is added, and the tag is
                // still set to 0.
                int height = id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
                mActionbarView.setPadding(mActionbarView.getPaddingLeft(), mActionbarView.getPaddingTop() + height,
                        mActionbarView.getPaddingRight(), mActionbarView.getPaddingBottom());
                mActionbarView.setTag(height);
            }
        }
        if (mLight) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
