/*
 * Carries a single content string for one text row and builds it from JSON with Gson. parserList
 * feeds each JSONArray element to parserModel, which serializes it to a string and delegates to
 * parse.
 */
package com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextContentItemModel{

	
	
	@Expose
    @SerializedName("judgeContent")
    private String judgeContent;

	public String getJudgeContent() {
		return judgeContent;
	}

	public void setJudgeContent(String judgeContent) {
		this.judgeContent = judgeContent;
	}
    
    /**
     * Null or empty input returns null without calling Gson; exceptions from Gson are ignored and
     * also produce null.
     */
    public static TextContentItemModel parse(String json) {
    	TextContentItemModel object = null;

        try {
            if (!TextUtils.isEmpty(json))
                object = GsonUtil.getGson().fromJson(json, TextContentItemModel.class);
        } catch (Exception ignore) {
        }

        return object;
    }

    /**
     * Returns an empty instance when the JSONObject itself is null, but null when its text cannot
     * be deserialized.
     */
    @ParserMethod
    public static TextContentItemModel parserModel(JSONObject json) {
    	TextContentItemModel model = new TextContentItemModel();

        if (null != json) {
            model = parse(json.toString());
        }

        return model;
    }

    @ParserMethod
    public static List<TextContentItemModel> parserList(JSONArray jsonArray) {
        List<TextContentItemModel> modelList = new ArrayList<TextContentItemModel>();
        int size = 0;

        if (null != jsonArray) {
            size = jsonArray.length();
        }

        // A slot that is not a JSON object arrives as null from optJSONObject and is added as an
        // empty model, keeping list size equal to array length.
        for (int i=0; i<size; ++i) {
            modelList.add(parserModel(jsonArray.optJSONObject(i)));
        }

        return modelList;
    }


    
}
