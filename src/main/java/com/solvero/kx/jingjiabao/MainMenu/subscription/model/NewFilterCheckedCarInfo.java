/*
 * Holds one brand, series and model selection as up to four levels of name and id, plus display
 * text and a maker list. The RESULT_ constants are the JSON keys used by the @SerializedName
 * annotations. getMakerName, getMakerCode and getSeriesName derive what callers need from these
 * levels. When third_name is exactly "全部车系", the maker name comes from maker_list and the series
 * name is empty.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 品牌 车系 车型 选择对象
 */

public class NewFilterCheckedCarInfo {

    public NewFilterCheckedCarInfo(){

    }

    /**
     * Public keys, also used here as the serialized names of the fields.
     */
    public static final String RESULT_FIRST_NAME = "result_first_name";
    public static final String RESULT_FIRST_ID = "result_first_id";
    public static final String RESULT_SECOND_NAME = "result_second_name";
    public static final String RESULT_SECOND_ID = "result_second_id";
    public static final String RESULT_THIRD_NAME = "result_third_name";
    public static final String RESULT_THIRD_ID = "result_third_id";
    public static final String RESULT_SHOW_TEXT = "result_show_text";
    public static final String RESULT_FOURTH_ID = "result_fourth_id";
    public static final String RESULT_FOURTH_NAME = "result_fourth_name";
    public static final String RESULT_MAKER_LIST = "result_maker_list";//传品牌名 逗号隔开

    @Expose
    @SerializedName(RESULT_FIRST_ID)
    private String first_name;
    @Expose
    @SerializedName(RESULT_FIRST_NAME)
    private String first_id;
    @Expose
    @SerializedName(RESULT_SECOND_NAME)
    private String second_name;
    @Expose
    @SerializedName(RESULT_SECOND_ID)
    private String second_id;    //选择车系，id也是精确的(车款的父项)
    @Expose
    @SerializedName(RESULT_THIRD_NAME)
    private String third_name;     //车系名称
    @Expose
    @SerializedName(RESULT_THIRD_ID)
    private String third_id;     //车系id
    @Expose
    @SerializedName(RESULT_FOURTH_ID)
    private String fourth_id;
    @Expose
    @SerializedName(RESULT_FOURTH_NAME)
    private String fourth_name;
    @Expose
    @SerializedName(RESULT_SHOW_TEXT)
    private String show_text;
    @Expose
    @SerializedName(RESULT_MAKER_LIST)
    private String maker_list;//传品牌名 逗号隔开

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getFirst_id() {
        return first_id;
    }

    public void setFirst_id(String first_id) {
        this.first_id = first_id;
    }

    public String getSecond_name() {
        return second_name;
    }

    public void setSecond_name(String second_name) {
        this.second_name = second_name;
    }

    public String getSecond_id() {
        return second_id;
    }

    public void setSecond_id(String second_id) {
        this.second_id = second_id;
    }

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public String getFourth_id() {
        return fourth_id;
    }

    public void setFourth_id(String fourth_id) {
        this.fourth_id = fourth_id;
    }

    public String getFourth_name() {
        return fourth_name;
    }

    public void setFourth_name(String fourth_name) {
        this.fourth_name = fourth_name;
    }

    public String getMaker_list() {
        return maker_list;
    }

    public void setMaker_list(String maker_list) {
        this.maker_list = maker_list;
    }

    /**
     * When third_name equals "全部车系", returns maker_list, otherwise second_name. For example,
     * third_name "全部车系" with maker_list "A,B" gives "A,B", and third_name "X" or null gives
     * second_name. The check is written with the literal first, so a null third_name cannot throw.
     */
    public String getMakerName() {
        if("全部车系".equals(third_name)){
            return maker_list;
        }else {
            return second_name;
        }
    }

    /**
     * Always second_id, whatever third_name holds. So when maker_list supplies the name, this code
     * still comes from the second level.
     */
    public String getMakerCode() {
        return second_id;
    }

    /**
     * Returns "" for "全部车系" and third_name otherwise. Because TextUtils.equals is null-safe, a
     * null third_name falls through and is returned as null.
     */
    public String getSeriesName() {
        if (TextUtils.equals(third_name,"全部车系")) {
            return "";
        }
        return third_name;
    }

    /**
     * Includes every field except maker_list.
     */
    @Override
    public String toString() {
        return "CheckedCarInfo{" +
                "first_name='" + first_name + '\'' +
                ", first_id='" + first_id + '\'' +
                ", second_name='" + second_name + '\'' +
                ", second_id='" + second_id + '\'' +
                ", third_name='" + third_name + '\'' +
                ", third_id='" + third_id + '\'' +
                ", fourth_id='" + fourth_id + '\'' +
                ", fourth_name='" + fourth_name + '\'' +
                ", show_text='" + show_text + '\'' +
                '}';
    }
}
