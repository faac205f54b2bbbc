/*
 * Holds the vehicle filter choices in one mutable object per name: brand and car-type lists,
 * mileage, car age, gearbox, skeleton, a custom car type and a sort rule. getInstance lazily
 * creates and registers an instance by name in a static map. clearInstance swaps in a fresh one,
 * and newInstance builds one outside the map. init writes all the filter fields at once and marks
 * the instance as initialised, while each setter changes a single field.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.BrandModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.CarNumModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 目的：车源的过滤条件，这里数据最多可能被用到三次： 1 统计数量的url：这是view是过滤条件
 * 2 获取车源列表的url,这随着列表刷新是个过滤条件 3 状态标签的过滤条件，这个tag效果由1影响 (例如：单一品牌=上汽大众)
 * <p>
 * 1： 1和2中的过滤条件，除了tag外其他都相同，请求的参数可以一个方法去拼接
 */

public class NewFilterManager {

    /**
     * Keyed by name only. typeCode is used just when an instance is created, so
     * getInstance("a","1") followed by getInstance("a","2") returns the same object, whose
     * getType() is "1".
     */
    private static HashMap<String, NewFilterManager> sManagerMap = new HashMap<String, NewFilterManager>();

    /**
     * The two fixed keys in mSort under which setSortRule stores the rule's name and value.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";

    private final String mName;
    private final String mTypeCode;
    /**
     * Set to true only by init. The individual setters leave it unchanged.
     */
    private boolean mHasInit = false;

    private String carmileage;// key carmileage :值 carmileageDesc
    private String carmileageDesc;// 里程显示字符串
    private String carage;// key carage ：值 carageDesc
    private String carageDesc;// 车龄字符串
    private String gearbox;// key:gearbox
    private String skeleton;//key:skeleton
    private String mCustomCarType;// 自定义的车型

    private ArrayList<BrandModel> mBrandList;//品牌
    private ArrayList<CarNumModel> mCarNumList;//车型


    /**
     * The outer check runs without the lock. The inner check inside the synchronized block stops
     * two threads from each registering a new instance for the same name.
     */
    public static NewFilterManager getInstance(String name, String typeCode) {
        if (sManagerMap.get(name) == null) {
            synchronized (NewFilterManager.class) {
                if (sManagerMap.get(name) == null) {
                    sManagerMap.put(name, new NewFilterManager(name, typeCode));
                }
            }
        }
        return sManagerMap.get(name);
    }

    /**
     * Replaces the entry whether or not one existed. Callers that already hold the old instance
     * keep its state.
     */
    public static void clearInstance(String name, String typeCode) {
        sManagerMap.put(name, new NewFilterManager(name, typeCode));
    }

    /**
     * The result is not put in the map, so changes to it are never seen through getInstance.
     */
    public static NewFilterManager newInstance(String name, String typeCode) {
        return new NewFilterManager(name, typeCode);
    }

    /**
     * Holds only the latest rule, because each setSortRule call overwrites both keys.
     */
    private final HashMap<String, Object> mSort = new HashMap<>();

    private NewFilterManager(String name, String typeCode) {
        this.mName = name;
        this.mTypeCode = typeCode;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mTypeCode;
    }

    public void setSortRule(String name, String value) {
        mSort.put(KEY_NAME, name);
        mSort.put(KEY_VALUE, value);
    }

    /**
     * Reads just the value part of the rule through ParserUtil.
     */
    public String getSortRuleValue() {
        return ParserUtil.getString(mSort, KEY_VALUE);
    }

    /**
     * Returns null until setBrandList or init has run. After that it is never null, since the
     * setter replaces null with an empty list.
     */
    public ArrayList<BrandModel> getBrandList() {
        if (mBrandList == null) return null;
        return mBrandList;
    }

    public ArrayList<CarNumModel> getCarNumList() {
        if(mCarNumList != null){
            return  mCarNumList;
        }
        return null;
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
     * A null argument becomes an empty list, so a null from the getter means "never set" and an
     * empty list means "set with nothing". A non-null list is stored as the same reference, so the
     * caller's later edits show up here.
     */
    public void setBrandList(ArrayList<BrandModel> brandList) {
        if (brandList != null) {
            mBrandList = brandList;
        } else {
            mBrandList = new ArrayList<BrandModel>();
        }
    }

    public void setCarNumList(ArrayList<CarNumModel> carNumList) {
        if (carNumList != null) {
            mCarNumList = carNumList;
        } else {
            mCarNumList = new ArrayList<CarNumModel>();
        }
    }

    public void setCustomCarType(String customCarType) {
        this.mCustomCarType = customCarType;
    }

    public boolean hasInit() {
        return mHasInit;
    }

    /**
     * Marks the instance initialised and then overwrites all nine filter fields, including with
     * nulls. The list arguments go through the null-to-empty setters. The sort rule is left as it
     * was, and the method returns this for chaining.
     */
    public NewFilterManager init(String customCarType,ArrayList<BrandModel> brand,ArrayList<CarNumModel> carNum ,
                                 String carmileage,String carmileageDesc,String carage,String carageDesc,
                                 String gearbox,String skeleton) {
        mHasInit = true;
        setCustomCarType(customCarType);
        setBrandList(brand);
        setCarNumList(carNum);
        setCarmileage(carmileage);
        setCarmileageDesc(carmileageDesc);
        setCarage(carage);
        setCarageDesc(carageDesc);
        setGearbox(gearbox);
        setSkeleton(skeleton);
        return this;
    }
}
