/*
 * Fragment form of the refreshable list. onCreateView inflates getLayoutResId, onViewCreated wires
 * the RecyclerView, adapter and hooks and starts the first load, and startRefresh reloads the
 * whole list. Unlike the activity, an empty result shows a no-data item and a failure on an empty
 * list shows a net-error item. Both are placed as models in the adapter's data list, and tapping
 * their holders calls startRefresh again. mAdapter stays null until the view is set up, and
 * startRefresh uses that as its ready check.
 */
package com.solvero.appbase.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * 详情页 Fragment: getLayoutResId 给出含 swipe_refresh_layout 与 recycler_view 的布局,
 * 视图创建后加载一次 loadData 给出的全部条目; 结果为空时显示 getNoDataModel, 失败且为空时显示网络出错项.
 */
public abstract class DetailPageFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerViewAdapter mAdapter;

    protected abstract int getLayoutResId();

    public abstract void loadData(OnLoadDataCallback callback);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setRootView(inflater.inflate(getLayoutResId(), container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Unlike in the activity, the swipe layout is required here: it is used without a null
        // check now and in every load callback.
        mSwipeRefreshLayout.setEnabled(pullRefreshAble());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        mLinearLayoutManager = new LinearLayoutManagerFixed(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RecyclerViewAdapter(getContext());
        Set<ViewHolderMapItem> set = mapViewHolder(new HashSet<ViewHolderMapItem>());
        if (set != null) {
            for (ViewHolderMapItem item : set) {
                mAdapter.putModelType(item.getModelClazz(), item.getHolderClazz(), item.getLayoutId());
            }
        }
        // Hooks only freshly created holders; the net-error and no-data holders get
        // mRefreshClickListener, so tapping them reloads the list.
        mAdapter.setCreateViewHolderListener(new RecyclerViewAdapter.OnCreateViewHolderListener() {
            @Override
            public void onViewHolderCreated(ViewGroup viewGroup, com.solvero.appbase.ui.detail_page.ItemType type, ViewHolder viewHolder) {
                if (viewHolder instanceof BaseNetErrorViewHolder) {
                    ((BaseNetErrorViewHolder) viewHolder).setOnClickListener(mRefreshClickListener);
                } else if (viewHolder instanceof NoDataViewHolder) {
                    ((NoDataViewHolder) viewHolder).setOnClickListener(mRefreshClickListener);
                }
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, com.solvero.appbase.ui.detail_page.ItemType itemType) {
                return null;
            }
        });
        mAdapter.setBindViewHolderListener(new RecyclerViewAdapter.OnBindViewHolderListener() {
            @Override
            public void onBindViewHolder(ViewHolder viewHolder, int index, Object model) {
                DetailPageFragment.this.onBindViewHolder(viewHolder, index, model);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                DetailPageFragment.this.onScrolled(recyclerView, dx, dy);
            }
        });
        // The first load runs each time the view is created.
        startRefresh();
    }

    /**
     * Created as a field initializer, so it already exists when onViewCreated hands it to new
     * holders.
     */
    private View.OnClickListener mRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startRefresh();
        }
    };

    protected void startRefresh() {
        // Called from tab and resume hooks too, which may come before the view exists.
        if (mAdapter == null) {
            return;
        }
        // With pullRefreshAnim false the load runs without showing the spinner, but both callbacks
        // still call setRefreshing(false).
        if (pullRefreshAnim()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        loadData(new OnLoadDataCallback() {
            @Override
            public void onSuccess(List<?> list) {
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.clearDataList();
                // For example, an empty or null result clears the list and leaves a single item,
                // the getNoDataModel model, so the no-data view shows instead of a blank page.
                if (list == null || list.isEmpty()) {
                    mAdapter.getDataList().add(getNoDataModel());
                } else {
                    mAdapter.addDataList(list);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed refresh keeps existing items, including an earlier no-data item. The
                // net-error model is added only to an empty list, so repeated failures never stack
                // error items, and the next success clears it.
                if (mAdapter.getDataList().isEmpty()) {
                    mAdapter.getDataList().add(new NetErrorViewHolder.NetErrorModel());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Override to change the empty-state item; a new model is built for each empty result.
     */
    protected NoDataViewHolder.NoDataModel getNoDataModel() {
        return new NoDataViewHolder.NoDataModel(true);
    }

    /**
     * Only decides whether the user can pull to refresh; startRefresh still runs from code and
     * from the error and no-data taps.
     */
    protected boolean pullRefreshAble() {
        return true;
    }

    /**
     * Controls only the spinner at the start of a load, not whether the data loads.
     */
    protected boolean pullRefreshAnim() {
        return true;
    }

    /**
     * Subclasses add model-to-holder entries to the given empty set; a null return registers none.
     */
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        return set;
    }

    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    protected void backTop() {
        // Needs the view to exist, since mRecyclerView is assigned in onViewCreated.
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
}
