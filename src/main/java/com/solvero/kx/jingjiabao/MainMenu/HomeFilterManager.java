/*
 * Holds home-screen filter state, one instance per name, in a static registry. getInstance creates
 * an instance on first use, and clearInstance swaps in a fresh one that holds nothing. Each
 * instance keeps a sort rule plus brand, car-number, mileage, age, gearbox, body-structure and
 * custom car type values. init fills all filter fields at once and marks the instance initialized.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.BrandModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.CarNumModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页筛选参数管理类
 */
public class HomeFilterManager {
    /**
     * Keyed by name only; typeCode is used just when an instance is created.
     */
    private static HashMap<String, HomeFilterManager> sManagerMap = new HashMap<>();
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";
    /**
     * Holds the sort rule as two entries under "name" and "value".
     */
    private final HashMap<String, Object> mSort = new HashMap<>();
    //品牌列表
    private ArrayList<BrandModel> mBrandList;
    //车龄
    private String carage;
    private String carageDesc;
    //公里数
    private String carmileage;
    private String carmileageDesc;
    //变速箱
    private String gearbox;
    //车体结构
    private String skeleton;
    private String mName;
    private String mTypeCode;
    private boolean mHasInit = false;
    private String mCustomCarType;
    private ArrayList<CarNumModel> mCarNumList;

    /**
     * Returns the registered instance for name, even if it was created with a different typeCode.
     */
    public static HomeFilterManager getInstance(String name, String typeCode) {
        if (sManagerMap.get(name) == null) {
            synchronized (HomeFilterManager.class) {
                if (sManagerMap.get(name) == null) {
                    sManagerMap.put(name, newInstance(name, typeCode));
                }
            }
        }
        return sManagerMap.get(name);
    }

    /**
     * Replaces the entry unconditionally, so code still holding the previous instance keeps its
     * old values, and hasInit on the new one is false.
     */
    public static void clearInstance(String name, String typeCode) {
        sManagerMap.put(name, newInstance(name, typeCode));
    }

    /**
     * Creates an instance without registering it, so getInstance will not return it.
     */
    public static HomeFilterManager newInstance(String name, String typeCode) {
        return new HomeFilterManager(name, typeCode);
    }

    private HomeFilterManager(String name, String typeCode) {
        mName = name;
        mTypeCode = typeCode;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mTypeCode;
    }

    //----------------------------------------- Sort -------------------------------------------

    public void setSortRule(String ruleName, String ruleValue) {
        mSort.put(KEY_NAME, ruleName);
        mSort.put(KEY_VALUE, ruleValue);
    }

    public String getSortRuleValue() {
        return ParserUtil.getString(mSort, KEY_VALUE);
    }

    //----------------------------------------- Filter -------------------------------------------
    public ArrayList<BrandModel> getBrandList() {
        // Null until setBrandList or init runs; after that it is never null.
        if (mBrandList == null) {
            return null;
        }
        return mBrandList;
    }

    public ArrayList<CarNumModel> getCarNumList() {
        if (mCarNumList == null) {
            return null;
        }
        return mCarNumList;
    }


    public String getCarmileage() {
        return carmileage;
    }

    public void setCarmileage(String carmileage) {
        this.carmileage = carmileage;
    }

    public String getCarmileageDesc() {
        return carmileageDesc;
    }

    public void setCarmileageDesc(String carmileageDesc) {
        this.carmileageDesc = carmileageDesc;
    }

    public String getCarage() {
        return carage;
    }

    public void setCarage(String carage) {
        this.carage = carage;
    }

    public String getCarageDesc() {
        return carageDesc;
    }

    public void setCarageDesc(String carageDesc) {
        this.carageDesc = carageDesc;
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

    public String getCustomCarType() {
        return mCustomCarType;
    }

    /**
     * A null argument becomes an empty list. A never-set filter (null) thus stays distinct from
     * one set to no brands (empty list).
     */
    public void setBrandList(ArrayList<BrandModel> brandList) {
        if (brandList != null) {
            mBrandList = brandList;
        } else {
            mBrandList = new ArrayList<>();
        }
    }

    /**
     * Same rule as setBrandList: a null argument becomes an empty list.
     */
    public void setCarNumList(ArrayList<CarNumModel> carNumList) {
        if (carNumList != null) {
            mCarNumList = carNumList;
        } else {
            mCarNumList = new ArrayList<>();
        }
    }

    public void setCustomCarType(String carType) {
        mCustomCarType = carType;
    }

    /**
     * True only after init; a fresh instance from clearInstance starts false.
     */
    public boolean hasInit() {
        return mHasInit;
    }

    /**
     * Sets every filter field and marks the instance initialized; null brand or car-number lists
     * become empty. The sort rule is left unchanged, and this is returned so the call can follow
     * getInstance.
     */
    public HomeFilterManager init(String customizedCarType,
                                  ArrayList<BrandModel> brandData, ArrayList<CarNumModel> carNumData,
                                  String carmileage, String carmileageDesc,
                                  String carage, String carageDesc,
                                  String gearbox, String skeleton) {
        mHasInit = true;
        setCustomCarType(customizedCarType);
        setBrandList(brandData);
        setCarNumList(carNumData);
        setCarmileage(carmileage);
        setCarmileageDesc(carmileageDesc);
        setCarage(carage);
        setCarageDesc(carageDesc);
        setGearbox(gearbox);
        setSkeleton(skeleton);
        return this;
    }

}
