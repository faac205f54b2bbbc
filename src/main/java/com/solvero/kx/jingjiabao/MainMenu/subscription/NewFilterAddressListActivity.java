/*
 * Lets the user pick license-plate locations in two levels: a first-level list loaded from the
 * server and, for a tapped row, a sliding second panel that shows a grid of child locations headed
 * by an "不限" cell. All picks are kept in returnCheckedItemMap, keyed by a first-level license
 * string. Each value is null until children are chosen, and then a grid model listing the chosen
 * children. The map is seeded from the checked-info extra before the first load and re-applied
 * after every load to mark rows and cells. Row clicks and the static grid-position listener update
 * it, and the confirm button validates it and returns it with the checked rows. Only the series
 * level produces a result.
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

import com.alibaba.fastjson.JSONObject;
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
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.LicensePlateModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.ModelModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.NewFilterCheckedCarInfo;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.StyleModel;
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
 * The paramsKey order (level, data type, allow-all flag, checked info) is the same order in which
 * openForFilter and openForAddNormalCustomCar pass their values to EasyOpenUtil.open.
 */
@EasyOpenAnn(activityTitle = "车牌所在地选择",
        paramsKey = {
                NewFilterAddressListActivity.EXTRA_REQUEST_LEVEL,
                NewFilterAddressListActivity.EXTRA_DATA_TYPE,
                NewFilterAddressListActivity.EXTRA_ALLOW_ALL,
                NewFilterAddressListActivity.EXTRA_CHECKED_INFO
        })
public class NewFilterAddressListActivity extends BaseActivity implements View.OnTouchListener {
    // Keys read back from EasyParams in onCreate. The checked-info value is only used when it is a
    // HashMap of named string lists.
    public static final String EXTRA_REQUEST_LEVEL = "extra_request_level";//请求类型
    public static final String EXTRA_DATA_TYPE = "extra_data_type";//数据类型
    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";//选中的信息
    public static final String EXTRA_ALLOW_ALL = "extra_allow_all";//是否允许选择全部

    // Only CAR_LEVEL_SERIES leads to validation and a returned result in the submit handler and
    // returnInfo. SERIES or MODEL both allow the second panel to open on a row click.
    public static final String CAR_LEVEL_BRAND = "car_level_brand";//请求品牌列表
    public static final String CAR_LEVEL_SERIES = "car_level_series";//请求车系列表
    public static final String CAR_LEVEL_MODEL = "car_level_model";//请求车型列表

    // ALL_BRAND is compared with a clicked row's license to keep the second panel closed.
    // ALL_CHILD_ADDRESS is the title and city of the header cell placed first in every child grid.
    public static final String ALL_BRAND = "全部品牌";
    public static final String ALL_SERIES = "全部车系";
    public static final String ALL_MODEL = "全部车型";
    public static final String ALL_CHILD_ADDRESS = "不限";


    private CarModelDataAction mCarDataManager;

    private NewFilterCheckedCarInfo mCheckedCarInfo;


    // Read from the opening extras. It drives the switch in the submit handler and the equals
    // checks that gate the second panel, the returned result and the child restore.
    private String mCarLevel;//当前请求的车辆层级
    private String mDataType;//当前请求的数据来源

    private boolean mAllowAll;//是否允许选择全部
    private EasyParams mEasyParams;//传递过来的参数
    private LinearLayout mQuickChoseView;
    private TextView mOkView;//确定按钮
    private TextView mResetView;//重置按钮
    private List<KeyValue> mQuickChoseData;

    //三级联动
    private LicensePlateModel mBrandLevelInfo;//品牌信息
    private ModelModel mSeriesLevelInfo;//车系信息
    private StyleModel mModelLevelInfo;//型号信息

    // These six lists come from the checked-info map. setIntentDataToMap reads the city, license,
    // licenseId and province lists at the same index as the child list, so those four must line up
    // with it entry by entry.
    private ArrayList<String> isCheckedGroupAddressList;//已选中的车牌所在地Id集合
    private ArrayList<String> isCheckedChildAddressList;//已选中的车牌所在地Id集合
    private ArrayList<String> isCheckedCityList;//已选中的车牌所在地集合
    private ArrayList<String> isCheckedLicenseList;//已选中的车牌所在地集合
    private ArrayList<String> isCheckedLicenseIdList;//已选中的车牌所在地集合
    private ArrayList<String> isCheckedProvinceList;//已选中的车牌所在地集合

    // Container of the second panel. It is made visible and slid in by showSeriesInfo, and hidden
    // again by closeInfoView.
    private LinearLayout mSeriesContainer;
    private LinearLayout mModelContainer;
    // Tracks whether the second panel is slid in, so the slide-in animation plays only once and
    // the key handler and reset know whether there is a panel to close first.
    private boolean isSecondLevelShowing;
    private boolean isThirdLevelShowing;


    // The order matters: the selection map is rebuilt from the extras before the first-level load,
    // because the load's success handler marks rows from that map. Each manager's onCreate runs in
    // initManager before startLoad is called.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("车牌所在地选择");

        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        if (mEasyParams != null) {
            mCarLevel = mEasyParams.getString(EXTRA_REQUEST_LEVEL);
            mDataType = mEasyParams.getString(EXTRA_DATA_TYPE);
            mAllowAll = mEasyParams.getBoolean(EXTRA_ALLOW_ALL);

            // When the extra is missing or not a HashMap, the map stays empty and the list loads
            // with nothing checked.
            Object o = mEasyParams.get(EXTRA_CHECKED_INFO);
            if (o != null && o instanceof HashMap) {
                HashMap<String,Object> mapData = (HashMap) o;
                isCheckedGroupAddressList = (ArrayList<String>) mapData.get("isCheckedGroupAddressList");
                isCheckedChildAddressList = (ArrayList<String>) mapData.get("isCheckedChildAddressList");
                isCheckedCityList = (ArrayList<String>) mapData.get("isCheckedCityList");
                isCheckedLicenseList = (ArrayList<String>) mapData.get("isCheckedLicenseList");
                isCheckedLicenseIdList = (ArrayList<String>) mapData.get("isCheckedLicenseIdList");
                isCheckedProvinceList = (ArrayList<String>) mapData.get("isCheckedProvinceList");
                Log.e("isCheckedGroupAddressList= ",(isCheckedGroupAddressList == null)?"true":"false");
                Log.e("isCheckedGroupList_size()= ",""+(isCheckedGroupAddressList == null ? 0 : isCheckedGroupAddressList.size()));

                Log.e("isCheckedChildAddressList= ",(isCheckedChildAddressList == null)?"true":"false");
                Log.e("isCheckedChildList_size()= ",""+(isCheckedChildAddressList == null ? 0 : isCheckedChildAddressList.size()));

                // Seeds returnCheckedItemMap with the preselected groups and their children before
                // any data is shown.
                setIntentDataToMap();
            }
        }

