package com.solvero.appbase.util.todo;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TodoModel {

    private int mType;
    private String mData;

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public String getDataAsString() {
        return mData;
    }

    public JSONObject getDataAsJSONObject() throws JSONException {
        return new JSONObject(mData);
    }

    public void setData(String data) {
        if (!TextUtils.isEmpty(data)) {
            // 解码后去除""
            data = Html.fromHtml(Uri.decode(data)).toString();
            // At most one leading and one trailing quote are removed. The empty checks matter
            // because decoding can give an empty string, and a lone quote becomes empty after the
            // first cut.
            if (!TextUtils.isEmpty(data) && data.charAt(0) == '"') {
                data = data.substring(1);
            }
            if (!TextUtils.isEmpty(data) && data.charAt(data.length() - 1) == '"') {
                data = data.substring(0, data.length() - 1);
            }
        }
        mData = data;
    }

    public void clear() {
        TodoHelper.getInstance().delete();
    }

    protected abstract void todo(Context context);
}
