/*
 * Lists items in a RecyclerView that loadData fills in a single call, with pull-to-refresh.
 * onCreate sets up the views and registers the model-to-holder pairs that subclasses give through
 * mapViewHolder. It also routes binding and scrolling to overridable hooks. startRefresh then
 * loads the list either once at creation or, when isResumeRefresh is true, in every onResume. Each
 * success replaces the whole list.
 */
package com.solvero.appbase.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.common.LinearLayoutManagerFixed;
import com.solvero.appbase.ui.detail_page.RecyclerViewAdapter;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadDataCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 详情页 Activity: 一个 RecyclerView 展示 loadData 一次给出的全部条目, 可下拉刷新.
 * 子类用 getContentLayoutIdUseCommonTitle (带通用标题栏) 或 getContentLayout (整页) 给出含
 * swipe_refresh_layout 与 recycler_view 的布局, 都不给时使用 refresh_list_common.
 */
public abstract class DetailPageActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerViewAdapter mAdapter;

    /**
     * Subclasses fetch the items and report through the callback; both onSuccess and onFailure
     * stop the refresh spinner.
     */
    public abstract void loadData(OnLoadDataCallback callback);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a zero common-title layout makes this class set getContentLayout itself; with the
        // default override, that happens exactly when a subclass supplies a full-page layout.
        if (getContentLayoutIdUseCommonTitle() == 0) {
            setContentView(getContentLayout());
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The swipe layout is optional here, but the RecyclerView is used without a check, so the
        // layout must contain recycler_view.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(pullRefreshAble());
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    startRefresh();
                }
            });
        }
        mLinearLayoutManager = new LinearLayoutManagerFixed(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RecyclerViewAdapter(this);
        // Subclasses add entries to the given empty set; a null return registers nothing.
        Set<ViewHolderMapItem> set = mapViewHolder(new HashSet<ViewHolderMapItem>());
        if (set != null) {
            for (ViewHolderMapItem item : set) {
                mAdapter.putModelType(item.getModelClazz(), item.getHolderClazz(), item.getLayoutId());
            }
        }
        mAdapter.setBindViewHolderListener(new RecyclerViewAdapter.OnBindViewHolderListener() {
            @Override
            public void onBindViewHolder(ViewHolder viewHolder, int index, Object model) {
                DetailPageActivity.this.onBindViewHolder(viewHolder, index, model);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                DetailPageActivity.this.onScrolled(recyclerView, dx, dy);
            }
        });
        // Loads here only when refresh is not tied to onResume, since onResume follows onCreate
        // and would load a second time.
        if (!isResumeRefresh()) {
            startRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isResumeRefresh()) {
            startRefresh();
        }
    }

    /**
     * 整页布局 (不带通用标题栏), 子类重写
     */
    protected int getContentLayout() {
        return 0;
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // For example, getContentLayout returning 0 gives refresh_list_common; any other value
        // gives 0, which makes onCreate set the full-page layout.
        return getContentLayout() == 0 ? R.layout.refresh_list_common : 0;
    }

    /**
     * 重新加载全部条目; 失败且列表为空时显示网络出错页, 其刷新按钮经 reloadData 再次加载
     */
    protected void startRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        loadData(new OnLoadDataCallback() {
            @Override
            public void onSuccess(List<?> list) {
                stopRefreshing();
                // Clearing first makes a refresh replace the items rather than append to them; a
                // null list leaves the page empty.
                mAdapter.clearDataList();
                if (list != null) {
                    mAdapter.addDataList(list);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                stopRefreshing();
                // After a failed refresh, earlier items stay on screen; the error page appears
                // only when nothing is loaded.
                if (mAdapter.getDataList().isEmpty()) {
                    showNetError();
                }
            }
        });
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Hook for registering holders; by default it returns the set unchanged and empty.
     */
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        return set;
    }

    /**
     * Called for each bound item through the adapter's bind listener; it does nothing by default.
     */
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * Jumps to the first item without a smooth scroll.
     */
    protected void backTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public RecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return mLinearLayoutManager;
    }

    public void setBackgroundColor(int color) {
        mRecyclerView.setBackgroundColor(color);
    }
}
