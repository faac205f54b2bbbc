/*
 * Maps one row of the xUtils table MT_BRAND and one Gson JSON object to the same fields through
 * shared constants. Each row holds a String code as its key, a name, the BRAND_PINYIN and
 * FIRST_CHAR columns, a validity value and an update time. Its key column BRAND_CODE has the same
 * name that BrandMaker stores as a plain column.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 品牌
 */
@Table(name = "MT_BRAND")
public class MBrand {
  public static final String COLUMN_BRAND_CODE = "BRAND_CODE";
  public static final String COLUMN_BRAND_NAME = "BRAND_NAME";
  public static final String COLUMN_BRAND_PINYIN = "BRAND_PINYIN";
  public static final String COLUMN_FIRST_CHAR = "FIRST_CHAR";
  public static final String COLUMN_VALIDITY = "VALIDITY";
  public static final String COLUMN_UPDATE_TIME = "UPDATE_TIME";

  /**
   * Key value comes from the object, not the database (autoGen off), so it must be set before
   * saving.
   */
  @Expose
  @SerializedName(COLUMN_BRAND_CODE)
  @Column(name = COLUMN_BRAND_CODE, isId = true, autoGen = false)
  private String mbrand_id;

  @Expose
  @SerializedName(COLUMN_BRAND_NAME)
  @Column(name = COLUMN_BRAND_NAME)
  private String name;

  @Expose
  @SerializedName(COLUMN_FIRST_CHAR)
  @Column(name = COLUMN_FIRST_CHAR)
  private String first_char;

  /**
   * Field name spell differs from its key BRAND_PINYIN; the annotations, not the field name,
   * decide both the column and the JSON key.
   */
  @Expose
  @SerializedName(COLUMN_BRAND_PINYIN)
  @Column(name = COLUMN_BRAND_PINYIN)
  private String spell;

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

  public String getMbrand_id() {
    return mbrand_id;
  }

  public void setMbrand_id(String mbrand_id) {
    this.mbrand_id = mbrand_id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getFirst_char() {
    return first_char;
  }

  public void setFirst_char(String first_char) {
    this.first_char = first_char;
  }

  public String getSpell() {
    return spell;
  }

  public void setSpell(String spell) {
    this.spell = spell;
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
