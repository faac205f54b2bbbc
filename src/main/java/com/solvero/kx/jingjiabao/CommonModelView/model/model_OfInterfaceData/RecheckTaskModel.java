/*
 * Joins the ModelModel task fields under "model" with a list of ReInfoModel entries under
 * "reInfoList", and is itself held by DetailModel.recheckTask. Gson fills the model and every list
 * entry, together with their nested maps and detail lists, from one JSON string. The org.json
 * helpers serialise their input and pass it to the same parse.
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

public class RecheckTaskModel {
    @Expose
    @SerializedName("model")
    private ModelModel model;
    @Expose
    @SerializedName("reInfoList")
    private ArrayList<ReInfoModel> reInfoList;

    public ArrayList<ReInfoModel> getReInfoList() {
        return reInfoList;
    }

    public void setReInfoList(ArrayList<ReInfoModel> reInfoList) {
        this.reInfoList = reInfoList;
    }

    public ModelModel getModel() {
        return model;
    }

    public void setModel(ModelModel model) {
        this.model = model;
    }

    /**
     * Any exception from Gson is caught and discarded, which leaves singleObj at its initial null.
     */
    public static RecheckTaskModel parse(String jsonStr) {
        RecheckTaskModel singleObj = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                singleObj = GsonUtil.getGson().fromJson(jsonStr, RecheckTaskModel.class);
            }
        } catch (Exception e) {
        }
        return singleObj;
    }

    @ParserMethod
    public static RecheckTaskModel parserModel(JSONObject jsonObject) {
        // The result is therefore a non-null empty model for null input, but may be null for a
        // non-null object that Gson rejects.
        RecheckTaskModel singleObj = new RecheckTaskModel();
        if (jsonObject != null) {
            singleObj = RecheckTaskModel.parse(jsonObject.toString());
        }
        return singleObj;
    }

    @ParserMethod
    public static List<RecheckTaskModel> parserList(JSONArray jsonArray) {
        List<RecheckTaskModel> list = new ArrayList<RecheckTaskModel>();
        int nCount = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < nCount; i++) {
            RecheckTaskModel singleObj = parserModel(jsonArray.optJSONObject(i));
            list.add(singleObj);
        }
        return list;
    }

}
