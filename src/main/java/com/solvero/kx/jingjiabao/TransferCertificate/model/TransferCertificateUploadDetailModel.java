/*
 * Holds an id, audit state and explanation, a status name, a supplementaryInstruction string and a
 * pzarr list of PZPicArrayModel, and builds it from JSON in two ways. parserModel reads the scalar
 * keys with optString and passes only the pzarr array to Gson. parse gives the whole string to
 * Gson, which fills the list through the field's generic type.
 */
package com.solvero.kx.jingjiabao.TransferCertificate.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferCertificateUploadDetailModel {
    @Expose
    @SerializedName("pzStatusName")
    private String pzStatusName;
    @Expose
    @SerializedName("auditState")
    private String auditState;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("supplementaryInstruction")
    private String supplementaryInstruction;//6、（上传更正更改情况说明）
    @Expose
    @SerializedName("pzarr")
    private List<PZPicArrayModel> pzarr;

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
    public String getSupplementaryInstruction() {
        return supplementaryInstruction;
    }

    public void setSupplementaryInstruction(String supplementaryInstruction) {
        this.supplementaryInstruction = supplementaryInstruction;
    }

    public List<PZPicArrayModel> getPzarr() {
        return pzarr;
    }

    public void setPzarr(List<PZPicArrayModel> pzarr) {
        this.pzarr = pzarr;
    }

    public String getAuditExplain() {
        return auditExplain;
    }

    public void setAuditExplain(String auditExplain) {
        this.auditExplain = auditExplain;
    }

    /**
     * Never returns null; with a null object every field, pzarr included, stays null.
     */
    @ParserMethod
    public static TransferCertificateUploadDetailModel parserModel(final JSONObject object) {
        TransferCertificateUploadDetailModel model = new TransferCertificateUploadDetailModel();
        if (object != null) {
            model.setId(object.optString("id"));
            // optJSONArray returns null when the key is missing or holds a non-array value, so
            // pzarr is then left null, while an empty array gives an empty list.
            JSONArray pzArray = object.optJSONArray("pzarr");
            if (pzArray != null) {
                // The array is turned back into text and reparsed by Gson. The anonymous TypeToken
                // subclass keeps the List<PZPicArrayModel> element type, which erasure would lose.
                // A Gson exception here propagates out of this method.
                List<PZPicArrayModel> pzList = GsonUtil.getGson().fromJson(pzArray.toString(), new TypeToken<List<PZPicArrayModel>>() {}.getType());
                model.setPzarr(pzList);
            }
            // These four are never null once object is non-null, because a missing key yields "".
            model.setAuditState(object.optString("auditState"));
            model.setPzStatusName(object.optString("pzStatusName"));
            model.setSupplementaryInstruction(object.optString("supplementaryInstruction"));
            model.setAuditExplain(object.optString("auditExplain"));
        }
        return model;
    }

    /**
     * Returns null for a null or empty string and for any parse exception; absent scalar keys stay
     * null here rather than becoming "".
     */
    public static TransferCertificateUploadDetailModel parse(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {

                return GsonUtil.getGson().fromJson(str, TransferCertificateUploadDetailModel.class);
            }
        } catch (Exception e) {

            return null;
        }
        // Reached only when str is null or empty.
        return null;
    }
}
