package com.solvero.kx.jingjiabao.AppCommon.util;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 分享链接回到app后打开车辆详情
 */
public class ShareCallbackUtils {

    /** 保存分享参数的key, HomeActivity 读取 */
    private static final String SHARE_CAR_DETAIL_PARAMS_KEY = "share_car_detail_params_key";

    /**
     * Opens the car report page with the saved share parameters (carShowID, carTitle, carIconUrl)
     * as its ConfigData. The saved parameters are cleared first, so a share opens the page once.
     */
    @SuppressWarnings("unchecked")
    public static void openCarDetailActivity(BaseActivity activity, String json) {
        SharedPreferences.putString(SHARE_CAR_DETAIL_PARAMS_KEY, "");
        Object config;
        try {
            config = JsonUtil.parse2HashMapOrArrayList(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (!(config instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> configData = (HashMap<String, Object>) config;
        if (configData.get("carShowID") == null) {
            return;
        }

        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("ViewTitle", "车辆详情");
        result.put("ConfigData", configData);
        // 打开报告界面
        EasyOpenUtil.open(activity, "CarsShow/CarReport.js", result);
    }
}
