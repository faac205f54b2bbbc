/*
 * Shows the trade-management tab as a list built from a server summary plus fixed menu rows.
 * loadData posts a trade-center summary request. On success it wraps the returned menu models with
 * section titles and separators, then appends a bid-history group and, for logged-in users, a
 * default-processing group. On failure it only notifies the list callback. A refresh is started
 * both when the fragment is shown and on every resume, so the counts are re-fetched each time the
 * tab becomes visible.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.TitleViewHolder;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeMenuViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TradeFragment extends DetailPageFragment {


    public static TradeFragment newInstance() {
        return new TradeFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActivityTitle("交易管理");
    }

    /**
     * Refreshing both here and in onResume keeps the counts current whether the tab was switched
     * to or the host activity came back to the foreground.
     */
    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.refresh_list_common_with_title;
    }

    @Override
    public void loadData(final OnLoadDataCallback listener) {
        // Unlike a static page, the list is delivered asynchronously from this callback; the
        // listener is final because the anonymous class uses it.
        HttpClient.post(HttpParamsUtil.tradeCenterSummary(), new HttpCommonCallbackListener(this.getActivity()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                List<TradeMenuViewHolder.TradeMenuModel> tradeNumModels = httpResult.getDataAsList(TradeMenuViewHolder.TradeMenuModel.class);
                ArrayList dataSet = new ArrayList<>();
                dataSet.add(new TitleViewHolder.TitleModel("成交前"));
                // A null list is treated as empty. With three models the rows are: "成交前", model 0,
                // inner line, "成交后", model 1, inner line, model 2, cut line. With one model, "成交后"
                // never appears.
                for (int i = 0, len = tradeNumModels == null ? 0 : tradeNumModels.size(); i < len; i++) {
                    if (i == 1) {
                        dataSet.add(new TitleViewHolder.TitleModel("成交后"));
                    }
                    dataSet.add(tradeNumModels.get(i));
                    // Inner lines go between items within the summary and a full cut line goes
                    // after the last one; for an empty list neither is added.
                    if (i != (len - 1)) {
                        dataSet.add(new InnerCutLineModel());
                    } else {
                        dataSet.add(new CutLineModel());
                    }
                }
                // The bid-history group is always appended, whatever the summary returned.
                dataSet.add(new GroupSplitModel());
                dataSet.add(new CutLineModel());
                dataSet.add(TradeMenuViewHolder.BidHistoryModel.createModel());
                dataSet.add(new CutLineModel());
                dataSet.add(new GroupSplitModel());

                // The default-processing group is added only when a saved LoginModel exists; there
                // is no trial-account check here.
                if (LoginModel.load() != null) {
                    dataSet.add(new CutLineModel());
                    dataSet.add(TradeMenuViewHolder.DefaultProcessingModel.createModel());
                    dataSet.add(new CutLineModel());
                    dataSet.add(new GroupSplitModel());
                }

                listener.onSuccess(dataSet);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
                // Base failure handling runs first, then the list is told the load failed, so the
                // refresh state can end without any data.
                super.onFailure(errorType, httpResult);
                listener.onFailure();
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        // Several model types share TradeMenuViewHolder and a single row layout; the holder
        // receives whichever model occupies that row.
        set.add(new ViewHolderMapItem(TradeMenuViewHolder.TradeMenuModel.class,
                TradeMenuViewHolder.class, R.layout.page_detail_trade_menu_item_layout));
        set.add(new ViewHolderMapItem(TradeMenuViewHolder.BidHistoryModel.class,
                TradeMenuViewHolder.class, R.layout.page_detail_trade_menu_item_layout));
        set.add(new ViewHolderMapItem(TradeMenuViewHolder.CertificateModel.class,
                TradeMenuViewHolder.class, R.layout.page_detail_trade_menu_item_layout));
        set.add(new ViewHolderMapItem(TradeMenuViewHolder.DefaultProcessingModel.class,
                TradeMenuViewHolder.class, R.layout.page_detail_trade_menu_item_layout));
        set.add(new ViewHolderMapItem(TradeMenuViewHolder.TransferCertificateModel.class,
                TradeMenuViewHolder.class, R.layout.page_detail_trade_menu_item_layout));
        set.add(new ViewHolderMapItem(TradeMenuViewHolder.CertManagerModel.class,
                TradeMenuViewHolder.class, R.layout.page_detail_trade_menu_item_layout));
        set.add(new ViewHolderMapItem(TitleViewHolder.TitleModel.class,
                TitleViewHolder.class, 0));
        return set;
    }

}
