/*
 * Holds a user's certification status as the server reports it: certification type, a numeric
 * status code and its display name, apply date, reject reason, earlier review notes, ID number, a
 * popup message, maintenance staff contact, expiry text and a forced-release reason. parse(String)
 * fills it through Gson from the @SerializedName keys. parserModel(JSONObject) copies keys by hand
 * with optInt/optString, so missing strings come out as "" there and as null from parse.
 */
package com.solvero.kx.jingjiabao.Certification.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 认证状态Model
 */
public class AuthenticationStatusModel {

    /**
     * type : 0
     * statusName : 管理员审核中
     * applyTime : 1466761634000
     */

    //认证类型；0：未认证；个人-1；企业-2；
    @SerializedName("type")
    @Expose
    private int type;
    //认证类型说明：未认证；个人；企业；
    @SerializedName("typeName")
    @Expose
    private String typeName;
    //-2：企业因无营业执照不能签约；-1：个人信息审核退回；0：个人信息待审核；1：个人信息待签约; 2:个人签约待审核；3：个人签约成功；
    // 4：企业信息审核退回；5：企业信息待审核；6：企业信息待签约；7：企业信息待授权书上传；8：企业签约待审核；9：企业签约成功
    @SerializedName("status")
    @Expose
    private int status;
    //认证类型说明：直接签约；等待上传营业执照；审核未通过重新提交；管理员审核中；等待签约；等待线下签约
    @SerializedName("statusName")
    @Expose
    private String statusName;
    //申请日期
    @SerializedName("applyTime")
    @Expose
    private String applyTime;
    //-1或者4时候显示的拒绝理由
    @SerializedName("rejectReason")
    @Expose
    private String rejectReason;
    //以前的审核备注
    @SerializedName("comments")
    @Expose
    private String comments;
    //持有的身份证号码
    @SerializedName("idCardNo")
    @Expose
    private String idCardNo;
    //微信弹框
    @SerializedName("message")
    @Expose
    private String message;
    //运维人员电话,为null时只显示在线客服
    @SerializedName("maintainStaffMobile")
    @Expose
    private String maintainStaffMobile;
    //运维人员姓名
    @SerializedName("maintainStaffName")
    @Expose
    private String maintainStaffName;
    //签约与授权有效期，
    @SerializedName("autheExpiry")
    @Expose
    private String autheExpiry;
    //授权书强制放款原因，
    @SerializedName("winForce")
    @Expose
    private String winForce;

    /**
     * A missing key yields 0 by both paths, which the field comment reads as not certified.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Per the field comment, -2 to 3 cover the personal flow and 4 to 9 the enterprise flow. A
     * missing key gives 0 by both paths, which the same comment reads as personal info awaiting
     * review, so absence cannot be told apart from that state.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Kept as a String; the sample in the class comment is a plain number, so callers convert it
     * before formatting a date.
     */
    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The field comment treats null as "show only online service". parserModel turns a missing key
     * into "" rather than null, so a check that covers both, such as TextUtils.isEmpty, works for
     * either parse path.
     */
    public String getMaintainStaffMobile() {
        return maintainStaffMobile;
    }

    public String getMaintainStaffName() {
        return maintainStaffName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMaintainStaffMobile(String maintainStaffMobile) {
        this.maintainStaffMobile = maintainStaffMobile;
    }

    public void setMaintainStaffName(String maintainStaffName) {
        this.maintainStaffName = maintainStaffName;
    }

    public String getAutheExpiry() {
        return autheExpiry;
    }

    public void setAutheExpiry(String autheExpiry) {
        this.autheExpiry = autheExpiry;
    }

    public String getWinForce() {
        return winForce;
    }

    public void setWinForce(String winForce) {
        this.winForce = winForce;
    }

    /**
     * Returns a fresh model even when jo is null, leaving ints at 0 and strings null. With a
     * present jo, absent keys become 0 or "".
     */
    @ParserMethod
    public static AuthenticationStatusModel parserModel(JSONObject jo) {
        AuthenticationStatusModel model = new AuthenticationStatusModel();
        if (jo != null) {
            model.setType(jo.optInt("type"));
            model.setTypeName(jo.optString("typeName"));
            model.setStatus(jo.optInt("status"));
            model.setStatusName(jo.optString("statusName"));
            model.setApplyTime(jo.optString("applyTime"));
            model.setRejectReason(jo.optString("rejectReason"));
            model.setComments(jo.optString("comments"));
            model.setIdCardNo(jo.optString("idCardNo"));
            model.setMessage(jo.optString("message"));
            model.setMaintainStaffMobile(jo.optString("maintainStaffMobile"));
            model.setMaintainStaffName(jo.optString("maintainStaffName"));
            model.setAutheExpiry(jo.optString("autheExpiry"));
        }
        return model;
    }

    /**
     * Returns null for null or empty input and whenever Gson throws, since the exception is
     * swallowed, so callers must null-check the result.
     */
    public static AuthenticationStatusModel parse(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                return GsonUtil.getGson().fromJson(result, AuthenticationStatusModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
