/*
 * A single picture entry with a source and a title, built either by hand from an org.json object
 * or from a string through Gson.
 */
package com.solvero.kx.jingjiabao.CarsShow.pic;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class PicList {

    @Expose
    @SerializedName("src")
    private String src;
    @Expose
    @SerializedName("title")
    private String title;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Never returns null. A null object leaves both fields null, while missing keys become empty
     * strings because optString substitutes "".
     */
    @ParserMethod
    public static PicList parserModel(JSONObject jsonObject) {
        PicList object = new PicList();
        if (jsonObject != null) {
            object.setSrc(jsonObject.optString("src"));
            object.setTitle(jsonObject.optString("title"));
        }
        return object;
    }

    /**
     * Returns null for null or empty input, or when Gson throws any exception.
     */
    public static PicList parse(String strJson) {
        PicList object = null;
        try {
            if (!TextUtils.isEmpty(strJson)) {
                object = GsonUtil.getGson().fromJson(strJson, PicList.class);
            }
        } catch (Exception e) {
            ;
        }

        return object;
    }
}
