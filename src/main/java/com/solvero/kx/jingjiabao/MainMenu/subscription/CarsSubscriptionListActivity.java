/*
 * Shows the signed-in user's saved vehicle subscription and the cars that match it, as one list of
 * rows. Loading runs three chained requests: loadData fetches the subscription id,
 * loadSubscriptionFilterItems turns its saved conditions into filter chips and into
 * NewFilterManager state, and loadSubscriptionCarData fetches the matching cars and builds the
 * rows through createDataList. When there is no subscription, a single add-subscription card is
 * shown and the bottom bar is hidden. Each step reports through the callback that loadData saves.
 * Socket messages later rebuild or retime the rows and can show a tip popup, and scrolling shows
 * or hides a floating car-count bar.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.system.Log;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.CarsShow.FilterManager;
import com.solvero.kx.jingjiabao.CarsShow.RadioListPopupWindow;
import com.solvero.kx.jingjiabao.CarsShow.SocketIOHandler;
import com.solvero.kx.jingjiabao.CarsShow.TipPopupWindow;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.AuctionCarItemViewHolder1;
import com.solvero.kx.jingjiabao.MainMenu.CarsShowFragment;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.CarsCountSuspendViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.BrandModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.CarNumModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.FilterInfoModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.SubscriptionFilterItemModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.FilterGridItemZKSQRightButtonViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.PicTextAddSubscriptionViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CustomCarItemViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订阅车源列表
 */

@EasyOpenAnn(activityTitle = "订阅车源", needLogin = true,
        paramsKey = {CarsSubscriptionListActivity.EXTRA_LIST_TITLE, CarsSubscriptionListActivity.EXTRA_LIST_TYPE, CarsSubscriptionListActivity.PAGE_TYPE, CarsSubscriptionListActivity.TYPE})
public class CarsSubscriptionListActivity extends DetailPageActivity {


    // Keys for the extras read in onCreate; the same four are listed in the class annotation's
    // paramsKey.
    public static final String EXTRA_LIST_TITLE = "extra_list_title";
    public static final String EXTRA_LIST_TYPE = "extra_list_type";
    public static final String PAGE_TYPE = "page_type";
    public static final String TYPE = "type";
    // Subscription type sent with the id request, the filter-items request and
    // NewFilterManager.init; delete sends the same value as a literal.
    public static final String TYPE_NORMAL = "10";
    public static final String TITLE_BRAND = "品牌车型";
    // Params parsed from the launching intent; onCreate reads the four key strings from it.
    private EasyParams mEasyParams;
    private String pageTypeCode;
    private String pageTitle;
    private String pageType;
    private String mType;
    private TipPopupWindow mTipPopupWindow;
    private TextView mSuspendView;
    private LinearLayout mSuspendLayout;
    // Consecutive-scroll counters used by onScrolled: hidden counts downward scroll events in a
    // row, show counts upward ones, and mOldY keeps the previous event's dy.
    private int mHiddenCount;
    private int mShowCount;
    private int mOldY;
    private View mTitleLine;
    private TextView mResetView;
    private TextView mOkView;
    // Request code returned by EasyOpenUtil.open; onResume refreshes only for a result whose
    // request matches it, so results meant for other openers are ignored.
    private int mFilterRequestCode;
    // Sort choice: stores the rule under mType, then sets mNoClearFilter so the refresh it starts
    // keeps the current filter state.
    private RadioListPopupWindow.OnItemClickedListener mSortItemClickListener = new RadioListPopupWindow.OnItemClickedListener() {
        @Override
        public void onClick(String key, String value) {
            FilterManager.getInstance(mType).setSortRule(key, value);
            mNoClearFilter = true;
            startRefresh();
        }
    };
    // One-shot flag read by loadData: when false, loadData clears this page's NewFilterManager
    // instance; when true, loadData keeps the instance and resets the flag, so only the next load
    // is affected.
    private boolean mNoClearFilter;
    // Saved on each loadData; the asynchronous request callbacks, noDataView and handleMessage
    // deliver rows or failure through it.
    private OnLoadDataCallback mLoadDataCallback;
    // Bound to this activity; handleMessage feeds it the shown rows and onDestroy unregisters it.
    private SocketIOHandler mSocketIOHandler = new SocketIOHandler(this);
    // Id of the first subscription returned by the id request; the filter-items request and delete
    // both send it.
    private String subScriptionID = "";
    private LinearLayout LL_Bottom;
    // Cars from the last list response; createDataList removes ended cars from it in place, so
    // later counts and rebuilds use only the cars that remain.
    private final List<Object> mDataList = new ArrayList<>();
    // Adapter row for the filter chips; initFilterList replaces it, and createDataList or
    // noDataView put it into the rows.
    private FilterGridItemZKSQRightButtonViewHolder.FilterGridItemRightButtonModel filterModel;
    //设置订阅的实体
    private SubscriptionFilterItemModel filterZKSQModel;
    // filterList holds every chip title; filterTempList holds the chips currently shown, either
    // all of them or the first MaxShowCount when collapsed.
    ArrayList<FilterInfoModel> filterList = new ArrayList<>();
    ArrayList<FilterInfoModel> filterTempList = new ArrayList<>();
    @Override
    protected int getContentLayout() {
        return R.layout.activity_cars_subscription_list;
    }

