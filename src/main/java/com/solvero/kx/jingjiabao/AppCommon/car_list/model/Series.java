/*
 * Maps one row of the xUtils table MT_FAMILY and one Gson JSON object to the same fields through
 * shared constants, keyed by the String FAMILY_CODE. Its MAKER_BRAND_CODE column has the same name
 * as BrandMaker's key column. FAMILY_CODE also appears as a plain column in Model and CarStyle.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Summary 车系
 */
@Table(name = "MT_FAMILY")
public class Series {

  public static final String COLUMN_FAMILY_CODE = "FAMILY_CODE";
  public static final String COLUMN_FAMILY_NAME = "FAMILY_NAME";
  public static final String COLUMN_MAKER_BRAND_CODE = "MAKER_BRAND_CODE";
  public static final String COLUMN_VALIDITY = "VALIDITY";
  public static final String COLUMN_UPDATE_TIME = "UPDATE_TIME";

  /**
   * Key value is supplied by the object (autoGen off) and must be set before the row is saved.
   */
  @Expose
  @SerializedName(COLUMN_FAMILY_CODE)
  @Column(name = COLUMN_FAMILY_CODE, isId = true, autoGen = false)
  private String series_id;

  /**
   * Held as an int, though BrandMaker keys this column name as a String, so a non-numeric code
   * fails to parse.
   */
  @Expose
  @SerializedName(COLUMN_MAKER_BRAND_CODE)
  @Column(name = COLUMN_MAKER_BRAND_CODE)
  private int brand_maker_id;

  @Expose
  @SerializedName(COLUMN_FAMILY_NAME)
  @Column(name = COLUMN_FAMILY_NAME)
  private String name;

  /**
   * int, so a non-numeric VALIDITY value fails to parse.
   */
  @Expose
  @SerializedName(COLUMN_VALIDITY)
  @Column(name = COLUMN_VALIDITY)
  private int status;

  @Expose
  @SerializedName(COLUMN_UPDATE_TIME)
  @Column(name = COLUMN_UPDATE_TIME)
  private String update_time;

  public String getSeries_id() {
    return series_id;
  }

  public void setSeries_id(String series_id) {
    this.series_id = series_id;
  }

  public int getBrand_maker_id() {
    return brand_maker_id;
  }

  public void setBrand_maker_id(int brand_maker_id) {
    this.brand_maker_id = brand_maker_id;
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
