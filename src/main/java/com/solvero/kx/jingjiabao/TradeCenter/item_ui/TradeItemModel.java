/*
 * Turns one trade record from a JSON response into a flat object whose public fields the list
 * screens read directly. parserList walks a JSONArray and hands each entry to parserModel, which
 * copies each key into a field. Some keys differ from their field names: tenderpriceStr,
 * bargainPriceStr, costStr, depositStr and bzFinishTime. The icon URL is stored in its thumbnail
 * form, and the comma-separated "tag" string becomes a list. The small predicates at the end only
 * read fields that parserModel set, so they answer from the parsed state alone.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.text.TextUtils;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.AppCommon.util.ImageOperateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易明细数据结构
 */
public class TradeItemModel {

    /**
     * Values compared against isConfirmPrice, which is parsed as an integer.
     */
    private static final int CONFIRM_PRICE_WAITING = 0;
    private static final int CONFIRM_PRICE_CONFIRM = 1;
    private static final int CONFIRM_PRICE_ABANDON = 2;

    private static final String TRANSFER_TYPE_OTHER = "20";
    private static final String TRANSFER_TYPE_SELF = "10";

    /**
     * The String fields holding amounts are filled from the "...Str" keys, so they carry display
     * text rather than numbers to compute with.
     */
    public String bargainPrice;
    public String deposit;
    public int isConfirmPrice;
    public String carrank;
    public String endtimes;
    public String iconurl;
    public String id;
    public String statuscode;
    public int statuscode2;
    public String statusname;
    public String tenderprice;
    public String title;
    public int balance;
    public String balanceStr;
    public String sqStatusName;
    public String sqStatusCode;
    public boolean hasFinishTime;
    public String finishTime;
    public String pzStatusName;
    public String pzStatusCode;
    public String carNo;
    public int haveReRpt;
    public String merContractNo;
    public String pdfUrl;
    public String cost;
    public String income;
    public boolean signed;
    public boolean isBzUpload;
    public String signedtime;
    public int tenderpricesequence;
    public int transfercarcountdown;
    public boolean transfercardelayed;
    public String transfercarshow;
    public String transfercartype;
    public List<String> tagList;

    /**
     * Not filled by parserModel, so it stays false until other code sets it.
     */
    public boolean readReport;


    @ParserMethod
    public static List<TradeItemModel> parserList(JSONArray jsonArray) {
        List<TradeItemModel> data = new ArrayList<>();
        // A null array gives an empty list rather than an exception.
        int length = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < length; i++) {
            // optJSONObject yields null for an entry that is not an object, and parserModel turns
            // null into a blank model. The result therefore always has one model per array slot,
            // so positions line up with the array.
            data.add(parserModel(jsonArray.optJSONObject(i)));
        }
        return data;
    }

    @ParserMethod
    public static TradeItemModel parserModel(JSONObject jsonObject) {
        // For a null jsonObject this blank instance is returned unchanged: strings and tagList
        // stay null, ints are 0 and booleans are false.
        TradeItemModel model = new TradeItemModel();

        if (jsonObject != null) {
            model.carrank = ParserUtil.getString(jsonObject, "carrank");
            model.endtimes = ParserUtil.getString(jsonObject, "endtimes");
            // The raw URL is passed through thumbCarCommonImg before storing, so iconurl never
            // holds the server's original value.
            model.iconurl = ImageOperateUtil.thumbCarCommonImg(ParserUtil.getString(jsonObject, "iconurl"));
            model.id = ParserUtil.getString(jsonObject, "id");
            model.statuscode = ParserUtil.getString(jsonObject, "statuscode");
            model.statuscode2 = ParserUtil.getInteger(jsonObject, "statuscode2");
            model.statusname = ParserUtil.getString(jsonObject, "statusname");
            model.tenderprice = ParserUtil.getString(jsonObject, "tenderpriceStr");
            model.bargainPrice = ParserUtil.getString(jsonObject, "bargainPriceStr");
            model.title = ParserUtil.getString(jsonObject, "title");
            model.balance = ParserUtil.getInteger(jsonObject, "balance");
            model.balanceStr = ParserUtil.getString(jsonObject, "balanceStr");
            model.sqStatusName = ParserUtil.getString(jsonObject, "sqStatusName");
            model.sqStatusCode = ParserUtil.getString(jsonObject, "sqStatusCode");
            model.hasFinishTime = ParserUtil.getBoolean(jsonObject, "hasFinishTime");
            // The field name differs from the key here, which reads "bzFinishTime".
            model.finishTime = ParserUtil.getString(jsonObject, "bzFinishTime");
            model.pzStatusName = ParserUtil.getString(jsonObject, "pzStatusName");
            model.pzStatusCode = ParserUtil.getString(jsonObject, "pzStatusCode");
            model.carNo = ParserUtil.getString(jsonObject, "carNo");
            model.haveReRpt = ParserUtil.getInteger(jsonObject, "haveReRpt");
            model.merContractNo = ParserUtil.getString(jsonObject, "merContractNo");
            model.pdfUrl = ParserUtil.getString(jsonObject, "pdfUrl");
            model.cost = ParserUtil.getString(jsonObject, "costStr");
            model.deposit = ParserUtil.getString(jsonObject, "depositStr");
            model.income = ParserUtil.getString(jsonObject, "income");
            model.signed = ParserUtil.getBoolean(jsonObject, "signed");
            model.isBzUpload = ParserUtil.getBoolean(jsonObject, "isBzUpload");
            model.signedtime = ParserUtil.getString(jsonObject, "signedtime");
            model.tenderpricesequence = ParserUtil.getInteger(jsonObject, "tenderpricesequence");
            model.transfercarcountdown = ParserUtil.getInteger(jsonObject, "transfercarcountdown");
            model.transfercardelayed = ParserUtil.getBoolean(jsonObject, "transfercardelayed");
            model.transfercarshow = ParserUtil.getString(jsonObject, "transfercarshow");
            model.transfercartype = ParserUtil.getString(jsonObject, "transfercartype");

            String tagStr = ParserUtil.getString(jsonObject, "tag");
            // Created for every non-null jsonObject, so callers get an empty list instead of null
            // when "tag" is missing or empty.
            model.tagList = new ArrayList<>();
            if (!TextUtils.isEmpty(tagStr)) {
                // Java's split drops trailing empty pieces but keeps inner and leading ones and
                // does not trim. "a,b," gives [a, b], ",a" gives ["", a], and "a, b" gives [a, "
                // b"].
                String[] tagArray = tagStr.split(",");
                Collections.addAll(model.tagList, tagArray);
            }

            model.isConfirmPrice = ParserUtil.getInteger(jsonObject, "isConfirmPrice");
        }

        return model;
    }

    public boolean waitConfirmPrice() {
        // A blank model from null JSON also has isConfirmPrice 0, so it reports true here.
        return isConfirmPrice == CONFIRM_PRICE_WAITING;
    }

    public boolean hadBalance() {
        // Calling equals on the literal keeps this null-safe: a missing statusname gives false.
        return "结算中".equals(statusname);
    }

    public boolean hasUploadTransfer() {
        // Just exposes the parsed isBzUpload flag.
        return isBzUpload;
    }

    public boolean isSelfTransfer() {
        return false;
    }

}
