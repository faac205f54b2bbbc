/*
 * Shows a sortable, filterable list of auction cars of one type, loaded by an HTTP POST and kept
 * current through a SocketIOHandler. onCreate reads the type and title from the launch parameters.
 * The sort and filter controls update that type's FilterManager and then refresh with
 * mNoClearFilter set, so loadData keeps their settings. loadData fills mDataList, and
 * createDataList turns it into the shown list: it drops ended cars, adds separator rows and puts a
 * count row first. The shown list goes to the load callback or the adapter and is registered with
 * the socket handler. handleMessage reacts to countdown ticks (10002) and pushed notices (10004),
 * and onScrolled shows or hides the floating count bar based on scroll direction.
 */
package com.solvero.kx.jingjiabao.CarsShow;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.DimenUtils;
import org.xutils.common.util.LogUtil;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.system.Log;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.AuctionCarItemViewHolder1;
import com.solvero.kx.jingjiabao.MainMenu.CarsShowFragment;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.CarsCountSuspendViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterActivity;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launch parameters are keyed by "ViewTitle" and TYPE, and onCreate reads TYPE to pick the
 * FilterManager instance for this list.
 */
@EasyOpenAnn(paramsKey = {"ViewTitle", CarsListActivity.TYPE}, needLogin = true)
public class CarsListActivity extends DetailPageActivity {

    public static final String TYPE = "type";

    private EasyParams mEasyParams;
    // Holds the value returned by EasyOpenUtil.open for the filter screen, so onResume accepts
    // only the filter result this screen asked for.
    private int mFilterRequestCode;
    private TipPopupWindow mTipPopupWindow;
    // Callback from the most recent loadData; it is null until the first load, and until then
    // rebuilt lists go straight into the adapter instead.
    private OnLoadDataCallback mLoadDataCallback;

    // Holds the dy of the previous onScrolled call; comparing it with the current dy tells whether
    // the scroll keeps the same direction.
    private int mOldY;
    // Count the consecutive scroll events in one direction; more than 4 in a row shows (upward) or
    // hides (downward) the floating bar.
    private int mShowCount, mHiddenCount;
    private TextView mSuspendView;
    private String mType;
    private View mTitleLine;
    private ImageView mSortView;
    private ImageView mFilterView;
    private boolean mNoClearFilter;//下次加载时不清除筛选条件
    private LinearLayout mSuspendLayout;

    // Saves the chosen sort field and value in this type's FilterManager, then refreshes; without
    // mNoClearFilter, loadData would clear the rule that was just set.
    private RadioListPopupWindow.OnItemClickedListener mSortItemClickListener = new RadioListPopupWindow.OnItemClickedListener() {
        @Override
        public void onClick(String field, String value) {
            FilterManager.getInstance(mType).setSortRule(field, value);
            mNoClearFilter = true;
            startRefresh();
        }
    };

    // Receives the list currently on screen through registerList after every rebuild, and is
    // unregistered in onDestroy.
    private SocketIOHandler mSocketIOHandler = new SocketIOHandler(this);

