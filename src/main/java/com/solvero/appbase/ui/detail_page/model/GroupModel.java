/*
 * Group title model that reads its title from the "title" key when the raw data is a JSONObject.
 */
package com.solvero.appbase.ui.detail_page.model;

import org.json.JSONObject;

/**
 * 分组标题的data model
 */
public class GroupModel extends Model {
    private String mTitle;

    @Override
    public void initRawData(Object rawData) {
        super.initRawData(rawData);
        // For other raw data the base class still stores it, but mTitle stays null; a missing key
        // gives an empty string.
        if (rawData instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) rawData;
            mTitle = jsonObject.optString("title");
        }
    }

    public String getTitle() {
        return mTitle;
    }
}
