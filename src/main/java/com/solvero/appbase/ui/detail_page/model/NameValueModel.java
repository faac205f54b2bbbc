/*
 * Name and value pair for one detail row, filled either by a constructor or from a JSONObject
 * through initRawData. The value color falls back to a gray resource when unset.
 */
package com.solvero.appbase.ui.detail_page.model;

import com.solvero.appbase.R;
import com.solvero.appbase.util.common.ResourceUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 名称 + 值得Model(模型)
 */
public class NameValueModel extends Model {
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("value")
    @Expose
    private String mValue;
    /**
     * Stays 0 when not given; getValueTextColor treats 0 as the signal to use the default color.
     */
    private int mValueTextColor;

    /**
     * This form leaves the color at 0, so the value is shown in gray.
     */
    public NameValueModel (String name, String value) {
        mName = name;
        mValue = value;
    }

    public NameValueModel (String name, String value, int valueTextColor) {
        mName = name;
        mValue = value;
        mValueTextColor = valueTextColor;
    }

    public NameValueModel () {
    }

    @Override
    public void initRawData(Object data) {
        super.initRawData(data);
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            mName = jsonObject.optString("name");
            mValue = jsonObject.optString("value");
            // optInt returns 0 for a missing or non-numeric "value_color", which getValueTextColor
            // then maps to gray.
            mValueTextColor = jsonObject.optInt("value_color");
        }
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public int getValueTextColor() {
        // 0 means no color was supplied, so the gray resource is returned. A color int of 0, which
        // is fully transparent, therefore also shows as gray.
        if (mValueTextColor == 0) {
            return ResourceUtils.getColor(R.color.gray);
        } else {
            return mValueTextColor;
        }
    }
}
