/*
 * Groups a list of BaseListModel blocks under "recheckTaskDetailList" with a MapsModel under
 * "maps". Parsing the JSON text with Gson fills the list and every nested block, each with its own
 * key/value rows and extend map, so the whole subtree comes from one parse call. The JSONObject
 * and JSONArray helpers reach it through the object's text.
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

public class ReMapAllModel {
    /**
     * This list is left null, not empty, when its key is absent from the JSON, so callers that
     * iterate it need a null check.
     */
    @Expose
    @SerializedName("recheckTaskDetailList")
    private ArrayList<BaseListModel> recheckTaskDetailList;
    @Expose
    @SerializedName("maps")
    private MapsModel maps;

    public ArrayList<BaseListModel> getRecheckTaskDetailList() {
        return recheckTaskDetailList;
    }

    public void setRecheckTaskDetailList(ArrayList<BaseListModel> recheckTaskDetailList) {
        this.recheckTaskDetailList = recheckTaskDetailList;
    }

    public MapsModel getMaps() {
        return maps;
    }

    public void setMaps(MapsModel maps) {
        this.maps = maps;
    }

    public static ReMapAllModel parse(String jsonStr) {
        ReMapAllModel singleObj = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                singleObj = GsonUtil.getGson().fromJson(jsonStr, ReMapAllModel.class);
            }
        } catch (Exception e) {
        }
        return singleObj;
    }

    @ParserMethod
    public static ReMapAllModel parserModel(JSONObject jsonObject) {
        // Null input keeps this empty instance, whose list and maps fields are both null.
        ReMapAllModel singleObj = new ReMapAllModel();
        if (jsonObject != null) {
            singleObj = ReMapAllModel.parse(jsonObject.toString());
        }
        return singleObj;
    }

    @ParserMethod
    public static List<ReMapAllModel> parserList(JSONArray jsonArray) {
        List<ReMapAllModel> list = new ArrayList<ReMapAllModel>();
        int nCount = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < nCount; i++) {
            ReMapAllModel singleObj = parserModel(jsonArray.optJSONObject(i));
            list.add(singleObj);
        }
        return list;
    }

}
