/*
 * Wraps one Baidu LocationClient. Callers set an option, register a listener, then call start and
 * later stop; getDefaultLocationClientOption supplies a one-shot, high-accuracy setup with
 * address. getInstance lazily builds a shared instance on the xUtils application context.
 */
package com.solvero.appbase.model.lbs.baidumap;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位 LocationClient 的封装
 */
public class LocationService {

    private static LocationService sInstance;
    private final LocationClient mClient;

    public LocationService(Context context) {
        // The client gets the application context, so it does not hold on to whatever Context is
        // passed in.
        mClient = new LocationClient(context.getApplicationContext());
    }

    public static LocationService getInstance() {
        // Lazy creation without locking; the constructor is public too, so other instances can
        // exist alongside this shared one.
        if (sInstance == null) {
            sInstance = new LocationService(org.xutils.x.app());
        }
        return sInstance;
    }

    /**
     * 高精度, 返回地址, 只定位一次
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 requests a single fix rather than periodic updates, and bd09ll asks for
        // coordinates in Baidu's latitude/longitude system.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        return option;
    }

    public void setLocationOption(LocationClientOption option) {
        mClient.setLocOption(option);
    }

    public void registerListener(BDLocationListener listener) {
        mClient.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        mClient.unRegisterLocationListener(listener);
    }

    public void start() {
        mClient.start();
    }

    public void stop() {
        mClient.stop();
    }
}
