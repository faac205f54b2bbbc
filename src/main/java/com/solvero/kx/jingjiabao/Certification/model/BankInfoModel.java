/*
 * Carries one bank account record: bank name, type and branch name, account holder and number, an
 * authorization picture URL and a picture host. The record is decoded from a JSON string by Gson
 * in parse; otherwise it is built through the default constructor and setters.
 */
package com.solvero.kx.jingjiabao.Certification.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankInfoModel {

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
    /**
     * Of the two models with bank fields, only this one carries picsHost;
     * AuthenticationSummaryModel's bank fields have no matching field.
     */
    @Expose
    @SerializedName("picsHost")
    private String picsHost;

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

    public String getPicsHost() {
        return picsHost;
    }

    public void setPicsHost(String picsHost) {
        this.picsHost = picsHost;
    }

    /**
     * Follows the same contract as AuthenticationSummaryModel.parse. It returns null for null or
     * empty input and for any exception raised while parsing, so malformed JSON fails silently.
     */
    public static BankInfoModel parse(String json){
        try{
            if (!TextUtils.isEmpty(json)) {
                Gson gson = GsonUtil.getGson();
                return gson.fromJson(json, BankInfoModel.class);
            }
        }catch(Exception e){}
        return null;
    }
}
