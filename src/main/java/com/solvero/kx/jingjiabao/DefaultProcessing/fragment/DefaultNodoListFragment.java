/*
 * Shows the paged list of unhandled entries (server list type 10) with no selection; tapping a row
 * opens its detail screen. onLoadData posts a request built from the page and the optional start
 * and end dates, hands the rows to the list callback and then hides every row's checkbox. onResume
 * reads any date range returned by SelectDateActivity before refreshing, so the request uses the
 * new dates.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.fragment;

import android.util.Log;
import android.view.View;

import com.solvero.appbase.ui.base.BaseListFragment;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.DefaultProcessing.DefaultProcessingDetailActivity;
import com.solvero.kx.jingjiabao.DefaultProcessing.SelectDateActivity;
import com.solvero.kx.jingjiabao.DefaultProcessing.item_ui.DefaultProcessingItemViewHolder;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.SelectDateModel;
import com.solvero.kx.jingjiabao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Extends BaseListFragment directly, so it has none of the selection, fee or batch-pay handling of
 * the unpaid list.
 */
public class DefaultNodoListFragment extends BaseListFragment {

    /**
     * Holds the raw map from the last OK date-selection result; it is only read to build a
     * SelectDateModel.
     */
    private HashMap<String, Object> model = null;
    /**
     * Both dates stay empty strings until a date range comes back, and they are passed with every
     * list request.
     */
    private String startDate = "";//开始日期
    private String endDate = "";//结束日期


    /**
     * Takes no arguments, so a new fragment starts with an empty date range.
     */
    public static DefaultNodoListFragment newInstance() {
        DefaultNodoListFragment view = new DefaultNodoListFragment();
        return view;
    }


    /**
     * 设置所有选择框是否显示
     *
     * @param isShow true:显示  false：不显示
     */
    public void setAllCheckBoxIsShow(boolean isShow) {
        // Non-model entries are skipped, and the adapter redraws after every model's visibility is
        // set.
        List<Object> dataList = getPageRefreshManager().getAdapter().getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
                DefaultProcessingItemViewHolder.DefaultProcessingItemModel temp = (DefaultProcessingItemViewHolder.DefaultProcessingItemModel) dataList.get(i);
                if (isShow) {
                    temp.setVisible(View.VISIBLE);
                } else {
                    temp.setVisible(View.GONE);
                }
            }
        }
        getPageRefreshManager().getAdapter().notifyDataSetChanged();
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The model comes from the tag onBindViewHolder set; anything else, including a
            // missing tag, is ignored.
            Object modelData = v.getTag(R.id.default_processing_item);
            if (modelData instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
                ((DefaultProcessingItemViewHolder.DefaultProcessingItemModel) modelData).setType(10);
                // The type is set to 10 just before this call, matching this list's request type,
                // and travels to the detail screen in the converted map.
                EasyOpenUtil.open(getActivity(), DefaultProcessingDetailActivity.class, JsonUtil.parse2HashMapOrArrayList(modelData));
            }
        }
    };

    @Override
    public void onLoadData(final int targetPage, final OnLoadListDataCallback callback) {
        // The list type: 10 asks the server for the unhandled fines (20 is the unpaid list).
        final String type = "10";
        // The dates come from the fields, so a refresh after a date result fetches only that
        // range.
        String url = HttpParamsUtil.defaultProcessingList(targetPage, type, startDate, endDate);
        Log.v("http=", "进来了");
        HttpClient.post(
                url,
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult httpResponse) {
                        DataList result = httpResponse.getDataAsDataList(DefaultProcessingItemViewHolder.DefaultProcessingItemModel.class);
                        callback.onSuccess(targetPage, result.getMaxPage(), result.getList());

                        // Runs after the rows are handed to the callback, and hides the checkboxes
                        // on whatever the adapter holds then.
                        setAllCheckBoxIsShow(false);//隐藏所有复选框
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult httpResultException) {
                        // After the shared error handling, the list callback is told this page
                        // failed.
                        super.onFailure(errorType, httpResultException);
                        callback.onFailure(targetPage);
                    }
                }
        );
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object modelData) {
        if (holder instanceof DefaultProcessingItemViewHolder) {
            DefaultProcessingItemViewHolder defaultProcessingItemViewHolder = (DefaultProcessingItemViewHolder) holder;
            // Only the model is tagged; no position is needed because rows here are opened, not
            // selected.
            defaultProcessingItemViewHolder.itemView.setTag(R.id.default_processing_item, modelData);
            defaultProcessingItemViewHolder.itemView.setOnClickListener(mItemClickListener);
        }
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        // Maps the item model class to its holder and layout, so each DefaultProcessingItemModel
        // row is drawn with default_processing_item.
        set.add(new ViewHolderMapItem(
                DefaultProcessingItemViewHolder.DefaultProcessingItemModel.class,
                DefaultProcessingItemViewHolder.class,
                R.layout.default_processing_item));
        return set;
    }

    @Override
    protected boolean isResumeRefresh() {
        // Returns false; onResume below calls doRefresh itself when mIsVisibleToUser is set.
        return false;
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();

        // A failing refresh is only printed, so showing the fragment never throws.
        try {
            doRefresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The date result is read before the refresh, so the request carries any new range.
        if (mIsVisibleToUser) {
            returnSelectDateResult();
            doRefresh();
        }
    }

    /**
     * 接受选择时间返回的结果参数
     */
    public void returnSelectDateResult() {
        // Only an OK result from SelectDateActivity changes the dates; a null or cancelled result
        // leaves them as they are.
        EasyResult result = EasyOpenUtil.getAndClearResult(SelectDateActivity.class);
        if (result != null && result.isOk()) {
            if (model == null) {
                model = new HashMap<String, Object>();
            }
            // The result data is cast to HashMap, replacing whatever map was held before.
            model = (HashMap) result.getResultData();
            SelectDateModel selectDateModel = JsonUtil.hashMap2Model(model,
                    SelectDateModel.class);
            // If the map cannot be turned into a SelectDateModel, the dates and the list stay
            // unchanged.
            if (selectDateModel != null) {
                startDate = selectDateModel.getStartDate();
                endDate = selectDateModel.getEndDate();
                doRefresh();//刷新列表
            }
        }
    }

}
