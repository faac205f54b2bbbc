/*
 * Gson-mapped wallet response holding the balance, the month, one page of entries and the total
 * page count; it has no setters, so only deserialization fills it.
 */
package com.solvero.kx.jingjiabao.PersonInfo.wallet;

import com.solvero.kx.jingjiabao.PersonInfo.item_ui.WalletListItemViewHolder.WalletListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包 接口返回: 余额、月份、当月明细(分页)
 */
public class WalletDataModel {

    /* 余额(元) */
    @Expose
    @SerializedName("balance")
    private int balance;

    /* 月份 */
    @Expose
    @SerializedName("month")
    private String month;

    /* 明细 */
    @Expose
    @SerializedName("list")
    private List<WalletListItemModel> list;

    /* 总页数 */
    @Expose
    @SerializedName("maxpage")
    private int maxPage;

    public int getBalance() {
        return balance;
    }

    public String getMonth() {
        return month;
    }

    /**
     * Never null, so the caller can add it to its page list directly.
     */
    public List<WalletListItemModel> getList() {
        // When the field is null, each call makes a new empty list, so items added to that list
        // are lost rather than stored in the model.
        return list == null ? new ArrayList<WalletListItemModel>() : list;
    }

    public int getMaxPage() {
        return maxPage;
    }
}
