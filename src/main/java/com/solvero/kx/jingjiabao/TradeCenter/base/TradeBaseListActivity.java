/*
 * Displays a paged list inside a swipe-refresh layout with a RecyclerView, handing paging to a
 * PageRefreshManager that uses this activity as its page holder. onCreate sets the manager up and
 * may start the first load, after which the manager calls back here for views, row data and the
 * error, empty-data and footer models. By default onLoadData reports failure for every page, so
 * rows appear only when a subclass overrides it.
 */
package com.solvero.kx.jingjiabao.TradeCenter.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.base.NetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.base.PageRefreshManager;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.kx.jingjiabao.R;

import java.util.List;
import java.util.Set;

public class TradeBaseListActivity extends BaseActivity implements PageRefreshManager.PageHolder {

    /**
     * One manager per activity, built when the instance is created with the activity passed in
     * both roles; subclasses reach it through getPageRefreshManager.
     */
    private PageRefreshManager mPageRefreshManager = new PageRefreshManager(this, this);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup and the first load both depend on a nonzero layout id, so a subclass that returns
        // 0 skips both.
        if(getContentLayoutIdUseCommonTitle() != 0){
            getPageRefreshManager().onCreate();
            // When isResumeRefresh() returns true, no load is started here.
            if(!isResumeRefresh()){
                getPageRefreshManager().startLoad();
            }
        }
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.refresh_list_common;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        // Each call looks the view up again by id; both ids are expected in the layout returned by
        // getContentLayoutIdUseCommonTitle.
        return findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return findViewById(R.id.recycler_view);
    }

    public PageRefreshManager getPageRefreshManager() {
        return mPageRefreshManager;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object data) {

    }

    @Override
    public List<Object> headerListData() {
        return null;
    }

    @Override
    public void onLoadData(int requestPage, OnLoadListDataCallback callback) {
        // The default fails every requested page right away, passing back the same page number.
        callback.onFailure(requestPage);
    }

    @Override
    public Object netErrorModel() {
        return new NetErrorViewHolder.NetErrorModel();
    }

    @Override
    public Object noDataModel(boolean isFirstLoad) {
        return new NoDataViewHolder.NoDataModel(isFirstLoad);
    }

    @Override
    public Object footerModel() {
        return null;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMapSet) {
        // Returns the set it was given, adding no view holder types of its own.
        return viewHolderMapSet;
    }
}
