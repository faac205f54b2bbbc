/*
 * Handles the "share" action by building a ShareModel from the "title", "desc" and "image"
 * parameters, with the message's data string as the URL. It returns null.
 */
package com.solvero.kx.jingjiabao.AppCommon.webview;

import android.app.Activity;
import android.content.Context;

import com.solvero.appbase.model.common.ShareModel;

import java.util.HashMap;

public class ShareMessageDoer extends BaseMessageDoer {

    @Override
    protected boolean isAccept(String act, HashMap<String, String> paramMap) {
        return "share".equals(act);
    }

    @Override
    protected String deal(Context context, String key, HashMap<String, String> paramMap) {
        // Absent keys give null from HashMap.get, so missing parameters reach the setters as null.
        ShareModel share = new ShareModel();
        share.setTitle(paramMap.get("title"));
        share.setDesc(paramMap.get("desc"));
        share.setImage(paramMap.get("image"));
        share.setUrl(getDataAsString());
        if(context instanceof Activity){
            Activity activity = (Activity) context;
        }
        return null;
    }
}
