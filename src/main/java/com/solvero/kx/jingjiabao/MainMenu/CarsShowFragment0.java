/*
 * Shows a car auction list in six tabbed categories, where each tab's tag doubles as the key for
 * its own FilterManager filter and sort state. loadData posts one of two HTTP requests and stores
 * the parsed cars in mCustomList and mRecommendList, or in mDataList. createCustomDataList and
 * createDataList turn these raw lists into adapter rows with separators, and each rebuilt list is
 * handed to SocketIOHandler.registerList. handleMessage takes message codes: 10002 ticks the
 * countdown, which either rebuilds the list once an auction has ended or only redraws visible
 * times, and 10004 shows a tip popup. onResume applies results from the filter and report screens,
 * and onScrolled shows or hides the floating car-count bar.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.HandlerAble;
import org.xutils.common.util.LogUtil;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.system.Log;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.CarsShow.CarsListActivity;
import com.solvero.kx.jingjiabao.CarsShow.FilterManager;
import com.solvero.kx.jingjiabao.CarsShow.RadioListPopupWindow;
import com.solvero.kx.jingjiabao.CarsShow.SocketIOHandler;
import com.solvero.kx.jingjiabao.CarsShow.TipPopupWindow;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.AuctionCarItemViewHolder;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.GuideCustomViewHolder;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.ModuleTitleViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.CarsCountSuspendViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterActivity;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements HandlerAble so that messages with the codes in handleMessage arrive here; the
 * SocketIOHandler below is built with this instance as its handler.
 */
public class CarsShowFragment0 extends DetailPageFragment implements HandlerAble {

    private View mTitleLine;
    private ImageView mSortView;
    private boolean mViewCreated;
    private TextView mLocationNameView;
    private LinearLayout mFilterContainer;
    private ViewGroup mCatLocationContainer;
    private ViewGroup mCatShopContainer;
    private ViewGroup mCatHighContainer;
    private ViewGroup mCatZhuanchangContainer;
    private ViewGroup mCatOtherContainer;
    private ViewGroup mCatCustomContainer;
    private ImageView mFilterView;
    /**
     * Tag of the selected tab and the key passed to FilterManager.getInstance; only
     * setCatLabelStyle assigns it, and onViewCreated sets it to the location tab before anything
     * reads it.
     */
    private String mCurCarListType;
    private TextView mCustomNameView;
    private TextView mOtherNameView;
    /**
     * Holds the rows last passed to registerList; each rebuild registers the new list again, and a
     * tab switch or onDestroy calls unRegister.
     */
    private SocketIOHandler mSocketIOHandler = new SocketIOHandler(this);
    /**
     * Callback from the most recent loadData call; it stays null until the first load, so the
     * rebuild paths in onResume and onCountDown fall back to filling the adapter directly.
     */
    private OnLoadDataCallback mLoadDataCallback;


    /**
     * Set from the "normalcustome" flag of the custom summary response; it picks between the guide
     * row and the custom car section in createCustomDataList.
     */
    private boolean mHasCustom;
    /**
     * The three lists hold raw parsed car models, not adapter rows; the create methods remove
     * ended auctions from them in place, so they shrink between loads.
     */
    private final List<Object> mCustomList = new ArrayList<>();
    private final List<Object> mRecommendList = new ArrayList<>();
    private final List<Object> mDataList = new ArrayList<>();

    private RadioListPopupWindow.OnItemClickedListener mSortItemClickListener = new RadioListPopupWindow.OnItemClickedListener() {
        @Override
        public void onClick(String ruleName, String ruleValue) {
            // The sort rule is stored on the current tab's filter, and mNoClearFilter stops the
            // next loadData from discarding that filter before the request is built.
            FilterManager.getInstance(mCurCarListType).setSortRule(ruleName, ruleValue);
            mNoClearFilter = true;
            startRefresh();
        }
    };