    // Holds only the car models from the last load, without separator or count rows;
    // getCarsNumberModel casts every element to CarsShowCarModel, so nothing else may be added
    // here.
    private final List<Object> mDataList = new ArrayList<>();
    // Height threshold of 40dp; while the estimated scroll offset is below it, the floating bar is
    // hidden rather than toggled by direction.
    private int mSuspendViewHeight = DimenUtils.dp2px(40.0F);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mType is already set if the base class calls overridden
        // methods such as loadData while creating.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mType = mEasyParams.getString(TYPE);
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        mTitleLine = findViewById(R.id.view_title_line);
        mSortView = (ImageView) findViewById(R.id.iv_sort);
        mSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built with the current sort value so the active option appears selected, and
                // dropped down under the title line.
                RadioListPopupWindow popupWindow = RadioListPopupWindow.createSortMethodPopupWindow(thisActivity(),
                        FilterManager.getInstance(mType).getSortRuleValue());
                popupWindow.showAsDropDown(mTitleLine, 0, 0);
                popupWindow.setItemClickListener(mSortItemClickListener);
            }
        });
        mFilterView = (ImageView) findViewById(R.id.iv_filter);
        mFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the filter screen with this type's FilterManager name; the returned
                // request code is matched later in onResume.
                mFilterRequestCode = EasyOpenUtil.open(thisActivity(),
                        NewFilterActivity.class, FilterManager.getInstance(mType).getName());
            }
        });

        mSuspendLayout = (LinearLayout) findViewById(R.id.suspend_layout);
        mSuspendView = (TextView) findViewById(R.id.tv_suspend);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only an OK result that matches this screen's own request code triggers a refresh, and
        // that refresh keeps the chosen filter.
        EasyResult filterResult = EasyOpenUtil.getAndClearResult(NewFilterActivity.class);
        if (filterResult != null && filterResult.isOk()) {
            if (filterResult.isRequest(mFilterRequestCode)) {
                mNoClearFilter = true;
                startRefresh();
            }
        }

        //参拍车辆处理
        EasyResult tenderedResult = EasyOpenUtil.getAndClearResult("CarsShow/CarReport.js");
        // The report page may return a HashMap with tenderedCarShowID; that car is then removed
        // from the list and the view is rebuilt.
        if (tenderedResult != null && tenderedResult.getResultData() != null && tenderedResult.getResultData() instanceof HashMap) {
            HashMap map = (HashMap) tenderedResult.getResultData();
            Object carshowIdObj = map.get("tenderedCarShowID");
            if (carshowIdObj != null) {
                String carShowID = String.valueOf(carshowIdObj);
                LogUtil.i("参拍车辆id "+carShowID);
                // -1 means no match; the loop stops at the first car whose id matches ignoring
                // case, so only one entry is removed.
                int position = -1;
                for (int i = 0; i < mDataList.size(); i++) {
                    Object obj = mDataList.get(i);
                    if (obj instanceof AuctionCarItemViewHolder1.CarsShowCarModel) {
                        AuctionCarItemViewHolder1.CarsShowCarModel carModel = (AuctionCarItemViewHolder1.CarsShowCarModel) obj;
                        if (carModel.id != null && carModel.id.equalsIgnoreCase(carShowID)) {
                            position = i;
                            break;
                        }
                    }
                }
                if (position >= 0) {
                    mDataList.remove(position);
                }

                // If no load has run yet, mLoadDataCallback is null and the adapter is refilled
                // and notified directly.
                List<Object> showDataList = createDataList();
                if (mLoadDataCallback != null) {
                    mLoadDataCallback.onSuccess(showDataList);
                } else {
                    getAdapter().clearDataList();
                    getAdapter().addDataList(showDataList);
                    getAdapter().notifyDataSetChanged();
                }
                //socketIO更新
                if (mDataList.size() > 0 && !(showDataList.get(0) instanceof CarsCountSuspendViewHolder.CarsCountModel)) {
                    showDataList.add(0, getCarsNumberModel());
                }
                // Registers the displayed list, including separator and count rows, so socket
                // updates apply to the items now on screen.
                mSocketIOHandler.registerList(showDataList);
            }
        } else {
            // Without a report result, a non-empty list is still rebuilt on each resume, which
            // drops cars that ended while the screen was away.
            if (mDataList.size() > 0) {
                List<Object> showDataList = createDataList();
                if (mLoadDataCallback != null) {
                    mLoadDataCallback.onSuccess(showDataList);
                } else {
                    getAdapter().clearDataList();
                    getAdapter().addDataList(showDataList);
                    getAdapter().notifyDataSetChanged();
                }
                //socketIO更新
                if (mDataList.size() > 0 && !(showDataList.get(0) instanceof CarsCountSuspendViewHolder.CarsCountModel)) {
                    showDataList.add(0, getCarsNumberModel());
                }
                mSocketIOHandler.registerList(showDataList);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (mTipPopupWindow != null && mTipPopupWindow.isShowing()) {
            mTipPopupWindow.dismiss();
        }
        super.onDestroy();
        mSocketIOHandler.unRegister();
    }

    /**
     * 重写此方法来映射不同数据对应不同的holder
     *
     * @param mapSet
     */
    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
        // The adapter picks a holder and layout by the item's model class; car rows and the count
        // row each need an entry here.
        mapSet.add(new ViewHolderMapItem(AuctionCarItemViewHolder1.CarsShowCarModel.class,
                AuctionCarItemViewHolder1.class, R.layout.page_detail_auction_car_item_layout1));

        mapSet.add(new ViewHolderMapItem(CarsCountSuspendViewHolder.CarsCountModel.class,
                CarsCountSuspendViewHolder.class, R.layout.cars_number_suspent_layout));
        return super.mapViewHolder(mapSet);
    }

    //列表布局对应的leyout
    @Override
    protected int getContentLayout() {
        return R.layout.activity_cars_list;
    }


    @Override
    public void loadData(OnLoadDataCallback loadDataCallback) {
        // Kept so that onResume and handleMessage can push rebuilt lists through the same callback
        // later.
        this.mLoadDataCallback = loadDataCallback;

        if (mTipPopupWindow != null && mTipPopupWindow.isShowing()) {
            mTipPopupWindow.dismiss();
        }

        // Resets this type's filter and sort unless a sort or filter change asked to keep them;
        // the flag is cleared here, so it affects one load only.
        if (!mNoClearFilter) {
            FilterManager.clearInstance(mType);
        } else {
            mNoClearFilter = false;
        }

        HttpClient.post(HttpParamsUtil.carsShowCarsList(FilterManager.getInstance(mType), false), new
                HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // The list is cleared before parsing, so a successful refresh replaces the
                        // old cars instead of appending to them.
                        mDataList.clear();
                        JSONObject jsonObject = result.getDataAsJSONObject();
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        List<AuctionCarItemViewHolder1.CarsShowCarModel> list = HttpResult.jsonArray2List
                                (AuctionCarItemViewHolder1.CarsShowCarModel.class, jsonArray);
                        mDataList.addAll(list);

                        List<Object> showList = createDataList();
                        // The callback is never null here, because it was set at the start of
                        // loadData.
                        mLoadDataCallback.onSuccess(showList);

                        mSocketIOHandler.registerList(showList);
                        backTop();
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        super.onFailure(errorType, result);
                        // mDataList is not touched on failure, so later rebuilds still show the
                        // cars from the last successful load.
                        mLoadDataCallback.onFailure();
                    }
                });
    }

    // Changes mDataList by removing ended cars, then builds the display list. For example, with 3
    // cars of which one has ended, mDataList keeps 2 and the result is [count, car1, inner line,
    // car2, cut line], which is 5 items.
    private List<Object> createDataList() {
        List<Object> showList = new ArrayList<>();
        //移除掉结拍的车
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            Object obj = mDataList.get(i);
            if (obj instanceof AuctionCarItemViewHolder1.BaseCarItemModel) {
                AuctionCarItemViewHolder1.BaseCarItemModel model = (AuctionCarItemViewHolder1.BaseCarItemModel) obj;
                if (model.carEnd()) {
                    mDataList.remove(i);
                }
            }
        }

        //在每一辆车后添加一条分割线，最后一辆车添加大一条的分割线
        for (int i = 0; i < mDataList.size(); i++) {
            showList.add(mDataList.get(i));
            // A single car gets only the larger CutLineModel after it.
            if (i != mDataList.size() - 1) {
                showList.add(new InnerCutLineModel());
            } else {
                showList.add(new CutLineModel());
            }
        }

        //列表项数量悬浮条目

        if (mDataList.size() > 0) {
            CarsCountSuspendViewHolder.CarsCountModel carsCountSuspendViewHolder = getCarsNumberModel();
            setSuspendViewContent(carsCountSuspendViewHolder);
            showList.add(0, carsCountSuspendViewHolder);
        }
        return showList;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Countdown tick: advance the handler's timers, then either rebuild the list because
            // some items must be removed, or only redraw the visible times; either way the current
            // list is registered again.
            case 10002:
                mSocketIOHandler.countDown();
                List<Object> needUpdate = getAdapter().getDataList();
                if (CarsShowFragment.needToRemoveData(needUpdate)) {
                    List<Object> showList = createDataList();
                    if (mLoadDataCallback != null) {
                        mLoadDataCallback.onSuccess(showList);
                    } else {
                        getAdapter().clearDataList();
                        getAdapter().addDataList(showList);
                        getAdapter().notifyDataSetChanged();
                    }
                    needUpdate = showList;
                } else {
                    CarsShowFragment.onlyUpdateTime(getRecyclerView());
                }
                mSocketIOHandler.registerList(needUpdate);
                return true;
            // Pushed notice carrying msgtitle and msgcontent; the popup is created once and
            // reused.
            case 10004:
                JSONObject json = (JSONObject) msg.obj;
                String eventType = ParserUtil.getString(json, "eventtype");
                String title = ParserUtil.getString(json, "msgtitle");
                String content = ParserUtil.getString(json, "msgcontent");

                if (mTipPopupWindow == null) {
                    mTipPopupWindow = new TipPopupWindow(thisActivity());
                    mTipPopupWindow.setClickListener(new TipPopupWindow.OnClickedListener() {
                        @Override
                        public void onClick(String field, String value) {
                            // Refreshes without setting mNoClearFilter, so unlike sort and filter
                            // changes it does not ask loadData to keep the filter.
                            startRefresh();
                        }
                    });
                }

                mTipPopupWindow.init(title, content);
                // Anchored to the bottom centre, raised by the tab height plus the vertical
                // margin.
                mTipPopupWindow.showAtLocation((View) findViewById(R.id.swipe_refresh_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        DimenUtils.getDimension(R.dimen.tab_height) + DimenUtils.getDimension(R.dimen.vertical_margin));
                return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisibleItemPosition = getLinearLayoutManager().findFirstVisibleItemPosition();
        View topView = getLinearLayoutManager().findViewByPosition
                (firstVisibleItemPosition);
        if (topView != null) {
            // Estimates the scroll offset by assuming every row is as tall as the top one; for
            // example, position 3, height 100 and top -20 give 3*100+20=320.
            int scrollHeight = firstVisibleItemPosition * topView.getHeight() - topView.getTop();
            Log.m.i("scrollHeight :" + scrollHeight + ",  dy:" + dy + ",  hiddenCount:" + mHiddenCount +
                    ",  showCount:" + mShowCount);
            if (scrollHeight < mSuspendViewHeight) {
                // Near the top, the bar is hidden if a downward run was being counted or if the
                // list sits exactly at 0.
                if (mHiddenCount != 0 || scrollHeight == 0) {
                    mSuspendLayout.setVisibility(View.GONE);
                }
            } else {

                // The same sign for dy and mOldY extends a run, and any change of direction resets
                // both counts. For example, dy values 10,12,8,9,11,7 make mHiddenCount
                // 0,1,2,3,4,5, so the bar hides on the sixth event.
                if (mOldY > 0) {
                    if (dy > 0) {
                        mHiddenCount++;
                        mShowCount = 0;
                    } else {
                        mHiddenCount = 0;
                        mShowCount = 0;
                    }
                } else if (mOldY < 0) {
                    if (dy < 0) {
                        mHiddenCount = 0;
                        mShowCount++;
                    } else {
                        mHiddenCount = 0;
                        mShowCount = 0;
                    }
                } else {
                    mHiddenCount = 0;
                    mShowCount = 0;
                }

                if (mShowCount > 4) {
                    mSuspendLayout.setVisibility(View.VISIBLE);
                }

                if (mHiddenCount > 4) {
                    mSuspendLayout.setVisibility(View.GONE);
                }
            }

        }

        // Stored on every call, even when topView is null, so the next call compares against the
        // latest dy.
        mOldY = dy;
    }

    private void setSuspendViewContent(CarsCountSuspendViewHolder.CarsCountModel carsModel) {
        //共20辆 | 未读15辆
        String allCountStr = "共" + carsModel.allCount + "辆";
        String splitStr = " | ";
        // With allCount 20 and unReadCount 15, "共20辆" is black over 0–4, " | " is gray over 4–7
        // and "未读15辆" is orange over 7–12; the unread part is added only when the count is
        // positive.
        SpannableStringBuilder builder = new SpannableStringBuilder(allCountStr);
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black)), 0, allCountStr.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        if (carsModel.unReadCount > 0) {
            builder.append(splitStr);
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.gray)), allCountStr.length(),
                    allCountStr
                            .length() + splitStr.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            String unReadCountStr = "未读" + carsModel.unReadCount + "辆";
            builder.append(unReadCountStr);
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), allCountStr
                            .length() + splitStr.length(),
                    allCountStr.length() + splitStr.length() + unReadCountStr.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mSuspendView.setText(builder);
    }

    // Counts the cars whose readed flag is false; casting every element means mDataList must
    // contain only CarsShowCarModel, or a ClassCastException is thrown.
    private CarsCountSuspendViewHolder.CarsCountModel getCarsNumberModel() {
        //列表项数量悬浮条目
        int unReadCount = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            AuctionCarItemViewHolder1.CarsShowCarModel carModel = (AuctionCarItemViewHolder1.CarsShowCarModel)
                    mDataList.get(i);
            if (!carModel.readed) {
                unReadCount++;
            }
        }
        return new CarsCountSuspendViewHolder.CarsCountModel(mDataList.size(), unReadCount);
    }


}
