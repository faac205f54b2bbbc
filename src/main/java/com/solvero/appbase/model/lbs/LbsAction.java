/*
 * Keeps location state for the app: setLocationCoordinates stores the latest coordinates as Gson
 * JSON under one preferences key, and getLocationCoordinates reads them back. The lazily built
 * singleton exposes loadLocation for turning coordinates into a city. The coordinate methods are
 * static and share only the stored string, not the singleton.
 */
package com.solvero.appbase.model.lbs;

import android.text.TextUtils;

import com.solvero.appbase.model.common.CallBackListener;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 文件说明:提供位置相关信息
 */
public class LbsAction {

    private static String SHARED_KEY_LOCATION_COORDINATES = "shared_key_location_coordinates";

    private static LbsAction instance = null;

    private LbsAction() {
        super();
    }

    public static LbsAction getInstance() {
        if (instance == null) {
            instance = new LbsAction();
        }
        return instance;
    }


    public static void setLocationCoordinates(CoorDinatesModel coorDinatesModel) {
        Gson gson = GsonUtil.getGson();
        String value = gson.toJson(coorDinatesModel);
        SharedPreferences.putString(SHARED_KEY_LOCATION_COORDINATES, value);
    }

    /**
     * Returns null until something has been stored, or when the stored string is empty; otherwise
     * parses the JSON written by setLocationCoordinates.
     */
    public static CoorDinatesModel getLocationCoordinates() {
        String value = SharedPreferences.getString(SHARED_KEY_LOCATION_COORDINATES);
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            Type type = new TypeToken<CoorDinatesModel>() {
            }.getType();
            Gson gson = GsonUtil.getGson();
            return gson.fromJson(value, type);
        }
    }

    /**
     * 目前不做任何处理，回调不会被调用
     */
    public void loadLocation(double latitude, double longitude, final CallBackListener<CityModel> callBack) {
    }
}