        mCarDataManager = new CarModelDataAction(mDataType);

        // Binds the second-panel container, the indicator strip, and the confirm and reset
        // buttons.
        initView();//findViewById

        initManager();

        //开始加载数据
        mMBrandManager.startLoad();
    }

    // Asks for confirmation before discarding every pick. Cancelling leaves both the map and the
    // panels untouched.
    private void resetClicked(View v) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle("重置确认")
                .setMessage("您正在重置车辆筛选条件，重置后将无法恢复。\n确认重置吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing first means the reload's setGroupCheckedItem returns early, so
                        // every first-level row comes back unchecked.
                        clearReturnCheckedItemMap();//清空已选中的选项缓存
                        //关闭非品牌级别的层级
                        if (isThirdLevelShowing) {
                            isThirdLevelShowing = false;
                            closeInfoView(mModelContainer);
                        }

                        if (isSecondLevelShowing) {
                            isSecondLevelShowing = false;
                            closeInfoView(mSeriesContainer);
                        }

                        // Reloads the first level from the server, so row objects are rebuilt and
                        // lose their checked flags.
                        mMBrandManager.startLoad();
                    }
                }).show();
    }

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


    // Cut lines are added by hand in the first-level load, so automatic cut lines are switched
    // off. Refresh on resume and the scroll listener are disabled for both lists. The
    // grid-position listener is also registered here.
    private void initManager() {

        //品牌
        mMBrandManager.onCreate();
        mMBrandManager.setAutoCutLine(false);
        mMBrandManager.setResumeRefresh(false);
        mMBrandManager.setScrollListenerAble(false);

        //车系
        mSeriesManager.onCreate();
        mSeriesManager.setAutoCutLine(false);
        mSeriesManager.setResumeRefresh(false);
        mSeriesManager.setScrollListenerAble(false);

        // Installs the static callback that reacts to taps on cells of the child grid.
        setGridItemOnPositionListener();//子项Grid的Item位置监听器
    }

    /**
     * 请求车牌所在地(第一级)
     */
    public PageRefreshManager mMBrandManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        // Requests the top-level list by passing an empty parent license. The server data is
        // parsed as a plain array of strings.
        @Override
        public void onLoadData(int request, OnLoadListDataCallback callback) {
            HttpClient.post(HttpParamsUtil.getLicensePlateList(""), new HttpCommonCallbackListener(thisActivity()) {
                @Override
                public void onSuccess(HttpResult httpResult) {
                    List<String> dataList = JSONObject.parseArray(httpResult.getData().toString(),String.class);
                    Log.e("dataList.size= ",dataList.size()+"");
                    List<Object> list = new ArrayList<>();
                    for(int i = 0;i<dataList.size();i++){
                        // Each string becomes the second constructor argument of a
                        // LicensePlateModel, followed by a cut line. With three strings the
                        // adapter holds six rows, with plate rows at positions 0, 2 and 4.
                        list.add(new LicensePlateModel("",dataList.get(i),"","",false));
                        list.add(new InnerCutLineModel());
                    }
                    // Reported as page 1 of 1, so the whole list arrives in one load.
                    callback.onSuccess(1, 1, list);
                    mMBrandManager.scrollTo(0);
                    // Runs after the callback has put the new rows into the adapter, so the rows
                    // named in the selection map can be re-marked as checked.
                    setGroupCheckedItem();
                }

                @Override
                public void onFailure(ErrorType errorType, HttpResult httpResult) {
                    super.onFailure(errorType, httpResult);
                    callback.onFailure(request);
                }
            });
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
            // Only LicensePlateModel rows get a view holder mapping here.
            set.add(new ViewHolderMapItem(LicensePlateModel.class, SellCarChildItemViewHolder.class, R.layout.page_detail_car_child));
            return set;
        }

        @Override
        public List<Object> headerListData() {
            return null;
        }

        @Override
        public Object footerModel() {
            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object item) {
            if (holder instanceof SellCarChildItemViewHolder) {
                ((SellCarChildItemViewHolder) holder).itemView.setOnClickListener(mMBrandItemClickListener);
            }
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Object noDataModel(boolean commonUse) {
            // Shown when the load returns no rows.
            return new NoDataViewHolder.NoDataModel(true);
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

    /**
     * 品牌Item点击事件
     */
    private View.OnClickListener mMBrandItemClickListener = new View.OnClickListener() {
        // Handles a tap on a first-level row. It marks the row checked, records it in the
        // selection map and opens the child panel for it.
        @Override
        public void onClick(View view) {
            // Views without an Integer position tag are ignored, because the loop below compares
            // that tag with adapter indexes.
            if (view.getTag(R.id.position) == null || !(view.getTag(R.id.position) instanceof Integer)) {
                return;
            }
            mBrandLevelInfo = (LicensePlateModel) view.getTag(R.id.level_info);

            // Walks the adapter's own row list, so the checked flags set here are what the adapter
            // redraws.
            List<Object> mBrandList = mMBrandManager.getAdapter().getDataList();
            for (int i = 0; i < mBrandList.size(); i++) {
                if (!(mBrandList.get(i) instanceof LicensePlateModel)) {
                    continue;
                }
                LicensePlateModel mBrandInfo = (LicensePlateModel) mBrandList.get(i);
                // Both branches set the row checked and add it to the map, so tapping an
                // already-checked row never unchecks it. addGroupCheckedItemToMap keeps any child
                // pick already stored for that key.
                if (i == (int) view.getTag(R.id.position)) {
                    if (mBrandInfo.isChecked()) {
                        mBrandInfo.setChecked(true);
                        addGroupCheckedItemToMap(mBrandInfo.getLicense());
                    } else {
                        mBrandInfo.setChecked(true);//默认为选中状态
                        addGroupCheckedItemToMap(mBrandInfo.getLicense());
                    }
                } else {
                    // Other rows keep their state, which is why several first-level entries can be
                    // selected at once.
                    mBrandInfo.setChecked(mBrandInfo.isChecked());
                }

                //品牌信息更改,更新信息
                if (mCheckedCarInfo != null && i == (int) view.getTag(R.id.position)) {
                    if (!mBrandInfo.getLicense().equals(mCheckedCarInfo.getFirst_id())) {
                        mCheckedCarInfo.setFirst_id(mBrandInfo.getLicense());
                        mCheckedCarInfo.setFirst_name(mBrandInfo.getLicenseId());
                        //清空其他层级信息
                        mCheckedCarInfo.setSecond_id("");
                        mCheckedCarInfo.setSecond_name("");
                        mCheckedCarInfo.setThird_id("");
                        mCheckedCarInfo.setThird_name("");
                        mCheckedCarInfo.setFourth_id("");
                        mCheckedCarInfo.setFourth_name("");

                        //清空其他层级信息
                        mSeriesLevelInfo = null;
                        mModelLevelInfo = null;
                    }
                }
            }

            // Redraws the list so the new checked flag becomes visible.
            mMBrandManager.getAdapter().notifyDataSetChanged();


            //加载系列信息
            if (!mBrandLevelInfo.getLicense().equals(ALL_BRAND)
                    && (mCarLevel.equals(CAR_LEVEL_SERIES) || mCarLevel.equals(CAR_LEVEL_MODEL))) {
                // Opens the second panel and loads the children of the tapped row, unless its
                // license equals ALL_BRAND or the level is neither SERIES nor MODEL.
                showSeriesInfo();
            }

            // A tap on the first level also closes the third panel if it is showing.
            if (isThirdLevelShowing) {
                closeInfoView(mModelContainer);
                isThirdLevelShowing = false;
            }
        }
    };

    // The grid model currently shown in the second panel. It is replaced by every child load,
    // every restore of saved picks and every cell tap, and the tap listener reads it to compute
    // the next checked state.
    private FilterAddressGridItemViewHolder.FilterGridItemModel mChildGridAddressModel = null;
    private List<FilterAddressGridItemViewHolder.FilterGridItemModel> mChildGridAddressList = null;
    /**
     * 请求车系(第二级)
     */
    private PageRefreshManager mSeriesManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        // Loads the children of the last tapped first-level row. When no row has been tapped, no
        // request is sent and the callback is never called.
        @Override
        public void onLoadData(final int request, final OnLoadListDataCallback callback) {
            if (mBrandLevelInfo != null) {
                final LicensePlateModel requestInfo = mBrandLevelInfo;
                // The tapped row's license is the parent parameter, so this is the same endpoint
                // as the first level, one level deeper.
                HttpClient.post(HttpParamsUtil.getLicensePlateList(mBrandLevelInfo.getLicense()), new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // A later province was tapped while this load ran, so its own load was
                        // skipped: end this one and load the later province's cities.
                        if (requestInfo != mBrandLevelInfo) {
                            callback.onSuccess(1, 1, new ArrayList<Object>());
                            mSeriesManager.startLoad();
                            return;
                        }
                        List<Object> list = new ArrayList<>();
                        List<LicensePlateModel> AddressInfoList = result.getDataAsList(LicensePlateModel.class);
                        List<FilterAddressGridItemViewHolder.FilterGridItemModel> filterList = new ArrayList<>();
                        // The header cell always sits at index 0 with an empty value and starts
                        // unchecked. Server entries follow from index 1, so four returned entries
                        // give a grid of five cells.
                        FilterAddressGridItemViewHolder.FilterGridItemModel model = new FilterAddressGridItemViewHolder.FilterGridItemModel();
                        model.setTitle(ALL_CHILD_ADDRESS);
                        model.setCity(ALL_CHILD_ADDRESS);
                        model.setValue("");
                        model.setChecked(false);
                        filterList.add(model);
                        for (int i = 0; i < AddressInfoList.size(); i++) {
                            FilterAddressGridItemViewHolder.FilterGridItemModel filterModel = new FilterAddressGridItemViewHolder.FilterGridItemModel();
                            // The title shown for a child is its licenseId and the value is its
                            // license. The restore step later matches saved picks against this
                            // title.
                            filterModel.setTitle(AddressInfoList.get(i).getLicenseId());
                            filterModel.setValue(AddressInfoList.get(i).getLicense());
                            filterModel.setChecked(false);
                            filterModel.setCity(AddressInfoList.get(i).getCity());
                            filterModel.setLicense(AddressInfoList.get(i).getLicense());
                            filterModel.setLicenseId(AddressInfoList.get(i).getLicenseId());
                            filterModel.setProvince(AddressInfoList.get(i).getProvince());
                            filterList.add(filterModel);
                        }
                        Log.e("AddressInfoList= ",filterList.size()+"");
                        // All cells are wrapped in one grid model tagged with the parent license,
                        // so the panel's adapter holds a single item.
                        mChildGridAddressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel(thisActivity(), filterList, mBrandLevelInfo.getLicense());
                        list.add(mChildGridAddressModel);
                        Log.e("carSeriesList= ",AddressInfoList.size()+"");
                        callback.onSuccess(1, 1, list);
                        // After the fresh grid is shown, any saved child picks for this parent are
                        // re-applied, which replaces the adapter content with a rebuilt grid.
                        mSeriesManager.scrollTo(0);
                        //设置子项的已选中状态
                        queryChildCheckedItemModelByGroupId(mBrandLevelInfo.getLicense(),filterList);
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        super.onFailure(errorType, result);
                        callback.onFailure(request);
                    }
                });
            }

        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
            // The panel's only row type is the grid model, drawn with the filter grid layout.
            set.add(new ViewHolderMapItem(FilterAddressGridItemViewHolder.FilterGridItemModel.class, FilterAddressGridItemViewHolder.class, R.layout.view_filter_grid_item));
            return set;
        }

        @Override
        public List<Object> headerListData() {
            return null;
        }

        @Override
        public Object footerModel() {
            return null;
        }

        // Nothing is bound per item here. Cell taps reach the activity through the static position
        // listener.
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object item) {
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Object noDataModel(boolean commonUse) {
            return new NoDataViewHolder.NoDataModel(true);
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

    /**
     * 车系Item点击事件
     */
    private View.OnClickListener mSeriesItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag(R.id.position) == null || !(view.getTag(R.id.position) instanceof Integer)) {
                return;
            }
            mSeriesLevelInfo = (ModelModel) view.getTag(R.id.level_info);

            //更改选中状态
            List<Object> list = mSeriesManager.getAdapter().getDataList();
            for (int i = 0; i < list.size(); i++) {
                if (!(list.get(i) instanceof ModelModel)) {
                    continue;
                }

                ModelModel item = (ModelModel) list.get(i);
                item.setChecked(i == (int) view.getTag(R.id.position));
                //车系信息
                if (mCheckedCarInfo != null && i == (int) view.getTag(R.id.position)) {
                    if (!item.getModelId().equals(mCheckedCarInfo.getThird_id())) {
                        mCheckedCarInfo.setSecond_id(item.getGroupName() == null ? "" : mSeriesLevelInfo.getGroupName());
                        mCheckedCarInfo.setSecond_name(item.getGroupName() == null ? "" : mSeriesLevelInfo.getGroupName());
                        mCheckedCarInfo.setThird_id(item.getModelId());
                        mCheckedCarInfo.setThird_name(item.getModelName());
                        //清空其他信息
                        mCheckedCarInfo.setFourth_id("");
                        mCheckedCarInfo.setFourth_name("");
                        mModelLevelInfo = null;
                    }
                }
            }
            mSeriesManager.getAdapter().notifyDataSetChanged();
        }
    };



    /**
     * 确定按钮点击事件
     */
    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        // Validates the picks before returning them. Each group in the map must hold a grid model
        // with at least one chosen child.
        @Override
        public void onClick(View view) {

            boolean checked = true;
            boolean isCityOrCountyChecked = false;

            // Only the series level is checked. For any other level checked stays true and
            // returnInfo is called directly.
            switch (mCarLevel) {
                case CAR_LEVEL_SERIES:
                    //判断是否有选中
                    if (returnCheckedItemMap.size() <= 0) {
                        // With an empty map no group is selected, and the generic location prompt
                        // is shown further down.
                        checked = false;//未选中任何车牌所在地
                    } else {
                        List<Object> list = mMBrandManager.getAdapter().getDataList();
                        boolean isChecked = false;
                        checked = true;
                        // The outer counter only repeats the scan and never indexes the map. The
                        // loop stops as soon as isChecked marks a failure.
                        for(int returnPos = 0 ; returnPos < returnCheckedItemMap.size() && !isChecked ; returnPos++){
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) instanceof LicensePlateModel) {
                                    LicensePlateModel brandInfo = (LicensePlateModel) list.get(i);
                                    brandInfo.setCity(brandInfo.getCity());
                                    brandInfo.setLicense(brandInfo.getLicense());
                                    brandInfo.setLicenseId(brandInfo.getLicenseId());
                                    brandInfo.setProvince(brandInfo.getProvince());
                                    brandInfo.setChecked(brandInfo.isChecked());
                                    // Only plate rows whose license is a map key are validated.
                                    // Rows that were never tapped are skipped.
                                    if (returnCheckedItemMap.containsKey(brandInfo.getLicense())) {
                                        //若此层级已经选中(县/市级)
                                        //取出GridItem实例
                                        //判断是否有选中子项
                                        if((returnCheckedItemMap.get(brandInfo.getLicense()) == null) ||
                                                !(returnCheckedItemMap.get(brandInfo.getLicense()) instanceof FilterAddressGridItemViewHolder.FilterGridItemModel)){
                                            // A null value means the group was picked with no
                                            // child yet. A value of another type, such as the
                                            // string list stored by the other
                                            // addChildCheckedItemToMap overload, is treated the
                                            // same way.
                                            Log.e("666666","未选择子项");
                                            Toast.s("请选择" + brandInfo.getLicense() + "下的子项");
                                            isCityOrCountyChecked = true;
                                            checked = false;
                                            isChecked = true;
                                            // This break only leaves the inner loop. isChecked
                                            // then ends the outer loop.
                                            break;
                                        }
                                        FilterAddressGridItemViewHolder.FilterGridItemModel gridModel= (FilterAddressGridItemViewHolder.FilterGridItemModel) returnCheckedItemMap.get(brandInfo.getLicense());
                                        // A group with children passes, and the scan moves on to
                                        // the next row.
                                        if((gridModel.getFilterInfoList() != null)&&(gridModel.getFilterInfoList().size() > 0)){
                                            continue;
                                        }
                                        Log.e("555555",((gridModel.getFilterInfoList() == null)? "true":"false"));
                                        // A grid model with a null or empty child list fails with
                                        // the same per-group prompt.
                                        Toast.s("请选择" + brandInfo.getLicense() + "下的子项");
                                        isCityOrCountyChecked = true;
                                        isChecked = true;
                                        checked = false;
                                        break;
                                    }
                                }
                            }// for end
                        }



                    }

                    break;
            }

            // The generic prompt appears only when no per-group prompt was already shown, so the
            // user never sees two toasts.
            if (!checked) {
                if (!isCityOrCountyChecked) {
                    Toast.s("请选择车牌所在地");
                }
                return;
            }

            returnInfo();
        }
    };

    // Central selection state, keyed by a first-level license. A value of null means the group is
    // picked with no children. A grid model means its filterInfoList holds the chosen children. A
    // string list can be stored by the other overload. Being a HashMap, it keeps no insertion
    // order.
    private HashMap<String, Object> returnCheckedItemMap = new HashMap<String, Object>();



    /**
     * 加载系列信息
     */
    private void showSeriesInfo() {

        // Only the SERIES and MODEL levels have a second panel. For other levels a row tap changes
        // only the first list.
        if (CAR_LEVEL_SERIES.equals(mCarLevel) || CAR_LEVEL_MODEL.equals(mCarLevel)) {
            // The slide-in runs only on the first open. Later taps reuse the visible panel and
            // just reload it.
            if (!isSecondLevelShowing) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
                animation.setFillAfter(true);
                mSeriesContainer.setVisibility(View.VISIBLE);
                mSeriesContainer.startAnimation(animation);
                isSecondLevelShowing = true;
            }
            // Clearing before the reload keeps the previous group's grid from showing while the
            // new request is pending.
            mSeriesManager.getAdapter().clearDataList();
            mSeriesManager.getAdapter().notifyDataSetChanged();
            mSeriesManager.startLoad();
        }
    }




    /**
     * 获取到所要的数据，返回
     */
    private void returnInfo() {

        // Builds the result for the series level: one grid model per checked first-level row, plus
        // the whole selection map.
        FilterAddressGridItemViewHolder.FilterGridItemModel filterInfo = new FilterAddressGridItemViewHolder.FilterGridItemModel();
        ArrayList<FilterAddressGridItemViewHolder.FilterGridItemModel> list = new ArrayList<>();
        // For any other level nothing is returned and the activity stays open.
        if(TextUtils.equals(mCarLevel, CAR_LEVEL_SERIES)) {
            List<Object> list2 = mMBrandManager.getAdapter().getDataList();
            for (int i=0;i<list2.size();i++) {
                if (!(list2.get(i) instanceof  LicensePlateModel)) {
                    continue;
                }
                LicensePlateModel obj = (LicensePlateModel) list2.get(i);
                // Only rows flagged as checked are returned. Since taps never uncheck a row, these
                // are every row tapped or restored since the last reset.
                if(obj.isChecked()){
                    FilterAddressGridItemViewHolder.FilterGridItemModel gridModel = new FilterAddressGridItemViewHolder.FilterGridItemModel();
                    // Title and city both take the row's city. Value and license take its license.
                    gridModel.setTitle(obj.getCity());
                    gridModel.setValue(obj.getLicense());
                    gridModel.setCity(obj.getCity());
                    gridModel.setLicense(obj.getLicense());
                    gridModel.setLicenseId(obj.getLicenseId());
                    gridModel.setProvince(obj.getProvince());
                    gridModel.setChecked(false);
                    list.add(gridModel);
                }
            }
            filterInfo.setFilterInfoList(list);
            // The map instance itself is attached, including null or child-less entries that
            // validation already rejected.
            filterInfo.setMap(returnCheckedItemMap);
            // Delivers the result to the caller through EasyOpenUtil with RESULT_OK, then closes
            // the screen.
            EasyOpenUtil.setResult(mEasyParams, RESULT_OK, filterInfo);
            finish();
        }
    }

    // Registers a group without erasing its children. An absent key or a null value becomes null,
    // while an existing grid model is put back unchanged. Tapping a group that already has two
    // chosen children therefore keeps those two.
    public void addGroupCheckedItemToMap(String groupName){
        Log.e("AddgroupId= ",groupName);
        if(returnCheckedItemMap.get(groupName) == null){
            returnCheckedItemMap.put(groupName,null);
        } else{
            returnCheckedItemMap.put(groupName,returnCheckedItemMap.get(groupName));
        }
    }

    public void removeGroupCheckedItemToMap(String groupName){
        if(returnCheckedItemMap.containsKey(groupName)){
            returnCheckedItemMap.remove(groupName);
        }
    }

    // Replaces a group's value with the given grid model, but only when the group is already a
    // key. Child picks for a group that is not in the map are dropped.
    public void addChildCheckedItemToMap(String groupId , FilterAddressGridItemViewHolder.FilterGridItemModel map){
        Log.e("Add222groupId= ",groupId);
        if(returnCheckedItemMap.containsKey(groupId)){
            returnCheckedItemMap.remove(groupId);
            returnCheckedItemMap.put(groupId,map);
        }
    }

    public void addChildCheckedItemToMap(String groupId , ArrayList<String> childfilterList){
        Log.e("Add222groupId= ",groupId);
        if(returnCheckedItemMap.containsKey(groupId)){
            returnCheckedItemMap.remove(groupId);
            returnCheckedItemMap.put(groupId,childfilterList);
        }
    }
