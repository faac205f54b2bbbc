package com.solvero.kx.jingjiabao.AppCommon.lbs.baidu;

import com.solvero.kx.jingjiabao.AppCommon.lbs.LocationData;

/**
 * Description:百度定位回调接口
 *
 *
 */
public interface BaiduLocationCallBack {
    /**
     * 百度定位成功
     * @param locationData 封装过的数据
     */
    void onLocationSuccess(LocationData locationData);
    /**
     * 百度定位失败
     */
    void onLocationFailed(String errorMsg);
}
