/*
 * Vehicle details for a recheck, with car type, car number and check time all kept as raw strings,
 * plus static helpers that build instances from JSON. parserList walks a JSONArray and calls
 * parserModel for each entry. parserModel turns its JSONObject back into text and hands it to
 * parse, which runs Gson.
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
 * 复检接口车辆信息
 */
public class RecheckCarInfoModel {
    /**
     * 车型
     */
    @Expose
    @SerializedName("carType")
    private String carType;

    /**
     * 表号
     */
    @Expose
    @SerializedName("carNo")
    private String carNo;

    /**
     * 检测时间
     */
    @Expose
    @SerializedName("bookTradeTime")
    private String bookTradeTime;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    /**
     * The time is kept as the string received; no date parsing or format check happens here.
     */
    public String getBookTradeTime() {
        return bookTradeTime;
    }

    public void setBookTradeTime(String bookTradeTime) {
        this.bookTradeTime = bookTradeTime;
    }

    /**
     * Returns null for null or empty input. It also returns null for any exception Gson throws,
     * which is caught and dropped, so callers must null-check the result.
     */
    public static RecheckCarInfoModel parse(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonUtil.getGson().fromJson(json,
                        RecheckCarInfoModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 对象model解析1
     */
    @ParserMethod
    public static RecheckCarInfoModel parserModel(JSONObject json) {
        RecheckCarInfoModel info = new RecheckCarInfoModel();
        if (json != null) {
            info = parse(json.toString());
        }
        return info;
    }

    /**
     * 列表model解析1
     */
    @ParserMethod
    public static List<RecheckCarInfoModel> parserList(JSONArray jsonArray) {
        // A null array gives an empty list; otherwise the list has exactly one entry per array
        // slot.
        List<RecheckCarInfoModel> list = new ArrayList<>();
        int size = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < size; i++) {
            list.add(parserModel(jsonArray.optJSONObject(i)));
        }
        return list;
    }
}
