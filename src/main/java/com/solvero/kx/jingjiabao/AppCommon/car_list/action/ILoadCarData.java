package com.solvero.kx.jingjiabao.AppCommon.car_list.action;

import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CarInfoModel;

/**
 * 加载汽车数据
 *
 */
interface ILoadCarData {
    /**
     * 加载第一级
     *
     * @param callBack 回调数据
     */
    void loadFirstLevelData(CarModelDataAction.CarDataCallBack callBack);

    /**
     * 加载第二级
     *
     * @param infoModel 上一级数据
     * @param callBack  返回回调数据
     */
    void loadSecondLevelData(CarInfoModel infoModel, CarModelDataAction.CarDataCallBack callBack);

    /**
     * 加载第三级
     *
     * @param infoModel 第二级数据
     * @param callBack  回调接口
     */
    void loadThirdLevelData(CarInfoModel infoModel, CarModelDataAction.CarDataCallBack callBack);
}
