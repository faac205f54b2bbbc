/*
 * Picks a city-list loader from a data-type key, and offers level-by-level loads plus static
 * lookups in the local app-config database. The constructor chooses CommercialCityData or
 * TradeCityData once. Each load method then forwards the request to that loader and passes the
 * loader's list back to the caller's callback. The static helpers each run a single-row query on
 * the bs_city table, and build the WHERE text through sqlLiteral so that codes are quoted.
 */
package com.solvero.kx.jingjiabao.AppCommon.city_list.action;

import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.CityInfoModel;

import java.util.List;

/**
 * Describe 城市列表数据获取的业务
 */
public class CityDataAction {
    //商户所在城市及城市列表数据（单层级）
    public static final String DATA_TYPE_COMMERCIAL_CITIES
            = "data_type_commercial_cities";
    /**
     * 车商所在城市及省份、城市两级列表数据
     */
    public static final String DATA_TYPE_TRADE_CITIES
            = "data_type_trade_cities";

    /**
     * Set only by the constructor. It stays null for any dataType other than the two constants,
     * and then every load method returns without calling the callback.
     */
    private ILoadCityData mLoadManager;

    /**
     * 根据传进来的dataType给自己配置对应的接口实现类
     * @param dataType  数据类型：DATA_TYPE_COMMERCIAL_CITIES 或 DATA_TYPE_TRADE_CITIES
     */
    public CityDataAction(String dataType){
        // A null dataType makes this String switch throw NullPointerException.
        switch (dataType){
            case DATA_TYPE_COMMERCIAL_CITIES:
                mLoadManager = new CommercialCityData();
                break;

            case DATA_TYPE_TRADE_CITIES:
                mLoadManager = new TradeCityData();
                break;
        }
    }

    /**
     * 获取第一层级的城市列表数据
     * @param callBack  数据回调
     */
    public void loadCommonFirstLevelList(final CityDataCallBack callBack){
        // If either reference is null, nothing is loaded and the callback is never invoked. The
        // inner callback hands the loader's list over unchanged.
        if(null != callBack && null != mLoadManager) {
            mLoadManager.loadFirstLevelData(new CityDataCallBack() {
                @Override
                public void onResult(List<Object> items) {
                    callBack.onResult(items);
                }
            });
        }
    }

    /**
     * 获取第二层级的城市列表数据
     * @param firstLevelInfo    第二层数据需要上层的关联数据支持，所以需要传进上层第一级的数据
     * @param callBack  数据回调
     */
    public void loadCommonSecondLevelList(CityInfoModel firstLevelInfo, final CityDataCallBack callBack){
        // The same guard applies here. The loader needs the parent item to find its children, and
        // TradeCityData also skips the callback when firstLevelInfo is null.
        if(null != callBack && null != mLoadManager) {
            mLoadManager.loadSecondLevelData(firstLevelInfo, new CityDataCallBack() {
                @Override
                public void onResult(List<Object> items) {
                    callBack.onResult(items);
                }
            });
        }
    }

    /**
     * 获取第三层级的城市列表数据
     */
    public void loadCommonThirdLevelList(CityInfoModel firstLevelInfo , final CityDataCallBack callBack){
        if(null != callBack && null != mLoadManager) {
            mLoadManager.loadThirdLevelData(firstLevelInfo, new CityDataCallBack() {
                @Override
                public void onResult(List<Object> items) {
                    callBack.onResult(items);
                }
            });
        }
    }

    /**
     *  获取数据的回调接口
     */
    public interface CityDataCallBack{
        void onResult(List<Object> items);
    }

    /**
     * 通过城市编号得到上级城市信息
     **/
    public static CityInfoModel getProvinceByCity(String cityCode){
        // This takes two lookups: first the row whose city_code equals cityCode, then the row
        // whose city_code equals that row's pid. If no city matches, null is returned without a
        // second query.
        DbUtil appConfigDb = AppConfigDbManager.getAppConfigDb();
        CityInfoModel cityInfo = appConfigDb.findFirst(CityInfoModel.class, "city_code = " + sqlLiteral(cityCode));
        if(null != cityInfo){
            String pid = cityInfo.getPid();
            return appConfigDb.findFirst(CityInfoModel.class, "city_code = " + sqlLiteral(pid));
        }
        return null;
    }

    /**
     * Turns a value into an SQL string literal by wrapping it in single quotes and doubling any
     * quote inside, so O'Neil becomes 'O''Neil'. A null becomes the keyword NULL, and since
     * city_code = NULL is never true in SQL, such a lookup matches no row.
     */
    private static String sqlLiteral(String value) {
        if (null == value) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * 根据百度得到的城市信息，得到本地对应的城市信息
     * @param baiduCityCode //百度城市编号
     */
    public static CityInfoModel getLocalCityInfoByBaidu(String baiduCityCode) {
        DbUtil appConfigDb = AppConfigDbManager.getAppConfigDb();
        // Matches on the baidu_city_code column rather than on city_code.
        return appConfigDb.findFirst(CityInfoModel.class,"baidu_city_code = " + sqlLiteral(baiduCityCode));
    }
    /**
     * 根据city id获取对应对像
     * @param cityCode //省份或城市编号
     */
    public static CityInfoModel getProvinceInfoById(String cityCode) {
        DbUtil appConfigDb = AppConfigDbManager.getAppConfigDb();
        return appConfigDb.findFirst(CityInfoModel.class,"city_code = " + sqlLiteral(cityCode));
    }
}
