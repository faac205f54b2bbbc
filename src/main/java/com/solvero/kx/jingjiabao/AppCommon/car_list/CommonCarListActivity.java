/*
 * Runs a cascading car picker: a brand list, then a series panel that slides in, then a model
 * panel that slides in, with the depth set by the requested level. Three PageRefreshManager
 * instances each load one list through a shared CarModelDataAction. Three click listeners turn
 * taps into mBrandLevelInfo, mSeriesLevelInfo and mModelLevelInfo, copy ids and names into
 * mCheckedCarInfo, and clear the deeper choices when a higher one changes. A prior selection
 * passed in as a map preselects and scrolls each list. The confirm button checks that the
 * selection is complete for the level, then returnInfo packs it into a new CheckedCarInfo map,
 * sets it as the result and finishes.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.car_list.action.CarModelDataAction;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.BrandMaker;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CarInfoModel;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CheckedCarInfo;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.xutils.common.util.KeyValue;

/**
 * openForFilter and openForAddNormalCustomCar pass their values in the same order as the keys
 * listed in paramsKey: level, data type, allow-all flag, checked info.
 */
@EasyOpenAnn(activityTitle = "车辆选择",paramsKey = {CommonCarListActivity.EXTRA_REQUEST_LEVEL,CommonCarListActivity.EXTRA_DATA_TYPE,CommonCarListActivity.EXTRA_ALLOW_ALL,CommonCarListActivity.EXTRA_CHECKED_INFO})
public class CommonCarListActivity extends BaseActivity implements View.OnTouchListener {

    // Keys under which onCreate reads the launch parameters through EasyParams; all four also
    // appear in the annotation's paramsKey.
    public static final String EXTRA_REQUEST_LEVEL = "extra_request_level";
    public static final String EXTRA_ALLOW_ALL = "extra_allow_all";
    public static final String EXTRA_DATA_TYPE = "extra_data_type";
    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";

    // Values of EXTRA_REQUEST_LEVEL that set how deep the picker goes: brand only, brand plus
    // series, or brand, series and model. The submit check and returnInfo both switch on them.
    public static final String CAR_LEVEL_BRAND = "car_level_brand";
    public static final String CAR_LEVEL_SERIES = "car_level_series";
    public static final String CAR_LEVEL_MODEL = "car_level_model";
    // Names of the extra first rows prepended to each list when mAllowAll is true. These rows
    // carry an empty id, and the code recognises them by name in some places and by their empty id
    // in others.
    public static final String ALL_BRAND = "全部品牌";
    public static final String ALL_SERIES = "全部车系";
    public static final String ALL_MODEL = "全部车型";

    // One of the CAR_LEVEL_ values; it decides which panels can open and which levels the submit
    // check requires.
    private String mCarLevel;
    // Passed unchanged to CarModelDataAction, which is its only use here.
    private String mDataType;
    // Tracks whether the series panel is on screen so its slide-in plays only once. onKeyDown
    // clears it when the panel closes, so opening the panel again replays the animation.
    private boolean isSecondLevelShowing;
    private LinearLayout mSeriesContainer;
    private LinearLayout mModelContainer;
    // Holds the incoming selection and is updated in place by the click listeners, but returnInfo
    // builds its result from the three level fields instead. First is the brand, second the maker
    // attached to a series, third the series and fourth the model.
    private CheckedCarInfo mCheckedCarInfo;
    private EasyParams mEasyParams;
    private boolean isThirdLevelShowing;
    // The current choice at each level; null means nothing is chosen there. A brand tap with a new
    // id nulls the series and model, and a series tap with a new id nulls the model.
    private CarInfoModel mSeriesLevelInfo;
    private CarInfoModel mBrandLevelInfo;
    private CarInfoModel mModelLevelInfo;
    private CarModelDataAction mCarDataManager;
    // When true, each loaded list gets an ALL_ row at index 0, and the submit check accepts that
    // row in place of the deeper levels.
    private boolean mAllowAll;//是否包含全部几个字
    private LinearLayout mQuickChoseView;
    // Built from the brand list after the all row is inserted, so each entry's value is a position
    // in that list; the key is the label shown in the side index.
    private List<KeyValue> mQuickChoseData;//快速选择数据/


