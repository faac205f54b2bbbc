/*
 * Keeps one set of car-list filter selections per screen name and turns each selection into the
 * string a caller sends on. The static map caches one FilterManager per name: getInstance creates
 * it on first use, clearInstance replaces it with an empty one, and newInstance builds one outside
 * the cache. The set methods store selections: brand, abbreviation and location are rebuilt from a
 * model's HashMap data, while the other selections keep a clone of the model. Getters build JSON
 * arrays of id/value pairs, or return null or an empty string when nothing narrows the list. The
 * init methods read the stored fields, so the matching set method or init(...) must run first.
 */
package com.solvero.kx.jingjiabao.CarsShow;

import android.text.TextUtils;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.CommonSelectActivity;
import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.model.CheckedCarAbbrInfo;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CheckedCarInfo;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.FilterItemViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.custom_car.BusinessAreaActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterManager {

    /**
     * Names used as cache keys; the constructor maps some of them to type codes, and a name with
     * no case there, such as CARS_SHOW_CUSTOM or ADD_CUSTOM_CAR, gets an empty code.
     */
    public static final String CARS_SHOW_SHOP = "cars_show_shop";
    public static final String CARS_SHOW_OTHER = "cars_show_other";
    public static final String CARS_SHOW_HIGH = "cars_show_high";
    public static final String CARS_SHOW_ZHUANCHANG = "cars_show_zhuanchang";
    public static final String CARS_SHOW_LOCATION = "cars_show_location";
    public static final String CARS_SHOW_CUSTOM = "cars_show_custom";
    public static final String CARS_SHOW_CUSTOM_ALL = "cars_show_custom_all";
    public static final String CARS_SHOW_MAY_LOVE_ALL = "cars_show_may_love_all";
    public static final String AUCTION_FINISHDO = "auction_finishdo";
    public static final String AUCTION_BID = "auction_bid";
    public static final String AUCTION_NO_BID = "auction_no_bid";
    public static final String ADD_CUSTOM_CAR = "add_custom_car";

    /**
     * Keys under which mSort and mBusinessCity hold their single name/value pair.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";

    private final String mName;
    private final String mTypeCode;

    /**
     * Each map holds at most one name and one value, and every set call overwrites them.
     */
    private final HashMap<String, Object> mSort = new HashMap<>();
    private final HashMap<String, Object> mBusinessCity = new HashMap<>();

    /**
     * Null until the matching set method runs, so the brand, abbreviation and location getters
     * return null before then.
     */
    private CheckedCarInfo mCarBrand;
    private CheckedCarAbbrInfo mCarAbbrs;
    private BusinessAreaActivity.CheckedBusinessAreaInfo mLocation;

    /**
     * Clones of the view models passed to the set methods; each is null until its setter runs.
     */
    private FilterItemViewHolder.FilterItemModel mColor;
    private FilterItemViewHolder.FilterItemModel mCarStatus;
    private FilterItemViewHolder.FilterItemModel mCarLevel;

    private FilterItemViewHolder.FilterItemModel mMileage;
    private FilterItemViewHolder.FilterItemModel mAge;
    private FilterItemViewHolder.FilterItemModel mEmission;
    private CommonSelectActivity.CertCarModel mCertCarModel;
    /**
     * Becomes true in init(...) and is never reset; clearInstance makes a new instance instead.
     */
    private boolean mHasInit;
    private String mCustomCarType;


    /**
     * Reads the map once without the lock, then checks it again inside the lock, so concurrent
     * first calls for one name create only one instance there.
     */
    public static FilterManager getInstance(String name) {
        FilterManager manager = sManagerMap.get(name);
        if (manager == null) {
            synchronized (FilterManager.class) {
                manager = sManagerMap.get(name);
                if (manager == null) {
                    manager = new FilterManager(name);
                    sManagerMap.put(name, manager);
                }
            }
        }
        return sManagerMap.get(name);
    }

    /**
     * Drops every selection for this name; later getInstance calls return the new empty instance.
     */
    public static void clearInstance(String name) {
        sManagerMap.put(name, new FilterManager(name));
    }

    /**
     * Not stored in the map, so it shares no state with the cached instance of the same name.
     */
    public static FilterManager newInstance(String name) {
        return new FilterManager(name);
    }

    private static HashMap<String, FilterManager> sManagerMap = new HashMap<>();

    /**
     * A null name throws NullPointerException in the String switch. Codes repeat across names:
     * CARS_SHOW_LOCATION and AUCTION_NO_BID both get "10", and CARS_SHOW_OTHER and AUCTION_BID
     * both get "20".
     */
    private FilterManager(String name) {
        mName = name;
        switch (name) {
            case CARS_SHOW_LOCATION:
                mTypeCode = "10";
                break;

            case CARS_SHOW_SHOP:
                mTypeCode = "60";
                break;

            case CARS_SHOW_HIGH:
                mTypeCode = "70";
                break;

            case CARS_SHOW_ZHUANCHANG:
                mTypeCode = "80";
                break;

            case CARS_SHOW_CUSTOM_ALL:
                mTypeCode = "50";
                break;

            case CARS_SHOW_MAY_LOVE_ALL:
                mTypeCode = "40";
                break;

            case CARS_SHOW_OTHER:
                mTypeCode = "20";
                break;
            case AUCTION_NO_BID:
                mTypeCode = "10";
                break;
            case AUCTION_BID:
                mTypeCode = "20";
                break;

            default:
                mTypeCode = "";
                break;
        }
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mTypeCode;
    }

    /**
     * Both parts are stored, but only the value is read back, through getSortRuleValue.
     */
    public void setSortRule(String name, String value) {
        mSort.put(KEY_NAME, name);
        mSort.put(KEY_VALUE, value);
    }

    /**
     * Reads the value put under KEY_VALUE by setSortRule.
     */
    public String getSortRuleValue() {
        return ParserUtil.getString(mSort, KEY_VALUE);
    }

    public void setBusinessCity(String name, String value) {
        mBusinessCity.put(KEY_NAME, name);
        mBusinessCity.put(KEY_VALUE, value);
    }

    public String getBusinessCityValue() {
        return ParserUtil.getString(mBusinessCity, KEY_VALUE);
    }

    public String getBrandName() {
        if (mCarBrand == null) {
            return null;
        } else {
            return mCarBrand.getMakerName();
        }
    }

    public String getMaker() {
        if (mCarBrand == null) {
            return null;
        } else {
            return mCarBrand.getMakerCode();
        }
    }

    public String getSeriesName() {
        if (mCarBrand == null) {
            return null;
        } else {
            return mCarBrand.getSeriesName();
        }
    }

    public String getCarAbbrs() {
        if (mCarAbbrs != null) {
            return mCarAbbrs.getParamValue();
        }
        return null;
    }

    /**
     * Null when no location has been set or when all areas are checked, which means no narrowing;
     * otherwise the city list is written as JSON.
     */
    public String getCarLocations() {
        if (mLocation != null && !mLocation.isCheckedAll()) {
            return JsonUtil.toJson(mLocation.getCitysList());
        }
        return null;
    }

    /**
     * Values are numbered from 1, so ["red","black"] becomes the pairs (1, red) and (2, black); no
     * model or "all" gives null.
     */
    public String getColor() {
        if (mColor != null && !mColor.isAll) {
            return getParamsByValueList(mColor.valueArrayList);
        }
        return null;
    }

    /**
     * Falls back to "否" when no cert model has been set or its value is null.
     */
    public String getIsAuthenticationCar() {
        if (mCertCarModel != null && mCertCarModel.getValue() != null) {
            return mCertCarModel.getValue();
        }
        return "否";
    }

    public String getCarStatus() {
        if (mCarStatus != null && !mCarStatus.isAll) {
            return getParamsByValueList(mCarStatus.valueArrayList);
        }
        return null;
    }

    public String getCarLevel() {
        if (mCarLevel != null && !mCarLevel.isAll) {
            return getParamsByValueList(mCarLevel.valueArrayList);
        }
        return null;
    }

    public String getCustomCarType() {
        return mCustomCarType;
    }

    /**
     * There are three outcomes. A custom range becomes one pair with id "1", so from 5 and to 10
     * gives the value "5公里-10公里". "All" gives an empty string, where the other getters give null.
     * Anything else becomes a numbered value list.
     */
    public String getMileage() {
        if (mMileage != null) {
            if (mMileage.isCustom) {
                ArrayList<IdValueModel> model = new ArrayList<>();
                String value1 = "1";
                String value2 = mMileage.from + "公里-" + mMileage.to + "公里";
                model.add(new IdValueModel(value1, value2));
                return JsonUtil.toJson(model);
            } else if (mMileage.isAll) {
                return "";
            } else {
                return getParamsByValueList(mMileage.valueArrayList);
            }
        }
        return null;
    }

    /**
     * In a custom range, the label becomes the id and the year list becomes the value, the reverse
     * of the other getters. For example, from "1" and to "4" gives id "1-4年" and value "1,2,3".
     */
    public String getAge() {
        if (mAge != null) {
            if (mAge.isCustom) {
                int from = 0;
                int to = 0;
                String ids = "";
                try {
                    // An empty from counts as 0, and an empty to equals from, so the range is
                    // empty. If parsing throws, the values already assigned stay, and to remains 0
                    // after a bad to.
                    from = Integer.parseInt(TextUtils.isEmpty(mAge.from) ? "0" : mAge.from);
                    to = TextUtils.isEmpty(mAge.to) ? from : Integer.parseInt(mAge.to);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The end is exclusive, so to itself is not listed; when to is at most from, ids
                // stays empty.
                for (int i = from; i < to; i++) {
                    ids += i + ",";
                }
                // Removes the trailing comma left by the loop.
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }

                ArrayList<IdValueModel> model = new ArrayList<>();
                String value1 = mAge.from + "-" + mAge.to + "年";
                model.add(new IdValueModel(value1, ids));
                return JsonUtil.toJson(model);
            } else if (mAge.isAll) {
                return null;
            } else {
                // Pairs each age name with the value at the same index.
                return getParamsByValueList(mAge.nameArrayList, mAge.valueArrayList);
            }
        }
        return null;
    }

    public String getEmission() {
        if (mEmission != null && !mEmission.isAll) {
            return getParamsByValueList(mEmission.valueArrayList);
        }
        return null;
    }

    /**
     * 车系
     *
     * @param model
     */
    public void setCarModel(FilterItemViewHolder.FilterItemModel model) {
        // Only HashMap data is converted. A null model, null data or other data type leaves an
        // empty CheckedCarInfo rather than null.
        if (model != null && model.data != null && model.data instanceof HashMap) {
            mCarBrand = JsonUtil.hashMap2Model((HashMap) model.data, CheckedCarInfo.class);
        } else {
            mCarBrand = new CheckedCarInfo();
        }
    }

    /**
     * Writes the stored brand back into the view model as map/list data plus its display text; it
     * needs setCarModel or init(...) to have run first.
     */
    public void initCarModel(FilterItemViewHolder.FilterItemModel model) {
        model.data = JsonUtil.parse2HashMapOrArrayList(mCarBrand);
        model.value = mCarBrand.getShow_text();
    }


    public void setCarAbbrs(FilterItemViewHolder.FilterItemModel model) {
        if (model != null && model.data != null && model.data instanceof HashMap) {
            mCarAbbrs = JsonUtil.hashMap2Model((HashMap) model.data, CheckedCarAbbrInfo.class);
        } else {
            mCarAbbrs = new CheckedCarAbbrInfo();
        }
    }

    public void initCarAbbrs(FilterItemViewHolder.FilterItemModel model) {
        model.data = JsonUtil.parse2HashMapOrArrayList(mCarAbbrs);
        model.value = mCarAbbrs.getShow_text();
    }

    public void setLocations(FilterItemViewHolder.FilterItemModel model) {
        if (model != null && model.data != null && model.data instanceof HashMap) {
            mLocation = JsonUtil.hashMap2Model((HashMap) model.data, BusinessAreaActivity.CheckedBusinessAreaInfo.class);
        } else {
            mLocation = new BusinessAreaActivity.CheckedBusinessAreaInfo();
        }
    }

    public void initLocations(FilterItemViewHolder.FilterItemModel model) {
        model.data = JsonUtil.parse2HashMapOrArrayList(mLocation);
        model.value = mLocation.getShow_text();
    }

    /**
     * 车身颜色
     *
     * @param model
     */
    public void setColors(FilterItemViewHolder.FilterItemModel model) {
        // Stores model.clone() instead of the caller's object; a null model throws
        // NullPointerException here.
        mColor = model.clone();
    }
    public void setIsAuthenticationCar(CommonSelectActivity.CertCarModel certCarModel){
        mCertCarModel = certCarModel;
    }

    public void initColors(FilterItemViewHolder.FilterItemModel model) {
        // Fills the given view model from the stored clone; it throws if setColors has not run.
        mColor.init(model);
    }

    public void setCarStatus(FilterItemViewHolder.FilterItemModel model) {
        mCarStatus = model.clone();
    }

    public void initCarStatus(FilterItemViewHolder.FilterItemModel model) {
        mCarStatus.init(model);
    }

    /**
     * init(...) does not set emission, so getEmission returns null until this setter is called.
     */
    public void setEmissions(FilterItemViewHolder.FilterItemModel model) {
        mEmission = model.clone();
    }


    public void setCarLevel(FilterItemViewHolder.FilterItemModel model) {
        mCarLevel = model.clone();
    }

    public void initCarLevel(FilterItemViewHolder.FilterItemModel model) {
        mCarLevel.init(model);
    }

    public void setMileage(FilterItemViewHolder.FilterItemModel model) {
        mMileage = model.clone();
    }

    public void initMileage(FilterItemViewHolder.FilterItemModel model) {
        mMileage.init(model);
    }

    public void setCarAge(FilterItemViewHolder.FilterItemModel model) {
        mAge = model.clone();
    }

    public void initCarAge(FilterItemViewHolder.FilterItemModel model) {
        mAge.init(model);
    }

    public void setCustomCarType(String customCarType) {
        mCustomCarType = customCarType;
    }

    /**
     * Loops over params by index, so values needs at least as many entries as params. A null or
     * empty list on either side gives "".
     */
    private String getParamsByValueList(ArrayList<String> params, ArrayList<String> values) {
        if (params != null && params.size() > 0
                && values != null && values.size() > 0) {
            List<IdValueModel> model = new ArrayList<>();
            for (int i = 0; i < params.size(); i++) {
                model.add(new IdValueModel(params.get(i), values.get(i)));
            }
            return JsonUtil.toJson(model);
        } else {
            return "";
        }
    }

    /**
     * Ids come from list position starting at 1; a null or empty list gives "".
     */
    private String getParamsByValueList(ArrayList<String> values) {
        if (values != null && values.size() > 0) {
            List<IdValueModel> model = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                model.add(new IdValueModel(String.valueOf(i + 1), values.get(i)));
            }
            return JsonUtil.toJson(model);
        } else {
            return "";
        }
    }

    /**
     * The Gson annotations name the JSON keys "id" and "value".
     */
    private static class IdValueModel {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("value")
        private String value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public IdValueModel() {
            super();
        }

        public IdValueModel(String id, String value) {
            super();
            this.id = id;
            this.value = value;
        }

        @Override
        public String toString() {
            return "IdValueModel{" +
                    "id='" + id + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }


    public boolean hasInit() {
        return mHasInit;
    }

    /**
     * Marks the instance initialized, then stores each model through its setter and returns this
     * for chaining. The brand, abbreviation and location models may be null. The color, status,
     * level, mileage and age models are cloned, so they must not be null. Emission, sort rule,
     * business city, cert model and custom type are left untouched.
     */
    public FilterManager init(FilterItemViewHolder.FilterItemModel brandModels,
                              FilterItemViewHolder.FilterItemModel carAbbrsModels,
                              FilterItemViewHolder.FilterItemModel locationModels,
                              FilterItemViewHolder.FilterItemModel colorModels,
                              FilterItemViewHolder.FilterItemModel carStatusModel,
                              FilterItemViewHolder.FilterItemModel carLevelModels,
                              FilterItemViewHolder.FilterItemModel mileageModels,
                              FilterItemViewHolder.FilterItemModel carAgeModels) {
        mHasInit = true;
        setCarModel(brandModels);
        setCarAbbrs(carAbbrsModels);
        setLocations(locationModels);
        setColors(colorModels);
        setCarStatus(carStatusModel);
        setCarLevel(carLevelModels);
        setMileage(mileageModels);
        setCarAge(carAgeModels);

        return this;
    }
}
