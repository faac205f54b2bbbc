/*
 * Shows a paged list of months with wallet charges and opens the detail for a tapped month.
 * onLoadData fetches each page as WalletMonthModel items, and mapViewHolder binds them to
 * WalletMonthItemViewHolder. onBindViewHolder stores each model as its row's tag and attaches a
 * shared click listener that reads the tag back. The tapped month is passed to MyWalletActivity
 * without the balance header.
 */
package com.solvero.kx.jingjiabao.PersonInfo.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.WalletMonthItemViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.WalletMonthItemViewHolder.WalletMonthModel;
import com.solvero.kx.jingjiabao.R;

import java.util.Set;

@EasyOpenAnn(activityTitle = "月度费用历史", needLogin = true)
public class WalletMonthListActivity extends BaseListActivity {

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The model is read from the tag set in onBindViewHolder, so one listener serves every
            // row.
            Object obj = v.getTag(R.id.wallet_month);
            if (obj != null && obj instanceof WalletMonthModel) {
                String month = ((WalletMonthModel)obj).getMonth();
                String showTitle = month + "费用";
                // Arguments follow MyWalletActivity's paramsKey order: the month string, false so
                // no balance header is shown, and a title made of the month followed by "费用".
                EasyOpenUtil.open(thisActivity(), MyWalletActivity.class, month, false, showTitle);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("月度费用历史");
    }

    @Override
    public void onLoadData(final int page,final OnLoadListDataCallback callback) {
        HttpClient.post(HttpParamsUtil.wallet_month_list(page), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                DataList dataList = result.getDataAsDataList(WalletMonthModel.class);
                // Page and max page from the response drive paging, and the list items are passed
                // straight through as row models.
                callback.onSuccess(page, dataList.getMaxPage(), dataList.getList());
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object o) {
        if (holder instanceof WalletMonthItemViewHolder
                && o instanceof WalletMonthModel) {
            WalletMonthItemViewHolder viewHolder = (WalletMonthItemViewHolder)holder;
            // Holders can be reused for other rows, so the tag and listener are set again on every
            // bind, not only when the holder is created.
            viewHolder.itemView.setTag(R.id.wallet_month, o);
            viewHolder.itemView.setOnClickListener(mItemClickListener);
        }
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> itemSet) {
        itemSet.add(new ViewHolderMapItem(WalletMonthModel.class,
                WalletMonthItemViewHolder.class, R.layout.page_detail_wallet_month_item));
        return itemSet;
    }
}
