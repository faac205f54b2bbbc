/*
 * Runs a two-panel picker that returns a set of brands from the make list, each with the sub-items
 * chosen from its model list, shown under the title 车牌所在地选择. The brand list loads first into
 * mMBrandManager. Tapping a brand marks it, records its id as a key in returnCheckedItemMap, and
 * slides in the series panel. That panel loads the brand's models into one grid wrapper,
 * mChildGridAddressModel. Grid taps arrive through the static OnChildGridItemPositionListener,
 * rebuild the grid and store the checked entries under the brand id. On confirm, every recorded
 * brand must have at least one stored sub-item before the checked brands and the map are returned
 * as the activity result.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.base.NetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.base.PageRefreshManager;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.car_list.action.CarModelDataAction;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.MakeModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.ModelModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.NewFilterCheckedCarInfo;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.StyleModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.utils.PublicMethod;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.FilterAddressGridItemViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.SellCarChildItemViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.util.KeyValue;

/**
 * The paramsKey order (level, data type, allow-all flag, checked info) is the order of the
 * positional arguments that openForFilter and openForAddNormalCustomCar pass to EasyOpenUtil.open,
 * so the two must change together.
 */
@EasyOpenAnn(activityTitle = "车牌所在地选择", paramsKey = {NewFilterCommonCarList3Activity.EXTRA_REQUEST_LEVEL, NewFilterCommonCarList3Activity.EXTRA_DATA_TYPE, NewFilterCommonCarList3Activity.EXTRA_ALLOW_ALL, NewFilterCommonCarList3Activity.EXTRA_CHECKED_INFO})
public class NewFilterCommonCarList3Activity extends BaseActivity implements View.OnTouchListener{

    // Values for EXTRA_REQUEST_LEVEL; both the series and model levels open the series panel after
    // a brand tap, and only the series level yields a result on confirm.
    public static final String CAR_LEVEL_BRAND = "car_level_brand";
    public static final String CAR_LEVEL_SERIES = "car_level_series";
    public static final String CAR_LEVEL_MODEL = "car_level_model";

    /**请求的车辆层级*/
    public static final String EXTRA_REQUEST_LEVEL = "extra_request_level";
    /**所需的车辆数据类型*/
    public static final String EXTRA_DATA_TYPE = "extra_data_type";
    /**是否允许选择至全部*/
    public static final String EXTRA_ALLOW_ALL = "extra_allow_all";
    /**由上级页面传入的已选信息*/
    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";

    // Display labels; ALL_BRAND is compared with a tapped brand's name to skip opening the series
    // panel, and ALL_CHILD_ADDRESS titles the first grid entry of every series load.
    public static final String ALL_SERIES = "全部车系";
    public static final String ALL_MODEL = "全部车型";
    public static final String ALL_BRAND = "全部品牌";
    public static final String ALL_CHILD_ADDRESS = "不限";
    //是否允许选择全部
    private boolean mAllowAll;
    //请求的车辆层级
    private String mCarLevel;
    //车辆数据类型
    private String mDataType;
    //车辆数据请求接口
    private CarModelDataAction mCarDataManager;
    //品牌选择器
    public PageRefreshManager mMBrandManager;
    //车系选择器
    private PageRefreshManager mSeriesManager;
    //车系appendView
    private LinearLayout mSeriesContainer;
    //车型appendView
    private LinearLayout mModelContainer;
    //车系布局是否显示中
    private boolean isSecondLevelShowing;
    //车型布局是否显示中
    private boolean isThirdLevelShowing;
    //已选中的车辆信息
    private NewFilterCheckedCarInfo mCheckedCarInfo;
    //页面打开参数
    private EasyParams mEasyParams;
    //快速索引指示条
    private LinearLayout mQuickChoseView;
    //快速筛选data
    private List<KeyValue> mQuickChoseData;
    //品牌Model
    private MakeModel mBrandLevelInfo;
    //车系Model
    private ModelModel mSeriesLevelInfo;
    //车型Model
    private StyleModel mModelLevelInfo;
    //已选取的品牌集合
    private ArrayList<String> isCheckedBrandList;
    //重置
    private TextView mResetView;
    //确定
    private TextView mOkView;

    // Reads the open parameters, builds the data action, wires the views and both list managers,
    // then starts the brand load, in that order.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fixed title matches the activityTitle given in the EasyOpenAnn annotation.
        setActivityTitle("车牌所在地选择");
        // 请求参数
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // With no parameters, mCarLevel stays null, and the brand-click and submit handlers call
        // equals on it, so callers are expected to open this page through the static open helpers.
        if (mEasyParams != null) {
            //请求的车辆层级
            mCarLevel = mEasyParams.getString(EXTRA_REQUEST_LEVEL);
            //车辆数据类型
            mDataType = mEasyParams.getString(EXTRA_DATA_TYPE);

            //是否允许选择全部
            mAllowAll = mEasyParams.getBoolean(EXTRA_ALLOW_ALL);
            Object checkInfoTemp = mEasyParams.get(EXTRA_CHECKED_INFO);
            // Only a HashMap is accepted here, and only its isCheckedBrandList entry is read; any
            // other shape of checked info leaves isCheckedBrandList null.
            if (checkInfoTemp != null && checkInfoTemp instanceof HashMap) {
                isCheckedBrandList = ((ArrayList) ((HashMap) checkInfoTemp).get("isCheckedBrandList"));
                Log.e("isCheckedBrandList= " , isCheckedBrandList == null ? "true" : "false");
                Log.e("isCheckedList_size()= " , (isCheckedBrandList == null ? 0 : isCheckedBrandList.size()) + "");
            }
        }

        // 创建数据请求接口
        mCarDataManager = new CarModelDataAction(mDataType);

