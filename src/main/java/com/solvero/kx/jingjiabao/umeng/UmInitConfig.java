/*
 * Reads the UMENG_APPKEY and UMENG_CHANNEL meta-data from the app's own manifest entry and hands
 * them to the Umeng SDK in two separate steps: umPreInit sets SDK logging from Config.debug and
 * pre-initializes, and umInit fully initializes the SDK. Both methods skip every SDK call when the
 * app key is empty. If the package lookup fails, both only print the exception.
 */
package com.solvero.kx.jingjiabao.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.solvero.kx.jingjiabao.AppCommon.Config;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.utils.TextUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmInitConfig {

    /**
     * 预初始化，建议放到Application中初始化
     * @param context
     */
    public void umPreInit(Context context){
        try {
            // GET_META_DATA is needed, or the returned ApplicationInfo carries no metaData bundle.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String umengAppkey = appInfo.metaData.getString("UMENG_APPKEY");
            String umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            //设置log
            UMConfigure.setLogEnabled(Config.debug);
            //预初始化
            if(!TextUtil.isEmpty(umengAppkey)){
                // The channel is passed as read, so it may be null when the manifest has no
                // UMENG_CHANNEL entry.
                UMConfigure.preInit(context,umengAppkey,umengChannel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化，建议放到Application中初始化
     * @param context
     */
    public void umInit(Context context){
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String umengAppkey = appInfo.metaData.getString("UMENG_APPKEY");
            String umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            //初始化
            if(!TextUtil.isEmpty(umengAppkey)){
                // The last argument is the push secret, passed as null here, and the device type
                // is fixed to phone.
                UMConfigure.init(context,umengAppkey
                        ,umengChannel,UMConfigure.DEVICE_TYPE_PHONE,null);
                //（可选）设置事件采集
                UMConfigure.setProcessEvent(true);
                // AUTO mode lets the SDK record page views by itself, with no manual page start or
                // end calls.
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
