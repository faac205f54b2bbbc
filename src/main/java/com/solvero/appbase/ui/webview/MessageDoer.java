/*
 * Base for handlers of messages posted by page JavaScript. init parses the URI string into a
 * java.net.URI and a query-parameter map. accept hands the scheme, host, path and parameters to
 * the subclass's isAccept, and deal carries out the action. BaseWebViewActivity calls these in
 * that order on a fresh instance. accept and getPath read mURI, so they need a successful init
 * first.
 */
package com.solvero.appbase.ui.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;
import java.util.HashMap;

public abstract class MessageDoer {
    private URI mURI;
    private String mURIStr;
    private String mData;
    private Context mContext;
    private final HashMap<String, String> mQueryParamsMap = new HashMap<String, String>();

    protected boolean init(Context context, String uriStr, String data) {
        try {
            mContext = context;
            int index = uriStr.indexOf('?');
            if (index > 0) {
                String host = uriStr.substring(0, index + 1);
                String queryStr = uriStr.substring(index + 1);
                mURIStr = host + Uri.encode(queryStr);
            } else {
                mURIStr = uriStr;
            }

            mData = data;
            mURI = URI.create(mURIStr);
            String query = mURI.getQuery();
            if (!TextUtils.isEmpty(query)) {
                String querys[] = query.split("&");
                String key;
                String value;
                for (String queryParam : querys) {
                    if (TextUtils.isEmpty(queryParam)) {
                        continue;
                    }
                    // Limit 2 keeps any later '=' in the value, so k=a=b gives key k and value
                    // a=b. Pairs with an empty key or value are dropped, and a repeated key keeps
                    // the last value.
                    String keyAndValues[] = queryParam.split("=", 2);

                    if (keyAndValues.length > 0) {
                        key = keyAndValues[0];
                    } else {
                        key = "";
                    }

                    if (keyAndValues.length > 1) {
                        value = keyAndValues[1];
                    } else {
                        value = "";
                    }
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    mQueryParamsMap.put(key, value);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    boolean accept() {
        return isAccept(mURI.getScheme(), mURI.getHost(),
                mURI.getPath(), mQueryParamsMap);
    }

    protected HashMap<String, String> getParams() {
        return mQueryParamsMap;
    }

    protected String getParam(String key) {
        return mQueryParamsMap.get(key);
    }

    public void setParam(String key,String value){
        mQueryParamsMap.put(key,value);
    }

    protected Context getContext() {
        return mContext;
    }

    protected String getPath() {
        return mURI.getPath();
    }

    protected String getDataAsString() {
        return mData;
    }

    protected abstract boolean isAccept(String scheme, String host, String path,
                                        HashMap<String, String> params);

    protected abstract String deal();
}
