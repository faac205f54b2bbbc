/*
 * Turns a fragment into a paged list backed by PageRefreshManager, using refresh_list_common as
 * its view and the same stub data methods as BaseListActivity. The manager is built on attach,
 * initialised once the view exists, and loads either once there or on every resume, depending on
 * isResumeRefresh. doRefresh lets outside code request a reload in the non-resume mode.
 */
package com.solvero.appbase.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadListDataCallback;

import java.util.List;
import java.util.Set;

public class BaseListFragment extends BaseFragment implements PageRefreshManager.PageHolder {

    private boolean mIsDefaultLayout;

    private PageRefreshManager mPageRefreshManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built with the attaching context, so it exists before onCreateView and is rebuilt on
        // every attach.
        mPageRefreshManager = new PageRefreshManager(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 使用默认Layout
        mIsDefaultLayout = true;
        // Replaces BaseFragment's injection with the fixed list layout. A subclass overriding this
        // without super leaves mIsDefaultLayout false, so onViewCreated still initialises the
        // manager but starts no load.
        return setRootView(inflater.inflate(R.layout.refresh_list_common, container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated has stored mRootView, which getSwipeRefreshLayout and
        // getRecyclerView need.
        mPageRefreshManager.onCreate();
        if (mIsDefaultLayout) {
            if (!isResumeRefresh()) {
                mPageRefreshManager.startLoad();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isResumeRefresh())
            mPageRefreshManager.startLoad();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }

    @Override
    public void onLoadData(int requestPage, OnLoadListDataCallback callback) {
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

    protected PageRefreshManager getPageRefreshManager() {
        return mPageRefreshManager;
    }

    /**
     * 执行加载数据
     */
    public void doRefresh() {
        // Does nothing when isResumeRefresh is true, leaving reloads to onResume.
        if (!isResumeRefresh()) {
            mPageRefreshManager.startLoad();
        }
    }

    /**
     * Declared here because BaseFragment has no such hook; the default false means a single
     * automatic load in onViewCreated.
     */
    protected boolean isResumeRefresh() {
        return false;
    }

}
