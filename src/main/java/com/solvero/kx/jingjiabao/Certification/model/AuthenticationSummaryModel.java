/*
 * Holds one authentication summary record with identity, company, status, contact, address,
 * contract-link and bank details, and builds it in one of two ways. parserModel copies fields by
 * hand from an org.json JSONObject. parse hands a raw JSON string to Gson, which maps keys through
 * the @SerializedName names. The two paths differ in coverage: parserModel fills only thirteen
 * scalar fields, so the nested addresses and every bank field stay unset on that path. Each call
 * to either method creates a new instance.
 */
package com.solvero.kx.jingjiabao.Certification.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class AuthenticationSummaryModel {

    /**
     * Kept as an int. When the key is missing or its value cannot be read as a number, parserModel
     * stores 0.
     */
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("typeName")
    private String typeName;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("IDNumber")
    private String IDNumber;
    @Expose
    @SerializedName("companyName")
    private String companyName;
    @Expose
    @SerializedName("companyIDNumber")
    private String companyIDNumber;
    /**
     * An int flag rather than a boolean. parserModel reads it with optInt, so a missing key
     * becomes 0.
     */
    @Expose
    @SerializedName("isLegalPerson")
    private int isLegalPerson;
    @Expose
    @SerializedName("statusName")
    private String statusName;
    @Expose
    @SerializedName("BMName")
    private String BMName;
    @Expose
    @SerializedName("BMPhone")
    private String BMPhone;
    @Expose
    @SerializedName("comments")
    private String comments;
    @Expose
    @SerializedName("rejectReason")
    private String rejectReason;
    /**
     * Nested objects. parserModel never sets officeAddress or registerAddress, so they are null
     * after that path.
     */
    @Expose
    @SerializedName("officeAddress")
    private OfficeAddress officeAddress;
    @Expose
    @SerializedName("registerAddress")
    private RegisterAddress registerAddress;
    @Expose
    @SerializedName("pdfUrl")
    private String pdfUrl;

    /**
     * These bank fields have the same names as BankInfoModel's, minus picsHost. parserModel never
     * sets them, so they can only come from parse or from the setters.
     */
    @Expose
    @SerializedName("bankName")
    private String bankName;
    @Expose
    @SerializedName("bankType")
    private String bankType;
    @Expose
    @SerializedName("boshBankName")
    private String boshBankName;
    @Expose
    @SerializedName("bankAuthPicUrl")
    private String bankAuthPicUrl;
    @Expose
    @SerializedName("bankAccountName")
    private String bankAccountName;
    @Expose
    @SerializedName("bankAccount")
    private String bankAccount;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getBoshBankName() {
        return boshBankName;
    }

    public void setBoshBankName(String boshBankName) {
        this.boshBankName = boshBankName;
    }

    public String getBankAuthPicUrl() {
        return bankAuthPicUrl;
    }

    public void setBankAuthPicUrl(String bankAuthPicUrl) {
        this.bankAuthPicUrl = bankAuthPicUrl;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyIDNumber() {
        return companyIDNumber;
    }

    public void setCompanyIDNumber(String companyIDNumber) {
        this.companyIDNumber = companyIDNumber;
    }

    public int getIsLegalPerson() {
        return isLegalPerson;
    }

    public void setIsLegalPerson(int isLegalPerson) {
        this.isLegalPerson = isLegalPerson;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getBMName() {
        return BMName;
    }

    public void setBMName(String BMName) {
        this.BMName = BMName;
    }

    public String getBMPhone() {
        return BMPhone;
    }

    public void setBMPhone(String BMPhone) {
        this.BMPhone = BMPhone;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }


    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public OfficeAddress getOfficeAddress() {
        return officeAddress;
    }

    public void setOfficeAddress(OfficeAddress officeAddress) {
        this.officeAddress = officeAddress;
    }

    public RegisterAddress getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(RegisterAddress registerAddress) {
        this.registerAddress = registerAddress;
    }

    /**
     * Builds the model one field at a time using opt getters. A missing string key becomes "" and
     * a missing int key becomes 0, and neither throws. A null jsonObject still returns a new model
     * whose fields keep their Java defaults: null strings and 0 ints.
     */
    @ParserMethod
    public static AuthenticationSummaryModel parserModel(JSONObject jsonObject) {
        AuthenticationSummaryModel model = new AuthenticationSummaryModel();
        if (jsonObject != null) {
            // optInt coerces numeric strings. For example, {"type":"2"} stores 2, while
            // {"type":"x"} falls back to 0.
            model.setType(jsonObject.optInt("type"));
            model.setTypeName(jsonObject.optString("typeName"));
            model.setName(jsonObject.optString("name"));
            model.setStatusName(jsonObject.optString("statusName"));
            model.setIDNumber(jsonObject.optString("IDNumber"));
            model.setCompanyName(jsonObject.optString("companyName"));
            model.setCompanyIDNumber(jsonObject.optString("companyIDNumber"));
            model.setIsLegalPerson(jsonObject.optInt("isLegalPerson"));
            model.setBMName(jsonObject.optString("BMName"));
            model.setBMPhone(jsonObject.optString("BMPhone"));
            model.setComments(jsonObject.optString("comments"));
            model.setRejectReason(jsonObject.optString("rejectReason"));
            model.setPdfUrl(jsonObject.optString("pdfUrl"));
        }

        return model;
    }

    /**
     * Returns null for null or empty input, and also when Gson throws, because the catch swallows
     * every exception. Callers must check for null and cannot tell the two cases apart.
     */
    public static AuthenticationSummaryModel parse(String json){
        try{
            if (!TextUtils.isEmpty(json)) {
                Gson gson = GsonUtil.getGson();
                return gson.fromJson(json, AuthenticationSummaryModel.class);
            }
        }catch(Exception e){}

        return null;
    }
}
