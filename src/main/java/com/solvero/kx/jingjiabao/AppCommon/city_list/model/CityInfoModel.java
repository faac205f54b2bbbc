/*
 * Maps a row of the local bs_city table through xUtils column annotations and Gson names. It is
 * also the item type the city-list loaders put into their result lists. The persisted fields are
 * id, code, name, parent province code, plate abbreviation and order, while three boolean flags
 * hold UI state only. The COLUMN_ constants name the columns for the annotations, and
 * CityDataAction's queries use the same column names.
 */
package com.solvero.kx.jingjiabao.AppCommon.city_list.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Describe 本地数据库中的城市信息表
 */
@Table(name = "bs_city")
public class CityInfoModel{
    /**
     * Primary key that the database does not generate, so a row must already carry its id when
     * saved. None of the constructors set it.
     */
    @Column(name = COLUMN_ID, isId = true, autoGen = false)
    @SerializedName("id") @Expose
    private String id;

    @Column(name = COLUMN_CITY_CODE)
    @SerializedName("city_code") @Expose
    private String city_code;

    @Column(name = COLUMN_CITY_NAME)
    @SerializedName("city_name") @Expose
    private String city_name;

    /**
     * Stored in the prov_code column but exposed as pid. CityDataAction.getProvinceByCity finds
     * the parent by looking up the bs_city row whose city_code equals this value.
     */
    @Column(name = COLUMN_PROV_CODE) // 上级省份
    @SerializedName("prov_code") @Expose
    private String pid;

    @Column(name = COLUMN_CAR_NO_ABB) // 城市车牌缩写
    @SerializedName("car_no_abb") @Expose
    private String car_no_abbr;

    @Column(name = COLUMN_ORDER)
    @SerializedName("order") @Expose
    private String order;

    /**
     * These three flags have no Column annotation and so are not part of the table mapping.
     * TradeCityData clears isChecked before reusing a province item as a row.
     */
    private boolean isChecked;
    private boolean isLocationItem;

    //标记该条目仅用于返回选择结果，不再加载下一层级
    private boolean isJustReturn;

    public CityInfoModel(){ }

    /**
     * Stores its first argument in city_code and its third in pid. The loaders in this package
     * call it with a server id, a display name and an empty string.
     */
    public CityInfoModel(String cityAbb, String cityName, String provCode) {
        this.city_code = cityAbb;
        this.city_name = cityName;
        this.pid = provCode;
    }

    /**
     * 构造函数(带勾选状态)
     * @param cityCode
     * @param cityName
     * @param isChecked
     */
    public CityInfoModel(String cityCode, String cityName,boolean isChecked){
        this.city_code = cityCode;
        this.city_name = cityName;
        this.isChecked = isChecked;
    }

    /**
     * Same as the three-argument constructor, and also sets the isLocationItem flag.
     */
    public CityInfoModel(String cityAbb, String cityName, String provCode, boolean isLocationItem) {
        this.city_code = cityAbb;
        this.city_name = cityName;
        this.pid = provCode;
        this.isLocationItem = isLocationItem;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCar_no_abbr() {
        return car_no_abbr;
    }

    public void setCar_no_abbr(String car_no_abbr) {
        this.car_no_abbr = car_no_abbr;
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

    public boolean isLocationItem() {
        return isLocationItem;
    }

    public void setLocationItem(boolean locationItem) {
        isLocationItem = locationItem;
    }

    public boolean isJustReturn() {
        return isJustReturn;
    }

    public void setJustReturn(boolean justReturn) {
        isJustReturn = justReturn;
    }

    @Override
    public String toString() {
        // Lists every field, persisted or not, so a logged item shows its UI flags as well.
        return "CityInfoModel{" +
                "id='" + id + '\'' +
                ", city_code='" + city_code + '\'' +
                ", city_name='" + city_name + '\'' +
                ", pid='" + pid + '\'' +
                ", car_no_abbr='" + car_no_abbr + '\'' +
                ", order='" + order + '\'' +
                ", isChecked=" + isChecked +
                ", isLocationItem=" + isLocationItem +
                ", isJustReturn=" + isJustReturn +
                '}';
    }

    ///////////////////数据库中的字段属性///////////////////

    public static final String COLUMN_ID        = "id";
    /**
     * Column names shared by the annotations above and by the query strings in CityDataAction, so
     * changing one changes both the stored schema and those lookups.
     */
    public static final String COLUMN_CITY_CODE = "city_code";
    public static final String COLUMN_CITY_NAME = "city_name";
    public static final String COLUMN_PROV_CODE = "prov_code";
    public static final String COLUMN_CAR_NO_ABB = "car_no_abb";
    public static final String COLUMN_ORDER     = "order";

}
