/*
 * Callback that receives the activity's new Configuration when it changes.
 */
package com.solvero.appbase.ui.common;

import android.content.res.Configuration;

/**
 * BaseActivity 转发的生命周期回调
 */
public interface ActivityConfigurationChangedListener {
    void onConfigurationChanged(Configuration newConfig);
}
