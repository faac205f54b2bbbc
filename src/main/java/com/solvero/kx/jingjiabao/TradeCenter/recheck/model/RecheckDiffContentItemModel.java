/*
 * One difference item inside a recheck task as received from JSON. It holds the difference type,
 * three recheck-reference values, revised price-impact type and description, punishment type, and
 * pictures. Its fields and JSON keys match ContentItemModel except that it has no
 * difference_item_no. The static helpers chain the same way as in the other models: parserList
 * calls parserModel for each array entry, parserModel calls parse, and parse runs Gson and
 * swallows any failure.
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
 * 复检任务内容信息
 */
public class RecheckDiffContentItemModel {


    /**
     * 差异类型
     */
    @Expose
    @SerializedName("difference_type")
    private String difference_type;

    /**
     * 复检参照-实车
     */
    @Expose
    @SerializedName("difference_fuc_1")
    private String difference_fuc_1;

    /**
     * 复检参照-记录
     */
    @Expose
    @SerializedName("difference_fuc_2")
    private String difference_fuc_2;

    /**
     * 复检参照-路试
     */
    @Expose
    @SerializedName("difference_fuc_3")
    private String difference_fuc_3;

    /**
     * 重判影响车价类型
     */
    @Expose
    @SerializedName("judge_type")
    private String judge_type;

    /**
     * 重判描述内容
     */
    @Expose
    @SerializedName("judge_content")
    private String judge_content;

    /**
     * 处罚类型
     */
    @Expose
    @SerializedName("final_punish_type")
    private String final_punish_type;

    /**
     * 图片列表
     */
    @Expose
    @SerializedName("recheck_task_detail_pic_list")
    private ArrayList<PicModel> recheck_task_detail_pic_list;

    public String getDifference_type() {
        return difference_type;
    }

    public void setDifference_type(String difference_type) {
        this.difference_type = difference_type;
    }

    public String getDifference_fuc_1() {
        return difference_fuc_1;
    }

    public void setDifference_fuc_1(String difference_fuc_1) {
        this.difference_fuc_1 = difference_fuc_1;
    }

    public String getDifference_fuc_2() {
        return difference_fuc_2;
    }

    public void setDifference_fuc_2(String difference_fuc_2) {
        this.difference_fuc_2 = difference_fuc_2;
    }

    public String getDifference_fuc_3() {
        return difference_fuc_3;
    }

    public void setDifference_fuc_3(String difference_fuc_3) {
        this.difference_fuc_3 = difference_fuc_3;
    }

    /**
     * judge_type holds a code as text. Nothing here checks it against the allowed choices or
     * against the types of other items in the same task.
     */
    public String getJudge_type() {
        return judge_type;
    }

    public void setJudge_type(String judge_type) {
        this.judge_type = judge_type;
    }

    public String getJudge_content() {
        return judge_content;
    }

    public void setJudge_content(String judge_content) {
        this.judge_content = judge_content;
    }

    /**
     * Any string is accepted here, although the codes named in DataConstant are CYLX_01 to
     * CYLX_08.
     */
    public String getFinal_punish_type() {
        return final_punish_type;
    }

    public void setFinal_punish_type(String final_punish_type) {
        this.final_punish_type = final_punish_type;
    }


    /**
     * Returns the list itself, so edits through it change this item. It is null when the JSON had
     * no recheck_task_detail_list key.
     */
    public ArrayList<PicModel> getRecheck_task_detail_pic_list() {
        return recheck_task_detail_pic_list;
    }

    public void setRecheck_task_detail_pic_list(ArrayList<PicModel> recheck_task_detail_pic_list) {
        this.recheck_task_detail_pic_list = recheck_task_detail_pic_list;
    }


    /**
     * Null or empty text returns null without calling Gson. Malformed JSON or a type mismatch
     * makes Gson throw, and that exception is caught and also yields null, so the cause of a
     * failure is lost.
     */
    public static RecheckDiffContentItemModel parse(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonUtil.getGson().fromJson(json,
                        RecheckDiffContentItemModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 对象model解析1
     */
    @ParserMethod
    public static RecheckDiffContentItemModel parserModel(JSONObject json) {
        // The empty instance is returned only for a null JSONObject. For any other input it is
        // replaced by the result of parse, which may be null.
        RecheckDiffContentItemModel info = new RecheckDiffContentItemModel();
        if (json != null) {
            info = parse(json.toString());
        }
        return info;
    }

    /**
     * 列表model解析1
     */
    @ParserMethod
    public static List<RecheckDiffContentItemModel> parserList(JSONArray jsonArray) {
        List<RecheckDiffContentItemModel> list = new ArrayList<>();
        int size = jsonArray == null ? 0 : jsonArray.length();
        // The loop bound is fixed from the array length up front, so a null array simply skips the
        // loop.
        for (int i = 0; i < size; i++) {
            list.add(parserModel(jsonArray.optJSONObject(i)));
        }
        return list;
    }
}
