/*
 * Shows a car picker with up to three stacked lists: brands, then the series of a chosen brand,
 * then the styles of a chosen series. Each list has its own PageRefreshManager, which posts one
 * request and turns the flat server list into group header rows, each followed by its entries. The
 * requested level decides the depth: brand level keeps one multi-select list, while series and
 * model levels slide in a second and third pane that the back key closes in reverse order. Click
 * listeners keep the checked flags in the adapter lists and store the clicked entry of each level,
 * and the next level's request reads it. A side index bar built from the brand groups scrolls the
 * brand list, and the finish button returns the checked brands to the caller.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription;

import android.app.Activity;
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
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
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
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.FilterInfoModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.MakeModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.ModelModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.NewFilterCheckedCarInfo;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.StyleModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.utils.PublicMethod;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.FilterGridItemRightButtonViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.SellCarChildItemViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.SellCarGroupViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.xutils.common.util.KeyValue;

/**
 * 功能：
 * 其他车型相关筛选列表界面，品牌（*），车系，车款
 */
@EasyOpenAnn(activityTitle = "品牌选择",
        paramsKey = {NewFilterCommonCarListActivity.EXTRA_REQUEST_LEVEL,
                NewFilterCommonCarListActivity.EXTRA_DATA_TYPE,
                NewFilterCommonCarListActivity.EXTRA_ALLOW_ALL,
                NewFilterCommonCarListActivity.EXTRA_CHECKED_INFO
        })
public class NewFilterCommonCarListActivity extends BaseActivity implements View.OnTouchListener {

    // These four keys are the ones listed in the EasyOpenAnn paramsKey, so the screen reads its
    // inputs under the same names.
    public static final String EXTRA_REQUEST_LEVEL = "extra_request_level";      //请求的数据级别
    public static final String EXTRA_DATA_TYPE = "extra_data_type";              //请求的数据类型
    public static final String EXTRA_ALLOW_ALL = "extra_allow_all";              //是否允许全选
    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";        //选中项内容

    // Holds the launch parameters; returnInfo also passes it back to EasyOpenUtil.setResult to
    // deliver the result, so it must stay set for the life of the screen.
    private EasyParams mEasyParams;                                                  //封装的easy参数
    // Built in onCreate from the data type read from the launch parameters; if those parameters
    // are missing, it gets a null type.
    private CarModelDataAction mCarDataManager;                                      //数据处理类

    // When non-null, the click, reset and load code reads the selected ids and names from it and
    // rewrites them.
    private NewFilterCheckedCarInfo mCheckedCarInfo;
    // mCarLevel is compared against these values. CAR_LEVEL_BRAND keeps only the brand list.
    // CAR_LEVEL_SERIES also lets the series pane open. CAR_LEVEL_MODEL lets both the series and
    // the style panes open.
    public static final String CAR_LEVEL_BRAND = "car_level_brand";
    public static final String CAR_LEVEL_SERIES = "car_level_series";
    public static final String CAR_LEVEL_MODEL = "car_level_model";

    private String mCarLevel;
    private String mDataType;
    private boolean mAllowAll;         //是否支持全选
    // One entry per brand group. The key is the group name shown in the index bar, and the value
    // is the adapter position of that group's header row, which is used as the scroll target.
    private List<KeyValue> mQuickChoseData;
    // Brand ids the caller marked as already chosen. After every brand load, setCheckedItem marks
    // the matching rows as checked.
    private ArrayList<String> isCheckedBrandList;

    public static final String ALL_BRAND = "全部品牌";
    public static final String ALL_SERIES = "全部车系";
    public static final String ALL_MODEL = "全部车型";

    private LinearLayout mSeriesContainer;      //二级容器，车系容器
    private LinearLayout mModelContainer;       //三级容器，车款容器
    private LinearLayout mQuickChoseView;       //快速筛选列表
    private TextView mOkView;                   //完成
    private TextView mResetView;                //重置

    // These flags make the slide-in animations run only once per opening, and onKeyDown reads them
    // to decide which pane to close first.
    private boolean isSecondLevelShowing;       //二级类型界面是否显示
    private boolean isThirdLevelShowing;        //三级类型界面是否显示

