package com.solvero.kx.jingjiabao.DefaultProcessing.fragment;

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
 * 已处理列表 (类别 30): 没有复选框, 点击条目打开违约详情; 与待处理列表一样按日期筛选.
 */
public class DefaultFinishdoListFragment extends BaseListFragment {

    private String startDate = "";//开始日期
    private String endDate = "";//结束日期

    public static DefaultFinishdoListFragment newInstance() {
        DefaultFinishdoListFragment view = new DefaultFinishdoListFragment();
        return view;
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object modelData = v.getTag(R.id.default_processing_item);
            if (modelData instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
                ((DefaultProcessingItemViewHolder.DefaultProcessingItemModel) modelData).setType(30);
                EasyOpenUtil.open(getActivity(), DefaultProcessingDetailActivity.class, JsonUtil.parse2HashMapOrArrayList(modelData));
            }
        }
    };

    @Override
    public void onLoadData(final int targetPage, final OnLoadListDataCallback callback) {
        String url = HttpParamsUtil.defaultProcessingList(targetPage, "30", startDate, endDate);
        HttpClient.post(
                url,
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult httpResponse) {
                        DataList result = httpResponse.getDataAsDataList(DefaultProcessingItemViewHolder.DefaultProcessingItemModel.class);
                        List<Object> list = result.getList();
                        // 已处理的条目不显示复选框
                        for (Object item : list) {
                            if (item instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
                                ((DefaultProcessingItemViewHolder.DefaultProcessingItemModel) item).setVisible(View.GONE);
                            }
                        }
                        callback.onSuccess(targetPage, result.getMaxPage(), list);
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult httpResultException) {
                        super.onFailure(errorType, httpResultException);
                        callback.onFailure(targetPage);
                    }
                }
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object modelData) {
        if (holder instanceof DefaultProcessingItemViewHolder) {
            holder.itemView.setTag(R.id.default_processing_item, modelData);
            holder.itemView.setOnClickListener(mItemClickListener);
        }
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        set.add(new ViewHolderMapItem(
                DefaultProcessingItemViewHolder.DefaultProcessingItemModel.class,
                DefaultProcessingItemViewHolder.class,
                R.layout.default_processing_item));
        return set;
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        try {
            doRefresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsVisibleToUser) {
            returnSelectDateResult();
            doRefresh();
        }
    }

    /**
     * 接受选择时间返回的结果参数
     */
    public void returnSelectDateResult() {
        EasyResult result = EasyOpenUtil.getAndClearResult(SelectDateActivity.class);
        if (result != null && result.isOk()) {
            SelectDateModel selectDateModel = JsonUtil.hashMap2Model((HashMap) result.getResultData(),
                    SelectDateModel.class);
            if (selectDateModel != null) {
                startDate = selectDateModel.getStartDate();
                endDate = selectDateModel.getEndDate();
            }
        }
    }
}
