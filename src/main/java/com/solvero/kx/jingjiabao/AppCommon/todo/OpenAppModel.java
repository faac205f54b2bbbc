/*
 * Brings the app back by restarting from the splash screen when it is not visible to the user;
 * otherwise it does nothing else, and the model is cleared in both cases.
 */
package com.solvero.kx.jingjiabao.AppCommon.todo;

import android.content.Context;

import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.util.todo.TodoModel;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.MainMenu.SplashActivity;

/**
 * 打开App
 */
public class OpenAppModel extends TodoModel {

    @Override
    protected void todo(Context context) {
        if (!ActivityCollector.isUserSee()) {
            ActivityCollector.finishAll();
            EasyOpenUtil.open(context, SplashActivity.class);
        }
        clear();
    }
}
