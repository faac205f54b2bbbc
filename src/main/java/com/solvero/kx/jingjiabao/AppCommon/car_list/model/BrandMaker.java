/*
 * Maps one row of the xUtils table MT_MAKER_BRAND and one Gson JSON object to the same fields,
 * because each field's @Column and @SerializedName carry the same name. An object read from JSON
 * can therefore be stored without any conversion. The String key MAKER_BRAND_CODE is also the name
 * of a plain column in Series, and the BRAND_CODE column has the same name as MBrand's key.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MT_MAKER_BRAND")
public class BrandMaker {

    public static final String COLUMN_MAKER_BRAND_CODE = "MAKER_BRAND_CODE";
    public static final String COLUMN_BRAND_CODE = "BRAND_CODE";
    public static final String COLUMN_MAKER_BRAND_NAME = "MAKER_BRAND_NAME";
    public static final String COLUMN_VALIDITY = "VALIDITY";
    public static final String COLUMN_UPDATE_TIME = "UPDATE_TIME";

    /**
     * With isId set and autoGen off, the key value comes from the object itself, not from the
     * database.
     */
    @Expose
    @SerializedName("MAKER_BRAND_CODE")
    @Column(name = COLUMN_MAKER_BRAND_CODE, isId = true, autoGen = false)
    private String brand_maker_id;

    /**
     * Read as an int, so a non-numeric BRAND_CODE value in the JSON fails to parse.
     */
    @Expose
    @SerializedName("BRAND_CODE")
    @Column(name = COLUMN_BRAND_CODE)
    private int mbrand_id;

    /**
     * Unlike the other fields, the JSON key and column name here are the lowercase literal
     * factory_id rather than a constant.
     */
    @Expose
    @SerializedName("factory_id")
    @Column(name = "factory_id")
    private int factory_id;

    @Expose
    @SerializedName("MAKER_BRAND_NAME")
    @Column(name = COLUMN_MAKER_BRAND_NAME)
    private String name;

    @Expose
    @SerializedName("VALIDITY")
    @Column(name = COLUMN_VALIDITY)
    private int status;

    @Expose
    @SerializedName("UPDATE_TIME")
    @Column(name = COLUMN_UPDATE_TIME)
    private String update_time;

    public String getBrand_maker_id() {
        return brand_maker_id;
    }

    public void setBrand_maker_id(String brand_maker_id) {
        this.brand_maker_id = brand_maker_id;
    }

    public int getMbrand_id() {
        return mbrand_id;
    }

    public void setMbrand_id(int mbrand_id) {
        this.mbrand_id = mbrand_id;
    }

    public int getFactory_id() {
        return factory_id;
    }

    public void setFactory_id(int factory_id) {
        this.factory_id = factory_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
