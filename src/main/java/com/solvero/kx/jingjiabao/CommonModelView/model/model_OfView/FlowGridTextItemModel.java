/*
 * Holds one flow-grid row: a list of KeyAndValueModel entries plus a type string, filled from JSON
 * by Gson. parserList walks a JSONArray and passes each element to parserModel, which turns it
 * back into a string for parse to deserialize, so every entry point ends in the same Gson call.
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

public class FlowGridTextItemModel{

	
	@Expose
    @SerializedName("listKeyAndValue")
    private ArrayList<KeyAndValueModel> listKeyAndValue;
   
	@Expose
    @SerializedName("type")
    private String type;


	public ArrayList<KeyAndValueModel> getListKeyAndValue() {
		return listKeyAndValue;
	}



	public void setListKeyAndValue(ArrayList<KeyAndValueModel> listKeyAndValue) {
		this.listKeyAndValue = listKeyAndValue;
	}



	public String getType() {
		return type;
	}



	public void setType(String type) {
		this.type = type;
	}


    /**
     * Returns null for a null or empty string, and also when Gson throws, because the exception is
     * swallowed; callers must handle a null result.
     */
    public static FlowGridTextItemModel parse(String json) {
        FlowGridTextItemModel object = null;

        try {
            if (!TextUtils.isEmpty(json))
                object = GsonUtil.getGson().fromJson(json, FlowGridTextItemModel.class);
        } catch (Exception ignore) {
        }

        return object;
    }

    /**
     * A null JSONObject gives a fresh instance whose list and type are null, while a non-null
     * object that fails to parse gives null instead.
     */
    @ParserMethod
    public static FlowGridTextItemModel parserModel(JSONObject json) {
    	FlowGridTextItemModel model = new FlowGridTextItemModel();

        if (null != json) {
            model = parse(json.toString());
        }

        return model;
    }

    @ParserMethod
    public static List<FlowGridTextItemModel> parserList(JSONArray jsonArray) {
        List<FlowGridTextItemModel> modelList = new ArrayList<FlowGridTextItemModel>();
        int size = 0;

        if (null != jsonArray) {
            size = jsonArray.length();
        }

        // optJSONObject returns null for slots that are not objects, and those become empty
        // instances, so the result has exactly one entry per array slot; a null array gives an
        // empty list.
        for (int i=0; i<size; ++i) {
            modelList.add(parserModel(jsonArray.optJSONObject(i)));
        }

        return modelList;
    }


    
}
