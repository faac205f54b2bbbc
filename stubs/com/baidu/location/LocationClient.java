/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK is a device service no registry
 * serves). It has no GPS: start() reports the location given by the JVM setting
 * baidu.location = "latitude,longitude,cityCode,city,province,address" on the main thread,
 * or a failure (type 62, no basis for a location) when the setting is absent.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public boolean isStarted() {
        return started;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation locate() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        String setting = System.getProperty("baidu.location");
        if (setting == null || setting.trim().isEmpty()) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, new Address(), time);
        }
        String[] parts = setting.split(",", 6);
        Address address = new Address();
        address.cityCode = parts.length > 2 ? parts[2] : null;
        address.city = parts.length > 3 ? parts[3] : null;
        address.province = parts.length > 4 ? parts[4] : null;
        address.address = parts.length > 5 ? parts[5] : null;
        return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()), address, time);
    }
}
