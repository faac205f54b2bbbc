/*
 * Handles the "toast" action by showing the "msg" parameter through the app's Toast helper. It
 * returns null whatever the context type.
 */
package com.solvero.kx.jingjiabao.AppCommon.webview;

import android.content.Context;

import com.solvero.appbase.ui.common.Toast;

import java.util.HashMap;

public class ToastMessageDoer extends BaseMessageDoer {

    @Override
    protected boolean isAccept(String act, HashMap<String, String> paramMap) {
        return "toast".equals(act);
    }

    @Override
    protected String deal(Context context, String key, HashMap<String, String> paramMap) {
        Toast.l(paramMap.get("msg"));
        return null;
    }
}
