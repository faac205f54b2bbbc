/*
 * Report button model that keeps the button text and the "car_id" value as its id.
 */
package com.solvero.appbase.ui.detail_page.model;

import org.json.JSONObject;

/**
 * 质检报告按钮
 */
public class ReportButtonModel extends Model {
    private String mText;
    private String mId;

    @Override
    public void initRawData(Object data) {
        super.initRawData(data);
        // Raw data must be a JSONObject. Any other type throws ClassCastException, and null throws
        // NullPointerException at optString.
        JSONObject jsonObject = (JSONObject) data;
        mText = jsonObject.optString("text");
        mId = jsonObject.optString("car_id");
    }

    public String getText() {
        return mText;
    }

    public String getId() {
        return mId;
    }
}
