/*
 * Banner data parsed from JSON: parserList runs parserModel on each array element and collects the
 * results in order.
 */
package com.solvero.kx.jingjiabao.MainMenu.item_ui;

import android.text.TextUtils;

import com.solvero.appbase.util.json.ParserMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerItemModel {
    // 图片链接
    public String img;
    // 跳转地址
    public String url;
    public BannerType type;
    public String title;
    public String id;
    public String summary;
    public boolean auth;

    @ParserMethod
    public static List<BannerItemModel> parserList(JSONArray jsonArray) {
        List<BannerItemModel> beans = new ArrayList<>();
        // A null array gives an empty list rather than an error.
        int length = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            BannerItemModel banner = parserModel(jsonObject);
            beans.add(banner);
        }
        return beans;
    }

    @ParserMethod
    public static BannerItemModel parserModel(JSONObject jsonObject) {
        BannerItemModel banner = new BannerItemModel();
        // Unknown or missing type numbers become IMAGE through BannerType.valueOf.
        banner.type = BannerType.valueOf(jsonObject.optInt("type"));
        banner.img = jsonObject.optString("img");
        banner.url = jsonObject.optString("url");
        banner.title = jsonObject.optString("title");
        // An empty or missing title is replaced by the default label "活动".
        if (TextUtils.isEmpty(banner.title)) {
            banner.title = "活动";
        }
        banner.id = jsonObject.optString("id");
        banner.summary = jsonObject.optString("summary");
        banner.auth = jsonObject.optBoolean("auth");
        return banner;
    }
}
