/*
 * Wraps a single ReMapAllModel under the "reMapAll" key and serves as the element type of
 * RecheckTaskModel.reInfoList. Gson builds the nested ReMapAllModel, with its detail list and
 * MapsModel, during the same parse call.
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

public class ReInfoModel{
    @Expose
    @SerializedName("reMapAll")
    private ReMapAllModel reMapAll;

    public ReMapAllModel getReMapAll() {
        return reMapAll;
    }

    public void setReMapAll(ReMapAllModel reMapAll) {
        this.reMapAll = reMapAll;
    }

    /**
     * A null result means either empty input or a rejected parse. A JSON object that lacks
     * reMapAll instead gives a model whose reMapAll is null.
     */
    public static ReInfoModel parse(String jsonStr) {
        ReInfoModel singleObj = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                singleObj = GsonUtil.getGson().fromJson(jsonStr, ReInfoModel.class);
            }
        } catch (Exception e) {
        }
        return singleObj;
    }

    @ParserMethod
    public static ReInfoModel parserModel(JSONObject jsonObject) {
        ReInfoModel singleObj = new ReInfoModel();
        if (jsonObject != null) {
            singleObj = ReInfoModel.parse(jsonObject.toString());
        }
        return singleObj;
    }

    @ParserMethod
    public static List<ReInfoModel> parserList(JSONArray jsonArray) {
        List<ReInfoModel> list = new ArrayList<ReInfoModel>();
        // A null array is read as zero entries, so the returned list is never null.
        int nCount = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < nCount; i++) {
            ReInfoModel singleObj = parserModel(jsonArray.optJSONObject(i));
            list.add(singleObj);
        }
        return list;
    }

}
