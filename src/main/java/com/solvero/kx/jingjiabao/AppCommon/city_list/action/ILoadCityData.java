/*
 * Contract for a loader that delivers up to three levels of city-list items through a
 * CityDataCallBack. It is package-private and is used only through CityDataAction.
 */
package com.solvero.kx.jingjiabao.AppCommon.city_list.action;

import com.solvero.kx.jingjiabao.AppCommon.city_list.model.CityInfoModel;

/**
 * Describe 加载城市列表的抽象接口
 */
interface ILoadCityData {

    void loadFirstLevelData(CityDataAction.CityDataCallBack callBack);

    void loadSecondLevelData(CityInfoModel firstLevelInfo, CityDataAction.CityDataCallBack back);

    void loadThirdLevelData(CityInfoModel firstLevelInfo , CityDataAction.CityDataCallBack back);

}
