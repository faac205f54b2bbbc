/*
 * Holds a wallet's account balance, kept as the string the server sends, built from a JSONObject
 * in parserModel or from a JSON string in parse through Gson.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class WalletBalanceModel {

    /**
     * Stored as text, so callers must convert it before any arithmetic; a missing key gives ""
     * through parserModel and null through parse.
     */
    @SerializedName("accountBalance")
    @Expose
    private String accountBalance;

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    /**
     * 余额解析器
     */
    @ParserMethod
    public static  WalletBalanceModel parserModel(JSONObject jsonObject) {

        WalletBalanceModel walletBalanceModel = new WalletBalanceModel();

        if (jsonObject != null) {
            walletBalanceModel.setAccountBalance(jsonObject.optString("accountBalance"));

        }
        return walletBalanceModel;
    }


    /**
     * Returns null for null or empty input and for any caught parse failure.
     */
    public static WalletBalanceModel parse(String ret) {
        try {
            if (!TextUtils.isEmpty(ret)) {
                return GsonUtil.getGson().fromJson(ret, WalletBalanceModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

}
