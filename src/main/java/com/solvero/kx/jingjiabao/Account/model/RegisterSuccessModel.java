/*
 * Carries a registration response: result, user number and password. The fields are annotated for
 * Gson. The @ParserMethod factory instead reads an org.json JSONObject and fills only result and
 * user_no.
 */
package com.solvero.kx.jingjiabao.Account.model;

import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class RegisterSuccessModel {

    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("user_no")
    private String user_no;
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUser_no() {
        return user_no;
    }

    public void setUser_no(String user_no) {
        this.user_no = user_no;
    }
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * A null JSONObject gives an empty model rather than null. optString returns an empty string
     * for missing keys, so result and user_no are never null on this path. password is not read
     * here and stays null.
     */
    @ParserMethod
    public static RegisterSuccessModel parserModel(JSONObject jsonObject) {
        RegisterSuccessModel registerSuccessModel = new RegisterSuccessModel();
        if (jsonObject != null) {
            registerSuccessModel.setResult(jsonObject.optString("result"));
            registerSuccessModel.setUser_no(jsonObject.optString("user_no"));
        }
        return registerSuccessModel;
    }
}
