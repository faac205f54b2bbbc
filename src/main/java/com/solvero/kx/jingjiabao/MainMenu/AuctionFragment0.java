/*
 * Runs the auction hall list with two tabs, not-yet-bid and already-bid cars, and loads each tab's
 * cars over HTTP using that tab's FilterManager entry. Each response is pruned of ended cars and
 * interleaved with divider models, and a count header is put first; the header count also fills
 * the floating bar. After each load the shown list is handed to mSocketIOHandler. Message 10002 in
 * handleMessage then counts down and either rebuilds the list when a car has ended or only
 * refreshes the times. Switching tabs clears the adapter, unregisters the handler, stores the new
 * tab key and reloads.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ArrayUtil;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.HandlerAble;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.system.Log;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.CarsShow.FilterManager;
import com.solvero.kx.jingjiabao.CarsShow.RadioListPopupWindow;
import com.solvero.kx.jingjiabao.CarsShow.SocketIOHandler;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.AuctionCarItemViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.CarsCountSuspendViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 竞价大厅页面
 */
public class AuctionFragment0 extends DetailPageFragment implements HandlerAble {

    /**
     * Tab header labels, unused elsewhere in this class.
     */
    private TextView mTenderredCarsNameView;
    private TextView mUnTenderredCarsNameView;
    private TextView mFilterView;
    private ViewGroup mCatNoBidContainer;
    private ViewGroup mCatBidContainer;
    private OnLoadDataCallback mOnLoadDataCallback;
    /**
     * Tab key, "auction_no_bid" or "auction_bid": it selects the FilterManager entry, the request
     * filter and the no-data text.
     */
    private String mCurCarListType;
    /**
     * Set by the city filter popup so the next loadData keeps that filter; loadData resets it, so
     * only that one load keeps the filter.
     */
    private boolean mNoClearFilter;
    private LinearLayout mSuspendLayout;
    /**
     * Counts consecutive downward scroll events past the threshold; mShowCount counts upward ones.
     * Each resets the other.
     */
    private int mHiddenCount;
    private int mShowCount;
    /**
     * dy of the previous scroll event, compared with the current one to detect a repeated
     * direction.
     */
    private int mOldY;
    private TextView mSuspendView;
    private View mTitleLine;
    /**
     * Scroll offset, 40dp converted to pixels, below which the floating count bar is treated as
     * near the top.
     */
    private int mSuspendViewHeight = DimenUtils.dp2px(40.0F);

    public static AuctionFragment0 newInstance() {
        return new AuctionFragment0();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_auction;
    }

