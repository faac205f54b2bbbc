/*
 * Maps one row of the xUtils table MT_STYLE and one Gson JSON object to the same fields, using one
 * constant for both the column and the JSON key so the two names cannot diverge. The String key
 * STYLE_CODE is also a column in Model, and FAMILY_CODE matches the key column name of Series.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 车型
 */
@Table(name = "MT_STYLE")
public class CarStyle {

    public static final String COLUMN_STYLE_CODE = "STYLE_CODE";
    public static final String COLUMN_STYLE_NAME = "STYLE_NAME";
    public static final String COLUMN_FAMILY_CODE = "FAMILY_CODE";
    public static final String COLUMN_VALIDITY = "VALIDITY";

    /**
     * Key value is taken from the object (autoGen off), so it must be set before the row is saved.
     */
    @Expose
    @SerializedName(COLUMN_STYLE_CODE)
    @Column(name = COLUMN_STYLE_CODE, isId = true, autoGen = false)
    private String style_code;

    @Expose
    @SerializedName(COLUMN_STYLE_NAME)
    @Column(name = COLUMN_STYLE_NAME)
    private String style_name;

    @Expose
    @SerializedName(COLUMN_FAMILY_CODE)
    @Column(name = COLUMN_FAMILY_CODE)
    private String family_code;

    /**
     * Kept as an int, so a non-numeric VALIDITY value fails to parse.
     */
    @Expose
    @SerializedName(COLUMN_VALIDITY)
    @Column(name = COLUMN_VALIDITY)
    private int validity;

    public String getStyle_code() {
        return style_code;
    }

    public void setStyle_code(String style_code) {
        this.style_code = style_code;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public String getFamily_code() {
        return family_code;
    }

    public void setFamily_code(String family_code) {
        this.family_code = family_code;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }
}
