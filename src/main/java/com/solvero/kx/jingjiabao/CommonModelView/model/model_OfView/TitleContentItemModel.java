/*
 * Pairs a title string with a content string for one row and fills them from JSON via Gson.
 * parserList, parserModel and parse chain together so that an array element becomes a JSONObject,
 * then a string, then a Gson-built model.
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

public class TitleContentItemModel{

	
	
	@Expose
    @SerializedName("title")
    private String title;
   
	@Expose
    @SerializedName("content")
    private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

    /**
     * Gives null both for null or empty input and when Gson throws, since the catch block discards
     * the exception.
     */
    public static TitleContentItemModel parse(String json) {
    	TitleContentItemModel object = null;

        try {
            if (!TextUtils.isEmpty(json))
                object = GsonUtil.getGson().fromJson(json, TitleContentItemModel.class);
        } catch (Exception ignore) {
        }

        return object;
    }

    /**
     * A null JSONObject produces a new instance with title and content null; a non-null object
     * whose text fails to parse produces null.
     */
    @ParserMethod
    public static TitleContentItemModel parserModel(JSONObject json) {
    	TitleContentItemModel model = new TitleContentItemModel();

        if (null != json) {
            model = parse(json.toString());
        }

        return model;
    }

    @ParserMethod
    public static List<TitleContentItemModel> parserList(JSONArray jsonArray) {
        List<TitleContentItemModel> modelList = new ArrayList<TitleContentItemModel>();
        int size = 0;

        if (null != jsonArray) {
            size = jsonArray.length();
        }

        // One entry is appended per index, so a three-slot array with one non-object slot yields
        // three entries, the middle or other non-object one being empty.
        for (int i=0; i<size; ++i) {
            modelList.add(parserModel(jsonArray.optJSONObject(i)));
        }

        return modelList;
    }


    
}
