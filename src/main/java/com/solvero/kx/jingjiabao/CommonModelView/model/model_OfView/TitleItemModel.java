/*
 * Wraps a single title string for a heading row and deserializes it from JSON through Gson.
 * parserList hands each array element to parserModel, which converts it to text and lets parse do
 * the work.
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

public class TitleItemModel{

	
	
	@Expose
    @SerializedName("titleName")
    private String titleName;

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
    
    /**
     * Returns null for null or empty text and for any Gson failure, as the exception is caught and
     * dropped.
     */
    public static TitleItemModel parse(String json) {
    	TitleItemModel object = null;

        try {
            if (!TextUtils.isEmpty(json))
                object = GsonUtil.getGson().fromJson(json, TitleItemModel.class);
        } catch (Exception ignore) {
        }

        return object;
    }

    /**
     * A null argument yields an empty instance, but unparsable JSON yields null.
     */
    @ParserMethod
    public static TitleItemModel parserModel(JSONObject json) {
    	TitleItemModel model = new TitleItemModel();

        if (null != json) {
            model = parse(json.toString());
        }

        return model;
    }

    @ParserMethod
    public static List<TitleItemModel> parserList(JSONArray jsonArray) {
        List<TitleItemModel> modelList = new ArrayList<TitleItemModel>();
        int size = 0;

        if (null != jsonArray) {
            size = jsonArray.length();
        }

        // Non-object slots become empty models, so the returned list matches the array length; a
        // null array gives an empty list.
        for (int i=0; i<size; ++i) {
            modelList.add(parserModel(jsonArray.optJSONObject(i)));
        }

        return modelList;
    }


    
}
