/*
 * Maps one row of the xUtils table MT_VEHICLE and one Gson JSON object to the same fields, naming
 * each column and JSON key with the same constant. The row is keyed by the String VEHICLE_CODE. It
 * also holds FAMILY_CODE and STYLE_CODE, which have the same names as the key columns of Series
 * and CarStyle. Most Java field names differ from their column names, so the stored table knows
 * only the constant names.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 车型
 */
@Table(name = "MT_VEHICLE")
public class Model {

  public static final String COLUMN_VEHICLE_CODE = "VEHICLE_CODE";
  public static final String COLUMN_FAMILY_CODE = "FAMILY_CODE";
  public static final String COLUMN_VEHICLE_NAME = "VEHICLE_NAME";
  public static final String COLUMN_STYLE_CODE = "STYLE_CODE";
  public static final String COLUMN_STYLE_YEAR = "STYLE_YEAR";
  public static final String COLUMN_VALIDITY = "VALIDITY";
  public static final String COLUMN_UPDATE_TIME = "UPDATE_TIME";
  public static final String COLUMN_ENGINE_NUM = "ENGINE_NUM";
  public static final String COLUMN_GEARBOX = "GEARBOX";

  /**
   * Key value is taken from the object with autoGen off, so it must be set before the row is
   * saved.
   */
  @Expose
  @SerializedName(COLUMN_VEHICLE_CODE)
  @Column(name = COLUMN_VEHICLE_CODE, isId = true, autoGen = false)
  private String model_id;

  @Expose
  @SerializedName(COLUMN_VEHICLE_NAME)
  @Column(name = COLUMN_VEHICLE_NAME)
  private String name;

  /**
   * STYLE_YEAR is held as text rather than a number, so it is stored and returned exactly as
   * given.
   */
  @Expose
  @SerializedName(COLUMN_STYLE_YEAR)
  @Column(name = COLUMN_STYLE_YEAR)
  private String year;

  /**
   * FAMILY_CODE is held as an int here, while Series keys the same column name as a String. A
   * non-numeric value fails to parse.
   */
  @Expose
  @SerializedName(COLUMN_FAMILY_CODE)
  @Column(name = COLUMN_FAMILY_CODE)
  private int series_id;

  /**
   * Field gear_box maps to GEARBOX; the annotation name, not the field name, sets the column and
   * the key.
   */
  @Expose
  @SerializedName(COLUMN_GEARBOX)
  @Column(name = COLUMN_GEARBOX)
  private String gear_box;

  @Expose
  @SerializedName(COLUMN_STYLE_CODE)
  @Column(name = COLUMN_STYLE_CODE)
  private String style_code;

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

  @Expose
  @SerializedName(COLUMN_ENGINE_NUM)
  @Column(name = COLUMN_ENGINE_NUM)
  private String engine_num;

  public String getModel_id() {
    return model_id;
  }

  public void setModel_id(String model_id) {
    this.model_id = model_id;
  }

  public int getSeries_id() {
    return series_id;
  }

  public void setSeries_id(int series_id) {
    this.series_id = series_id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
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

  public String getGear_box() {
    return gear_box;
  }

  public void setGear_box(String gear_box) {
    this.gear_box = gear_box;
  }

  public String getStyle_code() {
    return style_code;
  }

  public void setStyle_code(String style_code) {
    this.style_code = style_code;
  }

  public String getEngine_num() {
    return engine_num;
  }

  public void setEngine_num(String engine_num) {
    this.engine_num = engine_num;
  }
}
