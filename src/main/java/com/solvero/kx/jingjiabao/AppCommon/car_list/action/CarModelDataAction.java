/*
 * Front end for a three-level car choice (brand, series, style). It hands loading to an
 * ILoadCarData chosen once by data type: the local database or a remote HTTP source. The three
 * load methods forward each result to the caller's callback. Static helpers build quick-jump index
 * lists from loaded rows and look up a series's maker in the database.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list.action;

import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.kx.jingjiabao.AppCommon.car_list.CarAndCityGroupViewHolder;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.BrandMaker;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CarInfoModel;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.Series;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;

public class CarModelDataAction {
    /**
     * Stays null for an unknown data type. In that case every load call returns without invoking
     * the callback.
     */
    private ILoadCarData mLoadCarDataManager;

    public static final String DATA_TYPE_DB_ALL = "data_type_db_all";
    public static final String DATA_TYPE_CHE300 = "data_type_che300";

    public CarModelDataAction(String dataType) {
        // A null dataType throws NullPointerException, because Java's switch on a String does so.
        switch (dataType) {
            case DATA_TYPE_DB_ALL:
                mLoadCarDataManager = new DbCarData();
                break;
            case DATA_TYPE_CHE300:
                mLoadCarDataManager = new Che300CarData();
                break;
        }
    }

    /**
     * 加载第一级车品牌的车辆
     */
    public void loadCommonFirstLevelData(final CarDataCallBack callBack) {
        // With a null callback or no source, nothing is loaded and no callback happens.
        if (callBack == null || mLoadCarDataManager == null) {
            return;
        }
        // Wraps the caller's callback in one that passes the list through unchanged.
        mLoadCarDataManager.loadFirstLevelData(new CarDataCallBack() {
            @Override
            public void onResult(List<Object> dataList) {
                callBack.onResult(dataList);
            }
        });
    }

    /**
     * 加载第二级车车系数据
     */
    public void loadCommonSecondLevelList(CarInfoModel firstLevelCar, final CarDataCallBack callBack) {
        if (callBack == null || mLoadCarDataManager == null) {
            return;
        }
        // firstLevelCar is passed on as is, and the sources read its id.
        mLoadCarDataManager.loadSecondLevelData(firstLevelCar, new CarDataCallBack() {
            @Override
            public void onResult(List<Object> dataList) {
                callBack.onResult(dataList);
            }
        });
    }

    /**
     * 加载第三级车款数据
     */
    public void loadCommonThirdLevelList(CarInfoModel carSecondInfoModel, final CarDataCallBack callBack) {
        if (callBack == null || mLoadCarDataManager == null) {
            return;
        }
        // The second-level row chosen by the user selects which styles are loaded.
        mLoadCarDataManager.loadThirdLevelData(carSecondInfoModel, new CarDataCallBack() {
            @Override
            public void onResult(List<Object> dataList) {
                callBack.onResult(dataList);
            }
        });
    }

    /**
     * 获取第一级车车品牌的快速选择数据
     *
     * @param firstLevelData 第一级车的列表数据
     */
    public static List<KeyValue> loadFirstLevelQuickChoseData(List<Object> firstLevelData) {
        List<KeyValue> reData = new ArrayList<>();
        // Example: rows [header A, car, car, header B] give (A,0) and (B,3). Each value is the
        // header's index in the same list.
        for (int i = 0; i < firstLevelData.size(); i++) {
            Object object = firstLevelData.get(i);
            if (object instanceof CarAndCityGroupViewHolder.CarAndCityGroupModel) {
                CarAndCityGroupViewHolder.CarAndCityGroupModel itemData = (CarAndCityGroupViewHolder.CarAndCityGroupModel) object;
                reData.add(new KeyValue(itemData.getName(), i));
            }
        }

        return reData;
    }

    public static List<KeyValue> loadFirstLevelQuickChoseData1(List<?> firstLevelData) {
        List<KeyValue> reData = new ArrayList<>();
        for (int i = 0; i < firstLevelData.size(); i++) {
            Object object = firstLevelData.get(i);
            // Copies only KeyValue entries into new objects with the same key and value, and drops
            // everything else.
            if (object instanceof KeyValue) {
                KeyValue itemData = (KeyValue) object;
                reData.add(new KeyValue(itemData.key, itemData.value));
            }
        }

        return reData;
    }

    /**
     * 根据车的seriesId，查找车对应的厂商
     */
    public static BrandMaker getBrandBySeriesId(String seriesId) {
        DbUtil dbUtil = AppConfigDbManager.getAppConfigDb();
        // Two lookups: the series by primary key, then the first maker whose brand_id equals the
        // series's brand_maker_id. The int is concatenated into the where text.
        Series seriesModel = dbUtil.findById(Series.class, seriesId);
        if (seriesModel != null) {
            int brand_maker_id = seriesModel.getBrand_maker_id();
            BrandMaker brandMaker = dbUtil.findFirst(BrandMaker.class, "brand_id = " + brand_maker_id);
            return brandMaker;
        }
        // An unknown seriesId gives null.
        return null;
    }

    /**
     * One result callback serves all three levels. The remote source calls it with an empty list
     * when a request fails.
     */
    public interface CarDataCallBack {
        public void onResult(List<Object> carData);
    }

}
