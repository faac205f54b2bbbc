/*
 * Handles the "finish" action by closing the hosting web view activity, and ignores other
 * contexts. The isFinishing check skips a second finish when the activity is already closing. It
 * always returns null.
 */
package com.solvero.kx.jingjiabao.AppCommon.webview;

import android.content.Context;

import com.solvero.appbase.ui.webview.BaseWebViewActivity;

import java.util.HashMap;

public class FinishMessageDoer extends BaseMessageDoer {

    @Override
    protected boolean isAccept(String act, HashMap<String, String> paramMap) {
        return "finish".equals(act);
    }

    @Override
    protected String deal(Context context, String key, HashMap<String, String> paramMap) {
        if(context instanceof BaseWebViewActivity){
            BaseWebViewActivity activity = (BaseWebViewActivity) context;
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
        return null;
    }
}
