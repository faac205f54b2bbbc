/*
 * Holds a picture title and a list of KeyAndValueModel picture entries, deserialized from JSON
 * through the shared Gson instance. parserList, parserModel and parse form one chain: array
 * element to JSONObject to string to Gson, and each step decides what a null or unparsable input
 * becomes.
 */
package com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfInterfaceData.KeyAndValueModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicLookAtItemModel{

	
	
	@Expose
    @SerializedName("picTitle")
    private String picTitle;
   
	@Expose
    @SerializedName("picUrlList")
    private ArrayList<KeyAndValueModel> picUrlList;

	public String getPicTitle() {
		return picTitle;
	}

	public void setPicTitle(String picTitle) {
		this.picTitle = picTitle;
	}

	public ArrayList<KeyAndValueModel> getPicUrlList() {
		return picUrlList;
	}

	public void setPicUrlList(ArrayList<KeyAndValueModel> picUrlList) {
		this.picUrlList = picUrlList;
	}

    /**
     * An empty or null string skips Gson and returns null; any exception Gson raises is discarded
     * and also leaves the result null.
     */
    public static PicLookAtItemModel parse(String json) {
        PicLookAtItemModel object = null;

        try {
            if (!TextUtils.isEmpty(json))
                object = GsonUtil.getGson().fromJson(json, PicLookAtItemModel.class);
        } catch (Exception ignore) {
        }

        return object;
    }

    /**
     * The two null cases differ: a null argument returns a new instance with picTitle and
     * picUrlList unset, but a parse failure returns null.
     */
    @ParserMethod
    public static PicLookAtItemModel parserModel(JSONObject json) {
    	PicLookAtItemModel model = new PicLookAtItemModel();

        if (null != json) {
            model = parse(json.toString());
        }

        return model;
    }

    @ParserMethod
    public static List<PicLookAtItemModel> parserList(JSONArray jsonArray) {
        List<PicLookAtItemModel> modelList = new ArrayList<PicLookAtItemModel>();
        int size = 0;

        if (null != jsonArray) {
            size = jsonArray.length();
        }

        // Each array index adds exactly one element, either a parsed model, an empty model for a
        // non-object slot, or null when Gson fails.
        for (int i=0; i<size; ++i) {
            modelList.add(parserModel(jsonArray.optJSONObject(i)));
        }

        return modelList;
    }


    
}