// Restores saved child picks for a freshly loaded grid. It does nothing when the group is absent,
// its value is null, or its child list is empty.
public void queryChildCheckedItemModelByGroupId(String groupId,List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList){
    if(returnCheckedItemMap.containsKey(groupId)){
        Log.e("queryContainsKeyGroupId= ","true");
        Log.e("queryGroupIdModel=",((returnCheckedItemMap.get(groupId)) == null)? "true":"false");


        FilterAddressGridItemViewHolder.FilterGridItemModel list = (FilterAddressGridItemViewHolder.FilterGridItemModel) returnCheckedItemMap.get(groupId);
        if(list == null){
            return;
        }
        if(list.getFilterInfoList() != null && list.getFilterInfoList().size() > 0){
            Log.e("queryList=",""+list.getFilterInfoList().size());
            List<FilterAddressGridItemViewHolder.FilterGridItemModel> list1 = new ArrayList<>();
            // The saved children are copied into a new list before being handed to
            // setChildCheckedItem.
            list1.addAll(list.getFilterInfoList());
            setChildCheckedItem(groupId,list1,AddressInfoList);
        }

    }
}

    public void queryChildCheckedItemByGroupId(String groupId,List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList){
        if(returnCheckedItemMap.containsKey(groupId)){
            Log.e("queryContainsKeyGroupId= ","true");
            Log.e("queryGroupIdModel=",((returnCheckedItemMap.get(groupId)) == null)? "true":"false");
            Log.e("Add333groupId= ",groupId);
            Log.e("Add333AddressInfoListSize= ", AddressInfoList.size()+"");
            ArrayList<String> list = (ArrayList<String>) returnCheckedItemMap.get(groupId);
           if(list!=null && list.size() > 0){
               Log.e("queryList=",""+list.size());
               setChildCheckedItem(groupId,list,AddressInfoList);
           }
        }
    }


    // Marks the fresh cells whose title equals the licenseId of a saved child, then shows a
    // rebuilt grid. An empty or null saved list leaves the current grid alone.
    public void setChildCheckedItem(String groupId, List<FilterAddressGridItemViewHolder.FilterGridItemModel> filterCheckItemList,List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList){
        if((filterCheckItemList == null)||(filterCheckItemList.size() <= 0)){
            return;
        }


        // The rebuild only happens at the series level.
        if (TextUtils.equals(mCarLevel, CAR_LEVEL_SERIES)) {
                mSeriesManager.getAdapter().getDataList();

                //重新设置子项
                List<FilterAddressGridItemViewHolder.FilterGridItemModel> filterItemList = new ArrayList<>();
                Log.e("子项(2)filterItemListSize=",""+filterItemList.size());
                Log.e("子项(2)idListSize=",""+filterCheckItemList.size());
                Log.e("子项(2)AddressInfoListSize=",""+AddressInfoList.size());

                // Every fresh cell is appended once per saved child. Two saved children over a
                // grid of five cells give ten entries before deduplication.
                for(int checkItem = 0 ; checkItem <filterCheckItemList.size(); checkItem++){
                    for (int i = 0; i < AddressInfoList.size(); i++) {

                        if (!(AddressInfoList.get(i) instanceof FilterAddressGridItemViewHolder.FilterGridItemModel)) {
                            continue;
                        }
                        FilterAddressGridItemViewHolder.FilterGridItemModel filterInfo = AddressInfoList.get(i);
                        filterInfo.setValue(filterInfo.getValue());
                        filterInfo.setTitle(filterInfo.getTitle());
                        filterInfo.setCity(filterInfo.getCity());
                        filterInfo.setLicense(filterInfo.getLicense());
                        filterInfo.setLicenseId(filterInfo.getLicenseId());
                        filterInfo.setProvince(filterInfo.getProvince());
                        Log.e("对比结果=","model.getLicenseId()= "+filterInfo.getTitle() + "filterCheckItemList.get(checkItem).getLicenseId()= "+filterCheckItemList.get(checkItem).getLicenseId());
                        // Fresh titles come from the server's licenseId, and saved children carry
                        // the licenseId copied from a cell or taken from the extras, so both sides
                        // compare the same kind of value.
                        if (filterInfo.getTitle().equals(filterCheckItemList.get(checkItem).getLicenseId())) {
                            filterInfo.setChecked(true);
                        } else {
                            // A cell marked in an earlier pass of the outer loop keeps its check,
                            // so all saved children stay marked.
                            filterInfo.setChecked(filterInfo.isChecked());
                        }
                        // The same instances are appended repeatedly, and each equals itself, so
                        // removeDuplicateWithOrder brings the ten entries of the example back to
                        // the five original cells in their first-seen order.
                        filterItemList.add(filterInfo);
                    }
                }

        //去除重复的元素
        removeDuplicateWithOrder(filterItemList);
                Log.e("子项(1)车牌所在地size=",""+filterItemList.size());

                // The rebuilt grid becomes the current model, so the next cell tap starts from the
                // restored checks.
                mChildGridAddressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel(thisActivity(), filterItemList, groupId);
                // The adapter is cleared and refilled with this single grid item, replacing the
                // one the load callback displayed.
                mSeriesManager.getAdapter().clearDataList();



                List<Object> list1 = new ArrayList<>();
                list1.add(mChildGridAddressModel);
                mSeriesManager.getAdapter().addDataList(list1);

                Log.e("子项(2)车牌所在地size=",""+filterItemList.size());
                mSeriesManager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setChildCheckedItem(String groupId, ArrayList<String> filterCheckItemList,List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList){
        if((filterCheckItemList == null)||(filterCheckItemList.size() <= 0)){
            return;
        }
        if (TextUtils.equals(mCarLevel, CAR_LEVEL_SERIES)) {
                mSeriesManager.getAdapter().getDataList();

                //重新设置子项
                List<FilterAddressGridItemViewHolder.FilterGridItemModel> filterItemList = new ArrayList<>();
                Log.e("子项(2)filterItemListSize=",""+filterItemList.size());
                Log.e("子项(2)idListSize=",""+filterCheckItemList.size());
                Log.e("子项(2)AddressInfoListSize=",""+AddressInfoList.size());

                for(int checkItem = 0 ; checkItem <filterCheckItemList.size(); checkItem++){
                    for (int i = 0; i < AddressInfoList.size(); i++) {

                        if (!(AddressInfoList.get(i) instanceof FilterAddressGridItemViewHolder.FilterGridItemModel)) {
                            continue;
                        }
                        FilterAddressGridItemViewHolder.FilterGridItemModel filterInfo = AddressInfoList.get(i);
                        filterInfo.setValue(filterInfo.getValue());
                        filterInfo.setTitle(filterInfo.getTitle());
                        filterInfo.setCity(filterInfo.getCity());
                        filterInfo.setLicense(filterInfo.getLicense());
                        filterInfo.setLicenseId(filterInfo.getLicenseId());
                        filterInfo.setProvince(filterInfo.getProvince());
                        if (filterInfo.getValue().equals(filterCheckItemList.get(checkItem))) {
                            filterInfo.setChecked(true);
                        } else {
                            filterInfo.setChecked(filterInfo.isChecked());
                        }
                        filterItemList.add(filterInfo);
                    }
                }

                //去除重复的元素
        removeDuplicateWithOrder(filterItemList);
                Log.e("子项(1)车牌所在地size=",""+filterItemList.size());

                mChildGridAddressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel(thisActivity(), filterItemList, groupId);
                mSeriesManager.getAdapter().clearDataList();



                List<Object> list1 = new ArrayList<>();
                list1.add(mChildGridAddressModel);
                mSeriesManager.getAdapter().addDataList(list1);

                Log.e("子项(2)车牌所在地size=",""+filterItemList.size());
                mSeriesManager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 去除重复的元素并保持原先顺序
     */
    public static void removeDuplicateWithOrder(List list) {
        // Keeps the first occurrence of each element according to equals and hashCode, using the
        // boolean returned by HashSet.add. For example, [a, b, a, c] becomes [a, b, c].
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        // The list passed in is refilled in place, so every reference the caller holds sees the
        // deduplicated content.
        list.clear();
        list.addAll(newList);
    }

    /**
     * 清空 returnCheckedItemMap
     */
    public void clearReturnCheckedItemMap(){
        // Empties the selection map while keeping the same instance, which a result built earlier
        // may still reference.
        if(returnCheckedItemMap != null && returnCheckedItemMap.size() >0){
            returnCheckedItemMap.clear();
        }
    }

    /**
     * 设置grouId、groupList、childList
     */
    public void setIntentDataToMap(){
        // Both the group list and the child list must be non-empty. Otherwise the map stays empty
        // and nothing is preselected.
        if((isCheckedGroupAddressList == null)||(isCheckedGroupAddressList.size() <= 0) ){
            return;
        }
        if((isCheckedChildAddressList == null)||(isCheckedChildAddressList.size() <= 0) ){
            return;
        }
        //去除重复的元素
        removeDuplicateWithOrder(isCheckedGroupAddressList);
        //遍历list
        for(String license:isCheckedGroupAddressList){
            Log.e("license= ",""+license);
            // The group key is added first because addChildCheckedItemToMap ignores groups that
            // are not in the map.
            addGroupCheckedItemToMap(license);
            FilterAddressGridItemViewHolder.FilterGridItemModel childGridAddressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel();
            ArrayList<FilterAddressGridItemViewHolder.FilterGridItemModel> childCheckItemList = new ArrayList<>();
            //遍历 isCheckedChildAddressList ,取得以license开头的子项

            for(int i=0;i<isCheckedChildAddressList.size();i++){
                if((isCheckedChildAddressList.get(i) != null) && (license != null)){
                    // Children are matched to a group by prefix. With groups [A, B] and children
                    // [A1, B7, A3], group A gets the children at indexes 0 and 2 and group B the
                    // one at index 1. A child starting with "AB" would also match group A.
                    if(isCheckedChildAddressList.get(i).startsWith(license)){
                        FilterAddressGridItemViewHolder.FilterGridItemModel childModel = new FilterAddressGridItemViewHolder.FilterGridItemModel();
                        childModel.setGroupId(license);
                        // Index i of the child list selects the city, license, licenseId and
                        // province from the parallel lists.
                        childModel.setTitle(isCheckedCityList.get(i));
                        // The value holds the group license rather than the child's own license,
                        // which goes into the license field below.
                        childModel.setValue(license);
                        childModel.setChecked(false);
                        childModel.setCity(isCheckedCityList.get(i));
                        childModel.setLicense(isCheckedLicenseList.get(i));
                        childModel.setLicenseId(isCheckedLicenseIdList.get(i));
                        childModel.setProvince(isCheckedProvinceList.get(i));
                        childCheckItemList.add(childModel);
                    }

                }

            }
            Log.e("childCheckItemList.size= ",license+childCheckItemList.size());
            // Even a group with no matching child gets a grid model with an empty list, and the
            // submit handler rejects that group until a child is picked.
            childGridAddressModel.setFilterInfoList(childCheckItemList);
            //为returnCheckedItemMap填充数据
            addChildCheckedItemToMap(license,childGridAddressModel);
        }



    }

    /**
     *  设置适配器中item(车牌所在地，如浙江省) 的选中状态
     */
    public void setGroupCheckedItem(){
        // Marks as checked every first-level row whose license is a map key. An empty map leaves
        // all rows as loaded.
        if((returnCheckedItemMap == null)||(returnCheckedItemMap.size() <= 0)){
            return;
        }
        List<Object> list = mMBrandManager.getAdapter().getDataList();
            // The outer loop repeats the same marking once per map entry. It is the key lookup
            // that decides which rows get checked.
            for (int j=0;j<returnCheckedItemMap.size();j++){
                for (int i = 0; i < list.size(); i++) {
                    if (!(list.get(i) instanceof LicensePlateModel)) {
                        continue;
                    }
                    LicensePlateModel obj = (LicensePlateModel) list.get(i);
                    obj.setCity(obj.getCity());
                    obj.setLicense(obj.getLicense());
                    obj.setLicenseId(obj.getLicenseId());
                    obj.setProvince(obj.getProvince());
                    // Rows are only ever set checked here, never cleared.
                    if (returnCheckedItemMap.containsKey(obj.getLicense())) {
                       obj.setChecked(true);
                    }else{
                        obj.setChecked(obj.isChecked());
                    }
                }
                mMBrandManager.getAdapter().notifyDataSetChanged();
            }



        }



    /**
     * 关闭层级信息
     */
    private void closeInfoView(final LinearLayout container) {
        // Slides the given panel out and hides it once the animation ends.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only when the animation ends, so the slide-out is seen before
                // the panel disappears. The showing flags are updated by the callers right away.
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(animation);
    }


    private void initQuickChoseView() {
        if (mQuickChoseData == null || mQuickChoseData.size() <= 0) {
            mQuickChoseView.setVisibility(View.GONE);
            return;
        }
        mQuickChoseView.setVisibility(View.VISIBLE);

        mQuickChoseView.removeAllViews();

        for (int i = 0; i < mQuickChoseData.size(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.item_fast_chose, null);
            TextView textView = (TextView) v.findViewById(R.id.tv_fast_item);
            ViewGroup parent = (ViewGroup) textView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
            textView.setText(mQuickChoseData.get(i).key);
            mQuickChoseView.addView(textView);
        }

        mQuickChoseView.setOnTouchListener(this);

    }


    // A back press closes the deepest open panel and is consumed. Other keys, or back with no
    // panel open, get the default handling, such as leaving the screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (isThirdLevelShowing) {
            closeInfoView(mModelContainer);
            isThirdLevelShowing = false;
            return true;
        }

        if (isSecondLevelShowing) {
            closeInfoView(mSeriesContainer);
            isSecondLevelShowing = false;
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // Layout used beneath the common title bar. It holds both lists, both panels and the
        // button bar.
        return R.layout.activity_content_common_car_list2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {

            case R.id.ll_indicator:

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true on ACTION_DOWN keeps the following ACTION_MOVE events
                        // coming to this listener.
                        return true;

                    case MotionEvent.ACTION_MOVE:

                        // The strip is split into equal bands, one per child view. A strip 300
                        // pixels high with six children gives bands of 50.
                        int totalY = mQuickChoseView.getHeight();
                        int count = mQuickChoseView.getChildCount();
                        int itemHeight = totalY / count;

                        int touchY = (int) event.getY();

                        // The band index is the touch offset divided by the band height. A touch
                        // at 120 gives index 2 with 20 left over.
                        int i = touchY / itemHeight;
                        int left = touchY % itemHeight;
                        // A touch exactly on a band boundary counts toward the band above. At 100
                        // the index becomes 1 instead of 2.
                        if (left == 0) {
                            i--;
                        }

                        if (left < 0) {
                            i = 0;
                        }

                        if (i < 0) {
                            i = 0;
                        }

                        // The index is clamped to the data range, so a drag above the strip or
                        // past its end picks the first or last entry.
                        if (i >= mQuickChoseData.size()) {
                            i = mQuickChoseData.size() - 1;
                        }

                        // Each quick-pick value is cast to an Integer and used as the adapter
                        // position to scroll to.
                        mMBrandManager.scrollTo((Integer) mQuickChoseData.get(i).value);

                        Log.e("scrollTo= ", "" + (Integer) mQuickChoseData.get(i).value);

                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                }

                break;
        }
        // Returning false leaves move and up events unconsumed.
        return false;
    }

    // Opens the picker at the series level with the allow-all flag set to true and passes the
    // caller's checked info through.
    public static void openForFilter(Context context, Object checkedInfo) {
        EasyOpenUtil.open(context, NewFilterAddressListActivity.class,
                NewFilterAddressListActivity.CAR_LEVEL_SERIES,
                "data_type_db_all",
                true,
                checkedInfo);
    }

    // Same as openForFilter except that the allow-all flag is false.
    public static void openForAddNormalCustomCar(Context context, Object checkedInfo) {
        EasyOpenUtil.open(context, NewFilterAddressListActivity.class,
                NewFilterAddressListActivity.CAR_LEVEL_SERIES,
                "data_type_db_all",
                false,
                checkedInfo);
    }


    /**
     *  grid子项位置监听器
     */
    public static OnChildGridItemPositionListener onMChildGridItemPositionListener;
    private OnChildGridItemPositionListener mChildGridItemPositionListener;

    @Override
    protected void onDestroy() {
        if (onMChildGridItemPositionListener == mChildGridItemPositionListener) {
            setOnChildGridItemPositionListener(null);
        }
        super.onDestroy();
    }

    // The listener is kept in a static field, so each new registration replaces the previous one
    // for every instance of this screen.
    public static void setOnChildGridItemPositionListener(OnChildGridItemPositionListener mLicenseListener){
        onMChildGridItemPositionListener = mLicenseListener;
    }


    // On every cell tap, the next checked state is computed from the current grid, the panel is
    // redrawn with a new grid model, and the checked children are stored under the tapped group.
    public void setGridItemOnPositionListener(){
        setOnChildGridItemPositionListener(mChildGridItemPositionListener = new OnChildGridItemPositionListener() {
            @Override
            public void onAddressChildItemPosition(String licenseId, int position) {
                Log.e("groupId=" ,"第( " +licenseId+" )已点击");
                Log.e("车牌所在地=" ,"第( " +position+" )已点击");


                //重置数据
                mChildGridAddressList = new ArrayList<>();
                // Position 0 is the "不限" header cell and goes through the header method. Every
                // other position is a body cell.
                if(position == 0){
                    mChildGridAddressList.addAll(mChildGridAddressModel.setAddressHeaderPositionIsChecked(position));
                }else{
                    mChildGridAddressList.addAll(mChildGridAddressModel.setAddressBodyPositionIsChecked(position));
                }

                //加载选中状态
                mChildGridAddressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel(thisActivity(), mChildGridAddressList, licenseId);
                // The adapter is cleared and given the single new grid item, so the panel shows
                // the updated checks.
                mSeriesManager.getAdapter().clearDataList();
                List<Object> list = new ArrayList<>();
                list.add(mChildGridAddressModel);
                mSeriesManager.getAdapter().addDataList(list);

                Log.e("子项车牌所在地size=",""+mChildGridAddressList.size());
                mSeriesManager.getAdapter().notifyDataSetChanged();
                // Stores the checked children under the tapped group. If the group is not in the
                // map, nothing is stored.
                addChildBodyAddressInfoModel2(licenseId,mChildGridAddressList);
            }
        });
    }
    // Callback for cell taps in the child grid. It gives the group the grid belongs to and the
    // position of the tapped cell.
    public interface OnChildGridItemPositionListener {
        //当前grid子项点击监听器

        public void onAddressChildItemPosition(String groupId , int position);


    }
    public void addChildBodyAddressInfoModel(String groupId ,List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList ){
        FilterAddressGridItemViewHolder.FilterGridItemModel childGridAddressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel();
        ArrayList<String> mBodyChildArrayList = new ArrayList<>();
        Log.e("childDataList=" ,"111111111111"+mSeriesManager.getAdapter().getDataList().size());
        for (int i = 0; i < AddressInfoList.size(); i++) {

            if (!(AddressInfoList.get(i) instanceof FilterAddressGridItemViewHolder.FilterGridItemModel)) {
                continue;
            }
            Log.e("1111111111111111=" ,"111111111111");
            FilterAddressGridItemViewHolder.FilterGridItemModel filterInfo = mChildGridAddressList.get(i);


            if(filterInfo.isChecked()){
                Log.e("22222222222221=",filterInfo.getValue());
                mBodyChildArrayList.add(filterInfo.getValue());
            }
        }
        addChildCheckedItemToMap(groupId,mBodyChildArrayList);
    }

    // Collects the checked cells of the given grid list into a new grid model and stores it as
    // that group's children in the selection map.
    public void addChildBodyAddressInfoModel2(String groupId ,List<FilterAddressGridItemViewHolder.FilterGridItemModel> AddressInfoList ){
        FilterAddressGridItemViewHolder.FilterGridItemModel childGridAddressModel = new FilterAddressGridItemViewHolder.FilterGridItemModel();
        List<FilterAddressGridItemViewHolder.FilterGridItemModel> mBodyChildArrayList = new ArrayList<>();
        Log.e("childDataList=" ,"111111111111"+mSeriesManager.getAdapter().getDataList().size());

        for (int i = 0; i < AddressInfoList.size(); i++) {

            if (!(AddressInfoList.get(i) instanceof FilterAddressGridItemViewHolder.FilterGridItemModel)) {
                continue;
            }
            Log.e("1111111111111111=" ,"111111111111");
            FilterAddressGridItemViewHolder.FilterGridItemModel filterInfo = AddressInfoList.get(i);


            // Only checked cells are copied. If the header cell is checked, it is copied like any
            // other cell.
            if(filterInfo.isChecked()){
                FilterAddressGridItemViewHolder.FilterGridItemModel model = new FilterAddressGridItemViewHolder.FilterGridItemModel();
                model.setTitle(filterInfo.getTitle());
                model.setValue(filterInfo.getValue());
                model.setCity(filterInfo.getCity());
                model.setLicense(filterInfo.getLicense());
                model.setLicenseId(filterInfo.getLicenseId());
                model.setProvince(filterInfo.getProvince());
                // The stored copies are unchecked. When the group is reopened, they are matched
                // again by licenseId to mark the fresh cells.
                model.setChecked(false);
                mBodyChildArrayList.add(model);
            }
        }
        childGridAddressModel.setFilterInfoList(mBodyChildArrayList);
        // Replaces any earlier child pick for the group, but only when the group is already a key
        // in the map.
        addChildCheckedItemToMap(groupId,childGridAddressModel);
    }
}
