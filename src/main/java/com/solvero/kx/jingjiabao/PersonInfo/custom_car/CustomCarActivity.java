/*
 * Lists the user's custom-car entries from the server and lets the user open one or add a new one.
 * The title button opens AddCustomCarActivity unless the last loaded list already holds five
 * entries. Each row stores its model as a view tag, and tapping it opens CustomCarDetailActivity
 * with that model in map form. The list reports a resume refresh, and an empty result shows a
 * dedicated no-data view.
 */
package com.solvero.kx.jingjiabao.PersonInfo.custom_car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CustomCarItemViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.List;
import java.util.Set;

@SuppressWarnings({"FieldCanBeLocal"})
@EasyOpenAnn(activityTitle = "车辆定制", needLogin = true)
public class CustomCarActivity extends BaseListActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setActivityTitle("车辆定制");
        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("新增");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.black));
        getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the most recent load, so before the first load (mDataList
                // still null) adding is always allowed.
                if (mDataList != null && mDataList.size() >= 5) {
                    Toast.s("抱歉，只支持最多5个定制");
                    return;
                }

                EasyOpenUtil.open(thisActivity(), AddCustomCarActivity.class);
            }
        });
    }

    // Replaced on every successful load, and read only by the add button's five-entry limit.
    private List<CustomCarItemViewHolder.CustomCarModel> mDataList;
    
    @Override
    public void onLoadData(int totalSize, final OnLoadListDataCallback callback) {
        // The request takes totalSize and "10", but the result is always reported to the list as
        // page 1 of 1.
        HttpClient.post(HttpParamsUtil.customCarList(totalSize, "10"), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // May be null if the response has no list; the add check treats null as zero
                // entries.
                mDataList = result.getDataAsList(CustomCarItemViewHolder.CustomCarModel.class);

                callback.onSuccess(1, 1, mDataList);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, Object dataItem) {
        if (viewHolder instanceof CustomCarItemViewHolder) {
            CustomCarItemViewHolder holder = (CustomCarItemViewHolder)viewHolder;

            // The model is kept on the view so the shared click listener needs no position lookup.
            holder.itemView.setTag(R.id.custom_car_item, dataItem);
            holder.itemView.setOnClickListener(mItemClickListener);
        }
    }

    @Override
    protected boolean isResumeRefresh() {
        // Returning true opts this list into the base class's resume refresh, which keeps the
        // entry count current for the five-entry limit.
        return true;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        set.add(new ViewHolderMapItem(CustomCarItemViewHolder.CustomCarModel.class, CustomCarItemViewHolder.class, R.layout.page_detail_custom_car_item));

        return set;
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.custom_car_item);

            // A missing tag or one of another type is ignored, so taps on rows not bound by
            // onBindViewHolder do nothing.
            if (tag != null && tag instanceof CustomCarItemViewHolder.CustomCarModel) {
                EasyOpenUtil.open(thisActivity(), CustomCarDetailActivity.class, JsonUtil.parse2HashMapOrArrayList(tag));
            }
        }
    };

    @Override
    public Object noDataModel(boolean showReloadBtn) {
        return new NoDataViewHolder.NoDataModel(R.mipmap.no_custom_car, "暂无车辆定制", showReloadBtn);
    }
}
