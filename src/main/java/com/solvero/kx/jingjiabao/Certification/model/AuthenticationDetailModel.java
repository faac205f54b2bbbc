/*
 * Carries one merchant certification detail record: identity, office and registered addresses, ID
 * card and licence image URLs, legal-person flag, bank account data, account manager contact and
 * the authorization-letter PDF URL. It can be filled in two ways. parse(String) uses Gson
 * reflection and maps fields by their @SerializedName keys. The @ParserMethod
 * parserModel(JSONObject) copies keys by hand with optInt/optString defaults and converts the two
 * address objects through Gson.
 */
package com.solvero.kx.jingjiabao.Certification.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 认证详情
 */
public class AuthenticationDetailModel {

    @SerializedName("picsHost")//图片域名（如果没有则为空）
    @Expose
    private String picsHost;
    /**
     * An absent key leaves 0 through both Gson and optInt, and the code list above reads 0 as
     * enterprise, so a missing type cannot be told apart from a real enterprise record.
     */
    @SerializedName("type")//企业-0；个人-1；企业续签-2；个人续签-3（企业的=商户完善信息+营业执照信息；个人的-->商户完善信息+推荐人信息）
    @Expose
    private int type;
    @SerializedName("name")//商户名（个人）/商户经营者姓名（企业）
    @Expose
    private String name;
    @SerializedName("IDNumber")//商户身份证
    @Expose
    private String IDNumber;
    @SerializedName("merchantDpmTel")//商户电话
    @Expose
    private String merchantDpmTel;
    /**
     * Nested object. It is null when the JSON has no officeAddress, by either parse path, so
     * callers must null-check before reading its parts.
     */
    @SerializedName("officeAddress")//营业地址
    @Expose
    private OfficeAddress officeAddress;
    @SerializedName("registerAddress")//注册地址
    @Expose
    private RegisterAddress registerAddress;
    @SerializedName("IDCardFrontPicUrl")//商户身份证正面照
    @Expose
    private String IDCardFrontPicUrl;
    @SerializedName("IDCardBackPicUrl")//商户身份证反面照
    @Expose
    private String IDCardBackPicUrl;
    @SerializedName("IDCardOwnerPicUrl")//商户身份证手持照
    @Expose
    private String IDCardOwnerPicUrl;
    @SerializedName("companyName")//营业执照名称（企业）
    @Expose
    private String companyName;
    @SerializedName("companyIDNumber")//营业执照号码（企业）
    @Expose
    private String companyIDNumber;
    @SerializedName("companyIDPicUrl")//营业执照图片（企业）
    @Expose
    private String companyIDPicUrl;
    /**
     * Defaults to 0 when the key is missing, which the code list reads as not a legal person.
     */
    @SerializedName("isLegalPerson")//是否为法人（企业）：1->是，0->否
    @Expose
    private int isLegalPerson;
    @SerializedName("authorizationPicUrl")//法人授权书（企业）
    @Expose
    private String authorizationPicUrl;
    @SerializedName("applyTime")//申请日期
    @Expose
    private String applyTime;
    @SerializedName("merchantName")//商户名
    @Expose
    private String merchantName;
    @SerializedName("rejectReason")//资料拒绝原因
    @Expose
    private String rejectReason;
    @SerializedName("bankName")//银行名称
    @Expose
    private String bankName;
    @SerializedName("bankType")//银行卡类型
    @Expose
    private String bankType;
    @SerializedName("boshBankName")//统一开子账户名称
    @Expose
    private String boshBankName;
    @SerializedName("bankAuthPicUrl")//银行卡照片
    @Expose
    private String bankAuthPicUrl;
    @SerializedName("bankAccountName")//银行卡账号名
    @Expose
    private String bankAccountName;
    @SerializedName("bankAccount")//银行卡卡号
    @Expose
    private String bankAccount;
    @SerializedName("BMName")//客户经理姓名
    @Expose
    private String BMName;
    @SerializedName("BMPhone")//客户经理电话
    @Expose
    private String BMPhone;
    @SerializedName("pdfUrl")//授权委托书
    @Expose
    private String pdfUrl;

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

    public String getBMName() {
        return BMName;
    }

    public void setBMName(String BMName) {
        this.BMName = BMName;
    }

    public String getMerchantDpmTel() {
        return merchantDpmTel;
    }

    public void setMerchantDpmTel(String merchantDpmTel) {
        this.merchantDpmTel = merchantDpmTel;
    }

