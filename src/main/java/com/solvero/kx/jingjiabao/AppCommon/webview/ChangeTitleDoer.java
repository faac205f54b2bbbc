/*
 * Handles the "changeTitle" action by setting the hosting web view activity's title text to the
 * "title" parameter. It returns null, and does nothing when the context is not such an activity.
 */
package com.solvero.kx.jingjiabao.AppCommon.webview;

import android.content.Context;

import com.solvero.appbase.ui.webview.BaseWebViewActivity;

import java.util.HashMap;

public class ChangeTitleDoer extends BaseMessageDoer {

    @Override
    protected boolean isAccept(String act, HashMap<String, String> paramMap) {
        return "changeTitle".equals(act);
    }

    @Override
    protected String deal(Context context, String key, HashMap<String, String> paramMap) {
        if(context instanceof BaseWebViewActivity){
            BaseWebViewActivity activity = (BaseWebViewActivity) context;
            activity.setTitleText(paramMap.get("title"));
        }
        return null;
    }
}
