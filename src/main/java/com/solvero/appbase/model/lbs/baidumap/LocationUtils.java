/*
 * Runs a location request for an activity: locate builds a LocationService with the default client
 * options, registers a MyLocationListener bound to the caller's CallBack and starts it, and finish
 * unregisters that listener and stops the service. Each fix is classified by its location type.
 * Failures go straight to onLocationFailed, while a success on a connected network is passed to
 * LbsAction.loadLocation, whose onSuccess saves the coordinates and forwards the city to
 * onLocationSuccess. The flag set by setStopLocate turns later locate calls into no-ops.
 */
package com.solvero.appbase.model.lbs.baidumap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.solvero.appbase.model.common.CallBackListener;
import com.solvero.appbase.model.lbs.CityModel;
import com.solvero.appbase.model.lbs.CoorDinatesModel;
import com.solvero.appbase.model.lbs.LbsAction;
import com.solvero.appbase.util.http.ErrorCode;
import com.solvero.appbase.util.system.Log;
import com.solvero.appbase.util.system.SystemUtil;

public class LocationUtils {
    public interface CallBack {
        void onLocationFailed(String msg);

        void onLocationSuccess(CityModel cityModel);
    }

    private Activity activity;
    private CallBack callBack;
    private LocationService locationService;
    private MyLocationListener myLocationListener;
    private boolean showSettingDialog = true;
    /**
     * Checked only at the start of locate, so setting it does not stop a request that is already
     * running.
     */
    private boolean toStop = false;

    public LocationUtils(CallBack callBack, Activity activity) {
        this.callBack = callBack;
        this.activity = activity;
    }

    /**
     * LocationService is built from the activity, so with none set this only logs and no request
     * starts.
     */
    public void init() {
        if (activity == null) {
            Log.moon.info("未设置activity");
            return;
        }
        locate();
    }

    public void locate() {
        if (!toStop) {
            Log.moon.info("locate");
            // A new service is created on every call and replaces the field, so finish stops only
            // the most recent one.
            locationService = new LocationService(activity);
            locationService.setLocationOption(LocationService.getInstance()
                    .getDefaultLocationClientOption());
            myLocationListener = new MyLocationListener(callBack);
            locationService.registerListener(myLocationListener);
            locationService.start();
        }
    }


    /**
     * Normally follows a locate call; if locate never ran (null activity or toStop set) the service
     * field is still null and there is nothing to stop.
     */
    public void finish() {
        Log.moon.info("finish");
        if (locationService == null) {
            return;
        }
        // locationService is not cleared here, so a second finish repeats the unregister and stop
        // on the same service.
        locationService.unregisterListener(myLocationListener);
        locationService.stop();
    }


    /**
     * 弹出提示框，引导用户打开App的设置所在的Activity。
     */
    private void openSettings(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示：");
        builder.setMessage("您尚未允许本应用使用定位功能，请设置");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_SETTINGS");
                // The settings screen's result returns to this activity's onActivityResult with
                // request code 2.
                activity.startActivityForResult(intent, 2);

            }
        });
        builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining clears showSettingDialog and reports the same message that location
                // type 62 reports.
                showSettingDialog = false;
                if (callBack != null) {
                    callBack.onLocationFailed("请检查定位设置");
                }
            }
        });
        // Touches outside the dialog do not dismiss it.
        builder.show().setCanceledOnTouchOutside(false);
    }

    public class MyLocationListener implements BDLocationListener {

        private CallBack callBack;

        public MyLocationListener(CallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Type 167 is handled by its case below, which reports the failure to the callback.
            if (null != location) {
                // Every case reassigns it, so its value comes only from the switch; it gates the
                // city lookup below.
                boolean success = true;
                int errorCode = location.getLocType();
                // Types 61, 161 and 66 are logged as GPS, network and offline successes; 167, 63
                // and 62 send their own failure messages. For example, type 63 sends the
                // network-check message and leaves success false, so no lookup follows.
                switch (errorCode) {
                    case 61: {
                        success = true;
                        Log.moon.info("gps定位成功");
                        break;
                    }
                    case 161: {
                        success = true;
                        Log.moon.info("网络定位成功");
                        break;
                    }
                    case 66: {
                        success = true;
                        Log.moon.info("离线定位成功，离线定位结果也是有效的");
                        break;
                    }
                    case 167: {
                        success = false;
                        Log.moon.info("服务端网络定位失败");
                        if (callBack != null) {
                            callBack.onLocationFailed("服务端网络定位失败");
                        }
                        break;
                    }
                    case 63: {
                        success = false;
                        Log.moon.info("网络不同导致定位失败，请检查网络是否通畅");
                        if (callBack != null) {
                            callBack.onLocationFailed("请检查网络是否通畅");
                        }
                        break;
                    }
                    case 62: {
                        success = false;
                        Log.moon.info("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                        if (callBack != null) {
                            callBack.onLocationFailed("请检查定位设置");
                        }
                        break;
                    }
                    // Any type not listed counts as a failure and is reported to the callback.
                    default: {
                        success = false;
                        if (callBack != null) {
                            callBack.onLocationFailed("定位失败");
                        }
                        break;
                    }
                }

                // Logged for every non-null fix, whether it succeeded or not.
                Log.moon.info(location.getTime()
                        + "\ncode:" + location.getLocType() + "\nlatitude:" + location.getLatitude()
                        + "\nlontitude:" + location.getLongitude());

                // An offline success of type 66 with no network connection is logged but calls
                // neither callback method.
                if (success && SystemUtil.isNetworkConnected()) {
                    //网络环境下才需要更新当前地理位置
                    LbsAction.getInstance().loadLocation(location.getLatitude(), location.getLongitude(), new CallBackListener<CityModel>() {
                        @Override
                        public void onSuccess(CityModel city) {
                            if (callBack != null) {
                                // Coordinates are stored only after a successful lookup with a
                                // callback present, so the saved value is the last fix reported as
                                // a success.
                                LbsAction.setLocationCoordinates(new CoorDinatesModel(location.getLatitude(), location.getLongitude()));
                                callBack.onLocationSuccess(city);
                            }
                        }

                        @Override
                        public void onFailure(ErrorCode errorCode) {
                        }
                    });
                }
            }

        }

    }

    public void setStopLocate(boolean stop) {
        toStop = stop;
    }

    public boolean isStop() {
        return toStop;
    }

}
