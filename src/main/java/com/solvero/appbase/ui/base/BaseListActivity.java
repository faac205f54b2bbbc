/*
 * Supplies a ready paged-list screen. refresh_list_common goes inside the shared title layout, and
 * PageRefreshManager receives the swipe layout, recycler view and default error and no-data
 * models. Every data method is a stub, and onLoadData reports failure at once, so subclasses
 * override it, mapViewHolder and onBindViewHolder to show real items.
 */
package com.solvero.appbase.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadListDataCallback;

import java.util.List;
import java.util.Set;

public class BaseListActivity extends BaseActivity implements PageRefreshManager.PageHolder {

    /**
     * Created in the field initializer, with this passed both as context and as PageHolder.
     */
    private PageRefreshManager mPageRefreshManager = new PageRefreshManager(this, this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeats the layout check from BaseActivity. A subclass returning 0 gets no list setup,
        // since swipe_refresh_layout and recycler_view would be absent.
        if (getContentLayoutIdUseCommonTitle() != 0) {
            getPageRefreshManager().onCreate();
            // With resume refresh off, the single load happens here. With it on, onResume loads
            // every time, including right after creation, so startup triggers exactly one load
            // either way.
            if (!isResumeRefresh()) {
                getPageRefreshManager().startLoad();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //需要在resume时刷新数据
        if (isResumeRefresh())
            getPageRefreshManager().startLoad();
    }

    @Override
    public void onLoadData(int requestPage, OnLoadListDataCallback callback) {
        // The default fails the requested page immediately.
        callback.onFailure(requestPage);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        return set;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
    }

    @Override
    public Object netErrorModel() {
        return new NetErrorViewHolder.NetErrorModel();
    }

    @Override
    public Object noDataModel(boolean needLoadMoreDataWhenClickRefresh) {
        return new NoDataViewHolder.NoDataModel(needLoadMoreDataWhenClickRefresh);
    }

    @Override
    public Object footerModel() {
        return null;
    }

    @Override
    public List<Object> headerListData() {
        return null;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return (RecyclerView) findViewById(R.id.recycler_view);
    }

    public PageRefreshManager getPageRefreshManager() {
        return mPageRefreshManager;
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.refresh_list_common;
    }

}
