/*
 * Plain data holder for one difference item as edited on the page: item number, difference type,
 * three recheck-reference values, revised price-impact type and its description, punishment type,
 * and the item's photos. Gson maps each field to the JSON key in its @SerializedName, so renaming
 * a Java field leaves the JSON unchanged, while changing an annotation changes the JSON key.
 * Unlike the other models in this package, it has no parse helpers. It also carries
 * difference_item_no, which RecheckDiffContentItemModel lacks.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 页面数据（差异项）
 */
public class ContentItemModel{
    /**
     * 差异点编号
     */
    @Expose
    @SerializedName("difference_item_no")
    private String difference_item_no;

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

    public String getDifference_item_no() {
        return difference_item_no;
    }

    /**
     * No validation is done, so null or empty strings are stored as given. Any check for required
     * fields has to happen before or after this call.
     */
    public void setDifference_item_no(String difference_item_no) {
        this.difference_item_no = difference_item_no;
    }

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

    public String getFinal_punish_type() {
        return final_punish_type;
    }

    public void setFinal_punish_type(String final_punish_type) {
        this.final_punish_type = final_punish_type;
    }


    /**
     * Returns the field itself, not a copy, so adding or removing pictures through it changes this
     * model. It is null until it is set or deserialized from JSON that contains the key.
     */
    public ArrayList<PicModel> getRecheck_task_detail_pic_list() {
        return recheck_task_detail_pic_list;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up here.
     */
    public void setRecheck_task_detail_pic_list(ArrayList<PicModel> recheck_task_detail_pic_list) {
        this.recheck_task_detail_pic_list = recheck_task_detail_pic_list;
    }
}
