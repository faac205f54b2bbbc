/*
 * Shows a refreshable list of auction cars in two tabs keyed "auction_no_bid" and "auction_bid",
 * loaded by posting the current tab's filter to the server. loadData keeps the parsed car models
 * in mDataList. createDataList turns them into display rows by dropping ended cars, adding
 * separators and a count header, and the same rows are registered with a SocketIOHandler. Messages
 * that reach handleMessage then either rebuild the rows when some must go or only refresh the
 * visible times. onScrolled shows or hides a floating count bar from the scroll offset and the run
 * of same-direction scrolls.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.solvero.kx.jingjiabao.CarsShow.item_ui.AuctionCarItemViewHolder1;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.CarsCountSuspendViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class AuctionFragment extends DetailPageFragment implements HandlerAble {


    public static AuctionFragment newInstance() {
        return new AuctionFragment();
    }

    private View mTitleLine;
    private TextView mTenderredCarsNameView;
    private TextView mUnTenderredCarsNameView;
    private TextView mFilterView;
    private ViewGroup mCatNoBidContainer;
    private ViewGroup mCatBidContainer;
    private LinearLayout mSuspendLayout;
    private TextView mSuspendView;

    private OnLoadDataCallback mOnLoadDataCallback;
    /**
     * One-shot flag set by a city pick so that the next loadData keeps the filter; loadData clears
     * it again.
     */
    private boolean mNoClearFilter;
    /**
     * Tab key, also used as the key of the FilterManager instance; null until onViewCreated calls
     * setCatLabelStyle.
     */
    private String mCurCarListType;
    private RadioListPopupWindow.OnItemClickedListener mFilterItemClickListener = new RadioListPopupWindow.OnItemClickedListener() {
        @Override
        public void onClick(String name, String value) {
            // Stores the chosen city in the current tab's filter; the flag then stops loadData
            // from clearing it during the refresh.
            FilterManager.getInstance(mCurCarListType).setBusinessCity(name, value);
            mNoClearFilter = true;
            startRefresh();
        }
    };
    private View.OnClickListener mCatTableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the tab key set in onViewCreated; tapping the tab that is already
            // selected does nothing.
            String curCarType = v.getTag().toString();
            if (!curCarType.equals(mCurCarListType)) {
                // Empties the adapter and drops socket registrations first, so rows of the old tab
                // neither show nor get updated while the new tab loads.
                getAdapter().clearDataList();
                getAdapter().notifyDataSetChanged();
                mSocketIOHandler.unRegister();
                setCatLabelStyle(curCarType);
                startRefresh();
            }
        }
    };
    /**
     * Receives this fragment as its HandlerAble, so its messages arrive in handleMessage below.
     */
    private SocketIOHandler mSocketIOHandler = new SocketIOHandler(this);
    /**
     * Raw car models from the last successful response, pruned of ended cars by createDataList;
     * holds no separator or header rows.
     */
    private List<Object> mDataList = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTitleLine = findViewById(R.id.view_title_line);
        mTenderredCarsNameView = (TextView) findViewById(R.id.tv_tenderedCars);
        mUnTenderredCarsNameView = (TextView) findViewById(R.id.tv_untenderedCars);

        mFilterView = (TextView) findViewById(R.id.tv_filter);
        mFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is opened with the current tab's selected city value.
                RadioListPopupWindow locationPopupWindow = RadioListPopupWindow.createLocationPopupWindow(getActivity(), FilterManager.getInstance(mCurCarListType).getBusinessCityValue());
                locationPopupWindow.showAsDropDown(mTitleLine, 0,0);
                locationPopupWindow.setItemClickListener(mFilterItemClickListener);
            }
        });

        mCatNoBidContainer = (ViewGroup) findViewById(R.id.ll_cat_no_bid);
        mCatNoBidContainer.setOnClickListener(mCatTableClickListener);
        mCatNoBidContainer.setTag("auction_no_bid");

        mCatBidContainer = (ViewGroup) findViewById(R.id.ll_cat_bid);
        mCatBidContainer.setOnClickListener(mCatTableClickListener);
        mCatBidContainer.setTag("auction_bid");
        // Sets mCurCarListType before anything reads it: loadData uses it as the filter key, and
        // getNoDataModel switches on it, which would throw on a null string.
        setCatLabelStyle("auction_no_bid");


        mSuspendLayout = (LinearLayout) findViewById(R.id.suspend_layout);
        mSuspendView = (TextView) findViewById(R.id.tv_suspend);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHoldersSet) {
        // Maps each model class that createDataList emits to its view holder and layout.
        viewHoldersSet.add(new ViewHolderMapItem(AuctionCarItemViewHolder1.AuctionCarModel.class
                , AuctionCarItemViewHolder1.class, R.layout.page_detail_auction_car_item_layout1));
        viewHoldersSet.add(new ViewHolderMapItem(CarsCountSuspendViewHolder.CarsCountModel.class
                , CarsCountSuspendViewHolder.class, R.layout.cars_number_suspent_layout));
        return super.mapViewHolder(viewHoldersSet);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_auction;
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        startRefresh();
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        mOnLoadDataCallback = callback;
        // Each load starts from a fresh filter, such as on showing the fragment or switching tabs,
        // unless a city was just picked.
        if(!mNoClearFilter) {
            FilterManager.clearInstance(mCurCarListType);
        }else {
            mNoClearFilter = false;
        }
        HttpClient.post(HttpParamsUtil.auctionList(FilterManager.getInstance(mCurCarListType))
                , new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        JSONObject jsonObject = result.getDataAsJSONObject();
                        mDataList.clear();
                        // Replaces the previous models with the "list" array of the response data.
                        mDataList.addAll(HttpResult.jsonArray2List(AuctionCarItemViewHolder1.AuctionCarModel.class,jsonObject.optJSONArray("list")));
                        ArrayList<Object> dataList = createDataList();
                        callback.onSuccess(dataList);
                        // The rows handed to the callback are also the ones the socket handler
                        // watches.
                        mSocketIOHandler.registerList(dataList);
                        backTop();
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        super.onFailure(errorType, result);
                        // Lets the base page show its failure state after the common listener's
                        // handling.
                        callback.onFailure();
                    }
                });
    }

    private ArrayList<Object> createDataList() {
        ArrayList<Object> arrayList = new ArrayList<>();
        // 在此处动态去除已结束的车辆
        for (int i = mDataList.size() - 1; i >=0 ; i--) {
            Object carItemModel = mDataList.get(i);
            if(carItemModel instanceof AuctionCarItemViewHolder1.BaseCarItemModel
                    && ((AuctionCarItemViewHolder1.BaseCarItemModel) carItemModel).carEnd()) {
                mDataList.remove(i);
            }
        }

        // Example: 3 cars give car, inner line, car, inner line, car, cut line, which is 6 rows,
        // and the header below makes 7.
        int count = ArrayUtil.count(mDataList);
        for (int i = 0; i < count; i++) {
            arrayList.add(mDataList.get(i));
            if(i != count-1) {
                arrayList.add(new InnerCutLineModel());
            }else {
                arrayList.add(new CutLineModel());
            }
        }
        if(mDataList != null && mDataList.size() > 0) {
            CarsCountSuspendViewHolder.CarsCountModel suspentModel = new CarsCountSuspendViewHolder.CarsCountModel(mDataList.size(), 0);
            // 悬浮车辆总数
            setSuspendViewContent(suspentModel);
            // The count header goes to position 0 and only when there are cars, so an empty result
            // yields an empty list.
            arrayList.add(0, suspentModel);
        }
        return arrayList;
    }


    /**
     * 改变我的竞拍label样式,选中和未选中样式显示状态
     */
    private void setCatLabelStyle(String mCurCarType) {
        mCurCarListType = mCurCarType;
        // Both labels are reset first and then one is selected; an unknown key leaves both
        // unselected.
        setCatLabelChildStyle(mCatNoBidContainer, false);
        setCatLabelChildStyle(mCatBidContainer, false);
        switch (mCurCarType) {
            case "auction_bid":
                setCatLabelChildStyle(mCatBidContainer, true);
                break;
            case "auction_no_bid":
                setCatLabelChildStyle(mCatNoBidContainer, true);
                break;
        }
    }

    private void setCatLabelChildStyle(ViewGroup catLabelParent, boolean isSelect) {
        // Expects child 0 to be the label text and child 1 the underline; INVISIBLE keeps the
        // underline's space so the tabs do not shift.
        catLabelParent.setActivated(isSelect);
        TextView textView = (TextView) catLabelParent.getChildAt(0);
        View underline = catLabelParent.getChildAt(1);
        textView.setTextColor(ResourceUtils.getColor(isSelect ? R.color.black : R.color.gray));
        underline.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10002:
                // Advances the socket handler's countdown before the rows are checked.
                mSocketIOHandler.countDown();
                List<Object> dataList = getAdapter().getDataList();
                // When some row must be removed, the rows are rebuilt from mDataList, whose ended
                // cars createDataList prunes; otherwise only the times in the visible rows are
                // redrawn.
                if(CarsShowFragment.needToRemoveData(dataList)) {
                    dataList = createDataList();
                    // Holds the callback of the last loadData; without one the adapter is refilled
                    // directly.
                    if(mOnLoadDataCallback != null) {
                        mOnLoadDataCallback.onSuccess(dataList);
                    }else {
                        getAdapter().clearDataList();
                        getAdapter().addDataList(dataList);
                        getAdapter().notifyDataSetChanged();
                    }

                }else {
                    CarsShowFragment.onlyUpdateTime(getRecyclerView());
                }
                // Registers whichever list is now shown, so the rebuilt rows replace the old ones
                // in the socket handler.
                mSocketIOHandler.registerList(dataList);
                return true;
            case 10003:
                // Redraws every row.
                getAdapter().notifyDataSetChanged();
                return true;
        }
        // Other message codes are left unhandled.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops socket updates once the fragment is destroyed.
        mSocketIOHandler.unRegister();
    }

    @Override
    protected NoDataViewHolder.NoDataModel getNoDataModel() {
        // 根据分类显示提示文案
        switch (mCurCarListType) {
            case "auction_no_bid":
                return new NoDataViewHolder.NoDataModel("暂无未出价车辆", true);
            case "auction_bid":
                return new NoDataViewHolder.NoDataModel("暂无已出价车辆", true);
        }
        return super.getNoDataModel();
    }

    //--------------------------悬浮车辆数量相关----------------------------------------------------------------
    // 滑动隐藏或者显示悬浮View
    private int mOldY;
    /**
     * Counts consecutive upward scroll events past the threshold; reset by any other event.
     */
    private int mHiddenCount;
    /**
     * Counts consecutive downward scroll events past the threshold.
     */
    private int mShowCount;
    /**
     * Scroll offset in pixels below which the bar is treated as being near the top.
     */
    private int mSuspendViewHeight = DimenUtils.dp2px(40);

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 悬浮车辆数量计数View 出现或者消失
        int firstVisibleItemPosition = getLinearLayoutManager().findFirstVisibleItemPosition();
        View firstVisibleItemView = getLinearLayoutManager().findViewByPosition(firstVisibleItemPosition);
        if (firstVisibleItemView != null) {
            int firstItemHeight = firstVisibleItemView.getHeight();
            // Estimates the offset as if every row had the first visible row's height, such as
            // position 2, height 100 and top -30 giving 230.
            int scrollHeight = firstVisibleItemPosition * firstItemHeight - firstVisibleItemView.getTop();
            Log.m.i("scrollHeight :" + scrollHeight + ",  dy:" + dy + ",  hiddenCount:" + mHiddenCount +",  showCount:"+ mShowCount);
            if (scrollHeight < mSuspendViewHeight) {
                // 在悬浮View高度范围内，仅在已开始隐藏计数或回到顶部时隐藏
                if (mHiddenCount != 0 || scrollHeight == 0) {
                    // A small upward scroll near the top does not hide the bar unless a hiding run
                    // has begun or the list is at offset 0.
                    mSuspendLayout.setVisibility(View.GONE);
                }
            } else {
                // 判断之前滑动状态
                if (mOldY > 0 && dy > 0) { // 一直上划，累计隐藏次数
                    mHiddenCount++;
                    mShowCount = 0;
                } else if (mOldY < 0 && dy < 0) {  // 一直下划，累计显示次数
                    mHiddenCount = 0;
                    // Needs the previous dy to be negative too: after an upward event, the first
                    // downward event only resets, so six downward events in a row bring this to 5
                    // and show the bar.
                    mShowCount++;
                } else {
                    mHiddenCount = 0;
                    mShowCount = 0;
                }
                // 连续下划超过4次，显示悬浮View
                if (mShowCount > 4) {
                    mSuspendLayout.setVisibility(View.VISIBLE);
                }

                // 连续上划超过4次，隐藏悬浮View
                if (mHiddenCount > 4) {
                    // Hides the bar on the same count of upward events.
                    mSuspendLayout.setVisibility(View.GONE);
                }
            }
        }
        // Kept for the next call even when no first view was found.
        mOldY = dy;
    }

    /**
     * 设置悬浮车辆数
     */
    private void setSuspendViewContent(CarsCountSuspendViewHolder.CarsCountModel model) {
        String allCountPrompt = "共" + model.allCount + "辆";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(allCountPrompt);
        // Colors the whole count text black.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black))
                , 0, allCountPrompt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSuspendView.setText(spannableStringBuilder);
    }
}
