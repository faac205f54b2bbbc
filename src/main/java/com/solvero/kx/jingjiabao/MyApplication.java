package com.solvero.kx.jingjiabao;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.weex.commons.adapter.ImageAdapter;
import com.baidu.mapapi.SDKInitializer;
import com.solvero.appbase.AppBase;
import com.solvero.appbase.util.common.HookUtils;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.todo.TodoHelper;
import com.solvero.kx.jingjiabao.AppCommon.Config;
import com.solvero.kx.jingjiabao.AppCommon.todo.MessageModel;
import com.solvero.kx.jingjiabao.umeng.UmInitConfig;
import com.solvero.weex.extend.component.RichText;
import com.solvero.weex.extend.module.LocalDataModule;
import com.solvero.weex.extend.module.MyModule;
import com.solvero.weex.extend.module.NetworkModule;
import com.solvero.weex.extend.module.RenderModule;
import com.solvero.weex.extend.module.WXEventModule;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.utils.IMFunc;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MyApplication extends MultiDexApplication {
    private static MyApplication app;
    private DisplayMetrics displayMetrics = null;
    private String mCameraImagePath;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any setup, so getApp returns this instance while the libraries initialize.
        app = this;

        // Every process the app starts runs onCreate; this check keeps SDK setup to the process
        // named after the package.
        if (isMainProcess(this)) {
            HookUtils.hookMacAddress("Z-Application", getApplicationContext());

            AppBase.initApp(this);
            AppBase.setDebug(Config.debug);
            AppBase.initXUtils(this);
            //友盟消息推送初始化
            final UmInitConfig umInitConfig = new UmInitConfig();
            // The pre-init runs whether or not the user has agreed; the full umInit below needs
            // both stored flags.
            umInitConfig.umPreInit(getApplicationContext());

            // The default is false, so nothing below runs until the flag is stored as true.
            // onCreate runs once per process, so a flag stored later only takes effect here on a
            // later start.
            boolean is_agree_declaration = SharedPreferences.getBoolean("is_agree_declaration", false);

            if (is_agree_declaration) {
                Log.e("111111111111111111= ", "888888898888888");
                boolean is_agree_umeng_readPhoneState = SharedPreferences.getBoolean("is_agree_umeng_readPhoneState", false);
                if (is_agree_umeng_readPhoneState) {
                    umInitConfig.umInit(getApplicationContext());
                }
                TodoHelper.getInstance()
                        .registerModel(1, MessageModel.class);
                //地图初始化
                SDKInitializer.initialize(this);

                // 设置appName和appGroup
                WXSDKEngine.addCustomOptions("appName", "KXJingJiaBao");
                WXSDKEngine.addCustomOptions("appGroup", "KXJingJiaBaoApp");

                // The image adapter is set when the engine is built, before the component and
                // modules are registered below.
                InitConfig config = new InitConfig.Builder().setImgAdapter(new ImageAdapter()).build();
                WXSDKEngine.initialize(this, config);

                // All registrations share one try, so a WXException from one of them skips every
                // registration after it; the error is only printed.
                try {
                    Fresco.initialize(MyApplication.this);
                    WXSDKEngine.registerComponent("richtext", RichText.class);
                    WXSDKEngine.registerModule("render", RenderModule.class);//自定义render渲染组件
                    WXSDKEngine.registerModule("event", WXEventModule.class);
                    WXSDKEngine.registerModule("network", NetworkModule.class);
                    WXSDKEngine.registerModule("myModule", MyModule.class);
                    WXSDKEngine.registerModule("nativeData", LocalDataModule.class);//注册模块
                } catch (WXException e) {
                    e.printStackTrace();
                }

                //注册离线推送
                initRegisterOfflinePush();
            }
        }
    }

    /**
     * Looks for a running process whose pid matches this one and whose name equals the package
     * name; if no entry matches, it returns false.
     */
    private static boolean isMainProcess(Application app) {
        boolean ret = false;

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> ps = am.getRunningAppProcesses();
        String pkgName = app.getPackageName();
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo p : ps) {
            if (p.pid == pid && pkgName.equals(p.processName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public void setImgpath(String imgpath) {
        this.mCameraImagePath = imgpath;
    }

    public String getmCameraImagePath() {
        return this.mCameraImagePath;
    }

    public static MyApplication getApp() {
        if (app == null) {
            app = new MyApplication();
        }
        return app;
    }

    /**
     * The first call to any of the three getters loads the metrics from resources and keeps them.
     * setDisplayMetrics can replace them, and setting null makes the next call load them again.
     */
    public float getScreenDensity() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.density;
    }

    public int getScreenHeight() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.widthPixels;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative values to the nearest whole number.
     * Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px, and px2dp(28) gives 10.18 + 0.5,
     * which truncates to 10.
     */
    public int dp2px(float dp) {
        return (int) (dp * getScreenDensity() + 0.5f);
    }

    public int px2dp(float px) {
        return (int) (px / getScreenDensity() + 0.5f);
    }

    public String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }

    public String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }

    /**
     * 注册离线推送
     */
    public void initRegisterOfflinePush() {
        if (SessionWrapper.isMainProcess(getApplicationContext())) {
            //小米离线推送
            if (IMFunc.isBrandXiaoMi()) {
                MiPushClient.registerPush(MyApplication.this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }
            IMFunc.isBrandHuawei();
            //Vivo 离线推送
            if (IMFunc.isBrandVivo()) {
                PushClient.getInstance(getApplicationContext()).initialize();
            }

        }
    }
}
