/*
 * Drives a paged, pull-to-refresh list: a PageHolder supplies the views, each page's data and the
 * special row models, while this class builds the adapter's item list. onCreate must run before
 * any load, because it wires the swipe layout, layout manager, scroll listener and adapter. Every
 * load goes through loadData, which blocks overlapping or exhausted requests and asks the
 * PageHolder for a page. The PageHolder answers through the shared callback, which rebuilds or
 * extends the list with headers, separators, footer, empty or error rows. Scrolling to the end,
 * footer retry and error-row clicks all lead back into loadData.
 */
package com.solvero.appbase.ui.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.common.LinearLayoutManagerFixed;
import com.solvero.appbase.ui.detail_page.ItemType;
import com.solvero.appbase.ui.detail_page.RecyclerViewAdapter;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.http.OnLoadListDataCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PageRefreshManager {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerViewAdapter mAdapter;
    private PageHolder mPageHolder;
    private BaseFooterViewHolder mFooterViewHolder;
    private BaseNetErrorViewHolder mNetErrorViewHolder;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from the onLoadData call until the matching callback; loadData refuses to start another
     * request while it is set.
     */
    private boolean mIsLoading;
    /**
     * Set once a page reaches maxPage or page 1 comes back empty; only a page-1 load clears it.
     */
    private boolean mNoMoreData;
    private boolean mResumeRefresh;
    /**
     * Page of the last successful load. It stays 0 until then, so loadNextPage first asks for page
     * 1.
     */
    private int mCurrentPage;
    /**
     * When true, each loaded item is followed by an InnerCutLineModel, and the last separator of a
     * page is swapped for a CutLineModel.
     */
    private boolean mAutoCutLine = true;
    /**
     * Off by default; gates the per-child onScroll dispatch in mScrollListener.
     */
    private boolean mListenerScroll;

    /**
     * onLoadData must eventually call onSuccess or onFailure on the given callback. Otherwise
     * mIsLoading stays set and no later load can start.
     */
    public interface PageHolder {
        SwipeRefreshLayout getSwipeRefreshLayout();

        RecyclerView getRecyclerView();

        void onLoadData(int page, OnLoadListDataCallback callback);

        /**
         * A null return adds no empty-state row. fullScreen is true only when page 1 also produced
         * no header rows.
         */
        Object noDataModel(boolean fullScreen);

        Object footerModel();

        Object netErrorModel();

        /**
         * Receives an empty set and returns extra model-to-holder mappings; a null return adds
         * none.
         */
        Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> resultSet);

        List<Object> headerListData();

        void onBindViewHolder(ViewHolder viewHolder, int index, Object model);
    }

    public PageRefreshManager(Context context, PageHolder pageHolder) {
        mContext = context;
        mPageHolder = pageHolder;
    }

    public PageRefreshManager onCreate() {
        mSwipeRefreshLayout = mPageHolder.getSwipeRefreshLayout();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData(1);
            }
        });
        // The spinner starts 40dp above the top edge and comes to rest 24dp below it (-40 + 64).
        int top = DimenUtils.dp2px(-40);
        int bottom = top + DimenUtils.dp2px(64);
        mSwipeRefreshLayout.setProgressViewOffset(false, top, bottom);
        mRecyclerView = mPageHolder.getRecyclerView();
        mLayoutManager = new LinearLayoutManagerFixed(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mScrollListener);
        Set<ViewHolderMapItem> holderMapItemSet = new HashSet<>();
        holderMapItemSet = mPageHolder.mapViewHolder(holderMapItemSet);
        mAdapter = new RecyclerViewAdapter(mContext){
            {
                // The built-in mappings for footer, empty, picture-text empty and network-error
                // rows are registered here. The PageHolder's own mappings are added after them,
                // further down.
                putModelType(FooterViewHolder.FooterModel.class,FooterViewHolder.class,
                        R.layout.page_detail_footer_layout);
                putModelType(NoDataViewHolder.NoDataModel.class, NoDataViewHolder.class,
                        R.layout.page_detail_nodata_layout);
                putModelType(PicTextNoDataViewHolder.PicTextNoDataModel.class, PicTextNoDataViewHolder.class,
                        R.layout.page_detail_pic_text_nodata_layout);
                putModelType(NetErrorViewHolder.NetErrorModel.class,NetErrorViewHolder.class,
                        R.layout.page_detail_net_error_layout);
            }
        };
        mAdapter.setCreateViewHolderListener(mViewHolderCreateListener);
        mAdapter.setBindViewHolderListener(mBindModelListener);
        if (holderMapItemSet != null) {
            for (ViewHolderMapItem mapItem : holderMapItemSet) {
                mAdapter.putModelType(mapItem.getModelClazz(), mapItem.getHolderClazz(), mapItem
                        .getLayoutId());
            }
        }
        mRecyclerView.setAdapter(mAdapter);
        return this;
    }

    /**
     * Needs onCreate first, since mAdapter is created there.
     */
    public void putViewHolderMap(ViewHolderMapItem viewHolderMap) {
        mAdapter.putModelType(viewHolderMap.getModelClazz(), viewHolderMap.getHolderClazz(),
                viewHolderMap.getLayoutId());
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void startLoad() {
        loadData(1);
    }

    public void loadNextPage() {
        loadData(mCurrentPage + 1);
    }

    private void loadData(int page) {
        // Stops while a request is in flight, and stops later pages once data is exhausted. For
        // example, after page 3 of maxPage 3, loadNextPage asks for page 4 and returns here. A
        // pull-to-refresh asks for page 1 and goes ahead.
        if (mIsLoading || page != 1 && mNoMoreData) {
            return;
        }
        if (page == 1) {
            mNoMoreData = false;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        mIsLoading = true;
        if (mFooterViewHolder != null) {
            mFooterViewHolder.onStartLoad(page);
        }
        mPageHolder.onLoadData(page, mLoadDataCallback);
    }

    /**
     * Stops the spinner and clears the loading flag. The network-error row is shown only when a
     * first-page load fails with an empty list, so existing rows survive a failed refresh.
     */
    private void onLoadDataFailure(int page) {
        mSwipeRefreshLayout.setRefreshing(false);
        mIsLoading = false;
        if (mFooterViewHolder != null) {
            mFooterViewHolder.onLoadFailure(page);
        }
        if (page <= 1 && mAdapter.getDataList().isEmpty()) {
            Object netErrorModel = mPageHolder.netErrorModel();
            if (netErrorModel != null) {
                mAdapter.getDataList().add(netErrorModel);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onLoadDataSuccess(int page, int maxPage, List<?> listData) {
        // mCurrentPage advances only on success, so after a failure the next request asks for the
        // same page again.
        mCurrentPage = page;
        mSwipeRefreshLayout.setRefreshing(false);
        mIsLoading = false;
        if (mFooterViewHolder != null) {
            mFooterViewHolder.onLoadSuccess(page, maxPage, listData);
        }
        List<Object> holderListData = null;
        // Page 1 or below replaces the whole list, starting with the PageHolder's header rows.
        if (page <= 1) {
            mAdapter.clearDataList();
            holderListData = mPageHolder.headerListData();
            if (holderListData != null && !holderListData.isEmpty()) {
                mAdapter.addDataList(holderListData);
            }
        }
        Object footerModel = mPageHolder.footerModel();
        // The previous page left the footer as the last item. It is removed by matching its class,
        // not the instance, so new rows go above it and the footer is appended again at the end.
        if (footerModel != null && mAdapter.getDataList() != null && !mAdapter
                .getDataList().isEmpty() && mAdapter.getDataList().get(mAdapter.getDataList()
                .size() - 1).getClass() == footerModel.getClass()) {
            mAdapter.getDataList().remove(mAdapter.getDataList().size() - 1);
        }
        // On an empty first page, fullScreen is false when headers exist, e.g. two header rows let
        // the empty row wrap beneath them. No footer is appended in this branch.
        if (page <= 1 && (listData == null || listData.isEmpty())) {
            boolean fullScreen = holderListData == null || holderListData.isEmpty();
            Object noDatamodel = mPageHolder.noDataModel(fullScreen);
            if (noDatamodel != null) {
                mAdapter.getDataList().add(noDatamodel);
            }
            mNoMoreData = true;
        } else {
            // With items A and B and mAutoCutLine on, the list gets A, Inner, B, Inner. The last
            // Inner is then replaced, giving A, Inner, B, CutLine, and then the footer.
            int listSize = listData == null ? 0 : listData.size();
            for (int i = 0; i < listSize; i++) {
                mAdapter.getDataList().add(listData.get(i));
                if (mAutoCutLine) {
                    mAdapter.getDataList().add(new InnerCutLineModel());
                }
            }
            if (listSize > 0 && mAutoCutLine) {
                mAdapter.getDataList().remove(mAdapter.getDataList().size() - 1);
                mAdapter.getDataList().add(new CutLineModel());
            }
            if (footerModel != null) {
                mAdapter.getDataList().add(footerModel);
            }
        }
        // With page 2 of maxPage 2, scroll-triggered loads stop until a page-1 load clears the
        // flag.
        if (page >= maxPage) {
            mNoMoreData = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setResumeRefresh(boolean resumeRefresh) {
        mResumeRefresh = resumeRefresh;
    }

    public PageRefreshManager setScrollListenerAble(boolean b) {
        mListenerScroll = b;
        return this;
    }

    public void scrollTo(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Puts the given position at the very top; stopScroll then halts any fling that is still
        // running.
        layoutManager.scrollToPositionWithOffset(position, 0);
        mRecyclerView.stopScroll();
    }

    public void setAutoCutLine(boolean b) {
        mAutoCutLine = b;
    }


    private OnLoadListDataCallback mLoadDataCallback = new OnLoadListDataCallback() {

        @Override
        public void onSuccess(int page, int maxPage, List<?> listData) {
            onLoadDataSuccess(page, maxPage, listData);
        }

        @Override
        public void onFailure(int page) {
            onLoadDataFailure(page);
        }
    };

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Once scrolling settles, the next page loads if the last item is in view. With a
            // footer, any part of it counts; without one, it must be fully visible. For example,
            // 20 items with last visible index 19 triggers a load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int lastVisibleItem;
                if (mFooterViewHolder != null) {
                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                } else {
                    lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
                }
                if (lastVisibleItem >= 0 && mAdapter.getDataList().size() - 1 <= lastVisibleItem &&
                        !mIsLoading && !mNoMoreData) {
                    loadNextPage();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // When enabled, each attached child whose holder implements OnScrollListener gets its
            // top and bottom within the RecyclerView, plus the RecyclerView's height.
            if (!mListenerScroll) {
                return;
            }
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            if (lastVisibleItem >= firstVisibleItem && firstVisibleItem >= 0) {
                int count = mRecyclerView.getChildCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        View view = mRecyclerView.getChildAt(i);
                        RecyclerView.ViewHolder viewHolder = mRecyclerView
                                .getChildViewHolder(view);
                        if (viewHolder instanceof OnScrollListener) {
                            ((OnScrollListener) viewHolder).onScroll(view.getTop(), view
                                    .getBottom(), mRecyclerView.getHeight());
                        }
                    }
                }
            }
        }
    };

    private RecyclerViewAdapter.OnCreateViewHolderListener mViewHolderCreateListener = new
            RecyclerViewAdapter.OnCreateViewHolderListener() {

                @Override
                public void onViewHolderCreated(ViewGroup viewGroup, ItemType type, final
                ViewHolder viewHolder) {
                    // Keeps the newest footer holder so load start, success and failure can update
                    // it. Its initial status comes from the current flags, since it may be created
                    // mid-load.
                    if (viewHolder instanceof BaseFooterViewHolder) {
                        mFooterViewHolder = (BaseFooterViewHolder) viewHolder;
                        // footer status codes: 4 no more data, 2 loading, 1 otherwise
                        int status;
                        if (mNoMoreData) {
                            status = 4;
                        } else if (mIsLoading) {
                            status = 2;
                        } else {
                            status = 1;
                        }
                        mFooterViewHolder.setStatus(status);
                        mFooterViewHolder.itemView.setOnClickListener(mFooterClickedListener);
                    } else if (viewHolder instanceof BaseNetErrorViewHolder) {
                        // Error-row clicks are routed through the holder's own setOnClickListener,
                        // which decides which view receives them.
                        mNetErrorViewHolder = (BaseNetErrorViewHolder) viewHolder;
                        mNetErrorViewHolder.setOnClickListener(mNetErrorClickedListener);
                    } else if (viewHolder instanceof NoDataViewHolder) {
                        ((NoDataViewHolder) viewHolder).setOnClickListener(mNoDataClickListener);
                    }
                }

                @Override
                public ViewHolder onCreateViewHolder(ViewGroup parent, ItemType itemType) {
                    return null;
                }
            };

    private RecyclerViewAdapter.OnBindViewHolderListener mBindModelListener = new
            RecyclerViewAdapter.OnBindViewHolderListener() {

                @Override
                public void onBindViewHolder(ViewHolder viewHolder, int i, Object model) {
                    mPageHolder.onBindViewHolder(viewHolder,i,model);
                }
            };

    private View.OnClickListener mFooterClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // footer status 3: retry after a failed load
            if (mFooterViewHolder != null && mFooterViewHolder.getStatus() == 3) {
                loadNextPage();
            }
        }
    };

    private View.OnClickListener mNetErrorClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // After a failed first load mCurrentPage is still 0, so this asks for page 1.
            loadNextPage();
        }
    };

    private View.OnClickListener mNoDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reloads the last successful page. After an empty first page that is page 1, which
            // passes loadData and clears mNoMoreData.
            loadData(mCurrentPage);
        }
    };

    public RecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Implemented by view holders that want position updates during scrolling; called only after
     * setScrollListenerAble(true).
     */
    public interface OnScrollListener {
        void onScroll(int childTop, int childBottom, int parentHeight);
    }
}