    // The entry last clicked at each level. mBrandLevelInfo supplies the make id for the series
    // request, and mSeriesLevelInfo supplies the model id for the style request. When that parent
    // is null, the request is skipped entirely.
    private MakeModel mBrandLevelInfo;
    private ModelModel mSeriesLevelInfo;
    private StyleModel mModelLevelInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title set here repeats the activityTitle given in the class annotation.
        super.onCreate(savedInstanceState);
        //标题
        setActivityTitle("品牌选择");
        //easy open
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // Without launch parameters, level, type and allow-all keep their defaults (null, null,
        // false). The screen still loads brands, but no level constant matches.
        if (mEasyParams != null) {
            //获取数据请求层级
            mCarLevel = mEasyParams.getString(EXTRA_REQUEST_LEVEL);
            //获取数据类型
            mDataType = mEasyParams.getString(EXTRA_DATA_TYPE);
            //获取是否允许全部选中设置
            mAllowAll = mEasyParams.getBoolean(EXTRA_ALLOW_ALL);
            //获取选中项
            Object checkedItem = mEasyParams.get(EXTRA_CHECKED_INFO);
            // The chosen brands arrive as a HashMap whose "isCheckedGroupBrandList" entry is
            // expected to hold a list of make id strings.
            if (checkedItem != null && checkedItem instanceof HashMap) {
                isCheckedBrandList = (ArrayList<String>) ((HashMap) checkedItem).get("isCheckedGroupBrandList");
                Log.e("isCheckedGroupBrandList= ", isCheckedBrandList == null ? "true" : "false" + "");
                Log.e("isCheckedList_size()= ", (isCheckedBrandList == null ? 0 : isCheckedBrandList.size()) + "");
            }

        }

