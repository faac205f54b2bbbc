/*
 * Shows a paged list of the user's bid history that can be narrowed by a date range and by a
 * shared filter stored under the "CJLS" key. The title-bar button opens SelectDateActivity. When
 * this screen resumes, the picked dates are read back, kept in fields and used to reload from page
 * one. onLoadData sends the current dates and filter with each page request. BidHistoryItemModel
 * rows are drawn with BidHistoryItemViewHolder.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.CarsShow.FilterManager;
import com.solvero.kx.jingjiabao.DefaultProcessing.SelectDateActivity;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.SelectDateModel;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.base.TradeBaseListActivity;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.BidHistoryItemViewHolder;

import java.util.HashMap;
import java.util.Set;

/**
 * 出价历史
 */
@EasyOpenAnn(activityTitle = "出价历史", needLogin = true)
public class BidHistoryListActivity extends TradeBaseListActivity
{
    /**
     * Raw result map from the date picker, replaced on every accepted result and then converted to
     * a SelectDateModel.
     */
    private HashMap<String, Object> model = null;
    /**
     * Both dates start empty until a range is picked and are sent as they are with every page
     * request.
     */
    private String startDate = "";
    private String endDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // Clearing the "CJLS" filter here and again in onDestroy keeps filter choices from an
        // earlier visit out of this list's requests.
        FilterManager.clearInstance("CJLS");
        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("筛选");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.black));
        getTitleRightTextButton().setOnClickListener(mSelectClickListener);
    }

    @Override
    public void onLoadData(int page, final OnLoadListDataCallback callback)
    {
        // Each page posts the page number, the current dates and the current filter; the success
        // callback passes the server's max page so the list knows when to stop paging.
        HttpClient.post(HttpParamsUtil.bidHistoryList(page, startDate, endDate, FilterManager.getInstance("CJLS")), new HttpCommonCallbackListener(thisActivity())
        {
            @Override
            public void onSuccess(HttpResult result)
            {
                DataList datas = result.getDataAsDataList(BidHistoryItemViewHolder.BidHistoryItemModel.class);
                callback.onSuccess(page, datas.getMaxPage(), datas.getList());
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> itemSet)
    {
        itemSet.add(new ViewHolderMapItem(BidHistoryItemViewHolder.BidHistoryItemModel.class,
                BidHistoryItemViewHolder.class, R.layout.page_detail_bid_history_item_layout));
        return super.mapViewHolder(itemSet);
    }

    /** 参数 */
    private EasyParams mEasyParams;

    private View.OnClickListener mSelectClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            EasyOpenUtil.open(thisActivity(), SelectDateActivity.class, "CJLS");
        }
    };

    public void returnSelectDateResult()
    {
        // getAndClearResult consumes the picker's result, so a given selection triggers only one
        // reload even though this runs on every resume.
        EasyResult ret = EasyOpenUtil.getAndClearResult(SelectDateActivity.class);
        if (ret != null && ret.isOk())
        {
            if (this.model == null)
            {
                this.model = new HashMap<>();
            }
            this.model = (HashMap<String, Object>)ret.getResultData();
            SelectDateModel m = JsonUtil.hashMap2Model(this.model, SelectDateModel.class);
            if (m != null)
            {
                startDate = m.getStartDate();
                endDate = m.getEndDate();
                // Only a successfully converted model updates the dates and restarts loading.
                getPageRefreshManager().startLoad();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The picker is a separate activity, so its result can only be picked up here, once this
        // screen is visible again.
        returnSelectDateResult();
        if (isResumeRefresh())
        {
            getPageRefreshManager().startLoad();
        }
    }

    @Override
    protected boolean isResumeRefresh()
    {
        // Returning false means a resume reloads the list only when a new date result arrived
        // above.
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        FilterManager.clearInstance("CJLS");
    }
}
