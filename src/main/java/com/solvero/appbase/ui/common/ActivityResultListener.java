/*
 * Receives an activity result: request code, result code and a data Intent that may be null.
 */
package com.solvero.appbase.ui.common;

import android.content.Intent;

/**
 * BaseActivity 转发的生命周期回调
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
