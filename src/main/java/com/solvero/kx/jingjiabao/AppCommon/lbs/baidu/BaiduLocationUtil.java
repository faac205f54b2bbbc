/*
 * Wraps a Baidu LocationClient to get a position and turn it into LocationData, with city and
 * province names looked up through CityDataAction. Construction builds the client on the
 * application context, applies either the caller's options or a one-shot default, and registers a
 * listener. start and stop then toggle the client, and unregister tears everything down for good.
 * The listener classifies each result by location type and calls onLocationSuccess or
 * onLocationFailed on the callback. Client access is serialized on objLock, but the listener runs
 * outside it.
 */
package com.solvero.kx.jingjiabao.AppCommon.lbs.baidu;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solvero.appbase.util.system.Log;
import com.solvero.kx.jingjiabao.AppCommon.city_list.action.CityDataAction;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.CityInfoModel;
import com.solvero.kx.jingjiabao.AppCommon.lbs.LocationData;

import org.xutils.x;

/**
 * Description:百度定位工具类
 *
 */
public class BaiduLocationUtil {
    /**
     * Public so callers can compare against the failure message; it is sent for server, network
     * and criteria errors.
     */
    public static final String ERROR_NO_PERMISSION = "定位服务未打开，前往打开定位服务？";
    private BaiduLocationCallBack mBaiduLocationCallBack;
    private BaiduLocationListener mBaiduLocationListener;
    /**
     * Guards mLocationClient and the listener fields in init, start, stop and unregister.
     */
    private final Object objLock = new Object();
    private LocationClient mLocationClient;
    private LocationClientOption mLocationClientOption;
    /**
     * Built lazily by getDefaultLocationClient and reused if requested again on this instance.
     */
    private LocationClientOption mDefaultLocationClientOption;


    /**
     * 通过自定义的LocationClientOption 和 自己的BDLocation 监听接口初始化
     * @param mLocationClientOption LocationClientOption定位配置参数
     * @param mBaiduLocationListener BDLocationListener 监听接口
     */
    public BaiduLocationUtil(LocationClientOption mLocationClientOption, BaiduLocationListener mBaiduLocationListener) {
        // init keeps this listener and registers it on the client.
        this.mLocationClientOption = mLocationClientOption;
        this.mBaiduLocationListener = mBaiduLocationListener;
        init();
    }


    /**
     * 通过定位回调和默认的LocationClientOption初始化
     */
    public BaiduLocationUtil(BaiduLocationCallBack locationCallBack) {
        this.mBaiduLocationCallBack = locationCallBack;
        // The callback must be set before init, because init wraps it in the listener it creates.
        this.mLocationClientOption = getDefaultLocationClient();
        init();

    }


