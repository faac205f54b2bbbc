/*
 * Pairs a RecheckTaskModel under "recheckTask" with a BaseListModel under "mainBodyList". One
 * parse of the full JSON string lets Gson build both nested trees, down to their KeyAndValueModel
 * lists, in a single pass. The org.json entry points turn their input back into text and reuse
 * that same parse.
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

public class DetailModel  {
    @Expose
    @SerializedName("recheckTask")
    private RecheckTaskModel recheckTask;
    @Expose
    @SerializedName("mainBodyList")
    private BaseListModel mainBodyList;

    public RecheckTaskModel getRecheckTask() {
        return recheckTask;
    }

    public void setRecheckTask(RecheckTaskModel recheckTask) {
        this.recheckTask = recheckTask;
    }


    public BaseListModel getMainBodyList() {
        return mainBodyList;
    }

    public void setMainBodyList(BaseListModel mainBodyList) {
        this.mainBodyList = mainBodyList;
    }

    /**
     * Returns null both on empty input and on any Gson exception, and the caller cannot tell these
     * two cases apart.
     */
    public static DetailModel parse(String jsonStr) {
        DetailModel singleObj = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                singleObj = GsonUtil.getGson().fromJson(jsonStr, DetailModel.class);
            }
        } catch (Exception e) {
        }
        return singleObj;
    }

    @ParserMethod
    public static DetailModel parserModel(JSONObject jsonObject) {
        DetailModel singleObj = new DetailModel();
        if (jsonObject != null) {
            singleObj = DetailModel.parse(jsonObject.toString());
        }
        return singleObj;
    }

    @ParserMethod
    public static List<DetailModel> parserList(JSONArray jsonArray) {
        List<DetailModel> list = new ArrayList<DetailModel>();
        // The length is read once, and a null array counts as zero entries, so the loop is skipped
        // and an empty list is returned.
        int nCount = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < nCount; i++) {
            DetailModel singleObj = parserModel(jsonArray.optJSONObject(i));
            list.add(singleObj);
        }
        return list;
    }

}
