/*
 * Handles a pending "open activity" action. If the app is not visible, it closes all activities
 * and restarts from the splash screen. Otherwise it opens a web view from the home activity with
 * the payload's title and url, then clears the model.
 */
package com.solvero.kx.jingjiabao.AppCommon.todo;

import android.content.Context;

import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.todo.TodoModel;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.webview.WebViewActivity;
import com.solvero.kx.jingjiabao.MainMenu.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenActivityModel extends TodoModel {

    @Override
    protected void todo(Context context) {
        if (!ActivityCollector.isUserSee()) {
            ActivityCollector.finishAll();
            EasyOpenUtil.open(context, SplashActivity.class);
            // This path and the no-home-activity path return without calling clear().
            return;
        }
        BaseActivity homeActivity = ActivityCollector.getHomeActivity();
        if (homeActivity == null) return;

        try {
            JSONObject jsonObject = getDataAsJSONObject();
            // Title falls back to "活动" when the key is absent; a missing url gives optString's
            // default empty string.
            EasyOpenUtil.open(homeActivity, WebViewActivity.class,
                    jsonObject.optString("title", "活动"),
                    jsonObject.optString("url"));
        } catch (JSONException e) {
            // A payload that cannot be read as a JSON object is only logged, and the model is
            // still cleared.
            e.printStackTrace();
        }
        clear();
    }
}