    /**
     * 初始化
     */
    private void init() {
        synchronized (objLock) {
            // Created on x.app(), the application context, so the client does not hold an
            // Activity.
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(x.app());	//声明LocationClient对象
            }
            mLocationClient.setLocOption(mLocationClientOption); //设置定位参数
            // A listener is created only when none was given; it is registered on every init call.
            if (mBaiduLocationListener == null) {
                mBaiduLocationListener = new BaiduLocationListener(mBaiduLocationCallBack);
            }
            mLocationClient.registerLocationListener(mBaiduLocationListener);	//注册监听函数
        }

    }

    /**
     * 开始定位
     */
    public void start() {
        synchronized (objLock) {
            // Starting a client that is already started is skipped, so repeated start calls do
            // nothing.
            if(mLocationClient != null && !mLocationClient.isStarted()){
                mLocationClient.start();
            }
        }
    }

    /**
     * 停止定位
     */
    public void stop(){
        synchronized (objLock) {
            if(mLocationClient != null && mLocationClient.isStarted()){
                mLocationClient.stop();
            }
        }
    }


    /**
     * 释放定位的相关资源
     */
    public void unregister() {
        synchronized (objLock) {
            // Afterwards the client and listener are both null, so start, stop and a second
            // unregister do nothing and this instance cannot locate again.
            if (mLocationClient != null && mBaiduLocationListener != null) {
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
                mLocationClient.unRegisterLocationListener(mBaiduLocationListener);
                mBaiduLocationListener = null;
                mBaiduLocationCallBack = null;
                mLocationClient = null;
            }
        }
    }

    /**
     * 内部类--百度地图监听器
     */
    private class BaiduLocationListener implements BDLocationListener {
        /**
         * The listener's own copy of the callback, taken at construction; clearing the outer field
         * in unregister does not clear this one.
         */
        private BaiduLocationCallBack mBaiduLocationCallBack;

        public BaiduLocationListener(BaiduLocationCallBack callBack) {
            this.mBaiduLocationCallBack=callBack;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //Receive Location
            if (bdLocation != null) {
                boolean isOk = false;
                // GPS, network and offline results count as a fix. The three error types are only
                // logged here and reported below, and any other type falls through as a failure
                // without a log line.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation){
                    //GPS定位结果
                    Log.m.i("gps定位成功");
                    isOk = true;
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation){
                    //网络定位结果
                    Log.m.i("网络定位成功");
                    isOk = true;
                } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation){
                    //离线定位结果
                    Log.m.i("离线定位成功，离线定位结果也是有效的");
                    isOk = true;
                } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                    //服务器错误
                    Log.m.i("服务端网络定位失败");
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    //网络不同导致定位失败，请检查网络是否通畅
                    Log.m.i("定位失败，请检查网络是否通畅");
                } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    //无法获取有效定位依据导致定位失败
                    Log.m.i("定位失败，一般是由于手机处于飞行模式");
                }
                // A fix with no callback is dropped silently.
                if (isOk) {
                    if (mBaiduLocationCallBack != null) {
                        LocationData data = new LocationData();
                        data.setLatitude(bdLocation.getLatitude());
                        data.setLongitude(bdLocation.getLongitude());
                        Address address = bdLocation.getAddress();
                        // Resolves Baidu's city code to a local city. On no match the name, city
                        // and province fields stay unset, but the coordinates and address are
                        // still sent.
                        CityInfoModel cityInfoModel = CityDataAction.getLocalCityInfoByBaidu(address.cityCode);
                        if (cityInfoModel != null) {
                            String name = cityInfoModel.getCity_name();
                            data.setCity_name(cityInfoModel.getCity_name());
                            data.setCity_code(String.valueOf(cityInfoModel.getCity_code()));
                            // 城市
                            CityInfoModel provinceModel = CityDataAction.getProvinceByCity(cityInfoModel.getCity_code());

                            // 省
                            if (provinceModel != null) {
                                data.setProvince_name(provinceModel.getCity_name());
                                data.setProvince_code(String.valueOf(provinceModel.getCity_code()));
                                // E.g. province "P" and city "C" give the display name "P-C";
                                // without a province it is just "C".
                                name = provinceModel.getCity_name() + "-" + name;
                            }
                            data.setName(name);
                        }
                        data.setAddress(address.address);
                        mBaiduLocationCallBack.onLocationSuccess(data);
                        Log.m.i(data.toString());
                    }
                }
                // A failure is reported once per result: server, network and criteria errors carry
                // ERROR_NO_PERMISSION, and every other non-fix type gets a generic retry message.
                if (!isOk && mBaiduLocationCallBack != null) {
                    if (bdLocation.getLocType() == BDLocation.TypeServerError
                        || bdLocation.getLocType() == BDLocation.TypeNetWorkException
                        || bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                        mBaiduLocationCallBack.onLocationFailed(ERROR_NO_PERMISSION);
                    } else {
                        mBaiduLocationCallBack.onLocationFailed("定位失败，请重试");
                    }
                }
            }
        }
    }

    /**
     * 获取默认的配置
     * @return client
     */
    private LocationClientOption getDefaultLocationClient(){
        if (mDefaultLocationClientOption == null) {
            //默认配置选项
            this.mDefaultLocationClientOption = new LocationClientOption();
            mDefaultLocationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //定位模式，高精度定位
            mDefaultLocationClientOption.setCoorType("bd09ll");	// 返回的定位结果是百度经纬度
            // A scan span of 0 asks for one fix per start rather than periodic updates.
            mDefaultLocationClientOption.setScanSpan(0);	// 只定位一次
            mDefaultLocationClientOption.setIsNeedAddress(true);	// 返回的定位结果包含地址信息
            mDefaultLocationClientOption.setIsNeedLocationDescribe(true);	// 返回的定位结果包含地址描述
            mDefaultLocationClientOption.setNeedDeviceDirect(true);		// 设置是否需要设备方向
            mDefaultLocationClientOption.setLocationNotify(false);
            mDefaultLocationClientOption.setIgnoreKillProcess(true);	// stop的时候不杀死定位服务进程

            // This later call overrides the true set above, so the default option does not request
            // a location description.
            mDefaultLocationClientOption.setIsNeedLocationDescribe(false);		// 不需要地址描述
            mDefaultLocationClientOption.setIsNeedLocationPoiList(false);		// 设置是否需要附近poi
            mDefaultLocationClientOption.SetIgnoreCacheException(false);

        }
        return mDefaultLocationClientOption;
    }
}
