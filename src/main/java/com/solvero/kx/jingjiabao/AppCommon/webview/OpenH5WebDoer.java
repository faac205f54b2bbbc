/*
 * Handles the "openH5Url" action by opening a new WebViewActivity. Its title comes from the
 * "ViewTitle" parameter and its address is the message's data string.
 */
package com.solvero.kx.jingjiabao.AppCommon.webview;

import android.content.Context;

import com.solvero.appbase.ui.webview.BaseWebViewActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;

import java.util.HashMap;

public class OpenH5WebDoer extends BaseMessageDoer {
    @Override
    protected boolean isAccept(String act, HashMap<String, String> paramMap) {
        return "openH5Url".equals(act);
    }

    @Override
    protected String deal(Context context, String key, HashMap<String, String> paramMap) {
        boolean needLogin = false;

        // Only a case-insensitive "yes" (for example "YES") turns login on; a missing or any other
        // value leaves needLogin false.
        if("yes".equalsIgnoreCase(paramMap.get("NeedLogin"))){
            needLogin = true;
        }

        // Nothing is opened unless the context is a web view activity.
        if(context instanceof BaseWebViewActivity){
            EasyOpenUtil.open(context,
                    WebViewActivity.class,
                    paramMap.get("ViewTitle"),
                    getDataAsString(),
                    needLogin);
        }
        return null;
    }
}
