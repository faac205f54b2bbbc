/*
 * Wraps a single commitType string read from the "maps" object of a ReMapAllModel. parse builds it
 * from JSON text through Gson, and the two org.json helpers convert their input to text and
 * delegate to parse.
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

public class MapsModel {
    @Expose
    @SerializedName("commitType")
    private String commitType;

    public String getCommitType() {
        return commitType;
    }

    public void setCommitType(String commitType) {
        this.commitType = commitType;
    }

    /**
     * Empty text stops before Gson is reached and yields null, just as a malformed string does
     * once its exception is swallowed.
     */
    public static MapsModel parse(String jsonStr) {
        MapsModel singleObj = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                singleObj = GsonUtil.getGson().fromJson(jsonStr, MapsModel.class);
            }
        } catch (Exception e) {
        }
        return singleObj;
    }

    @ParserMethod
    public static MapsModel parserModel(JSONObject jsonObject) {
        MapsModel singleObj = new MapsModel();
        // Re-serialising the JSONObject keeps a single Gson path for all inputs, at the cost of
        // one extra round trip through a string.
        if (jsonObject != null) {
            singleObj = MapsModel.parse(jsonObject.toString());
        }
        return singleObj;
    }

    @ParserMethod
    public static List<MapsModel> parserList(JSONArray jsonArray) {
        List<MapsModel> list = new ArrayList<MapsModel>();
        int nCount = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < nCount; i++) {
            MapsModel singleObj = parserModel(jsonArray.optJSONObject(i));
            list.add(singleObj);
        }
        return list;
    }

}