    // Handles a tap on a brand row. The tapped position and model are read from tags on the item
    // view, and every row's checked flag is rewritten so only the tapped row stays checked. A
    // brand whose id differs from the stored first id resets maker, series and model, both in
    // mCheckedCarInfo and in the level fields.
    private View.OnClickListener mMBrandItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without a position tag are ignored.
            if (v.getTag(R.id.position) == null) {
                return;
            }
            if (v.getTag(R.id.position) instanceof Integer) {
                mBrandLevelInfo = (CarInfoModel) v.getTag(R.id.level_info);

                List<Object> mDataList = mMBrandManager.getAdapter().getDataList();
                for (int i = 0; i < mDataList.size(); i++) {
                    Object model = mDataList.get(i);
                    if (model instanceof CarInfoModel) {
                        CarInfoModel dataModel = (CarInfoModel) model;
                        //当前点击的等于选中状态
                        dataModel.setChecked(i == (Integer) v.getTag(R.id.position));
                        //当前点击的值与之前存的值不一样时重置下级选择

                        if (mCheckedCarInfo != null && i == (Integer) v.getTag(R.id.position)) {
                            // Only the tapped row can reset the stored selection, and only when
                            // its id changed, so tapping the current brand again keeps the series
                            // and model.
                            if (!dataModel.getId().equals(mCheckedCarInfo.getFirst_id())) {
                                mCheckedCarInfo.setFirst_id(dataModel.getId());
                                mCheckedCarInfo.setFirst_name(dataModel.getName());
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
                }
                //通知品牌列表刷新
                mMBrandManager.getAdapter().notifyDataSetChanged();
                // The all-brand row opens no series panel and closes an open one, and a brand-only
                // picker opens none; any named brand at series or model depth opens or reloads the
                // series panel.
                if (!mBrandLevelInfo.getName().equals(ALL_BRAND) && (mCarLevel.equals(CAR_LEVEL_SERIES) || mCarLevel.equals(CAR_LEVEL_MODEL))) {
                    showSeriesInfo();
                } else if (isSecondLevelShowing) {
                    closeInfoView(mSeriesContainer);
                    isSecondLevelShowing = false;
                }

                // A new brand makes the model list stale, so an open model panel slides out and
                // its flag is reset, while the series panel stays open and reloads.
                if (isThirdLevelShowing) {
                    //如果型号的显示了,关闭型号显示
                    closeInfoView(mModelContainer);
                    isThirdLevelShowing = false;
                }

            }
        }
    };
    // Handles a tap on a series row in the same way as the brand listener. The second id and name
    // come from the maker info attached to the series model, or are set empty when it has none. A
    // changed series clears only the model level, and the model panel is then shown or reloaded.
    private View.OnClickListener mSeriesItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.position) == null) {
                return;
            }
            if (v.getTag(R.id.position) instanceof Integer) {
                mSeriesLevelInfo = (CarInfoModel) v.getTag(R.id.level_info);
                List<Object> mDataList = mSeriesManager.getAdapter().getDataList();
                for (int i = 0; i < mDataList.size(); i++) {
                    Object model = mDataList.get(i);
                    if (model instanceof CarInfoModel) {
                        CarInfoModel dataModel = (CarInfoModel) model;
                        //当前点击的等于选中状态
                        dataModel.setChecked(i == (Integer) v.getTag(R.id.position));
                        //当前点击的值与之前存的值不一样时重置下级选择
                        if (mCheckedCarInfo != null && i == (Integer) v.getTag(R.id.position)) {
                            // Compared against third_id, not second_id, because second holds the
                            // maker and third the series.
                            if (!dataModel.getId().equals(mCheckedCarInfo.getThird_id())) {
                                mCheckedCarInfo.setSecond_id(dataModel.getMakerInfo() == null ? "" : mSeriesLevelInfo.getMakerInfo().getId());
                                mCheckedCarInfo.setSecond_name(dataModel.getMakerInfo() == null ? "" : mSeriesLevelInfo.getMakerInfo().getName());
                                mCheckedCarInfo.setThird_id(dataModel.getId());
                                mCheckedCarInfo.setThird_name(dataModel.getName());
                                mCheckedCarInfo.setFourth_id("");
                                mCheckedCarInfo.setFourth_name("");
                                mModelLevelInfo = null;
                            }
                        }
                    }
                }
                //通知车系刷新
                mSeriesManager.getAdapter().notifyDataSetChanged();

                // Called on every series tap, including the all-series row; showModelInfo does
                // nothing unless the level is CAR_LEVEL_MODEL.
                showModelInfo();
            }
        }
    };
    // Handles a tap on a model row. A change rewrites only the fourth id and name, because there
    // is no deeper level to clear; tapping the current model again leaves the stored values alone.
    private View.OnClickListener mModelItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.position) != null && v.getTag(R.id.position) instanceof Integer) {
                mModelLevelInfo = (CarInfoModel) v.getTag(R.id.level_info);
            }

            List<Object> mDataList = mModelManager.getAdapter().getDataList();
            for (int i = 0; i < mDataList.size(); i++) {
                Object model = mDataList.get(i);
                if (model instanceof CarInfoModel) {
                    CarInfoModel dataModel = (CarInfoModel) model;
                    //当前点击的等于选中状态
                    dataModel.setChecked(i == (Integer) v.getTag(R.id.position));
                    //当前点击的值与之前存的值不一样时更新车型选择
                    if (mCheckedCarInfo != null && i == (Integer) v.getTag(R.id.position)) {
                        if (!dataModel.getId().equals(mCheckedCarInfo.getFourth_id())) {
                            mCheckedCarInfo.setFourth_id(dataModel.getId());
                            mCheckedCarInfo.setFourth_name(dataModel.getName());
                        }
                    }
                }
            }

            //通知车型刷新
            mModelManager.getAdapter().notifyDataSetChanged();
        }
    };
    // Checks that the choice is complete for the requested level before returning it. With
    // mAllowAll, an all row removes the need for deeper choices. At CAR_LEVEL_MODEL, the all-brand
    // row with no series passes and a named brand with no series fails. A named series with no
    // model fails, while the all-series row with no model passes. Without mAllowAll, every level
    // up to the requested one must be non-null.
    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isSelectALl = true;
            switch (mCarLevel) {
                case CAR_LEVEL_BRAND:
                    if (mBrandLevelInfo == null) {
                        isSelectALl = false;
                    }
                    break;
                case CAR_LEVEL_SERIES:
                    if (mAllowAll) {
                        if (mBrandLevelInfo == null) {
                            isSelectALl = false;
                        } else if (!TextUtils.equals(mBrandLevelInfo.getName(), ALL_BRAND)) {
                            if (mSeriesLevelInfo == null) {
                                isSelectALl = false;
                            }
                        }
                    } else {
                        if (mBrandLevelInfo == null || mSeriesLevelInfo == null) {
                            isSelectALl = false;
                        }
                    }

                    break;
                case CAR_LEVEL_MODEL:

                    if (mAllowAll) {
                        if (mBrandLevelInfo == null) {
                            isSelectALl = false;
                        } else if (!TextUtils.equals(mBrandLevelInfo.getName(), ALL_BRAND) && mSeriesLevelInfo == null) {
                            isSelectALl = false;
                        } else if (mSeriesLevelInfo != null && !TextUtils.equals(mSeriesLevelInfo.getName(), ALL_SERIES)
                                && mModelLevelInfo == null) {
                            isSelectALl = false;
                        }
                    } else {
                        if (mBrandLevelInfo == null || mSeriesLevelInfo == null || mModelLevelInfo == null) {
                            isSelectALl = false;
                        }
                    }
                    break;
            }
            // An incomplete choice shows a toast and leaves the page open for more picking.
            if (!isSelectALl) {
                Toast.s("请选择完整车型信息");
                return;
            }
            returnInfo();
        }
    };

    // Opens the picker at series depth with all rows enabled, so a whole brand or a whole series
    // can be chosen.
    public static void openForFilter(Context context, Object check_car_info) {
        EasyOpenUtil.open(context, CommonCarListActivity.class, CAR_LEVEL_SERIES,
                "data_type_db_all", true, check_car_info);

    }

    // Same as openForFilter but without all rows, so a concrete brand and series must be picked
    // before confirming.
    public static void openForAddNormalCustomCar(Context context, Object check_car_info) {
        EasyOpenUtil.open(context, CommonCarListActivity.class, CAR_LEVEL_SERIES,
                "data_type_db_all", false, check_car_info);

    }

    // Parameters are read first because mDataType feeds CarModelDataAction, and the brand loader
    // uses mCarDataManager. That loader must therefore exist before startLoad begins the brand
    // request.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("车辆选择");
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        if (mEasyParams != null) {
            mCarLevel = mEasyParams.getString(EXTRA_REQUEST_LEVEL);
            mDataType = mEasyParams.getString(EXTRA_DATA_TYPE);
            mAllowAll = mEasyParams.getBoolean(EXTRA_ALLOW_ALL);
            Object temp = mEasyParams.get(EXTRA_CHECKED_INFO);
            // The prior selection arrives as a map and is converted to CheckedCarInfo. Each stored
            // level is rebuilt from it, with the maker attached to the series model so that
            // returnInfo can read the second id and name from it.
            if (temp != null && temp instanceof HashMap) {
                mCheckedCarInfo = JsonUtil.hashMap2Model((HashMap) temp, CheckedCarInfo.class);
                if (mCheckedCarInfo != null) {
                    mBrandLevelInfo = new CarInfoModel(mCheckedCarInfo.getFirst_id(), mCheckedCarInfo.getFirst_name());
                    if (!TextUtils.isEmpty(mCheckedCarInfo.getThird_name())) {
                        mSeriesLevelInfo = new CarInfoModel(mCheckedCarInfo.getThird_id(), mCheckedCarInfo.getThird_name());
                        if (!TextUtils.isEmpty(mCheckedCarInfo.getSecond_name())) {
                            mSeriesLevelInfo.setMakerInfo(new CarInfoModel(mCheckedCarInfo.getSecond_id(), mCheckedCarInfo.getSecond_name()));
                        }
                    }
                    if (!TextUtils.isEmpty(mCheckedCarInfo.getFourth_name())) {
                        mModelLevelInfo = new CarInfoModel(mCheckedCarInfo.getFourth_id(), mCheckedCarInfo.getFourth_name());
                    }
                }
            }
            // Ensures the click listeners have an object to write into when no prior selection was
            // passed.
            if (mCheckedCarInfo == null) {
                mCheckedCarInfo = new CheckedCarInfo();
            }
        }
        mCarDataManager = new CarModelDataAction(mDataType);
        initView();
        initManager();
        mMBrandManager.startLoad();

        // The title bar's right-hand text button is the confirm action that runs
        // mSubmitClickListener.
        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("确定");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.gray));
        getTitleRightTextButton().setOnClickListener(mSubmitClickListener);
    }

    // Containers for the two sliding panels and the side index; each PageRefreshManager finds its
    // own list and refresh views through its holder.
    private void initView() {
        mSeriesContainer = (LinearLayout) findViewById(R.id.ll_series_container);
        mModelContainer = (LinearLayout) findViewById(R.id.ll_model_container);
        mQuickChoseView = (LinearLayout) findViewById(R.id.ll_indicator);

    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_common_car_list;
    }

    // All three managers get the same setup here, before the brand load starts in onCreate. The
    // series and model managers are started later, only from showSeriesInfo and showModelInfo.
    private void initManager() {
        mMBrandManager.onCreate();
        mMBrandManager.setAutoCutLine(false);
        mMBrandManager.setResumeRefresh(false);
        mMBrandManager.setScrollListenerAble(false);

        mSeriesManager.onCreate();
        mSeriesManager.setAutoCutLine(false);
        mSeriesManager.setResumeRefresh(false);
        mSeriesManager.setScrollListenerAble(false);

        mModelManager.onCreate();
        mModelManager.setAutoCutLine(false);
        mModelManager.setResumeRefresh(false);
        mModelManager.setScrollListenerAble(false);
    }


    // Loads the brand list. The result gets an all-brand row when allowed, and the stored brand is
    // found and checked. The list is handed to the callback, the side index is rebuilt from the
    // same list, and the list scrolls to the checked row, or to the top if nothing matched.
    public PageRefreshManager mMBrandManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        @Override
        public void onLoadData(int page, final OnLoadListDataCallback callback) {
            mCarDataManager.loadCommonFirstLevelData(new CarModelDataAction.CarDataCallBack() {
                @Override
                public void onResult(List<Object> list) {
                    // Inserted before the preselect search and the index build, so positions found
                    // later count this row; a stored brand at position 4 of the loaded list is
                    // checked and scrolled to at 5.
                    if (mAllowAll) {
                        list.add(0, new CarInfoModel("", ALL_BRAND));
                    }
                    int index = 0;
                    // Brands are matched by first_name, whereas series and models are matched by
                    // id; if several rows match, the last one sets index.
                    if (mCheckedCarInfo != null && !TextUtils.isEmpty(mCheckedCarInfo.getFirst_name())) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) instanceof CarInfoModel) {
                                if (((CarInfoModel) list.get(i)).getName().equals(mCheckedCarInfo.getFirst_name())) {
                                    ((CarInfoModel) list.get(i)).setChecked(true);
                                    index = i;
                                }
                            }
                        }

                    }
                    callback.onSuccess(1, 1, list);
                    mQuickChoseData = CarModelDataAction.loadFirstLevelQuickChoseData(list);
                    initQuickChoseView();
                    // Scrolling runs after onSuccess so the list has been handed over before
                    // moving to the row.
                    mMBrandManager.scrollTo(index);
                }
            });
        }

        @Override
        public Object footerModel() {
            return null;
        }

        @Override
        public List<Object> headerListData() {
            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object model) {
            // Only CarChildItemViewHolder rows get the click listener; group header rows, mapped
            // to CarAndCityGroupViewHolder, stay without one.
            if (holder instanceof CarChildItemViewHolder) {
                ((CarChildItemViewHolder) holder).itemView.setOnClickListener(mMBrandItemClickListener);
            }
        }

        @Override
        public Object noDataModel(boolean isFirstPage) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapItems) {
            // Lists can mix group header models with CarInfoModel rows, which is why the loaders
            // and listeners check instanceof CarInfoModel before casting.
            mapItems.add(new ViewHolderMapItem(CarAndCityGroupViewHolder.CarAndCityGroupModel.class, CarAndCityGroupViewHolder.class, R.layout.page_detail_car_city_group));
            mapItems.add(new ViewHolderMapItem(CarInfoModel.class, CarChildItemViewHolder.class, R.layout.page_detail_car_child));
            return mapItems;
        }

        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            return (SwipeRefreshLayout) findViewById(R.id.srl_mbrand);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_mbrand);
        }
    });

    // Loads series for mBrandLevelInfo and requests nothing while no brand is chosen. An
    // all-series row is inserted when allowed, the stored series is found by third_id and checked,
    // and the list scrolls to it.
    private PageRefreshManager mSeriesManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        @Override
        public void onLoadData(int page, final OnLoadListDataCallback callback) {
            if (mBrandLevelInfo != null) {
                mCarDataManager.loadCommonSecondLevelList(mBrandLevelInfo, new CarModelDataAction.CarDataCallBack() {
                    @Override
                    public void onResult(List<Object> list) {
                        if (mAllowAll) {
                            list.add(0, new CarInfoModel("", ALL_SERIES));
                        }
                        int index = 0;

                        //定位当前车系位置
                        if (mCheckedCarInfo != null && !TextUtils.isEmpty(mCheckedCarInfo.getThird_name())) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) instanceof CarInfoModel) {
                                    if (((CarInfoModel) list.get(i)).getId().equals(mCheckedCarInfo.getThird_id())) {
                                        ((CarInfoModel) list.get(i)).setChecked(true);
                                        index = i;
                                    }
                                }
                            }

                        }

                        callback.onSuccess(1, 1, list);
                        mSeriesManager.scrollTo(index);
                    }
                });
            }
        }

        @Override
        public Object footerModel() {
            return null;
        }

        @Override
        public List<Object> headerListData() {
            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object model) {
            if (holder instanceof CarChildItemViewHolder) {
                ((CarChildItemViewHolder) holder).itemView.setOnClickListener(mSeriesItemClickListener);
            }
        }

        @Override
        public Object noDataModel(boolean isFirstPage) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapItems) {
            mapItems.add(new ViewHolderMapItem(CarAndCityGroupViewHolder.CarAndCityGroupModel.class, CarAndCityGroupViewHolder.class, R.layout.page_detail_car_city_group));
            mapItems.add(new ViewHolderMapItem(CarInfoModel.class, CarChildItemViewHolder.class, R.layout.page_detail_car_child));
            return mapItems;
        }

        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            return (SwipeRefreshLayout) findViewById(R.id.srl_series);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_series);
        }
    });
    // Loads models for mSeriesLevelInfo in the same pattern as the series loader, matching the
    // stored model by fourth_id.
    private PageRefreshManager mModelManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        @Override
        public void onLoadData(int page, final OnLoadListDataCallback callback) {
            if (mSeriesLevelInfo != null) {
                mCarDataManager.loadCommonThirdLevelList(mSeriesLevelInfo, new CarModelDataAction.CarDataCallBack() {
                    @Override
                    public void onResult(List<Object> list) {
                        if (mAllowAll) {
                            list.add(0, new CarInfoModel("", ALL_MODEL));
                        }

                        int index = 0;
                        //定位当前车型位置
                        if (mCheckedCarInfo != null && !TextUtils.isEmpty(mCheckedCarInfo.getFourth_name())) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) instanceof CarInfoModel) {
                                    if (((CarInfoModel) list.get(i)).getId().equals(mCheckedCarInfo.getFourth_id())) {
                                        ((CarInfoModel) list.get(i)).setChecked(true);
                                        index = i;
                                    }
                                }
                            }

                        }
                        callback.onSuccess(1, 1, list);
                        mModelManager.scrollTo(index);
                    }
                });
            }
        }

        @Override
        public Object footerModel() {
            return null;
        }

        @Override
        public List<Object> headerListData() {
            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object model) {
            if (holder instanceof CarChildItemViewHolder) {
                ((CarChildItemViewHolder) holder).itemView.setOnClickListener(mModelItemClickListener);
            }
        }

        @Override
        public Object noDataModel(boolean isFirstPage) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapItems) {
            mapItems.add(new ViewHolderMapItem(CarAndCityGroupViewHolder.CarAndCityGroupModel.class, CarAndCityGroupViewHolder.class, R.layout.page_detail_car_city_group));
            mapItems.add(new ViewHolderMapItem(CarInfoModel.class, CarChildItemViewHolder.class, R.layout.page_detail_car_child));

            return mapItems;
        }

        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            return (SwipeRefreshLayout) findViewById(R.id.srl_model);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_model);
        }
    });


    /**
     * 展示车系信息
     */
    private void showSeriesInfo() {
        // Does nothing for a brand-only picker. The panel slides in only when it is not already
        // showing, and fillAfter keeps it at the animation's end position. Old rows are cleared
        // and the adapter notified before loading, so the previous brand's series are not shown
        // while the new list loads.
        if (CAR_LEVEL_SERIES.equals(mCarLevel) || CAR_LEVEL_MODEL.equals(mCarLevel)) {
            if (!isSecondLevelShowing) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
                animation.setFillAfter(true);
                mSeriesContainer.setVisibility(View.VISIBLE);
                mSeriesContainer.startAnimation(animation);
                isSecondLevelShowing = true;
            }
            //加载品牌对应的二级,即车系列表
            mSeriesManager.getAdapter().clearDataList();
            mSeriesManager.getAdapter().notifyDataSetChanged();
            mSeriesManager.startLoad();

        }
    }


    /**
     * 展示车型信息
     */
    private void showModelInfo() {
        // Works only at model depth and animates only when the series panel is up and the model
        // panel is not, so repeated series taps just reload the model list.
        if (CAR_LEVEL_MODEL.equals(mCarLevel)) {

            if (isSecondLevelShowing && !isThirdLevelShowing) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
                animation.setFillAfter(true);
                mModelContainer.setVisibility(View.VISIBLE);
                mModelContainer.startAnimation(animation);
                isThirdLevelShowing = true;
            }

            //加载车系对应的车型列表
            mModelManager.getAdapter().clearDataList();
            mModelManager.getAdapter().notifyDataSetChanged();
            mModelManager.startLoad();
        }
    }

    /**
     * 保存数据并返回给前一个页面
     */
    private void returnInfo() {
        // Builds a fresh CheckedCarInfo from the level fields and a display text joined by commas.
        // For CAR_LEVEL_MODEL with brand B, maker M, series S and model D the text is B,M,S,D; the
        // all-model row, whose id is empty, adds nothing. The map form is set as the result with
        // -1, the value of Activity.RESULT_OK, and the activity finishes.
        CheckedCarInfo mInfo = new CheckedCarInfo();
        String showText = "";
        switch (mCarLevel) {
            case CAR_LEVEL_BRAND:
                if (mBrandLevelInfo != null) {
                    mInfo.setFirst_id(mBrandLevelInfo.getId());
                    mInfo.setFirst_name(mBrandLevelInfo.getName());
                    // The all-brand row has an empty id, so at brand depth the text becomes the
                    // short all label instead of the row's name.
                    showText = TextUtils.isEmpty(mBrandLevelInfo.getId()) ? "全部" : mBrandLevelInfo.getName();

                }
                break;
            case CAR_LEVEL_SERIES:
                if (mBrandLevelInfo != null) {
                    mInfo.setFirst_id(mBrandLevelInfo.getId());
                    mInfo.setFirst_name(mBrandLevelInfo.getName());
                    showText += mBrandLevelInfo.getName();
                }
                if (mSeriesLevelInfo != null) {
                    CarInfoModel mMakerInfo = mSeriesLevelInfo.getMakerInfo();
                    if (mMakerInfo != null) {
                        mInfo.setSecond_id(mMakerInfo.getId());
                        mInfo.setSecond_name(mMakerInfo.getName());
                        showText += "," + mMakerInfo.getName();
                    }
                    mInfo.setThird_id(mSeriesLevelInfo.getId());
                    mInfo.setThird_name(mSeriesLevelInfo.getName());
                    // For the all-series row the brand's maker names are joined into maker_list;
                    // makers X and Y give X,Y once the trailing comma is cut.
                    if (mSeriesLevelInfo.getName().equals(ALL_SERIES)) {
                        String makerList = "";
                        if (mBrandLevelInfo != null) {
                            List<BrandMaker> makerListTemp = mBrandLevelInfo.getMakerList();
                            if (makerListTemp != null && makerListTemp.size() > 0) {
                                for (int i = 0; i < makerListTemp.size(); i++) {
                                    makerList += makerListTemp.get(i).getName() + ",";
                                }
                                if (makerList.length() > 0) {
                                    makerList = makerList.substring(0, makerList.length() - 1);
                                }
                            }

                        }
                        mInfo.setMaker_list(makerList);
                    }
                    // The series name is appended only when its id is non-empty, so at series
                    // depth the all-series row adds nothing to the text.
                    showText += TextUtils.isEmpty(mSeriesLevelInfo.getId()) ? "" : ("," + mSeriesLevelInfo.getName());
                }


                break;
            case CAR_LEVEL_MODEL:
                if (mBrandLevelInfo != null) {
                    mInfo.setFirst_id(mBrandLevelInfo.getId());
                    mInfo.setFirst_name(mBrandLevelInfo.getName());
                    showText += mBrandLevelInfo.getName();
                }

                if (mSeriesLevelInfo != null) {
                    CarInfoModel mMakerInfo = mSeriesLevelInfo.getMakerInfo();
                    if (mMakerInfo != null) {
                        mInfo.setSecond_id(mMakerInfo.getId());
                        mInfo.setSecond_name(mMakerInfo.getName());
                        showText += "," + mMakerInfo.getName();
                    }
                    mInfo.setThird_id(mSeriesLevelInfo.getId());
                    mInfo.setThird_name(mSeriesLevelInfo.getName());
                    // At model depth the series name is always appended, even for the all-series
                    // row.
                    showText += "," + mSeriesLevelInfo.getName();

                }
                if (mModelLevelInfo != null) {
                    mInfo.setFourth_id(mModelLevelInfo.getId());
                    mInfo.setFourth_name(mModelLevelInfo.getName());
                    showText += TextUtils.isEmpty(mModelLevelInfo.getId()) ? "" : ("," + mModelLevelInfo.getName());
                }
                break;
        }

        mInfo.setShow_text(showText);
        EasyOpenUtil.setResult(mEasyParams, -1, JsonUtil.parse2HashMapOrArrayList(mInfo));
        finish();
    }

    /**
     * 播放退出动画,结束后隐藏视图
     */
    private void closeInfoView(final LinearLayout container) {
        // The container is set to GONE only when the exit animation ends, so it stays visible
        // while sliding out; callers reset their showing flag at once.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(animation);
    }

    // Rebuilds the side index from mQuickChoseData and hides it when there is nothing to show.
    // Each entry inflates an item layout and takes its TextView, detaching it from the inflated
    // parent because a view can have only one parent. The entry's key becomes its text before it
    // is added.
    private void initQuickChoseView() {
        if (mQuickChoseData == null || mQuickChoseData.size() <= 0) {
            mQuickChoseView.setVisibility(View.GONE);
            return;
        }
        mQuickChoseView.setVisibility(View.VISIBLE);
        mQuickChoseView.removeAllViews();
        for (int i = 0; i < mQuickChoseData.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.item_fast_chose, null);
            TextView mFastChoseView = (TextView) (view.findViewById(R.id.tv_fast_item));
            ViewGroup parent = (ViewGroup) mFastChoseView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
            mFastChoseView.setText(mQuickChoseData.get(i).key);
            mQuickChoseView.addView(mFastChoseView);
        }
        // Touches on the index are routed to onTouch; the listener is set again each time the
        // brand list loads.
        mQuickChoseView.setOnTouchListener(this);
    }

    // Back navigation steps out one panel at a time: the model panel first, then the series panel,
    // and only with both closed does the default handling run. Other keys get the default handling.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isThirdLevelShowing) {
            isThirdLevelShowing = false;
            closeInfoView(mModelContainer);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && isSecondLevelShowing) {
            isSecondLevelShowing = false;
            closeInfoView(mSeriesContainer);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Maps a finger drag over the side index to an entry and scrolls the brand list to the
    // position stored in that entry.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ll_indicator:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true on the down event makes the view receive the move events
                        // that follow.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        //获取高度
                        int allHeight = mQuickChoseView.getHeight();
                        // Every index row is treated as having equal height. A 260-pixel index
                        // with 26 rows gives 10 per row: y 35 gives group 3, while y 30 divides
                        // evenly and is moved back to group 2. The result is then clamped to the
                        // valid entry range.
                        int averageHeight = allHeight / mQuickChoseView.getChildCount();
                        int y = (int) event.getY();
                        int group = y / averageHeight;
                        int children = y % averageHeight;
                        if (children == 0) {
                            group -= 1;
                        }

                        if (children < 0) {
                            group = 0;
                        }
                        if (group < 0) {
                            group = 0;
                        }
                        if (group >= mQuickChoseData.size()) {
                            group = mQuickChoseData.size() - 1;
                        }
                        //品牌列表滚动到触摸位置对应的分组

                        mMBrandManager.scrollTo((Integer) (mQuickChoseData.get(group).value));


                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                }
                break;
        }
        // Move and up events, and touches on other views, end here and report the event as not
        // consumed.
        return false;
    }


}