    /**
     * Stores the picked city under the current tab key. mNoClearFilter is raised before refreshing
     * because loadData otherwise replaces this tab's FilterManager and would drop the choice.
     */
    private RadioListPopupWindow.OnItemClickedListener mFilterItemClickListener = new RadioListPopupWindow.OnItemClickedListener() {
        @Override
        public void onClick(String popTitle, String businessCity) {
            FilterManager.getInstance(mCurCarListType).setBusinessCity(popTitle, businessCity);
            mNoClearFilter = true;
            startRefresh();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTitleLine = (View) findViewById(R.id.view_title_line);
        mTenderredCarsNameView = (TextView) findViewById(R.id.tv_tenderedCars);
        mUnTenderredCarsNameView = (TextView) findViewById(R.id.tv_untenderedCars);
        //地域筛选
        mFilterView = (TextView) findViewById(R.id.tv_filter);
        mFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup preselects the city value stored for the current tab and opens below
                // the title line.
                RadioListPopupWindow window = RadioListPopupWindow.createLocationPopupWindow(getActivity(), FilterManager.getInstance(mCurCarListType).getBusinessCityValue());
                window.showAsDropDown(mTitleLine, 0, 0);
                window.setItemClickListener(mFilterItemClickListener);
            }
        });

        //出价分类切换
        mCatNoBidContainer = (ViewGroup) findViewById(R.id.ll_cat_no_bid);
        mCatNoBidContainer.setOnClickListener(mCatTableClickListener);
        // Tags are the tab keys that mCatTableClickListener passes on to setCatLabelStyle, which
        // stores them as mCurCarListType.
        mCatNoBidContainer.setTag("auction_no_bid");
        mCatBidContainer = (ViewGroup) findViewById(R.id.ll_cat_bid);
        mCatBidContainer.setOnClickListener(mCatTableClickListener);
        mCatBidContainer.setTag("auction_bid");
        // Runs before super.onViewCreated so mCurCarListType already holds a key; getNoDataModel
        // switches on it, and a switch on a null String throws.
        setCatLabelStyle("auction_no_bid");
        mSuspendLayout = (LinearLayout) findViewById(R.id.suspend_layout);
        mSuspendView = (TextView) findViewById(R.id.tv_suspend);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Tapping the active tab does nothing. Otherwise the old rows are cleared at once and the
     * handler stops tracking them before the new tab loads. mNoClearFilter is false here, so the
     * new tab's filter is reset on load.
     */
    private View.OnClickListener mCatTableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tag = view.getTag().toString();
            if (tag.equals(mCurCarListType)) {
                return;
            }
            getAdapter().clearDataList();
            getAdapter().notifyDataSetChanged();
            mSocketIOHandler.unRegister();
            setCatLabelStyle(tag);
            startRefresh();
        }
    };

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMap) {
        // Maps car item models and the count header model to their holders; the divider models are
        // left to the base mapping.
        viewHolderMap.add(new ViewHolderMapItem(AuctionCarItemViewHolder.AuctionCarModel.class, AuctionCarItemViewHolder.class,
                R.layout.page_detail_auction_car_item_layout));
        viewHolderMap.add(new ViewHolderMapItem(CarsCountSuspendViewHolder.CarsCountModel.class, CarsCountSuspendViewHolder.class,
                R.layout.cars_number_suspent_layout));
        return super.mapViewHolder(viewHolderMap);
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // Reloads each time the fragment becomes visible, so the list and timers restart from
        // fresh data.
        startRefresh();
    }

    private SocketIOHandler mSocketIOHandler = new SocketIOHandler(this);

    /**
     * Raw car models from the last response, without dividers or header; createDataList removes
     * ended cars from it in place.
     */
    private List<Object> mDataList = new ArrayList<>();

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // Kept so handleMessage can push a rebuilt list through the same callback later.
        mOnLoadDataCallback = callback;
        if (!mNoClearFilter) {
            FilterManager.clearInstance(mCurCarListType);
        } else {
            mNoClearFilter = false;
        }
        HttpClient.post(HttpParamsUtil.auctionList(FilterManager.getInstance(mCurCarListType)),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        JSONObject data = result.getDataAsJSONObject();
                        mDataList.clear();
                        // Each element of the "list" array becomes one AuctionCarModel.
                        List<AuctionCarItemViewHolder.AuctionCarModel> list = HttpResult.jsonArray2List(AuctionCarItemViewHolder.AuctionCarModel.class, data.optJSONArray("list"));
                        mDataList.addAll(list);
                        ArrayList<Object> realShowDataList = createDataList();
                        callback.onSuccess(realShowDataList);
                        // Registered after the callback so the handler tracks the exact list the
                        // adapter now shows.
                        mSocketIOHandler.registerList(realShowDataList);
                        backTop();
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        super.onFailure(errorType, result);
                        callback.onFailure();
                    }
                });
    }

    /**
     * Builds the displayed list from mDataList. For example, cars A, B and C where B has ended
     * give mDataList A, C and the result [count(2, 0), A, inner line, C, cut line].
     */
    private ArrayList<Object> createDataList() {
        ArrayList<Object> realShowDataList = new ArrayList<>();
        //进行过滤一次，把竞价结束的剪掉
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            Object obj = mDataList.get(i);
            if (obj instanceof AuctionCarItemViewHolder.BaseCarItemModel && ((AuctionCarItemViewHolder.BaseCarItemModel) obj).carEnd()) {
                mDataList.remove(i);
            }
        }

        int listLength = ArrayUtil.count(mDataList);
        for (int i = 0; i < listLength; i++) {
            realShowDataList.add(mDataList.get(i));
            // Inner lines separate cars and a full cut line closes the last one.
            if (i != listLength - 1) {
                realShowDataList.add(new InnerCutLineModel());
            } else {
                realShowDataList.add(new CutLineModel());
            }
        }

        // An empty result gets no header, and the floating bar text is left unchanged.
        if (mDataList != null && mDataList.size() > 0) {
            CarsCountSuspendViewHolder.CarsCountModel carsCountModel = new CarsCountSuspendViewHolder.CarsCountModel(mDataList.size(), 0);
            setSuspendViewContent(carsCountModel);
            realShowDataList.add(0, carsCountModel);
        }
        return realShowDataList;
    }

    /**
     * Resets both tabs, then activates the one matching type. Any other key is still stored but
     * leaves both tabs inactive.
     */
    private void setCatLabelStyle(String type) {
        this.mCurCarListType = type;
        setCatLabelChildStyle(mCatNoBidContainer, false);
        setCatLabelChildStyle(mCatBidContainer, false);
        switch (type) {
            case "auction_bid":
                setCatLabelChildStyle(mCatBidContainer, true);
                break;
            case "auction_no_bid":
                setCatLabelChildStyle(mCatNoBidContainer, true);
                break;
        }
    }

    /**
     * Expects child 0 to be the label text and child 1 its underline. INVISIBLE keeps the
     * underline's space, so the tab does not shift.
     */
    private void setCatLabelChildStyle(ViewGroup parent, boolean isActive) {
        parent.setActivated(isActive);
        TextView textView = (TextView) parent.getChildAt(0);
        View lineView = (View) parent.getChildAt(1);
        textView.setTextColor(ResourceUtils.getColor(isActive ? R.color.black : R.color.gray));
        lineView.setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Tick: counts down, then checks whether any shown car has reached its end time. If
            // so, the list is rebuilt from mDataList, which prunes it, and delivered through the
            // stored callback or written into the adapter if none was stored. Otherwise only the
            // visible times are redrawn. Either way the handler is re-registered with the list now
            // in use.
            case 10002:
                mSocketIOHandler.countDown();
                List<Object> dataList = getAdapter().getDataList();
                if (CarsShowFragment.needToRemoveData(dataList)) {//有数据到达结束时间点
                    dataList = createDataList();
                    if (mOnLoadDataCallback != null) {
                        mOnLoadDataCallback.onSuccess(dataList);
                    } else {
                        getAdapter().clearDataList();
                        getAdapter().addDataList(dataList);
                        getAdapter().notifyDataSetChanged();
                    }
                } else {
                    CarsShowFragment.onlyUpdateTime(getRecyclerView());
                }
                mSocketIOHandler.registerList(dataList);
                return true;
            // Forces a full redraw of the adapter.
            case 10003:
                getAdapter().notifyDataSetChanged();
                return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the handler from tracking rows after the fragment is destroyed.
        mSocketIOHandler.unRegister();
    }

    @Override
    protected NoDataViewHolder.NoDataModel getNoDataModel() {
        // The empty text depends on the tab; an unknown key falls back to the base model.
        switch (mCurCarListType) {
            case "auction_bid":
                return new NoDataViewHolder.NoDataModel("暂无已出价车辆", true);
            case "auction_no_bid":
                return new NoDataViewHolder.NoDataModel("暂无未出价车辆", true);
        }
        return super.getNoDataModel();
    }

    /**
     * Estimates the scroll offset as first visible position × that row's height − its top,
     * assuming equal row heights: position 3, height 200, top −50 gives 650. Near the top the bar
     * hides. Past 40dp it changes only after a run of same-direction events. After a downward
     * event, six upward events in a row are needed: the first resets the counters and the next
     * five raise mShowCount to 5, which is more than 4, so the bar shows.
     */
    @Override
    protected void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        int firstVisiablePosition = getLinearLayoutManager().findFirstVisibleItemPosition();
        View firstVisiableView = getLinearLayoutManager().findViewByPosition(firstVisiablePosition);
        if (firstVisiableView != null) {
            int scrollHeight = firstVisiablePosition * firstVisiableView.getHeight() - firstVisiableView.getTop();
            Log.m.i("scrollHeight :" + scrollHeight + ",  dy:" + dy + ",  hiddenCount:" + mHiddenCount + ",  showCount:" + mShowCount);
            if (scrollHeight < mSuspendViewHeight) {
                if (mHiddenCount != 0 || scrollHeight == 0) {
                    mSuspendLayout.setVisibility(View.GONE);
                }
            } else {
                if (mOldY > 0 && dy > 0) {
                    mHiddenCount++;
                    mShowCount = 0;
                } else if (mOldY < 0 && dy < 0) {
                    mShowCount++;
                    mHiddenCount = 0;
                } else {
                    mShowCount = mHiddenCount = 0;
                }

                if (mShowCount > 4) {
                    mSuspendLayout.setVisibility(View.VISIBLE);
                }
                if (mHiddenCount > 4) {
                    mSuspendLayout.setVisibility(View.GONE);
                }
            }
        }
        mOldY = dy;
    }

    /**
     * Writes "共N辆" with N the car count, coloured black across the whole string.
     */
    private void setSuspendViewContent(CarsCountSuspendViewHolder.CarsCountModel carsCountModel) {
        String tenderedText = "共" + carsCountModel.allCount + "辆";
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(tenderedText);
        spannableBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black)), 0, tenderedText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSuspendView.setText(spannableBuilder);
    }
}
