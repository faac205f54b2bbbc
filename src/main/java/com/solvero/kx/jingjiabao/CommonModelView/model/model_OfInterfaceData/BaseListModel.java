/*
 * Maps one titled block of JSON onto Java: a titleName string, a type string, a list of
 * KeyAndValueModel rows and an ExtendMapModel, each filled from the JSON key given in its
 * @SerializedName. parse turns a JSON string into this whole nested graph with the shared Gson
 * instance. parserModel and parserList accept org.json objects and arrays and hand their text to
 * parse, so all three entry points end in the same Gson call.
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

public class BaseListModel{
    @Expose
    @SerializedName("extendMap")
    private ExtendMapModel extendMap;
    @Expose
    @SerializedName("listKeyAndValue")
    private ArrayList<KeyAndValueModel> listKeyAndValue;
    @Expose
    @SerializedName("titleName")
    private String titleName;//主标题
    @Expose
    @SerializedName("type")
    private String type;


    public ExtendMapModel getExtendMap() {
        return extendMap;
    }

    public void setExtendMap(ExtendMapModel extendMap) {
        this.extendMap = extendMap;
    }

    public ArrayList<KeyAndValueModel> getListKeyAndValue() {
        return listKeyAndValue;
    }

    public void setListKeyAndValue(ArrayList<KeyAndValueModel> listKeyAndValue) {
        this.listKeyAndValue = listKeyAndValue;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null for a null or empty string, and also when Gson throws, since the exception is
     * caught and dropped. Keys absent from the JSON leave their fields null.
     */
    public static BaseListModel parse(String jsonStr) {
        BaseListModel singleObj = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                singleObj = GsonUtil.getGson().fromJson(jsonStr, BaseListModel.class);
            }
        } catch (Exception e) {
        }
        return singleObj;
    }

    @ParserMethod
    public static BaseListModel parserModel(JSONObject jsonObject) {
        BaseListModel singleObj = new BaseListModel();
        // A null object yields an empty model with every field null, while a non-null object that
        // Gson rejects yields null, so callers must handle both outcomes.
        if (jsonObject != null) {
            singleObj = BaseListModel.parse(jsonObject.toString());
        }
        return singleObj;
    }

    @ParserMethod
    public static List<BaseListModel> parserList(JSONArray jsonArray) {
        List<BaseListModel> list = new ArrayList<BaseListModel>();
        // optJSONObject gives null for entries that are not objects, and parserModel turns those
        // into empty models. The list therefore has one element per array entry, and a null array
        // gives an empty list.
        int nCount = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < nCount; i++) {
            BaseListModel singleObj = parserModel(jsonArray.optJSONObject(i));
            list.add(singleObj);
        }
        return list;
    }

}
