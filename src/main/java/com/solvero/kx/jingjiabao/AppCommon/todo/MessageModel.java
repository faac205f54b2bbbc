/*
 * Handles a pending message action. If the app is not visible to the user, every activity is
 * closed and the app restarts from the splash screen. Otherwise the message detail page opens from
 * the home activity, using msg_id from the payload, and the model is cleared.
 */
package com.solvero.kx.jingjiabao.AppCommon.todo;

import android.content.Context;
import android.text.TextUtils;

import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.todo.TodoModel;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.MainMenu.SplashActivity;
import com.solvero.kx.jingjiabao.Message.MessageDetailActivity;

import org.json.JSONException;

public class MessageModel extends TodoModel {

    @Override
    protected void todo(Context context) {
        if (!ActivityCollector.isUserSee()) {
            ActivityCollector.finishAll();
            EasyOpenUtil.open(context, SplashActivity.class);
            // Returns before clear(), so this model's data is not cleared on the restart path.
            return;
        }
        BaseActivity activity = ActivityCollector.getHomeActivity();
        // With no home activity the method also returns without clearing.
        if (activity == null) return;

        try {
            String msgId = ParserUtil.getString(getDataAsJSONObject(), "msg_id");
            // A missing or empty msg_id opens nothing, but clear() still runs.
            if (!TextUtils.isEmpty(msgId))
                EasyOpenUtil.open(activity, MessageDetailActivity.class, msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clear();
    }
}
