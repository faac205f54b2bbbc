/*
 * Callback with no arguments, run each time the activity resumes.
 */
package com.solvero.appbase.ui.common;

/**
 * BaseActivity 转发的生命周期回调
 */
public interface ActivityResumeListener {
    void onActivityResume();
}