    // The extras are read before super.onCreate, so the fields are already filled when the base
    // class's setup runs.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //获取传递参数
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        pageTitle = mEasyParams.getString(EXTRA_LIST_TITLE);
        pageTypeCode = mEasyParams.getString(EXTRA_LIST_TYPE);
        pageType = mEasyParams.getString(PAGE_TYPE);
        mType = mEasyParams.getString(TYPE);
        super.onCreate(savedInstanceState);
        setActivityTitle("订阅车源");
        mTitleLine = findViewById(R.id.view_title_line);
        mSuspendLayout = ((LinearLayout) findViewById(R.id.suspend_layout));
        mSuspendView = (TextView) findViewById(R.id.tv_suspend);

        //设置订阅条件
        mOkView = (TextView) findViewById(R.id.tv_ok);
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okClicked(v);
            }
        });
        //取消订阅
        mResetView = (TextView) findViewById(R.id.tv_reset);
        mResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetClicked(v);
            }
        });
        // Bottom bar holding the set and cancel buttons; loadData shows it only when a
        // subscription exists.
        LL_Bottom = ((LinearLayout) findViewById(R.id.LL_Bottom));
    }

    // Rebuilds the visible chips from filterList: flag true copies all, flag false copies at most
    // MaxShowCount. For example, 7 titles with a MaxShowCount of 5 give 5 chips collapsed and 7
    // expanded. It then creates a new filterModel over both lists and redraws the adapter.
    public void initFilterList(boolean flag) {
        // An empty filterList returns early and leaves the earlier filterModel in place.
        if (filterList == null || filterList.size() <= 0) {
            return;
        }
        if(filterTempList.size() > 0){
            filterTempList.clear();
        }
        if(flag == true){
            for(int i = 0; i < filterList.size(); i++){
                filterTempList.add(filterList.get(i));
            }
        } else {
            if(filterList.size() > FilterGridItemZKSQRightButtonViewHolder.MaxShowCount){
                for(int i = 0; i < FilterGridItemZKSQRightButtonViewHolder.MaxShowCount; i++){
                    filterTempList.add(filterList.get(i));
                }
            } else {
                for(int i = 0; i < filterList.size(); i++){
                    filterTempList.add(filterList.get(i));
                }
            }
        }
        filterModel = new FilterGridItemZKSQRightButtonViewHolder.FilterGridItemRightButtonModel(thisActivity(), filterTempList, filterList, TITLE_BRAND);
        // Only redraws the rows already in the adapter; the new filterModel enters the rows
        // through createDataList or noDataView.
        getAdapter().notifyDataSetChanged();
    }
    // Fills filterList in a fixed order: one chip per brand, one per city, then exactly one each
    // for mileage, car age, gearbox and skeleton. The last four fall back to a default label when
    // the value is null, empty or the text "null". So 2 brands and 1 city give 7 chips.
    public void initTopFilterItems(SubscriptionFilterItemModel zksqModel) {
        if (zksqModel == null) {
            return;
        }
        if (filterList.size() > 0) {
            filterList.clear();
        }
        //添加品牌型号(品牌&车系1&车系2.....&车系7)
        if (zksqModel.getBrands() != null && zksqModel.getBrands().size() > 0) {
            for (int i = 0; i < zksqModel.getBrands().size(); i++) {
                FilterInfoModel filterInfoModel = new FilterInfoModel();
                // Group name and model name are joined with no separator.
                filterInfoModel.setTitle(((BrandModel) zksqModel.getBrands().get(i)).getGroupName() + ((BrandModel) zksqModel.getBrands().get(i)).getModelName());
                filterList.add(filterInfoModel);
            }
        }

        //地区(北京&上海&深圳)
        if (zksqModel.getCarnums() != null && zksqModel.getCarnums().size() > 0) {
            for (int i = 0; i < zksqModel.getCarnums().size(); i++) {
                FilterInfoModel filterInfoModel = new FilterInfoModel();
                filterInfoModel.setTitle(((CarNumModel) zksqModel.getCarnums().get(i)).getCity());
                filterList.add(filterInfoModel);
            }
        }

        //表显里程(1万公里以内)
        if (zksqModel.getCarMileageDesc() != null && !zksqModel.getCarMileageDesc().equals("") && !zksqModel.getCarMileageDesc().equals("null")) {
            FilterInfoModel filterInfoModel = new FilterInfoModel();
            filterInfoModel.setTitle(zksqModel.getCarMileageDesc());
            filterList.add(filterInfoModel);
        } else {
            FilterInfoModel filterInfoModel = new FilterInfoModel();
            filterInfoModel.setTitle("不限行驶里程");
            filterList.add(filterInfoModel);
        }

        //车龄(N年以内)
        if (zksqModel.getCarAgeDesc() != null && !zksqModel.getCarAgeDesc().equals("") && !zksqModel.getCarAgeDesc().equals("null")) {
            FilterInfoModel filterInfoModel = new FilterInfoModel();
            filterInfoModel.setTitle(zksqModel.getCarAgeDesc());
            filterList.add(filterInfoModel);
        } else {
            FilterInfoModel filterInfoModel = new FilterInfoModel();
            filterInfoModel.setTitle("不限车龄");
            filterList.add(filterInfoModel);
        }

        //变速箱
        if (zksqModel.getGearbox() != null && !zksqModel.getGearbox().equals("") && !zksqModel.getGearbox().equals("null")) {
            FilterInfoModel filterInfoModel = new FilterInfoModel();
            filterInfoModel.setTitle(zksqModel.getGearbox());
            filterList.add(filterInfoModel);
        } else {
            FilterInfoModel filterInfoModel = new FilterInfoModel();
            // Fallback label puts the first GearBox entry of NewFilterActivity in brackets; the
            // skeleton fallback below does the same with Gjzk.
            filterInfoModel.setTitle("变速箱[" + NewFilterActivity.GearBox[0] + "]");
            filterList.add(filterInfoModel);
        }
        //骨架状况
        if (zksqModel.getSkeleton() != null && !zksqModel.getSkeleton().equals("") && !zksqModel.getSkeleton().equals("null")) {
            FilterInfoModel filterInfoModel = new FilterInfoModel();
            filterInfoModel.setTitle(zksqModel.getSkeleton());
            filterList.add(filterInfoModel);
        } else {
            FilterInfoModel filterInfoModel = new FilterInfoModel();
            filterInfoModel.setTitle("骨架状况[" + NewFilterActivity.Gjzk[0] + "]");
            filterList.add(filterInfoModel);
        }
    }
        // Opens the filter page with this page's title, type code and page type, and keeps the
        // returned request code for onResume.
        public void okClicked(View view) {
        mFilterRequestCode = EasyOpenUtil.open(thisActivity(), NewFilterActivity.class, pageTitle, pageTypeCode, pageType);
    }

    // Asks for confirmation first; only the positive button runs delete.
    private void resetClicked(View view) {
        MyAlertDialog.Builder mDialog = new MyAlertDialog.Builder(this);
        mDialog.setTitle("取消订阅").setMessage("您正在取消车辆订阅条件，取消后将无法恢复。\n确认取消吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getAndClearResult consumes the stored result, so a later resume does not refresh again
        // for the same result.
        EasyResult easyResult = EasyOpenUtil.getAndClearResult(NewFilterActivity.class);
        if (easyResult != null && easyResult.isOk() && easyResult.isRequest(mFilterRequestCode)) {
            // Set before the refresh so the filter choices just returned are not cleared by
            // loadData.
            mNoClearFilter = true;
            // 筛选
            startRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // The tip popup is dismissed before the activity is torn down so no window stays attached
        // to it.
        if (mTipPopupWindow != null && mTipPopupWindow.isShowing()) {
            mTipPopupWindow.dismiss();
        }
        super.onDestroy();
        //注销了socket
        mSocketIOHandler.unRegister();
    }

    // Maps each row model class to its view holder and layout. This covers the car, count,
    // add-subscription and filter-chip objects that loadData, createDataList and noDataView put in
    // the rows; the base class adds its own mappings.
    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> items) {
        // 原有ViewHolder
        items.add(new ViewHolderMapItem(AuctionCarItemViewHolder1.CarsShowCarModel.class,
                AuctionCarItemViewHolder1.class, R.layout.page_detail_auction_car_item_layout1));
        // 车辆数ViewHolder
        items.add(new ViewHolderMapItem(CarsCountSuspendViewHolder.CarsCountModel.class,
                CarsCountSuspendViewHolder.class, R.layout.cars_number_suspent_layout));
        // 图文订阅ViewHolder
        items.add(new ViewHolderMapItem(PicTextAddSubscriptionViewHolder.PicTextAddSubscriptionModel.class,
                PicTextAddSubscriptionViewHolder.class, R.layout.page_detail_pic_text_add_subscription_layout));

        //筛选视图
        items.add(new ViewHolderMapItem(FilterGridItemZKSQRightButtonViewHolder.FilterGridItemRightButtonModel.class,
                FilterGridItemZKSQRightButtonViewHolder.class, R.layout.view_filter_grid_item_zksq_right_button));
        return super.mapViewHolder(items);
    }

    // First step of the chain: the callback is saved for the later steps, any tip popup is
    // dismissed and the filter state is cleared unless mNoClearFilter was set. A subscription
    // found moves on to loadSubscriptionFilterItems; none found ends the load with the add card.
    @Override
    public void loadData(OnLoadDataCallback callback) {
        mLoadDataCallback = callback;
        if (mTipPopupWindow != null && mTipPopupWindow.isShowing()) {
            mTipPopupWindow.dismiss();
        }
        if (!mNoClearFilter) {
            NewFilterManager.clearInstance(pageTitle, pageTypeCode);
        } else {
            mNoClearFilter = false;
        }
        HttpClient.post(HttpParamsUtil.getSubscriptionID(TYPE_NORMAL), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                List<CustomCarItemViewHolder.CustomCarModel> customCarList = result.getDataAsList(CustomCarItemViewHolder.CustomCarModel.class);
                if (customCarList != null && customCarList.size() > 0) {
                    // Only the first subscription returned is used.
                    subScriptionID = customCarList.get(0).getId();
                    Log.m.e(subScriptionID);
                    LL_Bottom.setVisibility(View.VISIBLE);
                    loadSubscriptionFilterItems(subScriptionID, TYPE_NORMAL);
                } else {
                    LL_Bottom.setVisibility(View.GONE);
                    List<Object> dataList = new ArrayList<>();
                    //添加的item
                    dataList.add(0, new PicTextAddSubscriptionViewHolder.PicTextAddSubscriptionModel(true, 0, "", ""));
                    mLoadDataCallback.onSuccess(dataList);
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                mLoadDataCallback.onFailure();
            }
        });
    }

    // Second step: parses the saved conditions, rebuilds the chip titles and loads the conditions
    // into NewFilterManager. Only then does it request the cars, because loadSubscriptionCarData
    // builds its request parameters from that manager.
    public void loadSubscriptionFilterItems(String id, String cartype) {
        HttpClient.post(HttpParamsUtil.getSubscriptionFilterItems(id, cartype), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                SubscriptionFilterItemModel itemModel = SubscriptionFilterItemModel.parserModel(result.getDataAsJSONObject());
                if (itemModel != null) {
                    Log.m.e("" + itemModel.getBrands().size());
                    Log.m.e("" + itemModel.getBrand().size());
                    Log.m.e("" + itemModel.getCarnums().size());
                    Log.m.e("" + itemModel.getCarnum().size());
                    Log.m.e("" + itemModel.getCarAgeDesc());


                }
                // initTopFilterItems ignores a null model; a null model ends the load as a failure
                // before the init call below dereferences it.
                initTopFilterItems(itemModel);
                if (itemModel == null) {
                    mLoadDataCallback.onFailure();
                    return;
                }
                NewFilterManager.getInstance(pageTitle, pageTypeCode)
                        .init(TYPE_NORMAL, itemModel.getBrands(), itemModel.getCarnums(),
                                itemModel.getCarmileage(), itemModel.getCarMileageDesc(),itemModel.getCarage(), itemModel.getCarAgeDesc(),
                                itemModel.getGearbox(), itemModel.getSkeleton());
                loadSubscriptionCarData();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                mLoadDataCallback.onFailure();
            }
        });
    }

    // Shows the loading dialog, posts the delete for subscriptionID, then closes the dialog, shows
    // a toast and refreshes. The refresh runs loadData again, which shows the add card when the id
    // request returns no subscription.
    public void delete() {
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.deleteCustomCar(subScriptionID, "10"), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                Toast.s("订阅信息已删除");
                startRefresh();
            }
        });


    }

    // Third step: the request parameters come from this page's NewFilterManager. On success,
    // mDataList is replaced by the "list" array parsed as car models.
    public void loadSubscriptionCarData() {
        HttpClient.post(HttpParamsUtil.carsShowCarsList(NewFilterManager.getInstance(pageTitle, pageTypeCode), false), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                mDataList.clear();
                JSONArray jsonArray = result.getDataAsJSONObject().optJSONArray("list");
                mDataList.addAll(HttpResult.jsonArray2List(AuctionCarItemViewHolder1.CarsShowCarModel.class,
                        jsonArray));
                // Emptiness is checked before createDataList drops ended cars, so a response
                // holding only ended cars still goes through createDataList.
                if (mDataList != null && mDataList.size() > 0) {
                    List<Object> dataList = createDataList();
                    mLoadDataCallback.onSuccess(dataList);
                    // The socket handler is given the rows just shown so its pushes can be matched
                    // against them.
                    mSocketIOHandler.registerList(dataList);
                    backTop();
                    //没有数据
                } else {
                    noDataView();
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                mLoadDataCallback.onFailure();
            }
        });
    }

    // Wires clicks after the base bind. The add card opens the filter page and keeps the request
    // code. The chip row's expand or collapse callback rebuilds the chips with initFilterList,
    // passing whether all items should show.
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object model) {
        super.onBindViewHolder(holder, position, model);
        if (holder instanceof PicTextAddSubscriptionViewHolder
                && model instanceof PicTextAddSubscriptionViewHolder.PicTextAddSubscriptionModel) {
            PicTextAddSubscriptionViewHolder tempHolder = (PicTextAddSubscriptionViewHolder) holder;
            tempHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到设置订阅的页面
                    mFilterRequestCode = EasyOpenUtil.open(thisActivity(), NewFilterActivity.class, pageTitle, pageTypeCode, pageType);
                }
            });
        }


        if (holder instanceof FilterGridItemZKSQRightButtonViewHolder
                 && model instanceof FilterGridItemZKSQRightButtonViewHolder.FilterGridItemRightButtonModel){
            final FilterGridItemZKSQRightButtonViewHolder tempHolder = (FilterGridItemZKSQRightButtonViewHolder) holder;
            FilterGridItemZKSQRightButtonViewHolder.FilterGridItemRightButtonModel tempModel = (FilterGridItemZKSQRightButtonViewHolder.FilterGridItemRightButtonModel)model;
                        tempModel.setOnShowMaxCountListener(new FilterGridItemZKSQRightButtonViewHolder.FilterGridItemRightButtonModel.OnShowMaxCountListener() {
                            @Override
                            public void onShowMaxCount(boolean showAllItem) {
                                Log.m.e(showAllItem + "");
                                //重新initfilterList();
                                initFilterList(showAllItem);
                            }
                        });

        }
    }


    // Empty result: the rows are the collapsed chip row followed by a no-data row.
    public void noDataView() {

        List<Object> dataList = new ArrayList<>();
        initFilterList(false);
        dataList.add(filterModel);
        dataList.add(new NoDataViewHolder.NoDataModel(true));
        mLoadDataCallback.onSuccess(dataList);
    }

    // Builds the rows in this order: count row at index 0, filter chips, then the cars with an
    // inner cut line between them and a full cut line after the last. For example, 3 live cars
    // give count, filter, car, inner, car, inner, car, cut, which is 8 rows.
    private List<Object> createDataList() {
        List<Object> dataList = new ArrayList<>();
        initFilterList(false);
        //将筛选条件的类添加
        dataList.add(filterModel);
        // 去除车辆已经结束的数据
        for (int i = (mDataList.size() - 1); i >= 0; i--) {
            Object obj = mDataList.get(i);
            if (obj instanceof AuctionCarItemViewHolder1.BaseCarItemModel
                    && ((AuctionCarItemViewHolder1.BaseCarItemModel) obj).carEnd()) {
                mDataList.remove(i);
            }
        }

        // 添加分隔线
        for (int i = 0; i < mDataList.size(); i++) {
            dataList.add(mDataList.get(i));
            if (i != (mDataList.size() - 1)) {
                dataList.add(new InnerCutLineModel());
            } else {
                dataList.add(new CutLineModel());
            }
        }

        // 添加Suspend车辆数
        if (mDataList.size() > 0) {
            CarsCountSuspendViewHolder.CarsCountModel countModel = getCarsNumberModel();
            setSuspendViewContent(countModel);
            dataList.add(0, countModel);
        }

        return dataList;
    }

    // For a 10002 message it counts down the socket handler. It then either rebuilds the rows from
    // mDataList when CarsShowFragment.needToRemoveData asks for it, or only updates the shown
    // times. Either way the current rows are registered again. A 10004 message shows a tip popup
    // built from the JSON message's title and content. Any other message goes to the base class.
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10002:
                mSocketIOHandler.countDown();
                List<Object> dataList = getAdapter().getDataList();
                // 把socketIO推送数据转换为列表类型
                if (CarsShowFragment.needToRemoveData(dataList)) {
                    dataList = createDataList();
                    // Without a saved callback the adapter's rows are replaced and redrawn
                    // directly.
                    if (mLoadDataCallback != null) {
                        mLoadDataCallback.onSuccess(dataList);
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
            case 10004:
                JSONObject object = (JSONObject) msg.obj;
                String eventType = ParserUtil.getString(object, "eventtype");
                String msgTitle = ParserUtil.getString(object, "msgtitle");
                String msgContent = ParserUtil.getString(object, "msgcontent");
                // The popup is created once and reused; clicking it refreshes the list.
                if (mTipPopupWindow == null) {
                    mTipPopupWindow = new TipPopupWindow(thisActivity());
                    mTipPopupWindow.setClickListener(new TipPopupWindow.OnClickedListener() {
                        @Override
                        public void onClick(String from, String id) {
                            startRefresh();
                        }
                    });
                }
                mTipPopupWindow.init(msgTitle, msgContent);
                // Anchored at the bottom center of the refresh layout and raised by the tab height
                // plus the vertical margin.
                mTipPopupWindow.showAtLocation((View) findViewById(R.id.swipe_refresh_layout), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
                        DimenUtils.getDimension(R.dimen.tab_height) + DimenUtils.getDimension(R.dimen.vertical_margin));
                return true;
        }
        return super.handleMessage(msg);
    }

    // 根据滑动方向显示或隐藏悬浮的车辆数
    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int findFirstVisibleItemPosition = getLinearLayoutManager().findFirstVisibleItemPosition();
        View itemView = getLinearLayoutManager().findViewByPosition(findFirstVisibleItemPosition);
        if (itemView != null) {
            // Estimates the scrolled distance as the first visible position times that row's
            // height minus its top, assuming the rows above share that height. For example,
            // position 3, height 200 and top -50 give 650.
            int scrollHeight = (findFirstVisibleItemPosition * itemView.getHeight()) - itemView.getTop();
            Log.m.i("scrollHeight :" + scrollHeight + ",  dy:" + dy + ",  hiddenCount:" + mHiddenCount + ",  showCount:" + mShowCount);
            // Near the top, below the 40dp threshold, the bar is hidden once a downward run has
            // started or when the list is exactly at the top.
            if (scrollHeight < mSuspendViewHeight) {
                if (mHiddenCount != 0 || scrollHeight == 0) {
                    mSuspendLayout.setVisibility(View.GONE);
                }
            } else {
                // A run counts only when this event and the previous one move the same way. Six
                // upward events in a row, each with negative dy, raise the show count to 5 and
                // show the bar; the first of them only records mOldY. Six downward events likewise
                // hide it.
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

    // The 40dp threshold in pixels; it is set when the activity is constructed, before onScrolled
    // can run.
    private int mSuspendViewHeight = DimenUtils.dp2px(40.0F);

    // Builds the floating bar text: "共N辆" in black, and when there are unread cars it adds " | "
    // in gray and "未读M辆" in orange. Span offsets are cumulative lengths: with 12 cars and 3
    // unread, black covers 0 to 4, gray 4 to 7 and orange 7 to 11.
    private void setSuspendViewContent(CarsCountSuspendViewHolder.CarsCountModel countModel) {
        String countText = ("共" + countModel.allCount + "辆");
        SpannableStringBuilder builder = new SpannableStringBuilder(countText);
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black)), 0, countText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (countModel.unReadCount > 0) {
            String segment = " | ";
            builder.append(segment);
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.gray)), countText.length(),
                    countText.length() + segment.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            String countUnReadText = ("未读" + countModel.unReadCount + "辆");
            builder.append(countUnReadText);
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), countText.length() + segment.length(),
                    countText.length() + segment.length() + countUnReadText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mSuspendView.setText(builder);
    }

    // Counts the cars not marked readed; every mDataList entry is cast to a car model, which
    // matches how loadSubscriptionCarData fills it. With 5 remaining cars of which 2 are read, it
    // returns a total of 5 and 3 unread.
    private CarsCountSuspendViewHolder.CarsCountModel getCarsNumberModel() {
        int unReadCount = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            AuctionCarItemViewHolder1.CarsShowCarModel tempCar = (AuctionCarItemViewHolder1.CarsShowCarModel) mDataList.get(i);
            if (!tempCar.readed) {
                unReadCount++;
            }
        }
        return new CarsCountSuspendViewHolder.CarsCountModel(mDataList.size(), unReadCount);
    }
}
