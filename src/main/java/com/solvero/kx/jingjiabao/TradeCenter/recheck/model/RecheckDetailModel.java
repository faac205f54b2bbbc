/*
 * Top-level recheck response that pairs vehicle info with one recheck task. Gson fills both nested
 * objects from the carInfo and recheckTask keys in a single pass.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.model;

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
 * 复检接口数据
 */
public class RecheckDetailModel {
    /**
     * 车辆信息
     */
    @Expose
    @SerializedName("carInfo")
    private RecheckCarInfoModel carInfo;

    /**
     * 复检任务
     */
    @Expose
    @SerializedName("recheckTask")
    private RecheckDiffDetailModel recheckTask;

    /**
     * 复检任务
     */
    public RecheckDiffDetailModel getRecheckTask() {
        return recheckTask;
    }

    public void setRecheckTask(RecheckDiffDetailModel recheckTask) {
        this.recheckTask = recheckTask;
    }

    public RecheckCarInfoModel getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(RecheckCarInfoModel carInfo) {
        this.carInfo = carInfo;
    }

    public static RecheckDetailModel parse(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonUtil.getGson().fromJson(json,
                        RecheckDetailModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 对象model解析1
     */
    @ParserMethod
    public static RecheckDetailModel parserModel(JSONObject json) {
        // A null JSONObject yields an empty instance whose fields are all null. A non-null one can
        // still yield null if parse fails, so this method does not guarantee a non-null result.
        RecheckDetailModel info = new RecheckDetailModel();
        if (json != null) {
            info = parse(json.toString());
        }
        return info;
    }

    /**
     * 列表model解析1
     */
    @ParserMethod
    public static List<RecheckDetailModel> parserList(JSONArray jsonArray) {
        List<RecheckDetailModel> list = new ArrayList<>();
        int size = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < size; i++) {
            // optJSONObject gives null for an entry that is not an object. That null becomes an
            // empty instance rather than being skipped, so list positions stay aligned with the
            // array. For example, [{}, 5] gives two entries, both with all fields null.
            list.add(parserModel(jsonArray.optJSONObject(i)));
        }
        return list;
    }
}
