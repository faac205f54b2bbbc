/*
 * One selectable hall option, holding a display name, a value, a checked flag, a position, a
 * red-dot marker and a count, each mapped to a JSON key. The model can be built in code with its
 * three-argument constructor or from a JSON string through parse.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HallModel {
    @Expose
    @SerializedName("isChecked")
    private boolean isChecked;//是否选中
    @Expose
    @SerializedName("position")
    private int position;//foucs焦点
    @Expose
    @SerializedName("hallName")
    private String hallName;
    @Expose
    @SerializedName("hallValue")
    private String hallValue;
    /**
     * Stored as a String rather than a boolean, so callers compare its text.
     */
    @Expose
    @SerializedName("isRed")
    private String isRed;//是否红点
    @Expose
    @SerializedName("count")
    private String count;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getHallValue() {
        return hallValue;
    }

    public void setHallValue(String hallValue) {
        this.hallValue = hallValue;
    }

    public String getIsRed() {
        return isRed;
    }

    public void setIsRed(String isRed) {
        this.isRed = isRed;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * For options built in code: position stays 0, and isRed and count stay null.
     */
    public HallModel(String hallName,String hallValue,boolean isChecked){
        this.hallName = hallName;
        this.hallValue = hallValue;
        this.isChecked = isChecked;
    }

    /**
     * A no-argument constructor, which Gson can use when it creates instances in parse.
     */
    public HallModel(){

    }

    /**
     * Returns null for null or "" input and for any parsing exception, so callers must null-check.
     */
    public static HallModel parse(String json)
    {
        try{
            if (!TextUtils.isEmpty(json))
                return GsonUtil.getGson().fromJson(json, HallModel.class);
        } catch (Exception e) {

        }
        return null;
    }
}