    /**
     * Request code returned by EasyOpenUtil.open for the filter screen; onResume only reacts to a
     * filter result that carries this same code.
     */
    private int mFilterRequestCode;
    /**
     * One-shot flag: loadData reads it and resets it to false, so a kept filter survives exactly
     * one load.
     */
    private boolean mNoClearFilter;
    private TipPopupWindow mTipPopupWindow;
    private View.OnClickListener mCatTableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected does nothing; a different tab first
            // empties the adapter and drops socket registration, so no rows from the old tab stay
            // visible or registered.
            String tag = v.getTag().toString();
            if (!tag.equals(mCurCarListType)) {
                getAdapter().clearDataList();
                getAdapter().notifyDataSetChanged();
                mSocketIOHandler.unRegister();
                // mNoClearFilter is not set on this path, so loadData clears the new tab's filter
                // and a tab switch always starts unfiltered.
                setCatLabelStyle(tag);
                startRefresh();
            }
        }
    };
    private TextView mSuspendView;
    private int mSuspendViewHeight;
    /**
     * dy from the previous onScrolled call; the counters below only grow while consecutive calls
     * scroll in the same direction.
     */
    private int mOldY;
    /**
     * Consecutive same-direction scroll events past the threshold; more than 4 in one direction
     * hides or shows the floating bar.
     */
    private int mHiddenCount;
    private int mShowCount;
    private LinearLayout mSuspendLayout;

    public static CarsShowFragment0 newInstance() {
        return new CarsShowFragment0();
    }

    {
        // Instance initializer, so the 40 dp scroll threshold is ready before onScrolled can run.
        mSuspendViewHeight = DimenUtils.dp2px(40);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTitleLine = findViewById(R.id.view_title_line);
        mSortView = (ImageView) findViewById(R.id.iv_sort);
        mSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup preselects the current rule value and drops down beneath the title
                // divider line.
                String rule = FilterManager.getInstance(mCurCarListType).getSortRuleValue();
                RadioListPopupWindow popupWindow = RadioListPopupWindow.createSortMethodPopupWindow(getActivity(), rule);
                popupWindow.showAsDropDown(mTitleLine, 0, 0);
                popupWindow.setItemClickListener(mSortItemClickListener);
            }
        });

        mLocationNameView = (TextView) findViewById(R.id.tv_location_name);
        mLocationNameView.setText(getLocationName());
        mOtherNameView = (TextView) findViewById(R.id.tv_other_cars);
        mCustomNameView = (TextView) findViewById(R.id.tv_custom_cars);

        mFilterContainer = (LinearLayout) findViewById(R.id.ll_filter_container);
        mFilterView = (ImageView) findViewById(R.id.iv_filter);
        mFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = FilterManager.getInstance(mCurCarListType).getName();
                // The filter screen opens with the current tab's filter name; its result is picked
                // up later in onResume.
                mFilterRequestCode = EasyOpenUtil.open(getActivity(), NewFilterActivity.class, name);
            }
        });

        mCatLocationContainer = (ViewGroup) findViewById(R.id.ll_cat_location);
        mCatLocationContainer.setOnClickListener(mCatTableClickListener);
        mCatLocationContainer.setTag("cars_show_location");

        mCatShopContainer = (ViewGroup) findViewById(R.id.ll_cat_shop);
        mCatShopContainer.setOnClickListener(mCatTableClickListener);
        mCatShopContainer.setTag("cars_show_shop");

        mCatHighContainer = (ViewGroup) findViewById(R.id.ll_cat_high);
        mCatHighContainer.setOnClickListener(mCatTableClickListener);
        mCatHighContainer.setTag("cars_show_high");

        mCatZhuanchangContainer = (ViewGroup) findViewById(R.id.ll_cat_zhuanchang);
        mCatZhuanchangContainer.setOnClickListener(mCatTableClickListener);
        mCatZhuanchangContainer.setTag("cars_show_zhuanchang");

        mCatOtherContainer = (ViewGroup) findViewById(R.id.ll_cat_other);
        mCatOtherContainer.setOnClickListener(mCatTableClickListener);
        mCatOtherContainer.setTag("cars_show_other");

        mCatCustomContainer = (ViewGroup) findViewById(R.id.ll_cat_custom);
        mCatCustomContainer.setOnClickListener(mCatTableClickListener);
        mCatCustomContainer.setTag("cars_show_custom");

        // Done before super.onViewCreated so mCurCarListType is already set when the base class
        // runs, because loadData and the click handlers dereference it without a null check.
        setCatLabelStyle("cars_show_location");
        super.onViewCreated(view, savedInstanceState);
        // Set only after base setup, so onFragmentShow cannot start a refresh on a view that is
        // still being built.
        mViewCreated = true;

        mSuspendView = (TextView) findViewById(R.id.tv_suspend);
        mSuspendLayout = (LinearLayout) findViewById(R.id.suspend_layout);
    }

    //未登录状态显示上海
    private String getLocationName() {
        LoginModel model = LoginModel.load();
        return model != null && !TextUtils.isEmpty(model.getBusinessCity()) ? model.getOnArea() : "上海";
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        set.add(new ViewHolderMapItem(AuctionCarItemViewHolder.CarsShowCarModel.class, AuctionCarItemViewHolder.class, R.layout.page_detail_auction_car_item_layout));
        set.add(new ViewHolderMapItem(ModuleTitleViewHolder.ModuleTitleModel.class, ModuleTitleViewHolder.class, R.layout.page_detail_module_title_layout));
        set.add(new ViewHolderMapItem(GuideCustomViewHolder.GuideCustomModel.class, GuideCustomViewHolder.class, R.layout.page_detail_guide_custom_layout));
        set.add(new ViewHolderMapItem(CarsCountSuspendViewHolder.CarsCountModel.class, CarsCountSuspendViewHolder.class, R.layout.cars_number_suspent_layout));
        return super.mapViewHolder(set);
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        if (mViewCreated) {
            startRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getAndClearResult consumes the result, so each filter result triggers at most one
        // refresh; a cancelled result or a different request code is ignored.
        EasyResult result = EasyOpenUtil.getAndClearResult(NewFilterActivity.class);
        if (result != null && result.isOk() && result.isRequest(mFilterRequestCode)) {
            mNoClearFilter = true;
            startRefresh();
        }

        //参拍之后需要删除本地的数据
        EasyResult result2 = EasyOpenUtil.getAndClearResult("CarsShow/CarReport.js");
        // Only a HashMap result carrying "tenderedCarShowID" removes a car; a HashMap without that
        // key skips both this branch and the else-if rebuild below.
        if (result2 != null && result2.getResultData() != null && result2.getResultData() instanceof HashMap) {
            Object tenderedCarShowID = ((HashMap) result2.getResultData()).get("tenderedCarShowID");
            if (tenderedCarShowID != null) {
                String id = String.valueOf(tenderedCarShowID);
                LogUtil.i("参拍车辆id " + id);
                if (mCurCarListType.equals("cars_show_custom")) {
                    // Only the first car whose id matches, ignoring case, is removed from each
                    // list; the break also keeps the loop index from skipping the shifted element.
                    for (int i = 0; i < mCustomList.size(); i++) {
                        Object object = mCustomList.get(i);
                        if (object instanceof AuctionCarItemViewHolder.CarsShowCarModel) {
                            AuctionCarItemViewHolder.CarsShowCarModel carsShowCarModel = (AuctionCarItemViewHolder.CarsShowCarModel) object;
                            if (carsShowCarModel.id != null && carsShowCarModel.id.equalsIgnoreCase(id)) {
                                mCustomList.remove(i);
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < mRecommendList.size(); i++) {
                        Object object = mRecommendList.get(i);
                        if (object instanceof AuctionCarItemViewHolder.CarsShowCarModel) {
                            AuctionCarItemViewHolder.CarsShowCarModel carsShowCarModel = (AuctionCarItemViewHolder.CarsShowCarModel) object;
                            if (carsShowCarModel.id != null && carsShowCarModel.id.equalsIgnoreCase(id)) {
                                mRecommendList.remove(i);
                                break;
                            }
                        }
                    }
                    // The rows are rebuilt from the trimmed raw lists and go through the load
                    // callback when one exists, so the base class displays them just as it does
                    // after a network load.
                    List<Object> dataList = createCustomDataList();
                    if (mLoadDataCallback != null) {
                        mLoadDataCallback.onSuccess(dataList);
                    } else {
                        getAdapter().clearDataList();
                        getAdapter().addDataList(dataList);
                        getAdapter().notifyDataSetChanged();
                    }
                    mSocketIOHandler.registerList(dataList);
                } else {
                    for (int i = 0; i < mDataList.size(); i++) {
                        Object object = mDataList.get(i);
                        if (object instanceof AuctionCarItemViewHolder.CarsShowCarModel) {
                            AuctionCarItemViewHolder.CarsShowCarModel carsShowCarModel = (AuctionCarItemViewHolder.CarsShowCarModel) object;
                            if (carsShowCarModel.id != null && carsShowCarModel.id.equalsIgnoreCase(id)) {
                                mDataList.remove(i);
                                break;
                            }
                        }
                    }
                    List<Object> dataList = createDataList();
                    if (mLoadDataCallback != null) {
                        mLoadDataCallback.onSuccess(dataList);
                    } else {
                        getAdapter().clearDataList();
                        getAdapter().addDataList(dataList);
                        getAdapter().notifyDataSetChanged();
                    }
                    mSocketIOHandler.registerList(dataList);
                }
            }
        } else if (!mCurCarListType.equals("cars_show_custom") && mDataList.size() > 0) {
            List<Object> dataList = createDataList();
            if (mLoadDataCallback != null) {
                mLoadDataCallback.onSuccess(dataList);
            } else {
                getAdapter().clearDataList();
                getAdapter().addDataList(dataList);
                getAdapter().notifyDataSetChanged();
            }
            mSocketIOHandler.registerList(dataList);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cars_show;
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // Kept so that later rebuilds in onResume and onCountDown can deliver rows through the
        // same callback.
        this.mLoadDataCallback = callback;
        // Any tip popup still showing is closed before new data arrives.
        if (mTipPopupWindow != null && mTipPopupWindow.isShowing()) {
            mTipPopupWindow.dismiss();
        }
        if (mCurCarListType.equals("cars_show_custom")) {
            HttpClient.post(HttpParamsUtil.carsShowCustomCarsSummary(),
                    new HttpCommonCallbackListener(getActivity()) {
                        @Override
                        public void onSuccess(HttpResult result) {
                            JSONObject jsonObject = result.getDataAsJSONObject();
                            // The summary response supplies the custom flag plus two arrays,
                            // "speciallist" and "recommendlist", each parsed into car models.
                            mHasCustom = ParserUtil.getBoolean(jsonObject, "normalcustome");
                            //定向
                            mCustomList.clear();
                            List customList = AuctionCarItemViewHolder.CarsShowCarModel.parserList(ParserUtil.getJSONArray(jsonObject, "speciallist"));
                            mCustomList.addAll(customList);
                            //猜你喜欢
                            mRecommendList.clear();
                            List recommendList = AuctionCarItemViewHolder.CarsShowCarModel.parserList(ParserUtil.getJSONArray(jsonObject, "recommendlist"));
                            mRecommendList.addAll(recommendList);
                            List<Object> dataList = createCustomDataList();
                            // Rows are delivered, then registered with the socket handler, then
                            // the list scrolls back to the top.
                            mLoadDataCallback.onSuccess(dataList);
                            mSocketIOHandler.registerList(dataList);
                            backTop();
                        }

                        @Override
                        public void onFailure(ErrorType type, HttpResult result) {
                            // The base listener handles the error first; the callback is then told
                            // the load failed.
                            super.onFailure(type, result);
                            mLoadDataCallback.onFailure();
                        }
                    });
        } else {
            // Unless a sort or filter change asked to keep it, the tab's filter is reset before
            // building the request parameters.
            if (!mNoClearFilter) {
                FilterManager.clearInstance(mCurCarListType);
            } else {
                mNoClearFilter = false;
            }
            // Captures the tab at request time, because a tab switch while the request is pending
            // would otherwise let a stale response fill the new tab.
            final String requestType = mCurCarListType;
            HttpClient.post(HttpParamsUtil.carsShowCarsList(FilterManager.getInstance(mCurCarListType), false),
                    new HttpCommonCallbackListener(getActivity()) {
                        @Override
                        public void onSuccess(HttpResult result) {
                            if (!requestType.equals(mCurCarListType)) {
                                return;
                            }
                            mDataList.clear();
                            // Parses the "list" array of the response data into car models;
                            // mDataList is cleared first, so it holds only this response.
                            List list = HttpResult.jsonArray2List(AuctionCarItemViewHolder.CarsShowCarModel.class, result.getDataAsJSONObject().optJSONArray("list"));
                            mDataList.addAll(list);
                            List<Object> dataList = createDataList();
                            mLoadDataCallback.onSuccess(dataList);
                            mSocketIOHandler.registerList(dataList);
                            backTop();
                        }

                        @Override
                        public void onFailure(ErrorType type, HttpResult result) {
                            super.onFailure(type, result);
                            mLoadDataCallback.onFailure();
                        }
                    });
        }
    }

    //定向页面的构造
    private List<Object> createCustomDataList() {
        List<Object> dataList = new ArrayList<>();
        if (!mHasCustom) {
            dataList.add(new GuideCustomViewHolder.GuideCustomModel());
            dataList.add(new CutLineModel());
        } else {

            dataList.add(new ModuleTitleViewHolder.ModuleTitleModel("定制", "更多", "cars_show_custom_all"));
            dataList.add(new CutLineModel());

            //去除已结束的拍卖
            for (int i = mCustomList.size() - 1; i >= 0; i--) {
                Object object = mCustomList.get(i);
                if (object instanceof AuctionCarItemViewHolder.CarsShowCarModel) {
                    AuctionCarItemViewHolder.CarsShowCarModel carsShowCarModel = (AuctionCarItemViewHolder.CarsShowCarModel) object;
                    if (carsShowCarModel.carEnd()) {
                        mCustomList.remove(i);
                    }
                }
            }
            // When every custom car has ended, the section keeps only its title and separator.
            if (!mCustomList.isEmpty()) {
                for (int i = 0; i < mCustomList.size(); i++) {
                    dataList.add(mCustomList.get(i));
                    if (i != mCustomList.size() - 1) {
                        dataList.add(new InnerCutLineModel());
                    } else {
                        dataList.add(new CutLineModel());
                    }
                }
            }
        }

        dataList.add(new GroupSplitModel());
        return dataList;
    }

    /**
     * Example: two live cars give count model, car, InnerCutLine, car, CutLine; an empty mDataList
     * gives an empty list with no count row, and the floating bar text stays unchanged.
     */
    private List<Object> createDataList() {
        List<Object> dataList = new ArrayList<>();
        //去除已结束的拍卖
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            Object object = mDataList.get(i);
            if (object instanceof AuctionCarItemViewHolder.CarsShowCarModel) {
                AuctionCarItemViewHolder.CarsShowCarModel carsShowCarModel = (AuctionCarItemViewHolder.CarsShowCarModel) object;
                if (carsShowCarModel.carEnd()) {
                    mDataList.remove(i);
                }
            }
        }
        for (int i = 0; i < mDataList.size(); i++) {
            // Casts without an instanceof check, so mDataList must hold only CarsShowCarModel
            // items, which the parse in loadData provides.
            AuctionCarItemViewHolder.CarsShowCarModel car = (AuctionCarItemViewHolder.CarsShowCarModel) mDataList.get(i);
            dataList.add(car);
            if (i != mDataList.size() - 1) {
                dataList.add(new InnerCutLineModel());
            } else {
                dataList.add(new CutLineModel());
            }
        }
        if (mDataList.size() > 0) {
            CarsCountSuspendViewHolder.CarsCountModel carsCountModel = getCarsNumberModel();
            // The same count model fills the floating bar text and becomes the first row at index
            // 0.
            setSuspendViewContent(carsCountModel);
            dataList.add(0, carsCountModel);
        }
        return dataList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int loc, Object data) {
        // Title rows get a link handler here and skip the base binding; every other holder is
        // bound by the base class.
        if (holder instanceof ModuleTitleViewHolder && data instanceof ModuleTitleViewHolder.ModuleTitleModel) {
            ModuleTitleViewHolder moduleTitleHolder = (ModuleTitleViewHolder) holder;
            final ModuleTitleViewHolder.ModuleTitleModel model = (ModuleTitleViewHolder.ModuleTitleModel) data;
            moduleTitleHolder.getLinkView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = null;
                    // Only the two known tags map to a screen title; any other tag leaves title
                    // null and the click does nothing.
                    switch (model.getTag()) {
                        case "cars_show_may_love_all":
                            title = "猜你喜欢";
                            break;
                        case "cars_show_custom_all":
                            title = "定制";
                            break;
                    }
                    if (!TextUtils.isEmpty(title)) {
                        EasyOpenUtil.open(getActivity(), CarsListActivity.class, title, model.getTag());
                    }
                }
            });
        } else {
            super.onBindViewHolder(holder, loc, data);
        }
    }

    /**
     * Resets all six tabs to unchecked, then checks the one matching the tag; an unknown tag
     * leaves all unchecked but still becomes mCurCarListType.
     */
    private void setCatLabelStyle(String type) {
        mCurCarListType = type;
        setCatLabelChildStyle(mCatLocationContainer, false);
        setCatLabelChildStyle(mCatShopContainer, false);
        setCatLabelChildStyle(mCatHighContainer, false);
        setCatLabelChildStyle(mCatZhuanchangContainer, false);
        setCatLabelChildStyle(mCatOtherContainer, false);
        setCatLabelChildStyle(mCatCustomContainer, false);

        mFilterContainer.setVisibility(View.VISIBLE);
        switch (type) {
            case "cars_show_location":
                setCatLabelChildStyle(mCatLocationContainer, true);
                break;
            case "cars_show_shop":
                setCatLabelChildStyle(mCatShopContainer, true);
                break;
            case "cars_show_high":
                setCatLabelChildStyle(mCatHighContainer, true);
                break;
            case "cars_show_zhuanchang":
                setCatLabelChildStyle(mCatZhuanchangContainer, true);
                break;
            case "cars_show_other":
                setCatLabelChildStyle(mCatOtherContainer, true);
                break;
            case "cars_show_custom":
                setCatLabelChildStyle(mCatCustomContainer, true);
                // The custom tab hides the filter and sort bar, since its load path does not use
                // FilterManager.
                mFilterContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Expects child 0 of each tab container to be a TextView and child 1 to be the indicator line;
     * the line is set INVISIBLE rather than GONE, so the tab layout does not shift.
     */
    private void setCatLabelChildStyle(ViewGroup parent, boolean checked) {
        parent.setActivated(checked);
        TextView textView = (TextView) parent.getChildAt(0);
        View line = parent.getChildAt(1);
        textView.setTextColor(ResourceUtils.getColor(checked ? R.color.black : R.color.gray));
        line.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10004:
                // Message 10004 carries a JSONObject whose title and content are read by key.
                JSONObject obj = (JSONObject) msg.obj;
                String eventType = ParserUtil.getString(obj, "eventtype");
                String msgTitle = ParserUtil.getString(obj, "msgtitle");
                String msgContent = ParserUtil.getString(obj, "msgcontent");
                // The popup is created once and reused; clicking it starts a refresh of the
                // current tab.
                if (mTipPopupWindow == null) {
                    mTipPopupWindow = new TipPopupWindow(getContext());
                    mTipPopupWindow.setClickListener(new TipPopupWindow.OnClickedListener() {
                        @Override
                        public void onClick(String eventType, String msgTitle) {
                            startRefresh();
                        }
                    });
                }
                mTipPopupWindow.init(msgTitle, msgContent);
                // Anchored bottom-center of the refresh layout, with its y offset of tab height
                // plus vertical margin from the bottom.
                mTipPopupWindow.showAtLocation(findViewById(R.id.swipe_refresh_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DimenUtils.getDimension(R.dimen.tab_height) + DimenUtils.getDimension(R.dimen.vertical_margin));
                return true;
            case 10002:
                onCountDown();
                return true;
        }
        // Returns false for codes not handled here.
        return false;
    }

    private void onCountDown() {
        // Each tick first calls countDown on the socket handler, then decides between a full
        // rebuild and a redraw of times only.
        mSocketIOHandler.countDown();
        List<Object> dataList = getAdapter().getDataList();
        // Checks the rows currently shown; when any auction has ended, the rows are rebuilt from
        // the raw lists, which also removes ended cars from those lists.
        if (needToRemoveData(dataList)) {
            if (mCurCarListType.equals("cars_show_custom")) {
                dataList = createCustomDataList();
            } else {
                dataList = createDataList();
            }
            if (mLoadDataCallback != null) {
                mLoadDataCallback.onSuccess(dataList);
            } else {
                getAdapter().clearDataList();
                getAdapter().addDataList(dataList);
                getAdapter().notifyDataSetChanged();
            }
        } else {
            // Without ended cars only visible countdown text is refreshed, avoiding a full
            // data-set change on every tick.
            onlyUpdateTime(getRecyclerView());
        }
        // Registers whichever list is current, the rebuilt one or the adapter's existing one.
        mSocketIOHandler.registerList(dataList);
    }

    /**
     * Returns true at the first BaseCarItemModel whose carEnd() is true; other row types are
     * skipped, and an empty list returns false.
     */
    public static boolean needToRemoveData(List<Object> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            Object object = dataList.get(i);
            if (object instanceof AuctionCarItemViewHolder.BaseCarItemModel) {
                AuctionCarItemViewHolder.BaseCarItemModel carItemModel = (AuctionCarItemViewHolder.BaseCarItemModel) object;
                if (carItemModel.carEnd()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Touches only rows between the first and last visible positions; the layout manager must be a
     * LinearLayoutManager or the cast fails.
     */
    public static void onlyUpdateTime(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int startIndex = linearLayoutManager.findFirstVisibleItemPosition();
        int endIndex = linearLayoutManager.findLastVisibleItemPosition();
        for (int i = startIndex; i <= endIndex; i++) {
            View view = linearLayoutManager.findViewByPosition(i);
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                // Only auction car rows have a time to update; title, separator and count rows are
                // passed over.
                if (viewHolder != null && viewHolder instanceof AuctionCarItemViewHolder) {
                    AuctionCarItemViewHolder auctionViewHolder = (AuctionCarItemViewHolder) viewHolder;
                    auctionViewHolder.updateTime();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after base destruction so the socket handler stops working with this
        // fragment's list.
        mSocketIOHandler.unRegister();
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Estimates the scroll distance from the first visible row, assuming all rows share its
        // height; for example, index 3, height 100 px and top -20 gives 300 + 20 = 320.
        int index = getLinearLayoutManager().findFirstVisibleItemPosition();
        View view = getLinearLayoutManager().findViewByPosition(index);
        if (view != null) {
            int scrollHeight = index * view.getHeight() - view.getTop();
            Log.m.i("scrollHeight :" + scrollHeight + ",  dy:" + dy + ",  hiddenCount:" + mHiddenCount + ",  showCount:" + mShowCount);
            // Near the top, below the threshold, the bar is hidden, except while no hide streak
            // exists and the offset is not zero, when the current state is kept.
            if (scrollHeight < mSuspendViewHeight) {
                if (mHiddenCount == 0 && scrollHeight != 0) {
                } else {
                    mSuspendLayout.setVisibility(View.GONE);
                }
            } else {
                // Positive dy on two consecutive calls extends the hide streak and resets the show
                // streak, and negative dy does the reverse; a change of direction or zero dy
                // resets both.
                if (mOldY > 0 && dy > 0) {
                    mHiddenCount++;
                    mShowCount = 0;
                } else if (mOldY < 0 && dy < 0) {
                    mHiddenCount = 0;
                    mShowCount++;
                } else {
                    mHiddenCount = 0;
                    mShowCount = 0;
                }
                // A streak needs a fifth count before it acts, so short back-and-forth scrolling
                // does not flicker the bar.
                if (mShowCount > 4) {
                    mSuspendLayout.setVisibility(View.VISIBLE);
                }
                if (mHiddenCount > 4) {
                    mSuspendLayout.setVisibility(View.GONE);
                }
            }
        }
        // Stored on every call, even when no view was found, so the next call compares against
        // this dy.
        mOldY = dy;
    }

    /**
     * Example: allCount 12 and unReadCount 3 give "共12辆 | 未读3辆", with black on [0,4), gray on
     * [4,7) and orange on [7,11); with unReadCount 0 only the black total is shown.
     */
    private void setSuspendViewContent(CarsCountSuspendViewHolder.CarsCountModel carsCount) {
        String str1 = "共" + carsCount.allCount + "辆";
        SpannableStringBuilder builder = new SpannableStringBuilder(str1);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.black));
        builder.setSpan(blackSpan, 0, str1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (carsCount.unReadCount > 0) {
            String str2 = " | ";
            builder.append(str2);
            ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.gray));
            builder.setSpan(grayColorSpan, str1.length(), str1.length() + str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            String str3 = "未读" + carsCount.unReadCount + "辆";
            builder.append(str3);
            ForegroundColorSpan orangeSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange));
            builder.setSpan(orangeSpan, str1.length() + str2.length(), str1.length() + str2.length() + str3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mSuspendView.setText(builder);
    }

    /**
     * readCount counts cars whose readed flag is false; it is passed as the model's second
     * argument, next to the total list size.
     */
    private CarsCountSuspendViewHolder.CarsCountModel getCarsNumberModel() {
        int readCount = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            // Like createDataList, this casts every entry, so it relies on mDataList holding only
            // CarsShowCarModel items.
            AuctionCarItemViewHolder.CarsShowCarModel car = (AuctionCarItemViewHolder.CarsShowCarModel) mDataList.get(i);
            if (!car.readed) {
                readCount++;
            }
        }
        CarsCountSuspendViewHolder.CarsCountModel carsCountModel = new CarsCountSuspendViewHolder.CarsCountModel(mDataList.size(), readCount);
        return carsCountModel;
    }


}
