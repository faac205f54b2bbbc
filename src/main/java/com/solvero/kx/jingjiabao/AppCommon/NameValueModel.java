/*
 * Turns JSON objects carrying "name" and "value" strings into simple holders, either one at a time
 * or a whole array into a list in array order.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NameValueModel {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A null array gives an empty list. A non-object element gives a model with both fields null,
     * so the list length always equals the array length.
     */
    public static List<NameValueModel> parserList(JSONArray jsonArray) {
        int size = jsonArray == null ? 0 : jsonArray.length();
        List<NameValueModel> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            result.add(parserModel(jsonArray.optJSONObject(i)));
        }
        return result;
    }

    /**
     * optString turns missing keys into empty strings.
     */
    public static NameValueModel parserModel(JSONObject jsonObject) {
        NameValueModel model = new NameValueModel();
        if (jsonObject != null) {
            model.name = jsonObject.optString("name");
            model.value = jsonObject.optString("value");
        }
        return model;
    }
}
