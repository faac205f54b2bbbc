/*
 * Filters and dispatches messages sent from web pages. A message is taken only when its package
 * and host equal fixed values and a subclass accepts its action. Handling then goes to a subclass
 * method that gets the context, path and parameters.
 */
package com.solvero.kx.jingjiabao.AppCommon.webview;

import android.content.Context;

import com.solvero.appbase.ui.webview.MessageDoer;

import java.util.HashMap;

/**
 * 与webview的js交互处理类
 */
public abstract class BaseMessageDoer extends MessageDoer {

    @Override
    protected boolean isAccept(String packageName, String hostName, String act, HashMap<String, String> param) {
        // Up to two leading slashes are removed, so "//finish" and "/finish" both reach subclasses
        // as "finish".
        if(act.startsWith("/")) act = act.substring(1);
        if(act.startsWith("/")) act = act.substring(1);
        return ("clcwapp".equals(packageName) && "appapi.solvero.com.cn".equals(hostName) && isAccept(act, param));
    }

    protected abstract boolean isAccept(String act, HashMap<String, String> paramMap);

    @Override
    protected String deal() {
        return deal(getContext(), getPath(), getParams());
    }

    protected abstract String deal(Context context, String key, HashMap<String, String> paramMap);
}