        //数据处理层
        mCarDataManager = new CarModelDataAction(mDataType);
        //初始化视图
        initView();
        //初始化列表管理
        initManager();
        //初始化品牌第一页数据
        mMBrandManager.startLoad();
    }


    // Brand clicks toggle only the clicked row, so several brands can be checked at once. This
    // differs from the single-choice series and style lists.
    private View.OnClickListener mMBrandItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks on views without an Integer position tag are ignored. The tag is compared
            // with indexes of the adapter data list, which also contains the group header rows.
            if (v.getTag(R.id.position) != null && v.getTag(R.id.position) instanceof Integer) {
                mBrandLevelInfo = (MakeModel) v.getTag(R.id.level_info);
                List<Object> datas = mMBrandManager.getAdapter().getDataList();
                for (int index = 0; index < datas.size(); index++) {
                    if (datas.get(index) instanceof MakeModel) {
                        MakeModel tempMake = (MakeModel) datas.get(index);
                        if (index == (int) v.getTag(R.id.position)) {
                            if (tempMake.isChecked()) {
                                tempMake.setChecked(false);
                            } else {
                                tempMake.setChecked(true);
                            }
                        } else {
                            // Rows other than the clicked one keep their current checked state;
                            // the value is written back unchanged.
                            tempMake.setChecked(tempMake.isChecked());
                        }

                        //只要点击击选中的品牌，就清除除了品牌以外的选中条件
                        if (null != mCheckedCarInfo) {
                            // When the clicked brand differs from the recorded first-level id, the
                            // brand becomes the new first level. All deeper ids and names are
                            // emptied, and the series and style selections are dropped, so a stale
                            // series cannot feed the style request.
                            if (index == (int) v.getTag(R.id.position)) {
                                if (!tempMake.getMakeId()
                                        .equals(mCheckedCarInfo.getFirst_id())) {
                                    mCheckedCarInfo.setFirst_id(tempMake.getMakeId());
                                    mCheckedCarInfo.setFirst_name(tempMake.getMakeName());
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
                }
                // The checked flags were changed in place in the adapter's own list, so this one
                // refresh redraws every row.
                mMBrandManager.getAdapter().notifyDataSetChanged();

                // Only opens and reloads the series pane at series or model level; at brand level
                // a brand click only changes the checks.
                showSeriesInfo();
            }
        }
    };

    // Series selection is single choice: the clicked row becomes checked and every other row is
    // unchecked. The click then reloads the style pane.
    private View.OnClickListener mSeriesItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.position) != null && v.getTag(R.id.position) instanceof Integer) {
                mSeriesLevelInfo = (ModelModel) v.getTag(R.id.level_info);
                List<Object> datas = mSeriesManager.getAdapter().getDataList();
                for (int index = 0; index < datas.size(); index++) {
                    if (datas.get(index) instanceof ModelModel) {
                        ModelModel tempModel = (ModelModel) datas.get(index);
                        tempModel.setChecked(index == (int) v.getTag(R.id.position));

                        //只要点击击选中的车系，就清除车型的选中条件
                        if (null != mCheckedCarInfo) {
                            // A different series than the recorded third-level id replaces the
                            // second- and third-level entries and empties the fourth. The style
                            // selection is cleared so the style list reloads without a stale
                            // choice.
                            if (index == (int) v.getTag(R.id.position)) {
                                if (!tempModel.getModelId()
                                        .equals(mCheckedCarInfo.getThird_id())) {
                                    mCheckedCarInfo.setSecond_id(tempModel.getGroupName() == null ? "" : mSeriesLevelInfo.getGroupName());
                                    mCheckedCarInfo.setSecond_name(tempModel.getGroupName() == null ? "" : mSeriesLevelInfo.getGroupName());
                                    mCheckedCarInfo.setThird_id(tempModel.getModelId());
                                    mCheckedCarInfo.setThird_name(tempModel.getModelName());
                                    mCheckedCarInfo.setFourth_id("");
                                    mCheckedCarInfo.setFourth_name("");

                                    mModelLevelInfo = null;
                                }

                            }

                        }
                    }
                }
                mSeriesManager.getAdapter().notifyDataSetChanged();

                // Only opens and reloads the style pane when the level is CAR_LEVEL_MODEL; at
                // other levels a series click only changes the checks.
                showModelInfo();

            }
        }
    };


    // Style selection is also single choice: only the clicked row stays checked.
    private View.OnClickListener mModelItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.position) != null && v.getTag(R.id.position) instanceof Integer) {
                mModelLevelInfo = (StyleModel) v.getTag(R.id.level_info);
            }
            //只选中点击的车款
            List<Object> datas = mModelManager.getAdapter().getDataList();
            for (int index = 0; index < datas.size(); index++) {
                if (datas.get(index) instanceof StyleModel) {
                    StyleModel tempStyle = (StyleModel) datas.get(index);
                    tempStyle.setChecked(index == (int) v.getTag(R.id.position));

                    // When selection info is present and the clicked style's id differs from the
                    // recorded second id, the style id and name are written to the third-level
                    // fields.
                    if (null != mCheckedCarInfo) {
                        if (index == (int) v.getTag(R.id.position)) {

                            if (!tempStyle.getStyleId()
                                    .equals(mCheckedCarInfo.getSecond_id())) {
                                mCheckedCarInfo.setThird_id(tempStyle.getStyleId());
                                mCheckedCarInfo.setThird_name(tempStyle.getStyleName());

                            }
                        }

                    }

                }
            }

            mModelManager.getAdapter().notifyDataSetChanged();
        }
    };

    // Called by the finish button. The brand-level scan stops at the first checked brand but keeps
    // nothing from it. The result is always built by returnInfo, which also finishes the screen.
    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (mCarLevel) {
                case CAR_LEVEL_BRAND:
                    //查找选中的品牌
                    List<Object> brandDatas = mMBrandManager.getAdapter().getDataList();
                    for (int index = 0; index < brandDatas.size(); index++) {
                        if (brandDatas.get(index) instanceof MakeModel) {
                            MakeModel make = (MakeModel) brandDatas.get(index);
                            if (make.isChecked()) {
                                break;
                            }
                        }
                    }
                    break;
            }

            returnInfo();
        }
    };


    // For each preselected make id, checks the brand rows whose id matches and leaves every other
    // row's state unchanged. The setter calls that follow write each row's fields back with their
    // own values. The adapter is refreshed after each id.
    public void setIntentDataToMap() {
        if (null != isCheckedBrandList && isCheckedBrandList.size() > 0) {
            for (String makeId : isCheckedBrandList) {
                Log.e("makeId= ", makeId + "");
                List<Object> datas = mMBrandManager.getAdapter().getDataList();
                for (int index = 0; index < datas.size(); index++) {
                    if (datas.get(index) instanceof MakeModel) {
                        MakeModel tempMake = (MakeModel) datas.get(index);
                        if (null != makeId) {
                            if (tempMake.getMakeId().equals(makeId)) {
                                tempMake.setChecked(true);
                            } else {
                                tempMake.setChecked(tempMake.isChecked());
                            }
                            tempMake.setMakeId(tempMake.getMakeId());
                            tempMake.setMakeName(tempMake.getMakeName());
                            tempMake.setGroupName(tempMake.getGroupName());
                            tempMake.setLogoUrl(tempMake.getLogoUrl());
                            tempMake.setCount(tempMake.getCount());
                        }
                    }

                }

                mMBrandManager.getAdapter().notifyDataSetChanged();
            }

        }
    }


    // The brand list loads everything in one request, whatever the page number. It shows header
    // rows per group, with the make entries under each header.
    public PageRefreshManager mMBrandManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {


        @Override
        public void onLoadData(final int page, final OnLoadListDataCallback callback) {
            // The request parameters come only from HttpParamsUtil.getMakeDataList(), so the
            // requested page plays no part in the call.
            HttpClient.post(HttpParamsUtil.getMakeDataList(), new HttpCommonCallbackListener(thisActivity()) {
                @Override
                public void onSuccess(HttpResult result) {
                    // Keeps the child index, within its own group, of the last brand whose name
                    // matches the recorded first-level name. If nothing matches, it stays 0 and
                    // the list scrolls to the top.
                    int selectIndex = 0;

                    List<Object> carBrandList = new ArrayList<>();
                    List<MakeModel> carBrand = result.getDataAsList(MakeModel.class);
                    List<KeyValue> group = new ArrayList<>();

                    Log.e("getGroupNum= ", PublicMethod.getMakeDifferentGroupList(carBrand).size() + "");

                    List<MakeModel> tempGroupList = new ArrayList<>();
                    tempGroupList.addAll(PublicMethod.getMakeDifferentGroupList(carBrand));
                    // Group list and child list are fresh ArrayLists at this point, so the null
                    // branch never applies and the count is just the list size.
                    int groupNum = tempGroupList == null ? 0 : tempGroupList.size();

                    int globalIndex = 0;
                    // Each group adds one header model followed by its entries, in the order of
                    // the distinct-group list.
                    for (int index = 0; index < groupNum; index++) {
                        //这里先拿到分组，然后加分组的头部
                        carBrandList.add(new SellCarGroupViewHolder.SellCarGroupModel(tempGroupList.get(index).getGroupName()));
                        //拿到分组下面的子tag
                        List<MakeModel> tempChildList = new ArrayList<>();
                        tempChildList.addAll(PublicMethod.getMakeGroupChildList(tempGroupList.get(index).getGroupName(), carBrand));

                        int childTagNum = tempChildList == null ? 0 : tempChildList.size();

                        //查询选中项
                        if (null != mCheckedCarInfo) {
                            if (!TextUtils.isEmpty(mCheckedCarInfo.getFirst_name())) {
                                for (int indexChild = 0; indexChild < childTagNum; indexChild++) {
                                    if (tempChildList.get(indexChild) instanceof MakeModel) {
                                        if (((MakeModel) tempChildList.get(indexChild)).getMakeName()
                                                .equals(mCheckedCarInfo.getFirst_name())) {
                                            ((MakeModel) tempChildList.get(indexChild)).setChecked(true);
                                            selectIndex = indexChild;
                                        }
                                    }

                                }
                            }
                        }

                        //这里在某个分组下面开始循环拿出来子tag的内容
                        for (int indexChild = 0; indexChild < childTagNum; indexChild++) {
                            MakeModel model;

                            // Each entry is rebuilt from the source fields (id, name, logo, count
                            // and the checked flag), so a match found by the name check above
                            // carries over into the list.
                            model = new MakeModel(tempChildList.get(indexChild).getMakeId(), tempChildList.get(indexChild).getMakeName(), tempChildList
                                    .get(indexChild).getLogoUrl(), tempChildList.get(indexChild).getCount(),
                                    tempChildList.get(indexChild).isChecked());
                            carBrandList.add(model);


                        }

                        // Stores the adapter position of this group's header. It equals the number
                        // of headers before it plus the number of entries in earlier groups.
                        // Example: group A has 3 brands and group B has 2. A's header is at 0+0 =
                        // 0. B's header is at 1+3 = 4, which matches the list [A, a1, a2, a3, B,
                        // b1, b2].
                        group.add(new KeyValue(tempGroupList.get(index).getGroupName(), index + globalIndex));
                        globalIndex += childTagNum;
                    }
                    Log.e("carBrandList= ", carBrand.size() + "");
                    // Hands the whole flat list over as a single page, passing 1 for both page
                    // arguments.
                    callback.onSuccess(1, 1, carBrandList);
                    // The previous index data is emptied before a new list replaces it, so a
                    // reload leaves no mix of old and new groups.
                    if (mQuickChoseData != null && mQuickChoseData.size() > 0) {
                        mQuickChoseData.clear();
                    }
                    mQuickChoseData = CarModelDataAction.loadFirstLevelQuickChoseData1(group);

                    //快速索引
                    initQuickChoseView();
                    mMBrandManager.scrollTo(selectIndex);
                    setCheckedItem();
                }

                @Override
                public void onFailure(ErrorType errorType, HttpResult result) {
                    super.onFailure(errorType, result);
                    // Failure reports the requested page back to the manager after the common
                    // listener has handled the error.
                    callback.onFailure(page);
                }
            });

        }

        @Override
        public List<Object> headerListData() {
            // No extra header rows, so the positions stored in the index data point directly to
            // the group headers.
            return null;
        }

        @Override
        public Object footerModel() {
            return null;
        }

        // Only brand rows get the click listener, the check box and the car count; group header
        // rows are left untouched.
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object model) {
            if (holder instanceof SellCarChildItemViewHolder) {
                ((SellCarChildItemViewHolder) holder).itemView.setOnClickListener(mMBrandItemClickListener);
                ((SellCarChildItemViewHolder) holder).setCheckBox(true);
                ((SellCarChildItemViewHolder) holder).setShowCarNum(true);
            }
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
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Object noDataModel(boolean canRefresh) {
            // The canRefresh argument is ignored; the empty view is always built with true.
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
            // Group header models use the group layout, and MakeModel rows use
            // page_detail_car_child1. The series and style lists use page_detail_car_child
            // instead.
            set.add(new ViewHolderMapItem(SellCarGroupViewHolder.SellCarGroupModel.class, SellCarGroupViewHolder.class, R.layout
                    .page_detail_car_city_group));
            set.add(new ViewHolderMapItem(MakeModel.class, SellCarChildItemViewHolder.class, R.layout
                    .page_detail_car_child1));
            return set;
        }
    });

    // Lists the series of mBrandLevelInfo, grouped like the brand list. Each series entry also
    // carries the id and name of its brand.
    private PageRefreshManager mSeriesManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        @Override
        public void onLoadData(final int page, final OnLoadListDataCallback callback) {

            // With no brand chosen, no request is sent and neither callback method is called.
            if (mBrandLevelInfo != null) {
                HttpClient.post(HttpParamsUtil.getModelList(mBrandLevelInfo.getMakeId()), new HttpCommonCallbackListener
                        (thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // Like the brand list, this keeps the child index within its group of the
                        // last series whose id equals the recorded third-level id, and scrolls to
                        // it.
                        int selectIndex = 0;
                        List<Object> carSeries = new ArrayList<>();

                        List<ModelModel> carSeri = result.getDataAsList(ModelModel.class);

                        //先拿到分组
                        Log.e("getGroupNum= ", PublicMethod.getModelDifferentGroupList(carSeri).size() + "");
                        List<ModelModel> tempGroupList1 = new ArrayList<>();
                        tempGroupList1.addAll(PublicMethod.getModelDifferentGroupList(carSeri));
                        int groupNum1 = tempGroupList1 == null ? 0 : tempGroupList1.size();

                        //循环拿到某一个分组
                        for (int index = 0; index < groupNum1; index++) {
                            carSeries.add(new SellCarGroupViewHolder.SellCarGroupModel(tempGroupList1.get(index).getGroupName()));
                            //然后在拿到这一个分组下面的数据
                            List<ModelModel> tempChildList = new ArrayList<>();
                            tempChildList.addAll(PublicMethod.getModelGroupChildList(tempGroupList1.get(index).getGroupName(), carSeri));
                            int childTagNum = tempChildList == null ? 0 : tempChildList.size();

                            //查询选中项
                            if (null != mCheckedCarInfo) {
                                if (!TextUtils.isEmpty(mCheckedCarInfo.getThird_name())) {
                                    for (int indexChild = 0; indexChild < childTagNum; indexChild++) {
                                        if (tempChildList.get(indexChild) instanceof ModelModel) {
                                            if (((ModelModel) tempChildList.get(indexChild)).getModelId()
                                                    .equals(mCheckedCarInfo.getThird_id())) {
                                                ((ModelModel) tempChildList.get(indexChild)).setChecked(true);
                                                selectIndex = indexChild;
                                            }
                                        }

                                    }
                                }
                            }
                            //循环添加数据
                            for (int indexChild = 0; indexChild < childTagNum; indexChild++) {
                                ModelModel seri;

                                // Rebuilds each series with its group name, its checked flag and
                                // the id and name of the current brand.
                                seri = new ModelModel(tempChildList.get(indexChild).getModelId(), tempChildList.get(indexChild).getModelName(),
                                        tempChildList.get(indexChild).getGroupName(), tempChildList.get(indexChild).isChecked(), mBrandLevelInfo
                                        .getMakeId(), mBrandLevelInfo.getMakeName());
                                carSeries.add(seri);
                            }

                        }

                        Log.e("carSeriesList= ", carSeri.size() + "");
                        // The whole series list is delivered as one page. The scroll then goes to
                        // the remembered child index.
                        callback.onSuccess(1, 1, carSeries);
                        mSeriesManager.scrollTo(selectIndex);
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        super.onFailure(errorType, result);
                        callback.onFailure(page);
                    }
                });
            }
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
        public void onBindViewHolder(ViewHolder holder, int position, Object model) {
            // Series rows only get the click listener; the brand-only check box and count setup is
            // not applied here.
            if (holder instanceof SellCarChildItemViewHolder) {
                ((SellCarChildItemViewHolder) holder).itemView.setOnClickListener(mSeriesItemClickListener);
            }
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
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Object noDataModel(boolean canRefresh) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
            set.add(new ViewHolderMapItem(SellCarGroupViewHolder.SellCarGroupModel.class, SellCarGroupViewHolder.class, R.layout
                    .page_detail_car_city_group));
            set.add(new ViewHolderMapItem(ModelModel.class, SellCarChildItemViewHolder.class, R.layout
                    .page_detail_car_child));
            return set;
        }
    });


    // Lists the styles of mSeriesLevelInfo. It uses the same grouping and the same preselection by
    // fourth-level id as the other two lists.
    private PageRefreshManager mModelManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        @Override
        public void onLoadData(final int page, final OnLoadListDataCallback callback) {
            // With no series chosen, no request is sent and the style list is left as it was.
            if (mSeriesLevelInfo != null) {
                HttpClient.post(HttpParamsUtil.getStyleList(mSeriesLevelInfo.getModelId()), new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        int selectIndex = 0;
                        List<Object> carModel = new ArrayList<>();
                        List<StyleModel> carMode = result.getDataAsList(StyleModel.class);

                        //先拿到分组
                        Log.e("getGroupNum= ", PublicMethod.getStyleDifferentGroupList(carMode).size() + "");
                        List<StyleModel> tempGroupList2 = new ArrayList<>();
                        tempGroupList2.addAll(PublicMethod.getStyleDifferentGroupList(carMode));
                        int groupNum2 = tempGroupList2 == null ? 0 : tempGroupList2.size();

                        //循环拿到某一个分组
                        for (int index = 0; index < groupNum2; index++) {
                            carModel.add(new SellCarGroupViewHolder.SellCarGroupModel(tempGroupList2.get(index).getGroupName()));
                            //然后在拿到这一个分组下面的数据
                            List<StyleModel> tempChildList = new ArrayList<>();
                            tempChildList.addAll(PublicMethod.getStyleGroupChildList(tempGroupList2.get(index).getGroupName(), carMode));
                            int childTagNum = tempChildList == null ? 0 : tempChildList.size();


                            //查询选中项
                            if (null != mCheckedCarInfo) {
                                if (!TextUtils.isEmpty(mCheckedCarInfo.getFourth_name())) {
                                    for (int indexChild = 0; indexChild < childTagNum; indexChild++) {
                                        if (tempChildList.get(indexChild) instanceof StyleModel) {
                                            if (((StyleModel) tempChildList.get(indexChild)).getStyleId()
                                                    .equals(mCheckedCarInfo.getFourth_id())) {
                                                ((StyleModel) tempChildList.get(indexChild)).setChecked(true);
                                                selectIndex = indexChild;
                                            }
                                        }

                                    }
                                }

                            }

                            //循环添加数据
                            for (int indexChild = 0; indexChild < childTagNum; indexChild++) {
                                StyleModel model;

                                // Style entries keep only id, name and checked flag; group and
                                // parent fields are not copied.
                                model = new StyleModel(tempChildList.get(indexChild).getStyleId(), tempChildList.get(indexChild).getStyleName(),
                                        tempChildList.get(indexChild).isChecked());
                                carModel.add(model);
                            }

                        }

                        Log.e("carModelList= ", carMode.size() + "");
                        // Like the other lists, the styles are delivered as one page with both
                        // page arguments 1, then scrolled to the remembered child index.
                        callback.onSuccess(1, 1, carModel);
                        mModelManager.scrollTo(selectIndex);
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        super.onFailure(errorType, result);
                        callback.onFailure(page);
                    }
                });
            }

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
        public void onBindViewHolder(ViewHolder holder, int position, Object model) {
            // Style rows only get the click listener.
            if (holder instanceof SellCarChildItemViewHolder) {
                ((SellCarChildItemViewHolder) holder).itemView.setOnClickListener(mModelItemClickListener);
            }
        }

        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            return (SwipeRefreshLayout) findViewById(R.id.srl_model);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_model);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Object noDataModel(boolean canRefresh) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
            set.add(new ViewHolderMapItem(SellCarGroupViewHolder.SellCarGroupModel.class, SellCarGroupViewHolder.class, R.layout
                    .page_detail_car_city_group));
            set.add(new ViewHolderMapItem(StyleModel.class, SellCarChildItemViewHolder.class, R.layout
                    .page_detail_car_child));
            return set;
        }
    });

    // Asks for confirmation before clearing. The negative button has no listener, and only the
    // positive button unchecks every brand row.
    private void resetClicked(View v) {
        MyAlertDialog.Builder ad = new MyAlertDialog.Builder(this);
        ad.setTitle("重置确认")
                .setMessage("您正在重置车辆筛选条件，重置后将无法恢复。\n确认重置吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //清空本地选中
                        List<Object> datas = mMBrandManager.getAdapter().getDataList();
                        for (int index = 0; index < datas.size(); index++) {
                            if (datas.get(index) instanceof MakeModel) {
                                MakeModel temp = (MakeModel) datas.get(index);
                                temp.setChecked(false);

                                //清除除了品牌以外的选中条件
                                if (null != mCheckedCarInfo) {
                                    // While unchecking, each brand whose id differs from the
                                    // recorded first id is written into the first level with the
                                    // deeper levels emptied. The loop leaves the last such brand
                                    // recorded, and the series and style selections are dropped.
                                    if (!temp.getMakeId()
                                            .equals(mCheckedCarInfo.getFirst_id())) {
                                        mCheckedCarInfo.setFirst_id(temp.getMakeId());
                                        mCheckedCarInfo.setFirst_name(temp.getMakeName());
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

                        // One refresh redraws all unchecked rows. The series and style lists are
                        // not reloaded here.
                        mMBrandManager.getAdapter().notifyDataSetChanged();
                    }
                })
                .show();
    }

    // Must run before initManager and the first load: it binds the pane containers, the index bar
    // and the two buttons that the other methods use.
    private void initView() {
        mSeriesContainer = (LinearLayout) findViewById(R.id.ll_series_container);
        mModelContainer = (LinearLayout) findViewById(R.id.ll_model_container);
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


    // Each manager is created first and then set up the same way: no automatic divider lines, no
    // refresh on resume, no scroll listener. No list gets paged loading or reloads when the screen
    // returns.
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


    // Only series and model levels open the second pane. The slide-in runs once while it stays
    // open. Old rows are cleared and shown empty before the reload, so the previous brand's series
    // never show under a new brand.
    private void showSeriesInfo() {
        if (CAR_LEVEL_SERIES.equals(mCarLevel) || CAR_LEVEL_MODEL.equals(mCarLevel)) {
            //设置动画
            if (!isSecondLevelShowing) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
                // setFillAfter keeps the container at the animation's end position after the
                // slide-in finishes.
                animation.setFillAfter(true);
                mSeriesContainer.setVisibility(View.VISIBLE);
                mSeriesContainer.startAnimation(animation);
                isSecondLevelShowing = true;
            }
            //page data
            mSeriesManager.getAdapter().clearDataList();
            mSeriesManager.getAdapter().notifyDataSetChanged();

            mSeriesManager.startLoad();
        }
    }

    // Only model level opens the third pane, and it animates in only while the second pane is open
    // and the third is not. Every call still clears and reloads the styles for the current series.
    private void showModelInfo() {
        if (CAR_LEVEL_MODEL.equals(mCarLevel)) {
            //设置动画
            if (isSecondLevelShowing && !isThirdLevelShowing) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
                animation.setFillAfter(true);
                mModelContainer.setVisibility(View.VISIBLE);
                mModelContainer.startAnimation(animation);
                isThirdLevelShowing = true;
            }
            //page data
            mModelManager.getAdapter().clearDataList();
            mModelManager.getAdapter().notifyDataSetChanged();
            //调用接口
            mModelManager.startLoad();
        }
    }

    // Only at brand level is the list of checked brands collected. Each checked brand gives title
    // = name and value = id, with its group and make fields, and checked set to false. Other
    // levels return a model with no list set.
    private void returnInfo() {
        FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel rightButtonModel = new
                FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel();
        //车型选择
        ArrayList<FilterInfoModel> filterInfoList = new ArrayList<>();
        if (TextUtils.equals(mCarLevel, CAR_LEVEL_BRAND)) {
            List<Object> datas = mMBrandManager.getAdapter().getDataList();
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) instanceof MakeModel) {
                    MakeModel brand = (MakeModel) datas.get(i);
                    if (brand.isChecked()) {
                        FilterInfoModel newBrandModel = new FilterInfoModel();
                        newBrandModel.setTitle(brand.getMakeName());
                        newBrandModel.setValue(brand.getMakeId());

                        newBrandModel.setGroupName(brand.getGroupName());
                        newBrandModel.setMakeId(brand.getMakeId());
                        newBrandModel.setMakeName(brand.getMakeName());
                        newBrandModel.setChecked(false);
                        filterInfoList.add(newBrandModel);
                    }

                }
            }
            rightButtonModel.setFilterInfoList(filterInfoList);

        }
        // Sends the result with RESULT_OK through the launch parameters, then closes the screen.
        // This is the only exit that returns a result.
        EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, rightButtonModel);

        finish();


    }


    // Runs after every brand load. For each preselected id, it checks every brand row with that id
    // and never unchecks a row. Example: ids [a, b] leave rows a and b checked, and any row
    // already checked stays checked.
    private void setCheckedItem() {
        if (null != isCheckedBrandList && isCheckedBrandList.size() > 0) {
            if (TextUtils.equals(mCarLevel, CAR_LEVEL_BRAND)) {
                List<Object> datas = mMBrandManager.getAdapter().getDataList();
                for (int i = 0; i < isCheckedBrandList.size(); i++) {
                    for (int j = 0; j < datas.size(); j++) {
                        if (datas.get(j) instanceof MakeModel) {
                            MakeModel model = (MakeModel) datas.get(j);
                            // These setters write each field back with its own value, so only the
                            // checked flag can change.
                            model.setCount(model.getCount());
                            model.setGroupName(model.getGroupName());
                            model.setLogoUrl(model.getLogoUrl());
                            model.setMakeId(model.getMakeId());
                            model.setMakeName(model.getMakeName());
                            if (model.getMakeId().equals(isCheckedBrandList.get(i))) {
                                model.setChecked(true);
                            } else {
                                model.setChecked(model.isChecked());
                            }
                            Log.e("checkItem= ", model.isChecked() + "");
                        }

                    }
                }
                mMBrandManager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    // The container is hidden only when the slide-out ends, so the animation stays visible.
    // Callers reset the matching showing flag themselves before calling this.
    private void closeInfoView(final LinearLayout container) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.left_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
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
        container.startAnimation(anim);
    }


    // An empty or missing index data list hides the bar and adds no touch listener, so onTouch
    // never runs without entries.
    private void initQuickChoseView() {
        if (mQuickChoseData != null && mQuickChoseData.size() > 0) {
            mQuickChoseView.setVisibility(View.VISIBLE);
        } else {
            mQuickChoseView.setVisibility(View.GONE);
            return;
        }
        // The old labels are removed first, so rebuilding after a reload does not duplicate them.
        mQuickChoseView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mQuickChoseData.size(); i++) {
            View view = inflater.inflate(R.layout.item_fast_chose, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_fast_item);
            // The inflated TextView still belongs to its layout root. It is detached first because
            // Android refuses to add a view that already has a parent.
            ViewGroup parent = (ViewGroup) textView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
            textView.setText(mQuickChoseData.get(i).key);
            mQuickChoseView.addView(textView);
        }
        // The bar gets exactly one label per index entry, so onTouch can treat child count and
        // data size as equal.
        mQuickChoseView.setOnTouchListener(this);
    }


    // The back key first closes the style pane, then the series pane, and consumes the event.
    // Other keys, or back with neither pane open, get the default handling, which can leave the
    // screen.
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

    // Drags on the index bar scroll the brand list to the group under the finger. The bar's height
    // is split evenly among its labels.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ll_indicator:
                switch (event.getAction()) {
                    // Returning true on ACTION_DOWN claims the gesture, so the bar also receives
                    // the following ACTION_MOVE events.
                    case MotionEvent.ACTION_DOWN: {
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int yAll = mQuickChoseView.getHeight();
                        int itemCount = mQuickChoseView.getChildCount();
                        // Each label gets the same share of the height, in integer division.
                        // Example: height 260 with 26 labels gives 10 pixels per label.
                        int yHeight = yAll / itemCount;
                        int touchY = (int) event.getY();
                        int m = touchY / yHeight;
                        int n = touchY % yHeight;
                        // A touch exactly on a boundary goes to the label above. Example: with
                        // 10-pixel labels, y 35 gives 3 remainder 5, so index 3. y 30 gives 3
                        // remainder 0, so index 2.
                        if (n == 0) {
                            m--;
                        }
                        // A negative remainder means the finger is above the bar, so the first
                        // group is chosen.
                        if (n < 0) {
                            m = 0;
                        }
                        if (m < 0) {
                            m = 0;
                        }
                        // A finger below the bar is clamped to the last group, so the lookup stays
                        // inside the list.
                        if (m >= mQuickChoseData.size()) {
                            m = mQuickChoseData.size() - 1;
                        }
                        // The stored value is the adapter position of the group header, so the
                        // list jumps to that header.
                        mMBrandManager.scrollTo((int) mQuickChoseData.get(m).value);
                        Log.e("scrollTo= ", (int) mQuickChoseData.get(m).value + "");
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            default: {
                break;
            }
        }
        // Only ACTION_DOWN is claimed. Every other event returns false.
        return false;
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // Uses the layout that holds the three lists, the pane containers, the index bar and the
        // buttons.
        return R.layout.activity_content_common_car_list1;
    }

    // Opens at brand level with the "data_type_db_all" type, allow-all true, and the caller's
    // selection data. The arguments follow the order of the paramsKey in the class annotation.
    public static void openForFilter(Context context, Object data) {
        EasyOpenUtil.open(context, NewFilterCommonCarListActivity.class,
                CAR_LEVEL_BRAND, "data_type_db_all", true, data);
    }

    // Opens at series level with the same data type and allow-all false. A brand click checks the
    // row and opens the series pane through showSeriesInfo.
    public static void openForAddNormalCustomCar(Context context, Object data) {
        EasyOpenUtil.open(context, NewFilterCommonCarListActivity.class,
                CAR_LEVEL_SERIES, "data_type_db_all", false, data);
    }

}
