/*
 * Represents one row of key/value data with an actualValue string and a whetherTick flag, as used
 * in BaseListModel.listKeyAndValue and ExtendMapModel.picUrlList. Gson maps each field from the
 * JSON key in its @SerializedName. parse handles a JSON string, and parserModel and parserList
 * feed org.json objects and arrays into parse through their toString text.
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

public class KeyAndValueModel {
    @Expose
    @SerializedName("actualValue")
    private String actualValue;
    /**
     * This is a primitive boolean, so a missing or null whetherTick key leaves it false rather
     * than null, and that default cannot be told apart from an explicit false.
     */
    @Expose
    @SerializedName("whetherTick")
    private boolean whetherTick;
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("value")
    private String value;

    public String getActualValue() {
        return actualValue;
    }

    public void setActualValue(String actualValue) {
        this.actualValue = actualValue;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isWhetherTick() {
        return whetherTick;
    }

    public void setWhetherTick(boolean whetherTick) {
        this.whetherTick = whetherTick;
    }


    public static KeyAndValueModel parse(String jsonStr) {
        KeyAndValueModel singleObj = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                singleObj = GsonUtil.getGson().fromJson(jsonStr, KeyAndValueModel.class);
            }
        } catch (Exception e) {
        }
        return singleObj;
    }

    @ParserMethod
    public static KeyAndValueModel parserModel(JSONObject jsonObject) {
        KeyAndValueModel singleObj = new KeyAndValueModel();
        if (jsonObject != null) {
            singleObj = KeyAndValueModel.parse(jsonObject.toString());
        }
        return singleObj;
    }

    @ParserMethod
    public static List<KeyAndValueModel> parserList(JSONArray jsonArray) {
        List<KeyAndValueModel> list = new ArrayList<KeyAndValueModel>();
        // Example: an array of three entries whose second entry is a number gives a list of three
        // models, the second being an empty model from the null-object branch.
        int nCount = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < nCount; i++) {
            KeyAndValueModel singleObj = parserModel(jsonArray.optJSONObject(i));
            list.add(singleObj);
        }
        return list;
    }

}
