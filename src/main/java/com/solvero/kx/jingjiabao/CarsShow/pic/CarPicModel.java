/*
 * Holds a list of picture entries plus the index of the one to show first, and builds them from
 * JSON in two ways: parserModel walks an org.json object by hand, and parse hands a string to the
 * shared Gson instance. Both read the keys "picsList" and "seletedIndex".
 */
package com.solvero.kx.jingjiabao.CarsShow.pic;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆图片列表及选中位置
 */
public class CarPicModel {

    @Expose
    @SerializedName("picsList")
    private List<PicList> picsList;
    @Expose
    @SerializedName("seletedIndex")
    private int seletedIndex;

    public List<PicList> getPicsList() {
        return picsList;
    }

    public void setPicsList(List<PicList> picsList) {
        this.picsList = picsList;
    }

    public int getSeletedIndex() {
        return seletedIndex;
    }

    public void setSeletedIndex(int seletedIndex) {
        this.seletedIndex = seletedIndex;
    }

    /**
     * Always returns a model. A null object, or a missing or non-array "picsList", leaves the list
     * null, and a missing index reads as 0. Each array slot becomes one PicList, so [{...}, 5]
     * gives two entries, the second with null src and title because optJSONObject returns null for
     * 5.
     */
    @ParserMethod
    public static CarPicModel parserModel(JSONObject jsonObject) {
        CarPicModel object = new CarPicModel();

        if (jsonObject != null) {
            object.setSeletedIndex(jsonObject.optInt("seletedIndex"));
            Object picsObj = jsonObject.opt("picsList");
            if (picsObj instanceof JSONArray) {
                JSONArray picsArray = (JSONArray) picsObj;
                List<PicList> list = new ArrayList<PicList>();
                for (int i = 0; i < picsArray.length(); i++) {
                    list.add(PicList.parserModel(picsArray.optJSONObject(i)));
                }
                object.setPicsList(list);
            }
        }

        return object;
    }


    /**
     * Returns null for a null or empty string, and also when Gson throws, because the catch
     * discards the exception, so callers must check the result.
     */
    public static CarPicModel parse(String strJson) {
        CarPicModel object = null;

        try {
            if (!TextUtils.isEmpty(strJson)) {
                object = GsonUtil.getGson().fromJson(strJson, CarPicModel.class);
            }
        } catch (Exception e) {
            ;
        }

        return object;
    }

}
