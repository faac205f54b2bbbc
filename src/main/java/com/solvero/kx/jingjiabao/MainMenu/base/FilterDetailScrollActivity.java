/*
 * Base screen for a pull-to-refresh list whose rows are drawn by a model-driven
 * RecyclerViewAdapter. A subclass supplies the layout, the model-to-holder mappings and a loadData
 * that must report back through the callback. The callback replaces the adapter rows with the
 * results, or adds a net-error or no-data placeholder whose click starts another refresh. The
 * first load runs once from onCreate, or on every onResume when isResumeRefresh is true.
 */
package com.solvero.kx.jingjiabao.MainMenu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.base.NetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.common.LinearLayoutManagerFixed;
import com.solvero.appbase.ui.detail_page.RecyclerViewAdapter;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.kx.jingjiabao.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 功能介绍 :列表详情页(下拉刷新)
 */
public class FilterDetailScrollActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mAdapter;
    private ScrollLinearLayoutManager mLinearLayoutManager;

    /**
     * Forwards to the overridable onLoadDataFailure and onLoadDataSuccess, so subclasses can
     * change how results are applied while reusing this one callback instance.
     */
    private OnLoadDataCallback mLoadDataCallback = new OnLoadDataCallback() {
        @Override
        public void onFailure() {
            onLoadDataFailure();
        }

        @Override
        public void onSuccess(List<?> dataList) {
            onLoadDataSuccess(dataList);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero means the subclass gives no layout and setContentView is skipped; the findViewById
        // calls below must still find swipe_refresh_layout and recycler_view in the content
        // already set, or the calls on them fail.
        int contentId = getContentLayout();
        if (0 != contentId) {
            setContentView(contentId);
        }

        // 下拉刷新控件
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // With pullRefreshAble false only the drag gesture is off; startRefresh can still show the
        // spinner.
        mSwipeRefreshLayout.setEnabled(pullRefreshAble());
        // 刷新进度监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        // 刷新进度条位置
        int progressViewStartPosition = DimenUtils.dp2px(-40);
        // The spinner starts at -40dp, hidden above the top, and settles at -40 + 64 = 24dp below
        // the top edge.
        mSwipeRefreshLayout.setProgressViewOffset(false, progressViewStartPosition, progressViewStartPosition + DimenUtils.dp2px(64));

        // 列表
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerFixed(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 适配器
        mAdapter = new RecyclerViewAdapter(this);
        // A null set from a subclass is skipped; each item registers its model class, holder class
        // and layout id with the adapter.
        Set<ViewHolderMapItem> mapItems = mapViewHolder(new HashSet<ViewHolderMapItem>());
        if (mapItems != null) {
            for (ViewHolderMapItem item : mapItems) {
                mAdapter.putModelType(item.getModelClazz(), item.getHolderClazz(), item.getLayoutId());
            }
        }
        // 绑定监听器
        mAdapter.setBindViewHolderListener(mBindViewHolderListener);
        // 构建绑定关系
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);
        // This manager replaces the one set above and is the instance getLinearLayoutManager
        // returns.
        mLinearLayoutManager = new ScrollLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // 默认去刷新数据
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
     * The spinner is turned off only in onLoadDataFailure or onLoadDataSuccess, so loadData must
     * end by calling one of the callback's methods.
     */
    protected void startRefresh() {
        // 刷新
        mSwipeRefreshLayout.setRefreshing(true);
        // 获取数据
        loadData(mLoadDataCallback);
    }

    /**
     * 页面初始刷新数据
     * 需要下拉刷新的页面, 复写以下3个方法即可
     */
    public void loadData(OnLoadDataCallback loadDataCallback) {
        // loadData 的实现中需要调用 mLoadDataCallback 的 onSuccess 方法设置数据，否则无法显示
        loadDataCallback.onFailure();
    }

    /**
     * Rows already shown are kept on failure; the error row is added only when the list is empty,
     * so a failed refresh leaves old data visible.
     */
    public void onLoadDataFailure() {
        // 网络出错
        mSwipeRefreshLayout.setRefreshing(false);
        if (mAdapter.getDataList().isEmpty()) {
            mAdapter.getDataList().add(new NetErrorViewHolder.NetErrorModel());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces every row; an empty result shows a single NoDataModel placeholder instead of a
     * blank list.
     */
    public void onLoadDataSuccess(List<?> dataList) {
        mAdapter.clearDataList();
        // 添加被筛选出来的数据
        mAdapter.addDataList(dataList);
        if (mAdapter.getDataList().isEmpty()) {
            // 暂无数据
            mAdapter.getDataList().add(new NoDataViewHolder.NoDataModel(true));
        }
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Both the holder type and the model type must match before a retry click is attached; a
     * subclass overriding this must call super to keep the retry rows working.
     */
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
        if (holder instanceof NetErrorViewHolder && model instanceof NetErrorViewHolder.NetErrorModel) {
            ((NetErrorViewHolder) holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重新加载
                    startRefresh();
                }
            });
        } else if (holder instanceof NoDataViewHolder && model instanceof NoDataViewHolder.NoDataModel) {
            ((NoDataViewHolder) holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重新加载
                    startRefresh();
                }
            });
        }
    }

    private RecyclerViewAdapter.OnBindViewHolderListener mBindViewHolderListener = new RecyclerViewAdapter.OnBindViewHolderListener() {
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position, Object object) {
            // 绑定视图监听
            FilterDetailScrollActivity.this.onBindViewHolder(viewHolder, position, object);
        }
    };

    // 实现该该方法，将自定义的Holder和Model的绑定关系包含在map中
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> map) {
        return map;
    }

    public View getContentView() {
        return findViewById(R.id.ll_container);
    }

    public RecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Hook run for each scroll event through mScrollListener; it does nothing by default.
     */
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * The null check lets this be called before onCreate has created the list.
     */
    protected void backTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    protected ScrollLinearLayoutManager getLinearLayoutManager() {
        return mLinearLayoutManager;
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Uses mSwipeRefreshLayout, so this works only after onCreate has looked it up.
     */
    protected void setBackgroundColor(int color) {
        mSwipeRefreshLayout.setBackgroundColor(color);
    }

    // 实现该方法，指定页面的布局
    protected int getContentLayout() {
        return 0;
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            FilterDetailScrollActivity.this.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Gives refresh_list_common as the common-title content layout.
     */
    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.refresh_list_common;
    }
}
