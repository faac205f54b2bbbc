/*
 * Holds one record of string fields (an id, audit state and explanation, a status name, and six
 * fields numbered 1 to 6 in their comments) and builds it from JSON in two independent ways.
 * parserModel reads an org.json JSONObject key by key through the setters. parse hands a raw JSON
 * string to the shared Gson instance, which fills the fields through their @SerializedName keys.
 * The two paths differ on absent keys: parserModel stores an empty string, while Gson leaves the
 * field null. Neither path checks the values, so every field holds the raw text.
 */
package com.solvero.kx.jingjiabao.TransferCertificate.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class TransferCertificateDetailModel {
    @Expose
    @SerializedName("auditState")
    private String auditState;
    @Expose
    @SerializedName("pzStatusName")
    private String pzStatusName;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("productionCertificateOneTwo")
    private String productionCertificateOneTwo;//1、证明材料（机动车登记证书·车辆出厂凭证，1和2面均拍）
    @Expose
    @SerializedName("productionCertificateThreeFour")
    private String productionCertificateThreeFour;//2、证明材料（机动车登记证书·车辆出厂凭证，3和4面均拍）
    @Expose
    @SerializedName("invoiceAddress")
    private String invoiceAddress;//3、（交险发票地址，新车发票）
    @Expose
    @SerializedName("drivingLicense")
    private String drivingLicense;//4、（行驶证）
    @Expose
    @SerializedName("temporaryLicensePlate")
    private String temporaryLicensePlate;//5、（上传临牌照片）
    @Expose
    @SerializedName("supplementaryInstruction")
    private String supplementaryInstruction;//6、（上传更正更改情况说明）
    @Expose
    @SerializedName("auditExplain")
    private String auditExplain;//审核不通过原因
    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getPzStatusName() {
        return pzStatusName;
    }

    public void setPzStatusName(String pzStatusName) {
        this.pzStatusName = pzStatusName;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductionCertificateOneTwo() {
        return productionCertificateOneTwo;
    }

    public void setProductionCertificateOneTwo(String productionCertificateOneTwo) {
        this.productionCertificateOneTwo = productionCertificateOneTwo;
    }

    public String getProductionCertificateThreeFour() {
        return productionCertificateThreeFour;
    }

    public void setProductionCertificateThreeFour(String productionCertificateThreeFour) {
        this.productionCertificateThreeFour = productionCertificateThreeFour;
    }

    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getTemporaryLicensePlate() {
        return temporaryLicensePlate;
    }

    public void setTemporaryLicensePlate(String temporaryLicensePlate) {
        this.temporaryLicensePlate = temporaryLicensePlate;
    }

    public String getSupplementaryInstruction() {
        return supplementaryInstruction;
    }

    public void setSupplementaryInstruction(String supplementaryInstruction) {
        this.supplementaryInstruction = supplementaryInstruction;
    }

    public String getAuditExplain() {
        return auditExplain;
    }

    public void setAuditExplain(String auditExplain) {
        this.auditExplain = auditExplain;
    }

    /**
     * Never returns null. A null object yields a new model whose fields all stay null; otherwise
     * each of the ten keys is copied through its setter.
     */
    @ParserMethod
    public static TransferCertificateDetailModel parserModel(final JSONObject object) {
        TransferCertificateDetailModel model = new TransferCertificateDetailModel();
        if (object != null) {
            // optString returns an empty string for a missing key, so {"id":"7"} gives id "7" and
            // auditState "" rather than null; a non-string value such as the number 2 comes back
            // as its text "2".
            model.setAuditState(object.optString("auditState"));
            model.setPzStatusName(object.optString("pzStatusName"));
            model.setId(object.optString("id"));
            model.setProductionCertificateOneTwo(object.optString("productionCertificateOneTwo"));
            model.setProductionCertificateThreeFour(object.optString("productionCertificateThreeFour"));
            model.setInvoiceAddress(object.optString("invoiceAddress"));
            model.setDrivingLicense(object.optString("drivingLicense"));
            model.setTemporaryLicensePlate(object.optString("temporaryLicensePlate"));
            model.setSupplementaryInstruction(object.optString("supplementaryInstruction"));
            model.setAuditExplain(object.optString("auditExplain"));
        }
        return model;
    }

    /**
     * Returns null for a null or empty string and for any exception Gson throws, such as on
     * malformed JSON, so callers must null-check the result; otherwise only the keys present in
     * str are set.
     */
    public static TransferCertificateDetailModel parse(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {

                // Gson ignores keys with no matching field, and fields whose key is absent keep
                // their default of null.
                return GsonUtil.getGson().fromJson(str, TransferCertificateDetailModel.class);
            }
        } catch (Exception e) {

            return null;
        }
        // Reached only when str is null or empty.
        return null;
    }
}
