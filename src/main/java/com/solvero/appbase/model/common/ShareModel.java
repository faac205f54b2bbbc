/*
 * Holds the title, desc, image and url of a share. parserModel fills all four from the JSON keys
 * of the same names through ParserUtil.getString, and the setters let callers change them
 * afterwards.
 */
package com.solvero.appbase.model.common;

import com.solvero.appbase.util.common.ParserUtil;

import org.json.JSONObject;

/**
 * 分享内容: 标题、描述、图片、链接
 */
public class ShareModel {

    private String title;
    private String desc;
    private String image;
    private String url;

    /**
     * Returns a new model each time; each field is whatever ParserUtil.getString returns for its
     * key.
     */
    public static ShareModel parserModel(JSONObject obj) {
        ShareModel model = new ShareModel();
        model.title = ParserUtil.getString(obj, "title");
        model.desc = ParserUtil.getString(obj, "desc");
        model.image = ParserUtil.getString(obj, "image");
        model.url = ParserUtil.getString(obj, "url");
        return model;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