    public RegisterAddress getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(RegisterAddress registerAddress) {
        this.registerAddress = registerAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public OfficeAddress getOfficeAddress() {
        return officeAddress;
    }

    public void setOfficeAddress(OfficeAddress officeAddress) {
        this.officeAddress = officeAddress;
    }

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

    public String getIDCardFrontPicUrl() {
        return IDCardFrontPicUrl;
    }

    public void setIDCardFrontPicUrl(String IDCardFrontPicUrl) {
        this.IDCardFrontPicUrl = IDCardFrontPicUrl;
    }

    public String getIDCardBackPicUrl() {
        return IDCardBackPicUrl;
    }

    public void setIDCardBackPicUrl(String IDCardBackPicUrl) {
        this.IDCardBackPicUrl = IDCardBackPicUrl;
    }

    public String getIDCardOwnerPicUrl() {
        return IDCardOwnerPicUrl;
    }

    public void setIDCardOwnerPicUrl(String IDCardOwnerPicUrl) {
        this.IDCardOwnerPicUrl = IDCardOwnerPicUrl;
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

    public String getCompanyIDPicUrl() {
        return companyIDPicUrl;
    }

    public void setCompanyIDPicUrl(String companyIDPicUrl) {
        this.companyIDPicUrl = companyIDPicUrl;
    }

    public int getIsLegalPerson() {
        return isLegalPerson;
    }

    public void setIsLegalPerson(int isLegalPerson) {
        this.isLegalPerson = isLegalPerson;
    }

    public String getAuthorizationPicUrl() {
        return authorizationPicUrl;
    }

    public void setAuthorizationPicUrl(String authorizationPicUrl) {
        this.authorizationPicUrl = authorizationPicUrl;
    }

    public String getPicsHost() {
        return picsHost;
    }

    public void setPicsHost(String picsHost) {
        this.picsHost = picsHost;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }


    /**
     * Returns a fresh model even for a null jo, with every field at its default (null strings, 0
     * ints). For a present jo, optString turns each missing key into an empty string and optInt
     * into 0, so string getters give "" rather than the null that parse leaves for the same
     * missing data.
     */
    @ParserMethod
    public static AuthenticationDetailModel parserModel(JSONObject jo) {
        AuthenticationDetailModel model = new AuthenticationDetailModel();
        if (jo != null) {
            model.setType(jo.optInt("type"));
            model.setName(jo.optString("name"));
            model.setIDNumber(jo.optString("IDNumber"));
            // optString returns a nested object's JSON text, which Gson parses back into
            // OfficeAddress. When the key is absent that text is "", and Gson returns null for it,
            // so the field ends up null.
            model.setOfficeAddress(GsonUtil.getGson().fromJson(jo.optString("officeAddress"), OfficeAddress.class));
            // Same round trip as officeAddress, into the RegisterAddress type.
            model.setRegisterAddress(GsonUtil.getGson().fromJson(jo.optString("registerAddress"), RegisterAddress.class));
            model.setIDCardFrontPicUrl(jo.optString("IDCardFrontPicUrl"));
            model.setIDCardBackPicUrl(jo.optString("IDCardBackPicUrl"));
            model.setIDCardOwnerPicUrl(jo.optString("IDCardOwnerPicUrl"));
            model.setCompanyName(jo.optString("companyName"));
            model.setCompanyIDNumber(jo.optString("companyIDNumber"));
            model.setCompanyIDPicUrl(jo.optString("companyIDPicUrl"));
            model.setIsLegalPerson(jo.optInt("isLegalPerson"));
            model.setAuthorizationPicUrl(jo.optString("authorizationPicUrl"));
            model.setPicsHost(jo.optString("picsHost"));
            model.setApplyTime(jo.optString("applyTime"));
            model.setRejectReason(jo.optString("rejectReason"));
            model.setMerchantName(jo.optString("merchantName"));
            model.setBankName(jo.optString("bankName"));
            model.setBankType(jo.optString("bankType"));
            model.setBoshBankName(jo.optString("boshBankName"));
            model.setBankAuthPicUrl(jo.optString("bankAuthPicUrl"));
            model.setBankAccountName(jo.optString("bankAccountName"));
            model.setBankAccount(jo.optString("bankAccount"));
            model.setBMName(jo.optString("BMName"));
            model.setMerchantDpmTel(jo.optString("merchantDpmTel"));
        }
        return model;
    }

    /**
     * Returns null for null or empty input, and also when Gson throws on malformed JSON, since the
     * exception is swallowed. Callers must therefore null-check the result. Otherwise, absent
     * string fields stay null and absent int fields stay 0.
     */
    public static AuthenticationDetailModel parse(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                return GsonUtil.getGson().fromJson(result, AuthenticationDetailModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
