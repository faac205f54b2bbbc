/*
 * Carries the extra content of a BaseListModel: a judgeContent string and a list of
 * KeyAndValueModel entries read from "picUrlList". Gson fills both fields by their @SerializedName
 * keys. The static helpers turn a string, a JSONObject or a JSONArray into instances, all through
 * the same string parse.
 */
package com.solvero.kx.jingjiabao.CommonModelView.model.model_OfInterfaceData;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtendMapModel {
    @Expose
    @SerializedName("judgeContent")
    private String judgeContent;
    /**
     * Entries reuse the generic key/value model, so each one has the same key, value, actualValue
     * and whetherTick fields as a row in BaseListModel.listKeyAndValue.
     */
    @Expose
    @SerializedName("picUrlList")
    private ArrayList<KeyAndValueModel> picUrlList;

    public String getJudgeContent() {
        return judgeContent;
    }

    public void setJudgeContent(String judgeContent) {
        this.judgeContent = judgeContent;
    }

    public ArrayList<KeyAndValueModel> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(ArrayList<KeyAndValueModel> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public static ExtendMapModel parse(String jsonStr) {
        ExtendMapModel singleObj = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                singleObj = GsonUtil.getGson().fromJson(jsonStr, ExtendMapModel.class);
            }
        } catch (Exception e) {
        }
        return singleObj;
    }

    @ParserMethod
    public static ExtendMapModel parserModel(JSONObject jsonObject) {
        // The fresh instance is kept only when the JSONObject is null; otherwise it is replaced by
        // the parse result, which may be null.
        ExtendMapModel singleObj = new ExtendMapModel();
        if (jsonObject != null) {
            singleObj = ExtendMapModel.parse(jsonObject.toString());
        }
        return singleObj;
    }

    @ParserMethod
    public static List<ExtendMapModel> parserList(JSONArray jsonArray) {
        List<ExtendMapModel> list = new ArrayList<ExtendMapModel>();
        int nCount = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < nCount; i++) {
            ExtendMapModel singleObj = parserModel(jsonArray.optJSONObject(i));
            list.add(singleObj);
        }
        return list;
    }

}
