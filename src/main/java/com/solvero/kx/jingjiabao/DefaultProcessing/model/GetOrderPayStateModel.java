/*
 * Holds the result_code string of an order's payment state, parsed by parserModel from a
 * JSONObject or by parse from a JSON string with Gson.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class GetOrderPayStateModel {
        /**
         * Field and JSON key share the name result_code; the code is kept as text and is never
         * compared in this class.
         */
        @SerializedName("result_code")
        @Expose
    private String result_code;
        public String getResult_code() {
            return result_code;
        }

        public void setResult_code(String result_code) {
            this.result_code = result_code;
        }

    /**
     * 解析器
     */
    @ParserMethod
    public static  GetOrderPayStateModel parserModel(JSONObject jsonObject) {

        // Always returned; null input leaves result_code null, and a missing key sets it to an
        // empty string.
        GetOrderPayStateModel getOrderPayStateModel = new GetOrderPayStateModel();

        if (jsonObject != null) {
            getOrderPayStateModel.setResult_code(jsonObject.optString("result_code"));
        }
        return getOrderPayStateModel;
    }


        /**
         * Returns null for empty input or a Gson failure; a reply without the key still parses,
         * into a model whose result_code is null.
         */
        public static GetOrderPayStateModel parse(String ret) {
            try {
                if (!TextUtils.isEmpty(ret)) {
                    return GsonUtil.getGson().fromJson(ret, GetOrderPayStateModel.class);
                }
            } catch (Exception e) {
            }
            return null;
        }


}
