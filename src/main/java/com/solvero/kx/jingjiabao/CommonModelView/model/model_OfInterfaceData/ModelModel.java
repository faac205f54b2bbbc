/*
 * Holds six string fields of a recheck task, each bound to a snake_case JSON key such as
 * checker_no or recheck_task_id through @SerializedName, and is reached through
 * RecheckTaskModel.model. All fields are Strings, so numeric or boolean values in the JSON arrive
 * as text and any conversion is left to the caller. parse does the Gson mapping, and parserModel
 * and parserList adapt org.json input onto it.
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

public class ModelModel {
    @Expose
    @SerializedName("checker_no")
    private String checker_no;
    @Expose
    @SerializedName("dispatch_status")
    private String dispatch_status;
    @Expose
    @SerializedName("remark")
    private String remark;
    @Expose
    @SerializedName("re_auc_check_flg")
    private String re_auc_check_flg;
    @Expose
    @SerializedName("task_type")
    private String task_type;
    @Expose
    @SerializedName("recheck_task_id")
    private String recheck_task_id;

    public String getChecker_no() {
        return checker_no;
    }

    public void setChecker_no(String checker_no) {
        this.checker_no = checker_no;
    }

    public String getDispatch_status() {
        return dispatch_status;
    }

    public void setDispatch_status(String dispatch_status) {
        this.dispatch_status = dispatch_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRe_auc_check_flg() {
        return re_auc_check_flg;
    }

    public void setRe_auc_check_flg(String re_auc_check_flg) {
        this.re_auc_check_flg = re_auc_check_flg;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getRecheck_task_id() {
        return recheck_task_id;
    }

    public void setRecheck_task_id(String recheck_task_id) {
        this.recheck_task_id = recheck_task_id;
    }

    /**
     * Returns null when the string is empty or when Gson throws, for instance on text that is not
     * a JSON object. Absent keys leave their fields null.
     */
    public static ModelModel parse(String jsonStr) {
        ModelModel singleObj = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                singleObj = GsonUtil.getGson().fromJson(jsonStr, ModelModel.class);
            }
        } catch (Exception e) {
        }
        return singleObj;
    }

    @ParserMethod
    public static ModelModel parserModel(JSONObject jsonObject) {
        ModelModel singleObj = new ModelModel();
        if (jsonObject != null) {
            singleObj = ModelModel.parse(jsonObject.toString());
        }
        return singleObj;
    }

    @ParserMethod
    public static List<ModelModel> parserList(JSONArray jsonArray) {
        List<ModelModel> list = new ArrayList<ModelModel>();
        // Each index gets exactly one element, so list positions line up with array positions even
        // when an entry cannot be parsed.
        int nCount = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < nCount; i++) {
            ModelModel singleObj = parserModel(jsonArray.optJSONObject(i));
            list.add(singleObj);
        }
        return list;
    }

}
