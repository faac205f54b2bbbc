/*
 * Describes one set of vehicle filter conditions: brand and car-type lists under both singular and
 * plural JSON keys, plus car age, mileage, gearbox and skeleton values. There are two ways to
 * build it. parserModel reads a JSONObject field by field, using PublicMethod for the lists and
 * optString for the text values. parse maps a JSON string through Gson. The two paths differ on
 * missing keys: parserModel gives "" for absent text values, while parse leaves them null.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.model;

import android.text.TextUtils;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.MainMenu.subscription.utils.PublicMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONObject;

public class SubscriptionFilterItemModel {
    /**
     * "brand" and "brands" are read into separate fields, and neither falls back to the other when
     * missing.
     */
    @Expose
    @SerializedName("brand")
    private ArrayList<BrandModel> brand;//品牌
    @Expose
    @SerializedName("brands")
    private ArrayList<BrandModel> brands;//品牌
    /**
     * As with brand, "carnum" and "carnums" are read independently of each other.
     */
    @Expose
    @SerializedName("carnum")
    private ArrayList<CarNumModel> carnum;//车型
    @Expose
    @SerializedName("carnums")
    private ArrayList<CarNumModel> carnums;//车型
    /**
     * Paired with carAgeDesc: this is the value sent as the filter key, and carAgeDesc is the text
     * shown for it.
     */
    @Expose
    @SerializedName("carage")
    private String carage;// 车龄 key carage
    @Expose
    @SerializedName("carAgeDesc")
    private String carAgeDesc;// 车龄 值 carageDesc
    @Expose
    @SerializedName("carmileage")
    private String carmileage;//数字 eg：/500
    @Expose
    @SerializedName("carMileageDesc")
    private String carMileageDesc;//里程显示字符串  eg : 每一万公里/一万公里 选择时：key = carmileage ，值=carMileageDesc
    @Expose
    @SerializedName("gearbox")
    private String gearbox;// key:gearbox
    @Expose
    @SerializedName("skeleton")
    private String skeleton;//key:skeleton


    public ArrayList<BrandModel> getBrands() {
        return brands;
    }

    public void setBrands(ArrayList<BrandModel> brands) {
        this.brands = brands;
    }

    public ArrayList<CarNumModel> getCarnums() {
        return carnums;
    }

    public void setCarnums(ArrayList<CarNumModel> carnums) {
        this.carnums = carnums;
    }

    public ArrayList<BrandModel> getBrand() {
        return brand;
    }

    public void setBrand(ArrayList<BrandModel> brand) {
        this.brand = brand;
    }

    public ArrayList<CarNumModel> getCarnum() {
        return carnum;
    }

    public void setCarnum(ArrayList<CarNumModel> carnum) {
        this.carnum = carnum;
    }

    public String getCarmileage() {
        return carmileage;
    }

    public void setCarmileage(String carmileage) {
        this.carmileage = carmileage;
    }

    public String getCarMileageDesc() {
        return carMileageDesc;
    }

    public void setCarMileageDesc(String carMileageDesc) {
        this.carMileageDesc = carMileageDesc;
    }

    public String getCarage() {
        return carage;
    }

    public void setCarage(String carage) {
        this.carage = carage;
    }

    public String getCarAgeDesc() {
        return carAgeDesc;
    }

    public void setCarAgeDesc(String carAgeDesc) {
        this.carAgeDesc = carAgeDesc;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public String getSkeleton() {
        return skeleton;
    }

    public void setSkeleton(String skeleton) {
        this.skeleton = skeleton;
    }

    /**
     * Always returns a new non-null object. With a null jsonObject every field stays null.
     * Otherwise each list is converted through PublicMethod, and each text field uses optString,
     * which yields "" for an absent key.
     */
    @ParserMethod
    public static SubscriptionFilterItemModel parserModel(JSONObject jsonObject){
        SubscriptionFilterItemModel subscriptionFilterItemModel = new SubscriptionFilterItemModel();
        if (jsonObject != null){
            subscriptionFilterItemModel.setBrand(PublicMethod.getBrandList(ParserUtil.getJSONArray(jsonObject,"brand")));
            subscriptionFilterItemModel.setBrands(PublicMethod.getBrandList(ParserUtil.getJSONArray(jsonObject,"brands")));
            subscriptionFilterItemModel.setCarnum(PublicMethod.getCarNumList(ParserUtil.getJSONArray(jsonObject,"carnum")));
            subscriptionFilterItemModel.setCarnums(PublicMethod.getCarNumList(ParserUtil.getJSONArray(jsonObject,"carnums")));
            subscriptionFilterItemModel.setCarage(jsonObject.optString("carage"));
            subscriptionFilterItemModel.setCarAgeDesc(jsonObject.optString("carAgeDesc"));
            subscriptionFilterItemModel.setCarmileage(jsonObject.optString("carmileage"));
            subscriptionFilterItemModel.setCarMileageDesc(jsonObject.optString("carMileageDesc"));
            subscriptionFilterItemModel.setGearbox(jsonObject.optString("gearbox"));
            subscriptionFilterItemModel.setSkeleton(jsonObject.optString("skeleton"));
        }
        return subscriptionFilterItemModel;
    }

    /**
     * Unlike parserModel, this returns null for null or "" input and for any Gson exception, and
     * leaves absent fields null.
     */
    public static SubscriptionFilterItemModel parse(String json)
    {
        try{
            if (!TextUtils.isEmpty(json))
                return GsonUtil.getGson().fromJson(json, SubscriptionFilterItemModel.class);
        } catch (Exception e) {

        }
        return null;
    }

}
