/*
 * Lists trades of one status, page by page. onCreate reads the status code from the launch params.
 * For status "80", a "筛选" title button opens SelectDateActivity, and returnSelectDateResult copies
 * the chosen range into startDate and endDate when the page resumes or reloads. onLoadData posts
 * the page number, status and dates, then returns that page's items and the max page to the paging
 * callback. The page reloads on every resume.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.ErrorType;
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
import com.solvero.kx.jingjiabao.DefaultProcessing.SelectDateActivity;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.SelectDateModel;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.base.TradeBaseListActivity;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeItemModel;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeItemViewHolder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * The second params key is EXTRA_CODE, the trade status this list shows; onCreate reads it into
 * mStatus.
 */
@EasyOpenAnn(paramsKey = {"ViewTitle", TradeListActivity.EXTRA_CODE}, needLogin = true)
public class TradeListActivity extends TradeBaseListActivity {

    public static final String EXTRA_CODE = "code";

    // Must be non-null: onCreate, reloadData and onResume call equals on it, so the launch params
    // need a "code" value.
    private String mStatus;
    private HashMap<String, Object> model = null;
    // Empty until a range is picked; the empty strings are sent in every request until then.
    private String startDate = "";
    private String endDate = "";

    private EasyParams mEasyParams;

    private View.OnClickListener mSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EasyOpenUtil.open(thisActivity(), SelectDateActivity.class);
        }
    };

    // Reads the SelectDateActivity result. If it is ok, the result becomes a SelectDateModel, the
    // new dates are stored and a load starts. When conversion returns null, the previous dates
    // stay.
    @SuppressWarnings("unchecked")
    public void returnSelectDateResult() {
        EasyResult result = EasyOpenUtil.getAndClearResult(SelectDateActivity.class);
        if (result != null && result.isOk()) {
            if (model == null) {
                model = new HashMap<>();
            }
            // Unchecked cast: the result data must be a HashMap<String, Object>, or a
            // ClassCastException is thrown here.
            model = (HashMap<String, Object>) result.getResultData();
            SelectDateModel selectDateModel = JsonUtil.hashMap2Model(model, SelectDateModel.class);
            if (selectDateModel != null) {
                startDate = selectDateModel.getStartDate();
                endDate = selectDateModel.getEndDate();
                getPageRefreshManager().startLoad();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Params are read before super.onCreate, so mStatus is set before the base list class is
        // created.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mStatus = mEasyParams.getString(EXTRA_CODE);

        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        if (mStatus.equals("80")) {// 跟进中 80
            getTitleRightTextButton().setVisibility(View.VISIBLE);
            getTitleRightTextButton().setText("筛选");
            getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.black));
            getTitleRightTextButton().setOnClickListener(mSelectClickListener);
        }

        new TradeCommonMethodManager(thisActivity());
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        // Dates are sent with every page, so a chosen range filters all pages until another range
        // is picked.
        HttpClient.post(HttpParamsUtil.tradeList(page, mStatus, startDate, endDate), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                DataList<TradeItemModel> dataList = result.getDataAsDataList(TradeItemModel.class);
                // Passing getMaxPage() lets the paging callback know when no further page exists.
                callback.onSuccess(page, dataList.getMaxPage(), dataList.getList());
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                callback.onFailure(page);
            }
        });
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // A pending date result is applied before the load, so the request uses the newly picked
        // range.
        if (mStatus.equals("80")) {
            returnSelectDateResult();
        }
        getPageRefreshManager().startLoad();
    }

    @Override
    protected boolean isResumeRefresh() {
        // Returning true makes onResume start a load each time the page comes back to the front.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mStatus.equals("80")) {
            returnSelectDateResult();
        }
        if (isResumeRefresh()) {
            getPageRefreshManager().startLoad();
        }
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapItems) {
        mapItems.add(new ViewHolderMapItem(TradeItemModel.class, TradeItemViewHolder.class, R.layout.page_detail_trade_list_item));
        return mapItems;
    }

    @Override
    public Object noDataModel(boolean isEmpty) {
        // Example: with activity title "跟进中", the empty text reads "暂无跟进中车辆".
        return new NoDataViewHolder.NoDataModel(R.mipmap.no_deal_car, String.format(Locale.CHINA, "暂无%s车辆", mEasyParams.getActivityTitle()), isEmpty);
    }
}
