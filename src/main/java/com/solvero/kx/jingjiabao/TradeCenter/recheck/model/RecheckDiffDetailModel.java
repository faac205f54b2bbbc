/*
 * Recheck task record holding a task id, checker number, re-shoot flag, remark, task type, commit
 * type and the list of difference items. Gson fills each difference item, a
 * RecheckDiffContentItemModel, from recheck_task_detail_list. This record sits under
 * RecheckDetailModel.recheckTask, so parsing the outer model fills it as well. The static helpers
 * here parse a task on its own.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 复检任务
 */
public class RecheckDiffDetailModel {
    /**
     * 复检编码
     */
    @Expose
    @SerializedName("recheck_task_id")
    private String recheck_task_id;

    /**
     * 复检专员编号
     */
    @Expose
    @SerializedName("checker_no")
    private String checker_no;

    /**
     * 是否重拍
     */
    @Expose
    @SerializedName("re_auc_check_flg")
    private String re_auc_check_flg;

    /**
     * 复检内容集合（差异项）
     */
    @Expose
    @SerializedName("recheck_task_detail_list")
    private ArrayList<RecheckDiffContentItemModel> recheck_task_detail_list;

    /**
     * 备注
     */
    @Expose
    @SerializedName("remark")
    private String remark;

    /**
     * 复检类型
     */
    @Expose
    @SerializedName("task_type")
    private String task_type;

    /**
     * 提交类型
     */
    @Expose
    @SerializedName("commit_type")
    private String commit_type;

    public String getRecheck_task_id() {
        return recheck_task_id;
    }

    public void setRecheck_task_id(String recheck_task_id) {
        this.recheck_task_id = recheck_task_id;
    }

    public String getChecker_no() {
        return checker_no;
    }

    public void setChecker_no(String checker_no) {
        this.checker_no = checker_no;
    }

    public String getRe_auc_check_flg() {
        return re_auc_check_flg;
    }

    public void setRe_auc_check_flg(String re_auc_check_flg) {
        this.re_auc_check_flg = re_auc_check_flg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * task_type is not checked against the TASK_TYPE codes in DataConstant; any string, null
     * included, is kept.
     */
    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getCommit_type() {
        return commit_type;
    }

    public void setCommit_type(String commit_type) {
        this.commit_type = commit_type;
    }

    /**
     * Returns the list itself, so edits through it change this task. It is null when the JSON had
     * no recheck_task_detail_list key and no setter was called.
     */
    public ArrayList<RecheckDiffContentItemModel> getRecheck_task_detail_list() {
        return recheck_task_detail_list;
    }

    public void setRecheck_task_detail_list(ArrayList<RecheckDiffContentItemModel> recheck_task_detail_list) {
        this.recheck_task_detail_list = recheck_task_detail_list;
    }

    /**
     * Null or empty input returns null without calling Gson. Any exception during parsing is
     * caught, discarded, and also returns null.
     */
    public static RecheckDiffDetailModel parse(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonUtil.getGson().fromJson(json,
                        RecheckDiffDetailModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 对象model解析1
     */
    @ParserMethod
    public static RecheckDiffDetailModel parserModel(JSONObject json) {
        // The result is certain to be non-null only when json is null; for any other input it is
        // whatever parse returns.
        RecheckDiffDetailModel info = new RecheckDiffDetailModel();
        if (json != null) {
            info = parse(json.toString());
        }
        return info;
    }

    /**
     * 列表model解析1
     */
    @ParserMethod
    public static List<RecheckDiffDetailModel> parserList(JSONArray jsonArray) {
        List<RecheckDiffDetailModel> list = new ArrayList<>();
        int size = jsonArray == null ? 0 : jsonArray.length();
        // Each slot is parsed independently, so one bad entry does not stop the rest. For example,
        // three entries where the second has recheck_task_detail_list as a plain string give a
        // list of size 3 with null in the middle.
        for (int i = 0; i < size; i++) {
            list.add(parserModel(jsonArray.optJSONObject(i)));
        }
        return list;
    }
}
