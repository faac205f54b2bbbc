/*
 * Holds the short and long forms of a signing URL from the server. Gson builds it from a JSON
 * string in parse, or parserModel copies the two keys by hand from a JSONObject.
 */
package com.solvero.kx.jingjiabao.Certification.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 签约信息Model
 */
public class AuthenticationSigningModel {

    @SerializedName("shortUrl")
    @Expose
    private String shortUrl;
    @SerializedName("longUrl")
    @Expose
    private String longUrl;

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    @ParserMethod
    public static AuthenticationSigningModel parserModel(JSONObject jo) {
        // With a null jo both URLs stay null. With a present jo, a missing key becomes "" because
        // optString falls back to an empty string.
        AuthenticationSigningModel model = new AuthenticationSigningModel();
        if (jo != null) {
            model.setShortUrl(jo.optString("shortUrl"));
            model.setLongUrl(jo.optString("longUrl"));
        }
        return model;
    }

    /**
     * Returns null for empty input or unparseable JSON, since any exception is swallowed.
     */
    public static AuthenticationSigningModel parse(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                return GsonUtil.getGson().fromJson(result, AuthenticationSigningModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