        // The brand load starts only after initManager, because its success path calls scrollTo
        // and setGroupCheckedItem on mMBrandManager and the click handlers rely on mSeriesManager.
        initView();
        initManager();
        mMBrandManager.startLoad();
    }

    // Binds the series panel, the quick-index bar and the two bottom buttons; the list views
    // themselves are found later by the managers' getRecyclerView and getSwipeRefreshLayout
    // callbacks.
    private void initView() {
        mSeriesContainer = (LinearLayout) findViewById(R.id.ll_series_container);
        mQuickChoseView = (LinearLayout) findViewById(R.id.ll_indicator);
        mOkView = (TextView) findViewById(R.id.tv_ok);
        mOkView.setOnClickListener(mSubmitClickListener);
        mResetView = (TextView) findViewById(R.id.tv_reset);
        mResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetClicked(v);
            }
        });
    }

    /**
     * 重置按钮
     *
     * @param v View
     */
    private void resetClicked(View v) {
        // Runs the reset only after confirmation: it empties the selection map, closes any open
        // panel and its flag, and reloads the brand list so the marks come from fresh data.
        new MyAlertDialog.Builder(NewFilterCommonCarList3Activity.this).setTitle("重置确认").setMessage("您正在重置车辆筛选条件，重置后将无法恢复。\n确认重置吗？").setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearReturnCheckedItemMap();
                        if (isThirdLevelShowing) {
                            isThirdLevelShowing = false;
                            closeInfoView(mModelContainer);
                        }

                        if (isSecondLevelShowing) {
                            isSecondLevelShowing = false;
                            closeInfoView(mSeriesContainer);
                        }
                        mMBrandManager.startLoad();
                    }
                }).show();
    }

    /**
     * 初始化 车品牌 选择器
     */
    private void initManager() {
        // The brand manager flattens the grouped make list into one scrolling list of brand rows
        // separated by cut lines; it has a single page and no header or footer.
        mMBrandManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {

            @Override
            public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {

                set.add(new ViewHolderMapItem(MakeModel.class, SellCarChildItemViewHolder.class, R.layout.page_detail_car_child));

                return set;
            }

            @Override
            public void onLoadData(int page, final OnLoadListDataCallback callback) {

                HttpClient.post(HttpParamsUtil.getMakeList(), new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {

                        // Brands are emitted group by group, in the order PublicMethod returns the
                        // groups, and within each group in the order of its child list.
                        List<Object> carBrandList = new ArrayList<Object>();
                        List<MakeModel> makeList = result.getDataAsList(MakeModel.class);
                        int getGroupNum = 0;
                        int getGroupChildNum;
                        Log.e("getGroupNum= ", PublicMethod.getMakeDifferentGroupList(makeList).size() + "");
                        //获取分类List
                        List<MakeModel> groupList = new ArrayList<MakeModel>();
                        groupList.addAll(PublicMethod.getMakeDifferentGroupList(makeList));
                        //获取分类名称list的大小
                        getGroupNum = groupList == null ? 0 : groupList.size();
                        int currentItem = 0;

                        // For each group, the children are looked up by group name from the full
                        // make list, so a make appears once for every group that names it.
                        for (int i = 0; i < getGroupNum; i++) {
                            //循环遍历车品牌分类名称
                            List<MakeModel> childList = new ArrayList<MakeModel>();
                            childList.addAll(PublicMethod.getMakeGroupChildList(groupList.get(i).getGroupName(), makeList));
                            getGroupChildNum = childList == null ? 0 : childList.size();

                            //根据筛选条件的品牌名称设置默认高亮品牌
                            if (mCheckedCarInfo != null && !TextUtils.isEmpty(mCheckedCarInfo.getFirst_name())) {
                                for (int j = 0; j < getGroupChildNum; j++) {
                                    if(childList.get(j) instanceof MakeModel) {
                                        if (((MakeModel) childList.get(j)).getMakeName().equals(mCheckedCarInfo.getFirst_name())) {
                                            ((MakeModel) childList.get(j)).setChecked(true);
                                            currentItem = j;
                                        }
                                    }
                                }
                            }
                            //循环遍历车品牌列表子项
                            for (int j = 0; j < getGroupChildNum; j++) {
                                // Each brand is copied into a new MakeModel that keeps its checked
                                // flag, and is followed by an InnerCutLineModel, so brand rows sit
                                // at even adapter positions; for example, the third brand lands at
                                // 4 and its cut line at 5.
                                carBrandList.add(new MakeModel(childList.get(j).getMakeId(), childList.get(j).getMakeName(), childList.get(j).getLogoUrl(), childList.get(j).getCount(), childList.get(j).isChecked()));
                                carBrandList.add(new InnerCutLineModel());
                            }
                        }

                        Log.e("carBrandList= ", "" + makeList.size());
                        // The whole flattened list is handed over in a single onSuccess call.
                        callback.onSuccess(1, 1, carBrandList);
                        mMBrandManager.scrollTo(currentItem);
                        //展示已选择的车品牌⭐
                        setGroupCheckedItem();
                    }

                    @Override
                    public void onFailure(ErrorType type, HttpResult result) {
                        super.onFailure(type, result);
                        // A failed request is reported for the requested page so the manager can
                        // show its error model.
                        callback.onFailure(page);
                    }
                });

            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position, Object obj) {

                // Only brand rows get the click listener; cut-line rows stay inert.
                if (holder instanceof SellCarChildItemViewHolder) {
                    ((SellCarChildItemViewHolder) holder).itemView.setOnClickListener(mMBrandItemClickListener);
                }
            }

            @Override
            public Object netErrorModel() {
                return new NetErrorViewHolder.NetErrorModel();
            }

            @Override
            public Object noDataModel(boolean NewFilterCommonCarList3Activity) {
                return new NoDataViewHolder.NoDataModel(true);
            }

            @Override
            public Object footerModel() {
                return null;
            }

            @Override
            public SwipeRefreshLayout getSwipeRefreshLayout() {
                return (SwipeRefreshLayout) findViewById(R.id.srl_mbrand);
            }

            @Override
            public RecyclerView getRecyclerView() {
                return (RecyclerView) findViewById(R.id.rv_mbrand);
            }

            @Override
            public List<Object> headerListData() {
                return null;
            }
        });

        // Each manager is set up with onCreate and then configured before any load starts; the
        // brand list is loaded explicitly in onCreate and after a reset.
        mMBrandManager.onCreate();
        mMBrandManager.setAutoCutLine(false);
        mMBrandManager.setResumeRefresh(false);
        mMBrandManager.setScrollListenerAble(false);

        // The series manager shows the selected brand's models as one grid item rather than as one
        // row per model.
        mSeriesManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
            @Override
            public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
                // Maps the grid wrapper model to FilterAddressGridItemViewHolder with the
                // view_filter_grid_item layout; this is the only type the series list renders.
                set.add(new ViewHolderMapItem(FilterAddressGridItemViewHolder.FilterGridItemModel.class, FilterAddressGridItemViewHolder.class, R.layout.view_filter_grid_item));

                return set;
            }

            @Override
            public void onLoadData(int page, final OnLoadListDataCallback callback) {
                // Loads nothing until a brand tap has set mBrandLevelInfo; the request uses that
                // brand's make id.
                if (mBrandLevelInfo != null) {
                    final MakeModel requestBrandInfo = mBrandLevelInfo;
                    HttpClient.post(HttpParamsUtil.getModelList(mBrandLevelInfo.getMakeId()), new HttpCommonCallbackListener(thisActivity()) {
                        @Override
                        public void onSuccess(HttpResult result) {
                            if (requestBrandInfo != mBrandLevelInfo) {
                                // A later brand was tapped while this load ran, so its own load
                                // was skipped: end this one and load the later brand's series.
                                callback.onSuccess(1, 1, new ArrayList<Object>());
                                mSeriesManager.startLoad();
                                return;
                            }

                            List<Object> carSeriesList = new ArrayList<Object>();
                            List<ModelModel> modelList = result.getDataAsList(ModelModel.class);
                            int groupNum = 0;
                            Log.e("getGroupNum= " , PublicMethod.getModelDifferentGroupList(modelList).size() + "");
                            //获取分类List
                            List<ModelModel> groupList = new ArrayList<ModelModel>();
                            groupList.addAll(PublicMethod.getModelDifferentGroupList(modelList));
                            //获取分类名称list的大小

                            if (groupList != null) {
                                groupNum = groupList.size();
                            }

                            // The grid always starts with a 不限 entry with an empty value, followed
                            // by the models in server order, so grid position p above 0 maps to
                            // modelList index p-1; with three models the grid has four entries.
                            List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList = new ArrayList<>();
                            FilterAddressGridItemViewHolder.FilterGridItemModel addressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel();
                            addressModel.setTitle(ALL_CHILD_ADDRESS);
                            addressModel.setValue("");
                            addressModel.setChecked(false);
                            AddressInfoList.add(addressModel);
                            for (int i = 0; i < modelList.size(); i++) {
                                FilterAddressGridItemViewHolder.FilterGridItemModel addressModel2 = new FilterAddressGridItemViewHolder.FilterGridItemModel();
                                addressModel2.setTitle(modelList.get(i).getModelName());
                                addressModel2.setValue(modelList.get(i).getModelId());
                                addressModel2.setChecked(false);
                                AddressInfoList.add(addressModel2);
                            }

                            Log.e("AddressInfoList= ", AddressInfoList.size() + "");
                            // The whole grid and the brand's make id go into a single wrapper,
                            // which is kept in mChildGridAddressModel so the grid-tap listener can
                            // update it.
                            mChildGridAddressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel(thisActivity(), AddressInfoList, mBrandLevelInfo.getMakeId());
                            carSeriesList.add(mChildGridAddressModel);

                            Log.e("carSeriesList= ", "" + modelList.size());
                            callback.onSuccess(1, 1, carSeriesList);
                            mSeriesManager.scrollTo(0);
                            //展示已选择的车系⭐
                            queryChildCheckedItemModelByGroupId(mBrandLevelInfo.getMakeId(), AddressInfoList);
                        }
                        @Override
                        public void onFailure(ErrorType type, HttpResult result) {
                            super.onFailure(type, result);
                            callback.onFailure(page);
                        }
                    });
                }
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position, Object obj) {
            }

            @Override
            public Object netErrorModel() {
                return new NetErrorViewHolder.NetErrorModel();
            }

            @Override
            public Object noDataModel(boolean NewFilterCommonCarList3Activity) {
                return new NoDataViewHolder.NoDataModel(true);
            }

            @Override
            public Object footerModel() {
                return null;
            }

            @Override
            public SwipeRefreshLayout getSwipeRefreshLayout() {
                return (SwipeRefreshLayout) findViewById(R.id.srl_series);
            }

            @Override
            public RecyclerView getRecyclerView() {
                return (RecyclerView) findViewById(R.id.rv_series);
            }

            @Override
            public List<Object> headerListData() {
                return null;
            }
        });
        mSeriesManager.onCreate();
        mSeriesManager.setAutoCutLine(false);
        mSeriesManager.setResumeRefresh(false);
        mSeriesManager.setScrollListenerAble(false);

        //监听子项网格选择事件
        setGridItemOnPositionListener();
    }

    /**
     * 点击车品牌每个item事件
     */
    private View.OnClickListener mMBrandItemClickListener = new View.OnClickListener() {
        // Ignores views without an Integer position tag, and reads the tapped brand from the
        // level_info tag.
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.position) == null || !(v.getTag(R.id.position) instanceof Integer)) {
                return;
            }
            mBrandLevelInfo = (MakeModel) v.getTag(R.id.level_info);

            //设置item选中状态
            List<Object> dataList = mMBrandManager.getAdapter().getDataList();
            // Both branches check the tapped brand and record its id, so a tap never unchecks a
            // brand; other brands keep their marks, making the selection additive.
            for (int i = 0; i < dataList.size(); i++) {
                if(dataList.get(i) instanceof MakeModel) {
                    MakeModel dataManager = (MakeModel) dataList.get(i);
                    if (i == (int) (v.getTag(R.id.position))) {
                        if (dataManager.isChecked()) {
                            dataManager.setChecked(true);
                            // addGroupCheckedItemToMap keeps any sub-items already stored for this
                            // brand, so tapping a brand again does not lose its grid choices.
                            addGroupCheckedItemToMap(dataManager.getMakeId());
                        } else {
                            dataManager.setChecked(true);
                            addGroupCheckedItemToMap(dataManager.getMakeId());
                        }
                    } else {
                        dataManager.setChecked(dataManager.isChecked());
                    }

                    //改变品牌时重置车系和车型
                    if (mCheckedCarInfo != null && i == (int) (v.getTag(R.id.position)) && !dataManager.getMakeId().equals(mCheckedCarInfo.getFirst_id())) {
                        mCheckedCarInfo.setFirst_id(dataManager.getMakeId());
                        mCheckedCarInfo.setFirst_name(dataManager.getMakeName());
                        mCheckedCarInfo.setSecond_id("");
                        mCheckedCarInfo.setSecond_name("");
                        mCheckedCarInfo.setThird_id("");
                        mCheckedCarInfo.setThird_name("");
                        mCheckedCarInfo.setFourth_id("");
                        mCheckedCarInfo.setFourth_name("");

                        mSeriesLevelInfo = null;
                        mModelLevelInfo = null;
                    }
                }
            }

            //刷新品牌Manager
            mMBrandManager.getAdapter().notifyDataSetChanged();

            // The all-brands entry never opens the series panel, and levels other than series and
            // model stop at the brand list.
            if (!mBrandLevelInfo.getMakeName().equals(ALL_BRAND)) {
                if (mCarLevel.equals(CAR_LEVEL_SERIES) || mCarLevel.equals(CAR_LEVEL_MODEL)) {
                    showSeriesInfo();
                }
            }
            // A brand tap also closes an open third-level panel, so only the brand list and the
            // series panel remain.
            if (isThirdLevelShowing) {
                closeInfoView(mModelContainer);
                isThirdLevelShowing = false;
            }
        }
    };

    /**
     * 点击车系筛选每个item事件
     */
    private View.OnClickListener mSeriesItemClickListener = new View.OnClickListener() {
        // Single-select handler for ModelModel rows: only the row at the tapped position stays
        // checked, and a changed selection rewrites levels two and three of mCheckedCarInfo and
        // clears level four.
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.position) == null || !(v.getTag(R.id.position) instanceof Integer)) {
                return;
            }
            mSeriesLevelInfo = (ModelModel) v.getTag(R.id.level_info);
            //设置item选中状态
            List<Object> dataList = mSeriesManager.getAdapter().getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                if(dataList.get(i) instanceof ModelModel) {
                    ModelModel dataManager = (ModelModel) dataList.get(i);
                    dataManager.setChecked(i == (int) (v.getTag(R.id.position)));

                    //改变车系时重置车型
                    if (mCheckedCarInfo != null && i == (int) (v.getTag(R.id.position)) && !dataManager.getModelId().equals(mCheckedCarInfo.getThird_id())) {
                        // Both the second id and the second name take the series group name, or an
                        // empty string when the tapped row has none.
                        mCheckedCarInfo.setSecond_id(dataManager.getGroupName() == null ? "" : mSeriesLevelInfo.getGroupName());
                        mCheckedCarInfo.setSecond_name(dataManager.getGroupName() == null ? "" : mSeriesLevelInfo.getGroupName());
                        mCheckedCarInfo.setThird_id(dataManager.getModelId());
                        mCheckedCarInfo.setThird_name(dataManager.getModelName());
                        mCheckedCarInfo.setFourth_id("");
                        mCheckedCarInfo.setFourth_name("");

                        mModelLevelInfo = null;
                    }
                }
            }

            //刷新车系Manager
            mSeriesManager.getAdapter().notifyDataSetChanged();
        }
    };

    /**
     * 点击确定按钮：校验每个已选品牌是否都选择了子项
     */
    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blocks submission at the series level when no brand is recorded, or when any
            // recorded brand lacks stored sub-items; only the generic prompt is shown when no
            // brand-specific prompt was given.
            boolean canSubmit = true;
            boolean hasPrompted = false;
            if (mCarLevel.equals(CAR_LEVEL_SERIES)) {
                if (returnCheckedItemMap.size() <= 0) {
                    canSubmit = false;
                } else {
                    List<Object> dataList = mMBrandManager.getAdapter().getDataList();
                    boolean found = false;
                    // Scans the brand rows in adapter order, and the first recorded brand without
                    // a non-empty stored list stops the scan and triggers its own prompt; found
                    // ends the outer loop at the same time.
                    for (int i = 0; i < returnCheckedItemMap.size() && !found; i++) {
                        for (int j = 0; j < dataList.size(); j++) {
                            if (dataList.get(j) instanceof MakeModel) {
                                MakeModel dataManager = (MakeModel) dataList.get(j);
                                dataManager.setCount(dataManager.getCount());
                                dataManager.setGroupName(dataManager.getGroupName());
                                dataManager.setLogoUrl(dataManager.getLogoUrl());
                                dataManager.setMakeId(dataManager.getMakeId());
                                dataManager.setMakeName(dataManager.getMakeName());
                                dataManager.setChecked(dataManager.isChecked());
                                if (returnCheckedItemMap.containsKey(dataManager.getMakeId())) {
                                    // A recorded brand passes only if its value is a grid wrapper
                                    // with a non-empty filter list; a null value, a grid with no
                                    // stored entries, or an ArrayList of ids all block the submit.
                                    if (returnCheckedItemMap.get(dataManager.getMakeId()) != null
                                            && returnCheckedItemMap.get(dataManager.getMakeId()) instanceof FilterAddressGridItemViewHolder.FilterGridItemModel) {
                                        FilterAddressGridItemViewHolder.FilterGridItemModel childModel = (FilterAddressGridItemViewHolder.FilterGridItemModel) returnCheckedItemMap.get(dataManager.getMakeId());
                                        if (childModel.getFilterInfoList() != null && childModel.getFilterInfoList().size() > 0) {
                                            continue;
                                        }
                                        Log.e("555555", childModel.getFilterInfoList() == null ? "true" : "false");
                                        Toast.s("请选择" + dataManager.getMakeName() + "下的子项");
                                    } else {
                                        Log.e("666666", "未选择子项");
                                        Toast.s("请选择" + dataManager.getMakeName() + "下的子项");
                                    }
                                    found = true;
                                    canSubmit = false;
                                    hasPrompted = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // When canSubmit is false and no brand-specific prompt was shown, the map was empty,
            // so the user is asked to choose a location.
            if (!canSubmit) {
                if (!hasPrompted) {
                    Toast.s("请选择车牌所在地");
                }
                return;
            }
            returnInfo();
        }
    };

    /**
     * 展示车系信息
     */
    private void showSeriesInfo() {
        // The slide-in animation runs only when the panel is hidden, while the clear and reload
        // run on every brand tap so the grid always belongs to the latest brand.
        if (CAR_LEVEL_SERIES.equals(mCarLevel) || CAR_LEVEL_MODEL.equals(mCarLevel)) {
            if (!isSecondLevelShowing) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
                // fillAfter keeps the panel at the animation's end position; closeInfoView later
                // hides it with GONE.
                animation.setFillAfter(true);
                mSeriesContainer.setVisibility(View.VISIBLE);
                mSeriesContainer.startAnimation(animation);
                isSecondLevelShowing = true;
            }
            mSeriesManager.getAdapter().clearDataList();
            mSeriesManager.getAdapter().notifyDataSetChanged();
            mSeriesManager.startLoad();
        }
    }

    /**
     * 确定返回
     */
    private void returnInfo() {
        // Only the series level builds a result, made of every checked brand row copied as a grid
        // entry (its name as title, its make id as value) together with returnCheckedItemMap
        // itself.
        FilterAddressGridItemViewHolder.FilterGridItemModel returnAddressInfo = new FilterAddressGridItemViewHolder.FilterGridItemModel();

        ArrayList<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList = new ArrayList<>();
        List<Object> AddressInfoDataList;
        if (TextUtils.equals(mCarLevel, CAR_LEVEL_SERIES)) {
            AddressInfoDataList = mMBrandManager.getAdapter().getDataList();
            for (int i = 0; i < AddressInfoDataList.size(); i++) {
                if (AddressInfoDataList.get(i) instanceof MakeModel) {
                    MakeModel addressModel = (MakeModel) AddressInfoDataList.get(i);
                    if (addressModel.isChecked()) {
                        FilterAddressGridItemViewHolder.FilterGridItemModel addressModel2 = new FilterAddressGridItemViewHolder.FilterGridItemModel();
                        addressModel2.setTitle(addressModel.getMakeName());
                        addressModel2.setValue(addressModel.getMakeId());
                        addressModel2.setChecked(false);
                        AddressInfoList.add(addressModel2);
                    }
                }
            }
            returnAddressInfo.setFilterInfoList(AddressInfoList);
            returnAddressInfo.setMap(returnCheckedItemMap);
            // The result goes back through the same EasyParams the page was opened with, and the
            // page then finishes.
            EasyOpenUtil.setResult(mEasyParams, RESULT_OK, returnAddressInfo);
            finish();
        }
    }

    // Opens at the series level with the data_type_db_all data type and allows all; the only
    // difference from openForAddNormalCustomCar is the allow-all flag.
    public static void openForFilter(Context context, Object returnInfo) {
        EasyOpenUtil.open(context, NewFilterCommonCarList3Activity.class, CAR_LEVEL_SERIES, "data_type_db_all", true, returnInfo);
    }

    public static void openForAddNormalCustomCar(Context context, Object returnInfo) {
        EasyOpenUtil.open(context, NewFilterCommonCarList3Activity.class, CAR_LEVEL_SERIES, "data_type_db_all", false, returnInfo);
    }

    // Holds one key per selected brand make id. The value is null when only the brand is chosen, a
    // grid wrapper whose filter list holds the checked sub-items, or an ArrayList of sub-item ids.
    // New keys are added only by addGroupCheckedItemToMap.
    private HashMap<String, Object> returnCheckedItemMap = new HashMap<>();

    //将已选择的地址加入化缓存Map
    public void addGroupCheckedItemToMap(String groupId) {
        // Inserts the key with null when absent, and keeps the existing value when one is already
        // stored.
        Log.e("AddgroupId= ", groupId);
        if (returnCheckedItemMap.get(groupId) == null) {
            returnCheckedItemMap.put(groupId, null);
        } else {
            returnCheckedItemMap.put(groupId, returnCheckedItemMap.get(groupId));
        }
    }

    //将取消选择的地址移出化缓存Map
    public void removeGroupCheckedItemToMap(String groupId) {
        // Drops a brand and its stored sub-items; a missing key leaves the map unchanged.
        if (returnCheckedItemMap.containsKey(groupId)) {
            returnCheckedItemMap.remove(groupId);
        }
    }

    //将已选择的子项车系地址加入化缓存Map
    public void addChildCheckedItemToMap(String groupId, FilterAddressGridItemViewHolder.FilterGridItemModel addressModel) {
        // Replaces the value only for a brand already recorded, so grid choices for a brand that
        // was never tapped are discarded.
        Log.e("Add222groupId= ", groupId);
        if (returnCheckedItemMap.containsKey(groupId)) {
            returnCheckedItemMap.remove(groupId);
            returnCheckedItemMap.put(groupId, addressModel);
        }
    }

    //将已选择的子项车系地址加入化缓存Map
    public void addChildCheckedItemToMap(String groupId, ArrayList<String> idList) {
        Log.e("Add222groupId= ", groupId);
        // Same rule as the grid-wrapper overload, but it stores a plain list of sub-item ids.
        if (returnCheckedItemMap.containsKey(groupId)) {
            returnCheckedItemMap.remove(groupId);
            returnCheckedItemMap.put(groupId, idList);
        }
    }

    //查询Group子项FilterGridItemModel车系地址是否已被选择
    public void queryChildCheckedItemModelByGroupId(String groupId, List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList) {
        // A recorded brand with a null value has no choices to restore, and an empty stored list
        // is also skipped.
        if (returnCheckedItemMap.containsKey(groupId)) {
            Log.e("queryContainsKeyGroupId= ", "true");
            Log.e("queryGroupIdModel=", returnCheckedItemMap.get(groupId) == null ? "true" : "false");
            FilterAddressGridItemViewHolder.FilterGridItemModel queryGroupIdModel = (FilterAddressGridItemViewHolder.FilterGridItemModel) returnCheckedItemMap.get(groupId);
            if (queryGroupIdModel == null) {
                return;
            }
            if (queryGroupIdModel.getFilterInfoList() != null && queryGroupIdModel.getFilterInfoList().size() > 0) {
                Log.e("queryList=", queryGroupIdModel.getFilterInfoList().size() + "");
                List<FilterAddressGridItemViewHolder.FilterGridItemModel> queryList = new ArrayList<>();
                queryList.addAll(queryGroupIdModel.getFilterInfoList());
                setChildCheckedItem(groupId, queryList, AddressInfoList);
            }
        }
    }

    //查询Group子项车系地址是否已被选择
    public void queryChildCheckedItemByGroupId(String groupId, List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList) {
        // Id-list variant of the restore; it passes the stored ids on to the ArrayList overload of
        // setChildCheckedItem.
        if (returnCheckedItemMap.containsKey(groupId)) {
            Log.e("queryContainsKeyGroupId= ", "true");
            Log.e("queryGroupIdModel=", returnCheckedItemMap.get(groupId) == null ? "true" : "false");
            Log.e("Add333groupId= ", groupId);
            Log.e("Add333AddressInfoListSize= ", AddressInfoList.size() + "");
            ArrayList<String> checkedItem = (ArrayList<String>) returnCheckedItemMap.get(groupId);
            if (checkedItem == null || checkedItem.size() <= 0) {
                return;
            }
            Log.e("queryList=", checkedItem.size() + "");
            setChildCheckedItem(groupId, checkedItem, AddressInfoList);
        }
    }

    //设置筛选子项车系地址已选择状态
    public void setChildCheckedItem(String groupId, List<FilterAddressGridItemViewHolder.FilterGridItemModel> queryList, List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList) {
        // Marks each freshly loaded grid entry whose value equals a stored entry's value, then
        // replaces the series adapter content with a new wrapper built from the marked list. It
        // acts only at the series level.
        if (queryList == null || queryList.size() <= 0) {
            return;
        } else {

            if (TextUtils.equals(mCarLevel, CAR_LEVEL_SERIES)) {
                List<Object> AddressInfoDataList = mSeriesManager.getAdapter().getDataList();
                List<FilterAddressGridItemViewHolder.FilterGridItemModel> filterItemList = new ArrayList<>();
                Log.e("子项(2)filterItemListSize=", filterItemList.size() + "");
                Log.e("子项(2)idListSize=", queryList.size() + "");
                Log.e("子项(2)AddressInfoListSize=", AddressInfoList.size() + "");
                // Every grid entry is appended once per stored entry, so two stored items over a
                // five-entry grid give ten appends, which the de-duplication brings back to five
                // in grid order.
                for (int i = 0; i < queryList.size(); i++) {
                    for (int j = 0; j < AddressInfoList.size(); j++) {
                        if (AddressInfoList.get(j) instanceof FilterAddressGridItemViewHolder.FilterGridItemModel) {
                            FilterAddressGridItemViewHolder.FilterGridItemModel mChildGridModelTemp = AddressInfoList.get(j);
                            mChildGridModelTemp.setValue(mChildGridModelTemp.getValue());
                            mChildGridModelTemp.setTitle(mChildGridModelTemp.getTitle());
                            // An entry that doesn't match keeps its current mark, so a match found
                            // for an earlier stored entry is not undone by a later one.
                            if (mChildGridModelTemp.getValue().equals(queryList.get(i).getValue())) {
                                mChildGridModelTemp.setChecked(true);
                            } else {
                                mChildGridModelTemp.setChecked(mChildGridModelTemp.isChecked());
                            }
                            filterItemList.add(mChildGridModelTemp);
                        }
                    }
                }
                removeDuplicateWithOrder(filterItemList);
                Log.e("子项(1)车牌所在地size=", filterItemList.size() + "");
                // The rebuilt wrapper replaces mChildGridAddressModel, so later grid taps work on
                // the restored marks.
                mChildGridAddressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel(thisActivity(), filterItemList, groupId);
                mSeriesManager.getAdapter().clearDataList();
                List<Object> dataList = new ArrayList<>();
                dataList.add(mChildGridAddressModel);
                mSeriesManager.getAdapter().addDataList(dataList);
                Log.e("子项(2)车牌所在地size=", filterItemList.size() + "");
                mSeriesManager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    //去除列表重复元素
    public static void removeDuplicateWithOrder(List list) {
        // Keeps the first occurrence of each element by equals and hashCode and keeps the order,
        // working in place; for example, [a, b, a, c] becomes [a, b, c]. Repeats of the same
        // instance are always removed.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
    }

    //设置筛选子项车系地址已选择状态
    public void setChildCheckedItem(String groupId, ArrayList<String> checkedItem, List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList) {
        // Same restore as the other overload, but it matches grid values against plain id strings.
        if (checkedItem == null || checkedItem.size() <= 0) {
            return;
        } else {

            if (TextUtils.equals(mCarLevel, CAR_LEVEL_SERIES)) {
                List<Object> AddressInfoDataList = mSeriesManager.getAdapter().getDataList();
                List<FilterAddressGridItemViewHolder.FilterGridItemModel> filterItemList = new ArrayList<>();
                Log.e("子项(2)filterItemListSize=", filterItemList.size() + "");
                Log.e("子项(2)idListSize=", checkedItem.size() + "");
                Log.e("子项(2)AddressInfoListSize=", AddressInfoList.size() + "");
                for (int i = 0; i < checkedItem.size(); i++) {
                    for (int j = 0; j < AddressInfoList.size(); j++) {
                        if (AddressInfoList.get(j) instanceof FilterAddressGridItemViewHolder.FilterGridItemModel) {
                            FilterAddressGridItemViewHolder.FilterGridItemModel mChildGridModelTemp = AddressInfoList.get(j);
                            mChildGridModelTemp.setValue(mChildGridModelTemp.getValue());
                            mChildGridModelTemp.setTitle(mChildGridModelTemp.getTitle());
                            if (mChildGridModelTemp.getValue().equals(checkedItem.get(i))) {
                                mChildGridModelTemp.setChecked(true);
                            } else {
                                mChildGridModelTemp.setChecked(mChildGridModelTemp.isChecked());
                            }
                            filterItemList.add(mChildGridModelTemp);
                        }
                    }
                }
                removeDuplicateWithOrder(filterItemList);
                Log.e("子项(1)车牌所在地size=", filterItemList.size() + "");
                mChildGridAddressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel(thisActivity(), filterItemList, groupId);
                mSeriesManager.getAdapter().clearDataList();
                List<Object> dataList = new ArrayList<>();
                dataList.add(mChildGridAddressModel);
                mSeriesManager.getAdapter().addDataList(dataList);
                Log.e("子项(2)车牌所在地size=", filterItemList.size() + "");
                mSeriesManager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    //清空筛选缓存图中数据
    public void clearReturnCheckedItemMap() {
        // Empties the selection map in place; the field is never reassigned, so the same instance
        // is what returnInfo hands back.
        if (returnCheckedItemMap != null && returnCheckedItemMap.size() > 0) {
            returnCheckedItemMap.clear();
        }
    }

    // The grid wrapper currently shown in the series panel, null until the first series load; it
    // is replaced on every load, restore and grid tap.
    private FilterAddressGridItemViewHolder.FilterGridItemModel mChildGridAddressModel = null;
    //缓存目录的集合信息ArrayList<FilterAddressGridItemViewHolder.FilterGridItemModel>
    private List<FilterAddressGridItemViewHolder.FilterGridItemModel> mChildGridAddressList = null;

    //设置车品牌已选择的地址
    private void setGroupCheckedItem() {
        // Checks every brand row whose make id is a map key and leaves the others as loaded; the
        // pass and the adapter refresh are repeated once per map entry.
        if (returnCheckedItemMap != null && returnCheckedItemMap.size() > 0) {
            List<Object> parentdataList = mMBrandManager.getAdapter().getDataList();
            for (int i = 0; i < returnCheckedItemMap.size(); i++) {
                for (int j = 0; j < parentdataList.size(); j++) {
                    if(parentdataList.get(j) instanceof MakeModel) {
                        MakeModel dataManager = (MakeModel) parentdataList.get(j);
                        dataManager.setCount(dataManager.getCount());
                        dataManager.setGroupName(dataManager.getGroupName());
                        dataManager.setLogoUrl(dataManager.getLogoUrl());
                        dataManager.setMakeId(dataManager.getMakeId());
                        dataManager.setMakeName(dataManager.getMakeName());
                        if (returnCheckedItemMap.containsKey(dataManager.getMakeId())) {
                            dataManager.setChecked(true);
                        } else {
                            dataManager.setChecked(dataManager.isChecked());
                        }
                    }
                }
                //刷新Manager
                mMBrandManager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    // 以动画收起指定布局，结束后隐藏
    private void closeInfoView(final LinearLayout containner) {
        // Plays left_out on the container and sets it to GONE only when the animation ends, so the
        // view stays visible while it slides out.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                containner.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        containner.startAnimation(animation);
    }

    /**
     * 初始化 快速索引
     */
    private void initQuickChoseView() {
        // Builds one label per quick-index entry from its key, and hides the bar when there is no
        // data.
        if (mQuickChoseData != null && mQuickChoseData.size() > 0) {
            mQuickChoseView.setVisibility(View.VISIBLE);
            mQuickChoseView.removeAllViews();

            for (int i = 0; i < mQuickChoseData.size(); i++) {
                // The TextView is found inside a freshly inflated layout, so it is detached from
                // that parent before being added, since Android rejects adding a view that already
                // has a parent.
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_fast_chose, null).findViewById(R.id.tv_fast_item);
                ViewGroup parent = (ViewGroup) textView.getParent();
                if (parent != null) {
                    parent.removeAllViewsInLayout();
                }
                textView.setText(mQuickChoseData.get(i).key);
                mQuickChoseView.addView(textView);
            }

            // The activity's onTouch handles drags on the bar by its id, ll_indicator.
            mQuickChoseView.setOnTouchListener(this);
        } else {
            mQuickChoseView.setVisibility(View.GONE);
        }
    }

    /**
     * 摁键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // A back press while a panel is open closes the innermost one and consumes the event;
        // other keys, or back with both panels closed, get the default handling.
        if (isThirdLevelShowing) {
            isThirdLevelShowing = false;
            closeInfoView(mModelContainer);
            return true;
        } else if (isSecondLevelShowing) {
            isSecondLevelShowing = false;
            closeInfoView(mSeriesContainer);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // This layout must contain every id used above, including the brand and series list views,
        // the series container, the indicator bar and both buttons.
        return R.layout.activity_content_common_car_list2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ll_indicator:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true on ACTION_DOWN claims the gesture so the following
                        // ACTION_MOVE events reach this listener.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Maps the finger's y to an index bar slot: with a height of 520 and 26
                        // labels, each slot is 20, so y=45 gives slot 2, while y=40, which lies
                        // exactly on a boundary, is moved back to slot 1. The result is clamped to
                        // 0 through size-1.
                        int itemHeight = mQuickChoseView.getHeight() / mQuickChoseView.getChildCount();
                        int y = (int) event.getY();
                        int position = y / itemHeight;
                        if (y % itemHeight == 0) {
                            position--;
                        }
                        if (y < 0) {
                            position = 0;
                        }
                        if (position < 0) {
                            position = 0;
                        }
                        if (position >= mQuickChoseData.size()) {
                            position = mQuickChoseData.size() - 1;
                        }
                        // Each entry's value must be an Integer adapter position in the brand
                        // list, because it is cast and used for scrolling.
                        mMBrandManager.scrollTo((int) mQuickChoseData.get(position).value);
                        Log.e("scrollTo= ", (int) mQuickChoseData.get(position).value + "");
                        break;
                }
                return false;
            default:
                return false;
        }
    }

    // Callback for taps inside a series grid, giving the brand id the grid belongs to and the
    // tapped grid position.
    public interface OnChildGridItemPositionListener {
        public void onAddressChildItemPosition(String groupId, int position);
    }

    // The field is static, so the activity that most recently called setGridItemOnPositionListener
    // receives every grid tap.
    public static OnChildGridItemPositionListener onMChildGridItemPositionListener;

    // The listener this activity registered, so it can be unregistered when the activity is destroyed.
    private OnChildGridItemPositionListener mOwnGridItemPositionListener;

    @Override
    protected void onDestroy() {
        if (onMChildGridItemPositionListener == mOwnGridItemPositionListener) {
            setOnChildGridItemPositionListener(null);
        }
        super.onDestroy();
    }

    public static void setOnChildGridItemPositionListener(OnChildGridItemPositionListener onChildGridItemPositionListener) {
        onMChildGridItemPositionListener = onChildGridItemPositionListener;
    }

    //监听子项GridView选择事件
    public void setGridItemOnPositionListener() {
        // Registered from initManager, before any grid can exist, so the first series grid already
        // reports its taps here.
        setOnChildGridItemPositionListener(mOwnGridItemPositionListener = new OnChildGridItemPositionListener() {
            @Override
            public void onAddressChildItemPosition(String groupId, int position) {
                Log.e("groupId=", "第( " + groupId + " )已点击");
                Log.e("车牌所在地=", "第( " + position + " )已点击");
                mChildGridAddressList = new ArrayList<>();
                // Position 0 is always the 不限 entry built by the series loader and is routed to
                // the header method; other positions go to the body method. Both return the
                // updated entry list used to rebuild the grid.
                if (position == 0) {
                    mChildGridAddressList.addAll(mChildGridAddressModel.setAddressHeaderPositionIsChecked(position));
                } else {
                    mChildGridAddressList.addAll(mChildGridAddressModel.setAddressBodyPositionIsChecked(position));
                }

                // A new wrapper replaces both mChildGridAddressModel and the adapter content, so
                // the next tap starts from the updated marks.
                mChildGridAddressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel(thisActivity(), mChildGridAddressList, groupId);
                mSeriesManager.getAdapter().clearDataList();
                List<Object> dataList = new ArrayList<>();
                dataList.add(mChildGridAddressModel);
                mSeriesManager.getAdapter().addDataList(dataList);
                Log.e("子项车牌所在地size=", mChildGridAddressList.size() + "");
                mSeriesManager.getAdapter().notifyDataSetChanged();
                // Saves the checked entries under the brand id; this has an effect only if the
                // brand is already a key in returnCheckedItemMap.
                addChildBodyAddressInfoModel2(groupId, mChildGridAddressList);

            }
        });
    }
    //筛选单选界面的item的方法
    public void addChildBodyAddressInfoModel(String groupId, List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList) {
        // Collects the values of the checked entries into a list of id strings and stores it for
        // the brand.
        FilterAddressGridItemViewHolder.FilterGridItemModel returnChildAddressInfo = new FilterAddressGridItemViewHolder.FilterGridItemModel();

        ArrayList<String> AddressInfoList2 = new ArrayList<>();
        List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoDataList = AddressInfoList;
        Log.e("childDataList=", "111111111111" + mSeriesManager.getAdapter().getDataList().size());
        for (int i = 0; i < AddressInfoDataList.size(); i++) {
            if (AddressInfoDataList.get(i) instanceof FilterAddressGridItemViewHolder.FilterGridItemModel) {
                Log.e("1111111111111111=", "111111111111");
                // The checked state is read from mChildGridAddressList at the same index, so the
                // argument must match that field in length and order.
                FilterAddressGridItemViewHolder.FilterGridItemModel addressModel = mChildGridAddressList.get(i);
                if (addressModel.isChecked()) {
                    Log.e("22222222222221=", addressModel.getValue());
                    AddressInfoList2.add(addressModel.getValue());
                }
            }
        }
        addChildCheckedItemToMap(groupId, AddressInfoList2);
    }

    //筛选多选的方法
    public void addChildBodyAddressInfoModel2(String groupId, List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList) {
        // Copies each checked entry as title and value, with the checked flag false, into a new
        // wrapper's filter list and stores that wrapper for the brand, which is the form the
        // submit check accepts.
        FilterAddressGridItemViewHolder.FilterGridItemModel returnChildAddressInfo = new FilterAddressGridItemViewHolder.FilterGridItemModel();

        List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList2 = new ArrayList<>();
        List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoDataList = AddressInfoList;
        Log.e("childDataList=", "111111111111" + mSeriesManager.getAdapter().getDataList().size());
        for (int i = 0; i < AddressInfoDataList.size(); i++) {
            if (AddressInfoDataList.get(i) instanceof FilterAddressGridItemViewHolder.FilterGridItemModel) {
                Log.e("1111111111111111=", "111111111111");
                // As in the single-select variant, the loop indexes mChildGridAddressList by the
                // argument's positions; the grid listener passes that same list.
                FilterAddressGridItemViewHolder.FilterGridItemModel addressModel = mChildGridAddressList.get(i);
                if (addressModel.isChecked()) {
                    FilterAddressGridItemViewHolder.FilterGridItemModel addressModel2 = new FilterAddressGridItemViewHolder.FilterGridItemModel();
                    addressModel2.setTitle(addressModel.getTitle());
                    addressModel2.setValue(addressModel.getValue());
                    addressModel2.setChecked(false);
                    AddressInfoList2.add(addressModel2);
                }
            }
        }
        returnChildAddressInfo.setFilterInfoList(AddressInfoList2);
        addChildCheckedItemToMap(groupId, returnChildAddressInfo);
    }
}
