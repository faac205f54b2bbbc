/*
 * Maps a row of the local bs_province table through xUtils column annotations and Gson names. Each
 * row holds a province's id, name, code, abbreviation and order, plus a checked flag that is not
 * stored. The city-list loaders in this package build their province items as CityInfoModel
 * instead.
 */
package com.solvero.kx.jingjiabao.AppCommon.city_list.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 对应bs_province表
 */
@Table(name = "bs_province")
public class ProInfoModel {

    public ProInfoModel() {
        super();
    }

    /**
     * Takes its arguments in abbreviation, code, name order, which differs from the field order
     * below, so swapping two of them stores values in the wrong columns. The id stays null.
     */
    public ProInfoModel(String prov_abb,String prov_code,String prov_name) {
        this.prov_abb=prov_abb;
        this.prov_code=prov_code;
        this.prov_name=prov_name;
    }

    /**
     * Primary key that the database does not generate, so it must be set before a save.
     */
    @Column(name = COLUMN_ID, isId = true, autoGen = false)
    @SerializedName("id") @Expose
    private String id;

    @Column(name = COLUMN_PROV_NAME)
    @SerializedName("prov_name") @Expose
    private String prov_name;

    @Column(name = COLUMN_PROV_CODE)
    @SerializedName("prov_code") @Expose
    private String prov_code;
    @Column(name = COLUMN_PROV_ABB)
    @SerializedName("prov_abb") @Expose
    private String prov_abb;
    @Column(name = COLUMN_ORDER)
    @SerializedName("order") @Expose
    private String order;
    /**
     * Has no Column annotation, so it is not stored and only carries selection state.
     */
    private boolean isChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProv_name() {
        return prov_name;
    }

    public void setProv_name(String prov_name) {
        this.prov_name = prov_name;
    }

    public String getProv_code() {
        return prov_code;
    }

    public void setProv_code(String prov_code) {
        this.prov_code = prov_code;
    }

    public String getProv_abb() {
        return prov_abb;
    }

    public void setProv_abb(String prov_abb) {
        this.prov_abb = prov_abb;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Column names used by the annotations above; renaming one changes which column of the
     * bs_province table the field maps to.
     */
    public static final String COLUMN_ID        = "id";
    public static final String COLUMN_PROV_NAME = "prov_name";
    public static final String COLUMN_PROV_CODE = "prov_code";
    public static final String COLUMN_PROV_ABB = "prov_abb";
    public static final String COLUMN_ORDER     = "order";
}
