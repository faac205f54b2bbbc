/*
 * Presents a two-panel picker: the user chooses a car brand from a grouped list, then picks a
 * series under that brand in a sliding panel, and the choice is returned to the opener as a result
 * map. Two PageRefreshManager instances load the brand list and the series list over HTTP. Each
 * list is rebuilt as group headers followed by item rows. Selection state is shared through
 * returnCheckedItemMap, keyed by make id: brand clicks add keys, series clicks store the checked
 * series under that key, and reloads read the map back to re-check rows. onCreate seeds the map
 * from the caller's checked lists before the first brand load, and the OK button validates the map
 * before the result is built and the activity finishes.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_brand_model;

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
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.car_list.action.CarModelDataAction;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CheckedCarInfo;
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
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.SellCarChildItemViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.SellCarGroupViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.util.KeyValue;

/**
 * Sets the activity title and the parameter keys EasyOpenUtil reads from the launch intent; the
 * keys match the EXTRA_ constants read in onCreate.
 */
@EasyOpenAnn(activityTitle = "品牌车系选择", paramsKey = {"extra_request_level", "extra_data_type", "extra_allow_all", "extra_checked_info"})
public class FilterCommonRadioCarBrandModelListActivity extends BaseActivity implements View.OnTouchListener {
    // These are the values of mCarLevel. Only the series level gets through the submit listener
    // and returnInfo() to a result; the brand and model branches exist only in
    // returnInfo(FilterInfoModel).
    public static final String CAR_LEVEL_BRAND = "car_level_brand";// 列出品牌列表以便选择
    public static final String CAR_LEVEL_SERIES = "car_level_series";// 列出品牌列表,用完后列出车系列表
    public static final String CAR_LEVEL_MODEL = "car_level_model";// 列出品牌列表,用完后列出车型列表

    public static final String EXTRA_DATA_TYPE = "extra_data_type";
    public static final String EXTRA_REQUEST_LEVEL = "extra_request_level";
    public static final String EXTRA_ALLOW_ALL = "extra_allow_all";
    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";
    // ALL_BRAND is compared against a brand's make id in the brand click listener; a row whose id
    // equals this label does not open the series panel.
    public static final String ALL_BRAND = "全部品牌";
    public static final String ALL_SERIES = "全部车系";
    public static final String ALL_MODEL = "全部车型";

    // These flags track whether the sliding panels are open. onKeyDown and the reset dialog read
    // them to decide which panel to close, and showSeriesInfo uses the second flag to play the
    // slide-in only once.
    private boolean isSecondLevelShowing;// 是否显示第二级数据层
    private boolean isThirdLevelShowing;// 是否显示第三级数据层
    private boolean mAllowAll;// 是否允许全部品牌

    private LinearLayout mSeriesContainer;// 车系层容器
    private LinearLayout mModelContainer;// 车型层容器


    // Side-bar index entries: the key is the group label shown as a letter, and the value is the
    // list position passed to scrollTo in onTouch.
    private List<KeyValue> mQuickChoseData;// 快速选择中的字符
    // Holds the brand last clicked. The series loader needs it for its request, stamps its id and
    // name onto every series row, and does nothing while it is null.
    private MakeModel mBrandLevelInfo;// 选择的品牌信息
    private StyleModel mModelLevelInfo;// 选择的车型信息
    private ModelModel mSeriesLevelInfo;// 选择的车系信息
    // Decides which panels open and how the result is built; it is always compared against the
    // CAR_LEVEL_ constants.
    private String mCarLevel; // 当前数据获取级别
    private CarModelDataAction mCarDataManager;// 车系数据管理器
    private EasyParams mEasyParams;
    private NewFilterCheckedCarInfo mCheckedCarInfo;// 已经选择的信息
    private LinearLayout mQuickChoseView;// 快速选择
    private String mDataType;// 数据类型
    private String mGroupId;// 品牌ID

    // These are parallel lists from the caller. Entry j of the model id, model name, make name and
    // group name lists describes one checked series, whose brand is entry j of
    // isCheckedAllGroupIdBrandList. isCheckedGroupBrandList names the brands themselves, possibly
    // with repeats.
    private ArrayList<String> isCheckedGroupBrandList;// 获取当前传递的品牌GroupIdList(筛选)
    private ArrayList<String> isCheckedAllGroupIdBrandList;// 获取所有传递过来的已选子项所属的品牌Id列表
    private ArrayList<String> isCheckedChildModelIdBrandList;// 获取所有传递过来的所有车型Id列表
    private ArrayList<String> isCheckedChildModelNameBrandList;// 获取所有传递过来的所有车型名称列表
    private ArrayList<String> isCheckedChildMakeNameBrandList;// 获取所有传递过来的所有品牌名称列表
    private ArrayList<String> isCheckedChildGroupNameBrandList;// 获取所有传递过来的所有分组名称列表


    private TextView mOkView;
    private TextView mResetView; //重置
    // 品牌列表点击事件
    private View.OnClickListener mMBrandItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Acts only when the clicked row carries an Integer position tag; the level_info tag
            // holds the row's MakeModel.
            if (null != (view.getTag(R.id.position)) &&
                    view.getTag(R.id.position) instanceof Integer) {
                // 选中的品牌信息
                mBrandLevelInfo = (MakeModel) view.getTag(R.id.level_info);
                // Gives radio behaviour: every brand row is re-marked so that only the row at the
                // clicked position is checked. The same loop registers every brand id in
                // returnCheckedItemMap, not just the clicked one, and keeps any series already
                // stored for an id.
                List<Object> mMBrandData = mMBrandManager.getAdapter().getDataList();// 品牌总列表
                for (int i = 0; i < mMBrandData.size(); i++) {
                    if (mMBrandData.get(i) instanceof MakeModel) {
                        MakeModel makeModel = (MakeModel) mMBrandData.get(i);
                        makeModel.setChecked(i == ((Integer) view.getTag(R.id.position)).intValue() ? true : false);

                        // addGroupCheckedItemToMap leaves an existing value intact, so series
                        // chosen earlier under a brand survive later brand clicks.
                        addGroupCheckedItemToMap(makeModel.getMakeId());

                        // When a previous selection object is held and the clicked brand differs
                        // from its first id, the deeper ids and names are blanked, so a brand
                        // change cannot carry over an old series or model.
                        if (mCheckedCarInfo != null) {
                            // 判断当前的信息是否与原来选择的信息一致
                            if (i == ((Integer) view.getTag(R.id.position)).intValue() && !(makeModel.getMakeId().equals(mCheckedCarInfo.getFirst_id()))) {
                                mCheckedCarInfo.setFirst_id(makeModel.getMakeId());
                                mCheckedCarInfo.setFirst_name(makeModel.getMakeName());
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
                // Repaints the brand list so the new check marks show. The series panel then opens
                // only for a real brand at the series or model level.
                mMBrandManager.getAdapter().notifyDataSetChanged();
                // 不是全部品牌且需要选择车系或车型时展示车系层
                if (!mBrandLevelInfo.getMakeId().equals(ALL_BRAND) &&
                        (mCarLevel.equals(CAR_LEVEL_SERIES) || mCarLevel.equals(CAR_LEVEL_MODEL))) {
                    // 展示车系层信息
                    showSeriesInfo();
                }

                // 判断当前是否需要关闭车型层信息
                if (isThirdLevelShowing) {
                    // Closing the model panel on every brand click keeps a third level from
                    // staying on screen for a brand that is no longer current.
                    closeInfoView(mModelContainer);
                    isThirdLevelShowing = false;
                }
            }
        }
    };

    // 子级列表(车系、车型等等)点击事件
    private View.OnClickListener mSeriesItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Series clicks work like brand clicks: only the tapped row stays checked.
            if (null != (v.getTag(R.id.position)) &&
                    v.getTag(R.id.position) instanceof Integer) {
                // 选中的车系信息
                mSeriesLevelInfo = (ModelModel) v.getTag(R.id.level_info);
                List<Object> mSeriesData = mSeriesManager.getAdapter().getDataList();// 车系总列表
                for (int i = 0; i < mSeriesData.size(); i++) {
                    if (mSeriesData.get(i) instanceof ModelModel) {
                        ModelModel modelModel = (ModelModel) mSeriesData.get(i);
                        modelModel.setChecked(i == ((Integer) v.getTag(R.id.position)).intValue() ? true : false);

                        // This call runs once per series row. After the last row, the map entry
                        // for the brand holds exactly the rows checked at that moment, which is a
                        // one-element list because only the tapped row is checked. If the brand id
                        // is not yet a key, the call stores nothing.
                        addChildBodyAddressInfoModel2(modelModel.getMakeId(), mSeriesData);

                        if (mCheckedCarInfo != null) {
                            // 判断当前的信息是否与原来选择的信息一致
                            if (i == ((Integer) v.getTag(R.id.position)).intValue() && !(modelModel.getModelId().equals(mCheckedCarInfo.getThird_id()))) {
                                // Both the second id and the second name take the group name of
                                // the chosen series, or empty text when the row has none.
                                mCheckedCarInfo.setSecond_id(modelModel.getGroupName() == null ? "" : mSeriesLevelInfo.getGroupName());
                                mCheckedCarInfo.setSecond_name(modelModel.getGroupName() == null ? "" : mSeriesLevelInfo.getGroupName());
                                mCheckedCarInfo.setThird_id(modelModel.getModelId());
                                mCheckedCarInfo.setThird_name(modelModel.getModelName());
                                mCheckedCarInfo.setFourth_id("");
                                mCheckedCarInfo.setFourth_name("");
                                mModelLevelInfo = null;
                            }
                        }
                    }
                }
                // Repaints the series list so only the tapped row shows as checked.
                mSeriesManager.getAdapter().notifyDataSetChanged();
            }
        }
    };


    // 提交按钮点击事件
    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // hasSelectionError records that a brand-specific toast was already shown, so the
            // generic prompt at the end is skipped.
            boolean hasError = false;// 是否出错
            boolean hasSelectionError = false;// 是否有选择品牌车系出错
            // Only the series level is validated. At any other level hasError stays false and
            // returnInfo() is called, which builds a result only for the series level.
            switch (mCarLevel) {
                case CAR_LEVEL_SERIES:
                    // An empty map means no brand was ever picked, which leads to the generic
                    // prompt.
                    if (returnCheckedItemMap.size() > 0) {
                        List<Object> mMBrandData = mSeriesManager.getAdapter().getDataList();// 车系总列表
                        // The outer loop only sets how many passes are made. Each pass scans the
                        // same series rows, and the first brand found without a stored series sets
                        // hasError, which ends both loops.
                        for (int i = 0; i < returnCheckedItemMap.size(); i++) {
                            if (hasError) {
                                break;
                            }
                            for (int j = 0; j < mMBrandData.size(); j++) {
                                if (mMBrandData.get(j) instanceof ModelModel) {
                                    ModelModel makeModel = (ModelModel) mMBrandData.get(j);
                                    makeModel.setGroupName(makeModel.getGroupName());
                                    makeModel.setModelName(makeModel.getModelName());
                                    makeModel.setModelId(makeModel.getModelId());
                                    makeModel.setMakeId(makeModel.getMakeId());
                                    makeModel.setMakeName(makeModel.getMakeName());
                                    makeModel.setChecked(makeModel.isChecked());
                                    if (returnCheckedItemMap.containsKey(makeModel.getMakeId())) {
                                        Log.e("是否包含组ID", makeModel.getMakeId() == null ? "" + makeModel.getMakeId() : "" + makeModel.getMakeId());
                                        // A key whose value is null (brand clicked, no series
                                        // stored yet) counts as a missing selection, as does a
                                        // value that is not a ModelModel. The toast names the
                                        // brand.
                                        if (returnCheckedItemMap.get(makeModel.getMakeId()) == null || (!(returnCheckedItemMap.get(makeModel.getMakeId()) instanceof ModelModel))) {
                                            hasError = true;
                                            hasSelectionError = true;
                                            Log.e("666666","未选择子项");
                                            Toast.s("请选择" + makeModel.getMakeName() + "下的车系");
                                            break;
                                        } else {
                                            ModelModel childModel = (ModelModel) returnCheckedItemMap.get(makeModel.getMakeId());
                                            Log.e("确认点击", "" + childModel.getModelList() == null ? "true" : "false");
                                            // A stored ModelModel with an empty list also counts
                                            // as missing, for example a brand passed in by the
                                            // caller with no matching series entries.
                                            if (childModel.getModelList() == null || childModel.getModelList().size() <= 0) {
                                                Log.e("555555", "" + childModel.getModelList() == null ? "true" : "false");
                                                hasError = true;
                                                hasSelectionError = true;
                                                Toast.s("请选择" + makeModel.getMakeName() + "下的车系");
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        hasError = true;
                    }
                    break;
            }
            // Only a pass with no errors builds the result; returnInfo() ends the activity.
            if (!hasError) {
                returnInfo();
            } else {
                if (!hasSelectionError) {
                    Toast.s("请选择品牌车系");
                }
            }
        }
    };
    // Holds the central selection state, keyed by make id. A null value means the brand is
    // registered but no series is stored; a ModelModel value holds the brand's checked series in
    // its model list. Keys are added only through addGroupCheckedItemToMap, because the
    // addChildCheckedItemToMap overloads only replace values of existing keys. The map is emptied
    // on reset.
    private HashMap<String, Object> returnCheckedItemMap = new HashMap<>();

    /* 品牌数据管理 */
    public PageRefreshManager mMBrandManager =
            new PageRefreshManager(this, new PageRefreshManager.PageHolder() {

                // Brand list manager: it supplies error and empty rows, no footer and no header
                // rows, and looks up its refresh layout and recycler by id when asked.
                @Override
                public Object netErrorModel() {
                    return new NetErrorViewHolder.NetErrorModel();
                }

                @Override
                public Object noDataModel(boolean isError) {
                    // The empty-list model is built the same way whether or not the load failed.
                    return new NoDataViewHolder.NoDataModel(true);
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
                public SwipeRefreshLayout getSwipeRefreshLayout() {
                    return (SwipeRefreshLayout) findViewById(R.id.srl_mbrand);
                }

                @Override
                public RecyclerView getRecyclerView() {
                    return (RecyclerView) findViewById(R.id.rv_mbrand);
                }

                @Override
                public void onBindViewHolder(ViewHolder vh, int viewType, Object obj) {
                    // Only brand rows get the click listener; group headers do not respond to
                    // taps.
                    if (vh instanceof SellCarChildItemViewHolder) {
                        ((SellCarChildItemViewHolder) vh).itemView.setOnClickListener(mMBrandItemClickListener);
                    }
                }

                @Override
                public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderSet) {
                    // Group labels render with the shared group layout, and MakeModel rows render
                    // with the brand child layout.
                    ViewHolderMapItem sellCarGroup = new
                            ViewHolderMapItem(SellCarGroupViewHolder.SellCarGroupModel.class,
                            SellCarGroupViewHolder.class, R.layout.page_detail_car_city_group);
                    ViewHolderMapItem mCarChild = new
                            ViewHolderMapItem(MakeModel.class,
                            SellCarChildItemViewHolder.class, R.layout.page_detail_car_child1);
                    viewHolderSet.add(sellCarGroup);
                    viewHolderSet.add(mCarChild);
                    return viewHolderSet;
                }

                @Override
                public void onLoadData(final int loadPage, final OnLoadListDataCallback listener) {
                    // Fetches all brands in one request and reports the data as page 1 of 1, so
                    // the list never pages.
                    HttpClient.post(HttpParamsUtil.getMakeList(),
                            new HttpCommonCallbackListener(thisActivity()) {
                                @Override
                                public void onSuccess(HttpResult result) {

                                    // Builds a flattened list: for each distinct group a header,
                                    // then each brand in that group followed by a cut-line row.
                                    // Brands are copied into new MakeModel objects, so check marks
                                    // set later live on these copies.
                                    List<Object> branArraylist = new ArrayList<Object>();
                                    List<MakeModel> carBrandList = result.getDataAsList(MakeModel.class);// 获取所有的品牌数据
                                    List<KeyValue> mQuickList = new ArrayList<KeyValue>();
                                    int childListCount = 0;
                                    Log.e("getGroupNum= ", "" + PublicMethod.getMakeDifferentGroupList(carBrandList).size());
                                    List<MakeModel> groupModelList = new ArrayList<MakeModel>();
                                    groupModelList.addAll(PublicMethod.getMakeDifferentGroupList(carBrandList));
                                    int groupListCount = groupModelList == null ? 0 : groupModelList.size();
                                    for (int i = 0; i < groupListCount; i++) {
                                        branArraylist.add(new SellCarGroupViewHolder.SellCarGroupModel(groupModelList.get(i).getGroupName()));
                                        /*
                                            预先存储快捷选择数据
                                         */
                                        List<MakeModel> childModelList = new ArrayList<MakeModel>();
                                        childModelList.addAll(PublicMethod.getMakeGroupChildList(groupModelList.get(i).getGroupName(), carBrandList));
                                        int childListSize = childModelList == null ? 0 : childModelList.size();
                                        for (int j = 0; j < childListSize; j++) {
                                            MakeModel childModel = new MakeModel(childModelList.get(j).getMakeId(), childModelList.get(j).getMakeName(),
                                                    childModelList.get(j).getLogoUrl(), childModelList.get(j).getCount(), childModelList.get(j).isChecked());
                                            branArraylist.add(childModel);
                                            branArraylist.add(new InnerCutLineModel());
                                        }
                                        // The index value for a group is i plus the number of
                                        // rows (each brand and its cut line) in earlier groups.
                                        // Example: group A with 3 brands gives A the value 0 and
                                        // B the value 1 + 6 = 7.
                                        mQuickList.add(new KeyValue(groupModelList.get(i).getGroupName(), i + childListCount));
                                        childListCount = childListCount + childListSize * 2;
                                    }

                                    Log.e("carBrandList= ", "" + carBrandList.size());
                                    // The data goes to the list first; the side bar, the scroll
                                    // reset and the re-checking that follow all work on what the
                                    // adapter now holds.
                                    listener.onSuccess(1, 1, branArraylist);
                                    // 对于快速选择
                                    if (null != mQuickChoseData && mQuickChoseData.size() > 0) {
                                        mQuickChoseData.clear();
                                    }

                                    // The raw index list passes through CarModelDataAction before
                                    // the side bar is rebuilt from it.
                                    mQuickChoseData = CarModelDataAction.loadFirstLevelQuickChoseData1(mQuickList);//快速选择列表
                                    // After the side bar, the list returns to the top and brands
                                    // already keyed in returnCheckedItemMap get their check marks
                                    // back. This is how the caller's earlier choices show on the
                                    // first load.
                                    initQuickChoseView();

                                    /**
                                     * 滑动置顶
                                     */
                                    mMBrandManager.scrollTo(0);

                                    /**
                                     *  设置组选中
                                     */
                                    setGroupCheckedItem();

                                }

                                @Override
                                public void onFailure(ErrorType type, HttpResult result) {
                                    super.onFailure(type, result);
                                    // A failure is passed back with the requested page number
                                    // after the common handler has run.
                                    listener.onFailure(loadPage);
                                }
                            });
                }
            });

    /* 车系数据管理 */
    private PageRefreshManager mSeriesManager =
            new PageRefreshManager(this, new PageRefreshManager.PageHolder() {

                @Override
                public Object netErrorModel() {
                    return new NetErrorViewHolder.NetErrorModel();
                }

                @Override
                public Object noDataModel(boolean isError) {
                    return new NoDataViewHolder.NoDataModel(true);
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
                public SwipeRefreshLayout getSwipeRefreshLayout() {
                    return (SwipeRefreshLayout) findViewById(R.id.srl_series);
                }

                @Override
                public RecyclerView getRecyclerView() {
                    return (RecyclerView) findViewById(R.id.rv_series);
                }

                @Override
                public void onBindViewHolder(ViewHolder vh, int viewType, Object obj) {
                    // Series rows get the series click listener and are shown with a check box.
                    if (vh instanceof SellCarChildItemViewHolder) {
                        SellCarChildItemViewHolder sellCarChildItemViewHolder = (SellCarChildItemViewHolder) vh;
                        sellCarChildItemViewHolder.itemView.setOnClickListener(mSeriesItemClickListener);
                        sellCarChildItemViewHolder.setCheckBox(true);
                    }
                }

                @Override
                public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderSet) {
                    ViewHolderMapItem sellCarGroup = new
                            ViewHolderMapItem(SellCarGroupViewHolder.SellCarGroupModel.class,
                            SellCarGroupViewHolder.class, R.layout.page_detail_car_city_group);
                    ViewHolderMapItem mCarChild = new
                            ViewHolderMapItem(ModelModel.class,
                            SellCarChildItemViewHolder.class, R.layout.page_detail_car_child);
                    viewHolderSet.add(sellCarGroup);
                    viewHolderSet.add(mCarChild);
                    return viewHolderSet;
                }

                @Override
                public void onLoadData(final int loadPage, final OnLoadListDataCallback listener) {
                    // With no brand chosen yet, the method returns without calling the listener,
                    // so nothing is loaded.
                    if (mBrandLevelInfo != null) {
                        HttpClient.post(
                                HttpParamsUtil.getModelList(mBrandLevelInfo.getMakeId()),
                                new HttpCommonCallbackListener(thisActivity()) {
                                    @Override
                                    public void onSuccess(HttpResult result) {
                                        // Series rows are regrouped the same way as brands, but
                                        // without cut lines. Each row is stamped with the chosen
                                        // brand's id and name, and that id later serves as the key
                                        // into returnCheckedItemMap.
                                        List<Object> seriesArrayList = new ArrayList<Object>();
                                        List<ModelModel> carSeriesList = result.getDataAsList(ModelModel.class);// 获取所有的车系数据
                                        Log.e("getGroupNum= ", "" + PublicMethod.getModelDifferentGroupList(carSeriesList).size());
                                        List<ModelModel> groupModelList = new ArrayList<ModelModel>();
                                        groupModelList.addAll(PublicMethod.getModelDifferentGroupList(carSeriesList));
                                        int groupListCount = groupModelList == null ? 0 : groupModelList.size();
                                        for (int i = 0; i < groupListCount; i++) {
                                            seriesArrayList.add(new SellCarGroupViewHolder.SellCarGroupModel(groupModelList.get(i).getGroupName()));
                                            List<ModelModel> childModelList = new ArrayList<ModelModel>();
                                            childModelList.addAll(PublicMethod.getModelGroupChildList(groupModelList.get(i).getGroupName(), carSeriesList));
                                            int childListSize = childModelList == null ? 0 : childModelList.size();
                                            for (int j = 0; j < childListSize; j++) {
                                                ModelModel childModel = new ModelModel(childModelList.get(j).getModelId(), childModelList.get(j).getModelName(),
                                                        childModelList.get(j).getGroupName(), childModelList.get(j).isChecked(), mBrandLevelInfo.getMakeId(), mBrandLevelInfo.getMakeName());
                                                seriesArrayList.add(childModel);
                                            }
                                        }

                                        Log.e("carSeriesList= ", "" + carSeriesList.size());
                                        listener.onSuccess(1, 1, seriesArrayList);
                                        /**
                                         * 滑动置顶
                                         */
                                        mSeriesManager.scrollTo(0);
                                        // Series already stored for this brand are re-checked only
                                        // after onSuccess, because setChildCheckedItem clears and
                                        // refills the adapter's list.
                                        queryChildCheckedItemModelByGroupId(mBrandLevelInfo.getMakeId(), seriesArrayList);

                                    }

                                    @Override
                                    public void onFailure(ErrorType type, HttpResult result) {
                                        super.onFailure(type, result);
                                        listener.onFailure(loadPage);
                                    }
                                });
                    }
                }
            });


    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_common_car_list2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here. The params and the map must be ready before the views and managers
        // are set up, and startLoad runs last, after both managers' onCreate, so the brand
        // loader's success handler can re-check brands from the seeded map.
        super.onCreate(savedInstanceState);

        // 设置当前界面的title
        setActivityTitle("品牌车系选择");
        // 参数
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // 获取上级界面传递过来的品牌数据
        if (null != mEasyParams) {
            // 获取当前数据的层级信息
            mCarLevel = mEasyParams.getString(EXTRA_REQUEST_LEVEL);
            // 数据类型
            mDataType = mEasyParams.getString(EXTRA_DATA_TYPE);
            // 是否允许全部品牌
            mAllowAll = mEasyParams.getBoolean(EXTRA_ALLOW_ALL);

            // The checked-info parameter is used only when it is a HashMap; its list entries are
            // cast to ArrayList<String> without further checks.
            Object paramsObj = mEasyParams.get(EXTRA_CHECKED_INFO);
            if (null != paramsObj && paramsObj instanceof HashMap<?, ?>) {

                HashMap<String, Object> gongxAddressParamsObj = (HashMap<String, Object>) paramsObj;
                isCheckedGroupBrandList = (ArrayList<String>) gongxAddressParamsObj.get("isCheckedGroupBrandList");
                isCheckedAllGroupIdBrandList = (ArrayList<String>) gongxAddressParamsObj.get("isCheckedAllGroupIdBrandList");
                isCheckedChildModelIdBrandList = (ArrayList<String>) gongxAddressParamsObj.get("isCheckedChildModelIdBrandList");
                isCheckedChildModelNameBrandList = (ArrayList<String>) gongxAddressParamsObj.get("isCheckedChildModelNameBrandList");
                isCheckedChildMakeNameBrandList = (ArrayList<String>) gongxAddressParamsObj.get("isCheckedChildMakeNameBrandList");
                isCheckedChildGroupNameBrandList = (ArrayList<String>) gongxAddressParamsObj.get("isCheckedChildGroupNameBrandList");

                Log.e("isCheckedGroupBrandList= ",""+isCheckedGroupBrandList==null?"true":"false");
                Log.e("isCheckedGroupList_size()= ",""+(isCheckedGroupBrandList == null ? 0 : isCheckedGroupBrandList.size()));
                Log.e("isCheckedChildBrandList= ",""+isCheckedChildModelIdBrandList==null?"true":"false");
                Log.e("isCheckedChildList_size()= ",""+(isCheckedChildModelIdBrandList == null ? 0 : isCheckedChildModelIdBrandList.size()));


                // Seeds returnCheckedItemMap from the lists just read, before any brand data
                // exists.
                setIntentDataToMap();//将开始传递过来的数据进行保存

            }
        }
        // 品牌车系管理类
        mCarDataManager = new CarModelDataAction(mDataType);
        // 界面初始化
        initView();
        initManager();
        // 开始获取数据
        mMBrandManager.startLoad();
    }

    // Asks for confirmation first. Only the positive button clears the stored selection, slides
    // any open panel away and reloads the brands; the brand rows are then rebuilt from the server
    // data.
    private void resetClicked(View view) {
        new MyAlertDialog.Builder(this)
                .setTitle("重置确认")
                .setMessage("您正在重置车辆筛选条件，重置后将无法恢复。\n确认重置吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        /*
                            清除已选项
                         */
                        clearReturnCheckedItemMap();


                        /*
                            操作(重新初始化列表)
                         */
                        if (isThirdLevelShowing) {
                            //关闭动画
                            isThirdLevelShowing = false;
                            closeInfoView(mModelContainer);
                        }
                        if (isSecondLevelShowing) {
                            //关闭动画
                            isSecondLevelShowing = false;
                            closeInfoView(mSeriesContainer);
                        }

                        // Reloading rebuilds the brand rows; since the map is now empty,
                        // setGroupCheckedItem re-checks nothing.
                        mMBrandManager.startLoad();


                    }
                })
                .show();

    }

    // Looks up the views the listeners need and wires the reset and OK buttons.
    private void initView() {
        // 车系层容器
        mSeriesContainer = (LinearLayout) findViewById(R.id.ll_series_container);
        // 快速选择
        mQuickChoseView = (LinearLayout) findViewById(R.id.ll_indicator);
        // 确认按钮
        mOkView = (TextView) findViewById(R.id.tv_ok);
        //重置
        mResetView = (TextView) findViewById(R.id.tv_reset);
        mResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetClicked(view);
            }
        });


        mOkView.setOnClickListener(mSubmitClickListener);
    }

    // Both managers are set up the same way: no automatic cut lines (the brand loader inserts its
    // own), no refresh on resume and no scroll listener. onCreate must run on each before its
    // startLoad.
    private void initManager() {
        // 品牌层数据初始化
        mMBrandManager.onCreate();
        mMBrandManager.setAutoCutLine(false);
        mMBrandManager.setResumeRefresh(false);
        mMBrandManager.setScrollListenerAble(false);
        // 车系层数据初始化
        mSeriesManager.onCreate();
        mSeriesManager.setAutoCutLine(false);
        mSeriesManager.setResumeRefresh(false);
        mSeriesManager.setScrollListenerAble(false);
    }

    /**
     * 显示车系层信息
     */
    private void showSeriesInfo() {

        // Only the series and model levels have a second panel. The slide-in runs only while the
        // panel is hidden. The series list is cleared and reloaded on every call, so it always
        // matches the brand just clicked.
        if (CAR_LEVEL_SERIES.equals(mCarLevel) || CAR_LEVEL_MODEL.equals(mCarLevel)) {
            // 是否已经显示车系层信息
            if (!isSecondLevelShowing) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
                // setFillAfter keeps the panel at the animation's end position instead of snapping
                // back.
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

    // Collects checked brand rows and checked series rows as fresh copies with the check flag
    // cleared, packs them together with returnCheckedItemMap into one ModelModel, and hands that
    // on. At levels other than series, nothing happens.
    private void returnInfo() {
        ModelModel modelModel = new ModelModel();
        List<ModelModel> filterChildBrandCheckedList = new ArrayList<>();
        List<MakeModel> filterGroupBrandCheckedList = new ArrayList<>();

        if (TextUtils.equals(mCarLevel, CAR_LEVEL_SERIES)) {
            List<Object> mGroupData = mMBrandManager.getAdapter().getDataList();// 品牌总列表
            for (int i = 0; i < mGroupData.size(); i++) {
                if (mGroupData.get(i) instanceof MakeModel) {
                    MakeModel groupItem = (MakeModel) mGroupData.get(i);
                    if (groupItem.isChecked()) {
                        MakeModel returnItem = new MakeModel();
                        returnItem.setMakeName(groupItem.getMakeName());
                        returnItem.setMakeId(groupItem.getMakeId());
                        returnItem.setGroupName(groupItem.getGroupName());
                        returnItem.setChecked(false);
                        filterGroupBrandCheckedList.add(returnItem);
                    }
                }
            }
            List<Object> mChildData = mSeriesManager.getAdapter().getDataList();// 车系总列表
            for (int i = 0; i < mChildData.size(); i++) {
                if (mChildData.get(i) instanceof ModelModel) {
                    ModelModel childItem = (ModelModel) mChildData.get(i);
                    if (childItem.isChecked()) {
                        ModelModel returnItem = new ModelModel();
                        returnItem.setMakeName(childItem.getMakeName());
                        returnItem.setMakeId(childItem.getMakeId());
                        returnItem.setModelName(childItem.getModelName());
                        returnItem.setModelId(childItem.getModelId());
                        returnItem.setGroupName(childItem.getGroupName());
                        returnItem.setChecked(false);
                        filterChildBrandCheckedList.add(returnItem);
                    }
                }
            }

            Log.e("filterGroupBrandCheckedListSize= ",""+filterGroupBrandCheckedList.size());
            Log.e("filterChildBrandCheckedListSize= ",""+filterChildBrandCheckedList.size());

            modelModel.setMakeList(filterGroupBrandCheckedList);
            modelModel.setModelList(filterChildBrandCheckedList);
            modelModel.setMap(returnCheckedItemMap);
            returnInfo(modelModel);
        }
    }

    // For each checked brand whose map entry is a ModelModel with a non-empty list, every stored
    // series is turned into a FilterInfoModel and passed to returnInfo(FilterInfoModel). Each such
    // call sets a result and calls finish(). Brands without stored series are passed over.
    // Example: brand 10 checked with series a and b stored gives two calls, first for a, then for
    // b.
    private void returnInfo(Object objModel) {
        if (objModel instanceof ModelModel) {

            /**
             * 遍历所有的值
             */
            ModelModel returnInfo = (ModelModel) objModel;
            if (returnInfo != null && returnInfo.getMakeList() != null && returnInfo.getMakeList().size() > 0 &&
                    returnInfo.getMap() != null && returnInfo.getMap().size() > 0) {

                List<MakeModel> groupList = new ArrayList<>();
                groupList.addAll(returnInfo.getMakeList());

                HashMap<String, Object> groupIdMap = new HashMap<>();
                groupIdMap = returnInfo.getMap();

                /**
                 * 遍历list
                 */
                for (int i = 0; i < groupList.size(); i++) {
                    if (groupIdMap.get(groupList.get(i).getMakeId()) instanceof ModelModel) {

                        ModelModel getModelModel = (ModelModel) groupIdMap.get(groupList.get(i).getMakeId());
                        if (getModelModel.getModelList() != null && getModelModel.getModelList().size() > 0) {
                            List<ModelModel> childList = new ArrayList<>();
                            childList.addAll(getModelModel.getModelList());
                            /**
                             * 遍历子数据
                             */
                            Log.e("组getValue=", groupList.get(i).getMakeId());
                            for (int j = 0; j < childList.size(); j++) {

                                ModelModel childModel = childList.get(j);
                                FilterInfoModel mFilterInfoModel = new FilterInfoModel();
                                mFilterInfoModel.setChecked(childModel.isChecked());
                                Log.e("子开始=", "" + "子开始");
                                Log.e("getModelId=", "" + childModel.getModelId());
                                Log.e("getModelName=", "" + childModel.getModelName());
                                Log.e("getMakeId=", "" + childModel.getMakeId());
                                Log.e("getMakeName=", "" + childModel.getMakeName());
                                Log.e("getGroupName=", "" + childModel.getGroupName());
                                Log.e("子结束=", "" + "子结束");
                                mFilterInfoModel.setValue(childModel.getModelId());
                                // The title joins the group name and the series name with no
                                // separator.
                                mFilterInfoModel.setTitle(childModel.getGroupName() + childModel.getModelName());
                                mFilterInfoModel.setGroupName(childModel.getGroupName());
                                mFilterInfoModel.setMakeId(childModel.getMakeId());
                                mFilterInfoModel.setMakeName(childModel.getMakeName());
                                mFilterInfoModel.setModelId(childModel.getModelId());
                                mFilterInfoModel.setModelName(childModel.getModelName());

                                returnInfo(mFilterInfoModel);
                            }

                        }
                    }
                }
            }
        }
    }

    // Builds a CheckedCarInfo and a comma-joined display text according to mCarLevel. At the
    // series and model levels, make X, group G and series M give the text X,G,M; the second id is
    // the make id whenever that is not null. At the brand level, an empty make id yields the fixed
    // all-text instead of a name.
    public void returnInfo(FilterInfoModel returnInfo) {
        CheckedCarInfo checkedCarInfo;
        StringBuilder sb = new StringBuilder();
        checkedCarInfo = new CheckedCarInfo();
        /**选择了品牌 */
        if (TextUtils.equals(mCarLevel, CAR_LEVEL_BRAND)) {
            if (returnInfo != null) {
                checkedCarInfo.setFirst_id(returnInfo.getMakeId());
                checkedCarInfo.setFirst_name(returnInfo.getMakeName());

                if (TextUtils.isEmpty(returnInfo.getMakeId())) {
                    sb.append("全部");
                } else {
                    sb.append(returnInfo.getMakeName());
                }
            }
        }
        /**选择了车系 */
        if (TextUtils.equals(mCarLevel, CAR_LEVEL_SERIES)) {
            if (returnInfo != null) {
                checkedCarInfo.setFirst_id(returnInfo.getMakeId());
                checkedCarInfo.setFirst_name(returnInfo.getMakeName());
                sb.append(returnInfo.getMakeName());
            }

            if (returnInfo != null) {
                if (returnInfo.getMakeId() != null) {
                    checkedCarInfo.setSecond_id(returnInfo.getMakeId());
                    checkedCarInfo.setSecond_name(returnInfo.getGroupName());
                    sb.append("," + returnInfo.getGroupName());
                }

                checkedCarInfo.setThird_id(returnInfo.getModelId());
                checkedCarInfo.setThird_name(returnInfo.getModelName());
                sb.append("," + returnInfo.getModelName());
            }
        }

        /**选择了车型 */
        if (TextUtils.equals(mCarLevel, CAR_LEVEL_MODEL)) {
            if (returnInfo != null) {
                checkedCarInfo.setFirst_id(returnInfo.getMakeId());
                checkedCarInfo.setFirst_name(returnInfo.getMakeName());
                sb.append(returnInfo.getMakeName());
            }

            if (returnInfo != null) {
                if (returnInfo.getMakeId() != null) {
                    checkedCarInfo.setSecond_id(returnInfo.getMakeId());
                    checkedCarInfo.setSecond_name(returnInfo.getGroupName());
                    sb.append("," + returnInfo.getGroupName());
                }

                checkedCarInfo.setThird_id(returnInfo.getModelId());
                checkedCarInfo.setThird_name(returnInfo.getModelName());
                sb.append("," + returnInfo.getModelName());
            }
        }

        // The display text is set before the info is converted to HashMap/ArrayList form. That
        // form is passed as the OK result, and then the activity finishes.
        checkedCarInfo.setShow_text(sb.toString());

        Object data = JsonUtil.parse2HashMapOrArrayList(checkedCarInfo);
        EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, data);
        finish();
    }

    // Registers a make id with a null value when the id is absent or its value is null. Otherwise
    // it puts the existing value back unchanged, so the call never drops stored series.
    public void addGroupCheckedItemToMap(String groupId) {
        Log.e("AddgroupId= ", "" + groupId);
        if (returnCheckedItemMap.get(groupId) == null) {
            returnCheckedItemMap.put(groupId, null);
        } else {
            returnCheckedItemMap.put(groupId, returnCheckedItemMap.get(groupId));
        }

    }


    /**
     * 清除最终返回的
     */
    public void removeGroupCheckedItemToMap(String groupId) {
        // Removes the key if present; ids that are not keys are ignored.
        if (returnCheckedItemMap.containsKey(groupId)) {
            returnCheckedItemMap.remove(groupId);
        }else{
            return;
        }
    }

    // Replaces the value only when the make id is already a key. Unknown ids are dropped silently,
    // so addGroupCheckedItemToMap must run first.
    public void addChildCheckedItemToMap(String groupId, ModelModel childModelList) {
        Log.e("Add222groupId= ", groupId);
        if (returnCheckedItemMap.containsKey(groupId)) {
            returnCheckedItemMap.remove(groupId);
            returnCheckedItemMap.put(groupId, childModelList);
        }
    }

    // Works the same as the ModelModel overload but stores a list of strings; such a value fails
    // the instanceof ModelModel checks in the submit listener and in returnInfo.
    public void addChildCheckedItemToMap(String groupId, ArrayList<String> groupChildItemMap) {
        Log.e("Add222groupId= ", groupId);
        if (returnCheckedItemMap.containsKey(groupId)) {
            returnCheckedItemMap.remove(groupId);
            returnCheckedItemMap.put(groupId, groupChildItemMap);
        }
    }

    public void queryChildCheckedItemModelByGroupId(String groupId, List<Object> childDataList) {
        // Restores check marks for a freshly loaded series list. Only a ModelModel entry with a
        // non-empty list leads to setChildCheckedItem; a missing key or a null value leaves the
        // list as loaded.
        if (returnCheckedItemMap.containsKey(groupId)) {
            Log.e("queryContainsKeyGroupId= ", "" + "true");
            Log.e("queryGroupIdModel=", "" + returnCheckedItemMap.get(groupId) == null ? "" + "true" : "" + "false");
            ModelModel getModel = (ModelModel) returnCheckedItemMap.get(groupId);
            if (getModel == null)
                return;// 就这样退出吧
            if (getModel.getModelList() != null && getModel.getModelList().size() > 0) {
                Log.e("queryList=", "" + getModel.getModelList().size());
                List<ModelModel> filterItemList = new ArrayList<>();
                filterItemList.addAll(getModel.getModelList());
                setChildCheckedItem(groupId, filterItemList, childDataList);
            }
        }

    }

    public void setChildCheckedItem(String groupId, List<ModelModel> filterItemList, List<Object> childDataList) {
        // At the series level, marks every loaded series row whose model id matches a stored one,
        // then rebuilds the adapter list. The nested loops add each row once per stored item, so
        // the raw list has stored × rows entries. removeDuplicateWithOrder reduces it to one entry
        // per row. Example: 2 stored ids and 5 rows give 10 entries, then 5.
        if (filterItemList != null && filterItemList.size() > 0) {
            List<Object> mChildAllData;
            if (TextUtils.equals(mCarLevel, CAR_LEVEL_SERIES)) {
                mChildAllData = mSeriesManager.getAdapter().getDataList();// 车系总列表
                List<ModelModel> newChildList = new ArrayList<ModelModel>();
                Log.e("子项(2)filterItemListSize=", "" + newChildList.size());
                Log.e("子项(2)idListSize=", "" + filterItemList.size());
                Log.e("子项(2)AddressInfoListSize=", "" + childDataList.size());

                for (int j = 0; j < filterItemList.size(); j++) {
                    for (int i = 0; i < childDataList.size(); i++) {
                        if (childDataList.get(i) instanceof ModelModel) {
                            ModelModel mAddressModel = (ModelModel) childDataList.get(i);
                            mAddressModel.setModelList(mAddressModel.getModelList());
                            mAddressModel.setMakeName(mAddressModel.getMakeName());
                            mAddressModel.setMakeId(mAddressModel.getMakeId());
                            mAddressModel.setModelId(mAddressModel.getModelId());
                            mAddressModel.setModelName(mAddressModel.getModelName());
                            mAddressModel.setGroupName(mAddressModel.getGroupName());
                            if (mAddressModel.getModelId().equals(filterItemList.get(j).getModelId())) {
                                mAddressModel.setChecked(true);
                            }
                            else {
                                mAddressModel.setChecked(mAddressModel.isChecked());
                            }
                            newChildList.add(mAddressModel);// 添加车系总列表
                        }
                    }
                }

                removeDuplicateWithOrder(newChildList);// 去除重复值

                Log.e("子项(1)车牌所在地size=",""+newChildList.size());
                // The adapter is cleared and refilled with grouped copies carrying the chosen
                // brand's id and name, and then repainted.
                mSeriesManager.getAdapter().clearDataList();
                List<Object> branArraylist = new ArrayList<Object>();
                List<ModelModel> groupModelList = new ArrayList<ModelModel>();
                groupModelList.addAll(PublicMethod.getModelDifferentGroupList(newChildList));
                int groupListCount = groupModelList == null ? 0 : groupModelList.size();
                for (int i = 0; i < groupListCount; i++) {
                    branArraylist.add(new SellCarGroupViewHolder.SellCarGroupModel(groupModelList.get(i).getGroupName()));
                    List<ModelModel> childModelList = new ArrayList<ModelModel>();
                    childModelList.addAll(PublicMethod.getModelGroupChildList(groupModelList.get(i).getGroupName(), newChildList));
                    int childListSize = childModelList == null ? 0 : childModelList.size();
                    for (int j = 0; j < childListSize; j++) {
                        ModelModel childModel = new ModelModel(childModelList.get(j).getModelId(), childModelList.get(j).getModelName(),
                                childModelList.get(j).getGroupName(), childModelList.get(j).isChecked(), mBrandLevelInfo.getMakeId(), mBrandLevelInfo.getMakeName());
                        branArraylist.add(childModel);
                    }

                }
                mSeriesManager.getAdapter().addDataList(branArraylist);

                Log.e("子项(2)车牌所在地size=",""+newChildList.size());

                mSeriesManager.getAdapter().notifyDataSetChanged();
            }
        }
    }


    /**
     * 去除重复值并保证原来的排列顺序
     */
    public static void removeDuplicateWithOrder(List list) {
        // Relies on the elements' equals and hashCode: HashSet.add returning false marks a repeat,
        // so only first occurrences are kept, in order. The list is changed in place, so callers
        // keep their reference. Example: [a, b, a, c, b] becomes [a, b, c].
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


    public void clearReturnCheckedItemMap() {
        // Empties the selection map; it is called only from the reset confirmation.
        if (returnCheckedItemMap != null && returnCheckedItemMap.size() > 0) {
            returnCheckedItemMap.clear();
        }
    }

    public void setIntentDataToMap() {
        // Runs only when the brand list, the model id list and the per-series brand list are all
        // non-empty. Brands are de-duplicated first so each gets one entry, and null ids are
        // skipped. Example: brands [10, 20], per-series brands [10, 10, 20] and model ids [a, b,
        // c] store 10 → [a, b] and 20 → [c].
        if (isCheckedGroupBrandList != null && isCheckedGroupBrandList.size() > 0 &&
                isCheckedChildModelIdBrandList != null && isCheckedChildModelIdBrandList.size() > 0 &&
                isCheckedAllGroupIdBrandList != null && isCheckedAllGroupIdBrandList.size() > 0) {
            removeDuplicateWithOrder(isCheckedGroupBrandList);
            for (String makeId : isCheckedGroupBrandList) {
                Log.e("makeId= ", "" + makeId);
                if (makeId == null)
                    continue;

                // 将数据保存到Map中去
                addGroupCheckedItemToMap(makeId);


                ModelModel groupChildModel = new ModelModel();
                ArrayList<ModelModel> childCheckItemList = new ArrayList<>();
                for (int j = 0; j < isCheckedAllGroupIdBrandList.size(); j++) {


                    // Index j reads the same position of every parallel list, so all of them must
                    // be at least as long as isCheckedAllGroupIdBrandList.
                    if (isCheckedAllGroupIdBrandList.get(j).equals(makeId)) {
                        ModelModel childItem = new ModelModel();
                        childItem.setMakeId(makeId);
                        childItem.setModelId(isCheckedChildModelIdBrandList.get(j));
                        childItem.setMakeName(isCheckedChildMakeNameBrandList.get(j));
                        childItem.setModelName(isCheckedChildModelNameBrandList.get(j));
                        childItem.setGroupName(isCheckedChildGroupNameBrandList.get(j));
                        childCheckItemList.add(childItem);
                    }
                }
                Log.e("childCheckItemList.size= ",""+makeId +childCheckItemList.size());

                groupChildModel.setModelList(childCheckItemList);
                // The key was added just above, so this replace always takes effect.
                addChildCheckedItemToMap(makeId, groupChildModel);

            }
        }
    }

    /**
     * 从map中取得组选中的并设置
     */
    public void setGroupCheckedItem() {
        // Marks every brand row whose make id is a key in the map; other rows keep their flag. The
        // outer loop repeats the same pass once per map entry, with a repaint after each pass.
        if (returnCheckedItemMap != null && returnCheckedItemMap.size() > 0) {


            List<Object> mGroupData = mMBrandManager.getAdapter().getDataList();// 品牌列表
            for (int i = 0; i < returnCheckedItemMap.size(); i++) {
                for (int j = 0; j < mGroupData.size(); j++) {
                    if (mGroupData.get(j) instanceof MakeModel) {
                        MakeModel makeModel = (MakeModel) mGroupData.get(j);
                        makeModel.setMakeId(makeModel.getMakeId());
                        makeModel.setMakeName(makeModel.getMakeName());
                        makeModel.setLogoUrl(makeModel.getLogoUrl());
                        makeModel.setGroupName(makeModel.getGroupName());
                        if (returnCheckedItemMap.containsKey(makeModel.getMakeId())) {
                            //将组选中的数据设置为true
                            makeModel.setChecked(true);
                        }else {
                            makeModel.setChecked(makeModel.isChecked());
                        }
                    }
                }
                mMBrandManager.getAdapter().notifyDataSetChanged();
            }
        } else {
            return;
        }

    }


    /**
     * 关闭信息展示
     */
    private void closeInfoView(final LinearLayout container) {
        // The panel is set to GONE only when the slide-out finishes, so it stays visible while it
        // animates.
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


    /**
     * 初始化右侧快捷字母选择View
     */
    private void initQuickChoseView() {
        // When there is index data, the side bar is rebuilt from scratch and gets the touch
        // listener; without it, the bar is hidden.
        if (null != mQuickChoseData && mQuickChoseData.size() > 0) {
            mQuickChoseView.setVisibility(View.VISIBLE);
            mQuickChoseView.removeAllViews();

            for (int i = 0; i < mQuickChoseData.size(); i++) {
                // Each letter view is inflated without a root. If it sits inside a parent in that
                // layout, it is detached first, because a view that already has a parent cannot be
                // added to another ViewGroup.
                TextView itz = (TextView) LayoutInflater.from(this).inflate(R.layout.item_fast_chose, null).findViewById(R.id.tv_fast_item);
                ViewGroup parent = (ViewGroup) itz.getParent();
                if (parent != null) {
                    parent.removeAllViewsInLayout();
                }
                itz.setText(mQuickChoseData.get(i).key);
                mQuickChoseView.addView(itz);
            }

            mQuickChoseView.setOnTouchListener(this);
        } else {
            mQuickChoseView.setVisibility(View.GONE);
        }
    }


    // Rebuilds the stored series for make id id from the rows of AddressInfoList that are
    // currently checked, copying each one with the check flag cleared. The result goes through
    // addChildCheckedItemToMap, so nothing is stored unless id is already a key.
    public void addChildBodyAddressInfoModel2(String id, List<Object> AddressInfoList) {
        ModelModel bodyModel = new ModelModel();
        List<ModelModel> bodyItemList = new ArrayList<>();
        List<Object> mChildAllData;
        Log.e("childDataListSize= " , "" + mSeriesManager.getAdapter().getDataList().size());
        mChildAllData = AddressInfoList;
        for (int i = 0; i < mChildAllData.size(); i++) {
            if (mChildAllData.get(i) instanceof ModelModel) {
                Log.e("1111111111111111=","111111111111");
                ModelModel mAddressModel = (ModelModel) mChildAllData.get(i);//单个的

                if (mAddressModel.isChecked() == true) {
                    ModelModel bodyItem = new ModelModel();
                    bodyItem.setGroupName(mAddressModel.getGroupName());
                    bodyItem.setModelId(mAddressModel.getModelId());
                    bodyItem.setModelName(mAddressModel.getModelName());
                    bodyItem.setMakeId(mAddressModel.getMakeId());
                    bodyItem.setMakeName(mAddressModel.getMakeName());
                    bodyItem.setChecked(false);
                    bodyItemList.add(bodyItem);
                }
            }
        }
        bodyModel.setModelList(bodyItemList);
        addChildCheckedItemToMap(id, bodyModel);

    }

    // A back press first closes the topmost open panel (model before series) and is consumed.
    // Other keys, or back with no panel open, get the default handling.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }


        // 如果车型层已经显示了,则关闭车型层
        if (isThirdLevelShowing) {
            isThirdLevelShowing = false;
            closeInfoView(mModelContainer);
            return true;
        }
        // 如果车系层已经显示了,则关闭车系层
        else if (isSecondLevelShowing) {
            isSecondLevelShowing = false;
            closeInfoView(mSeriesContainer);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击右侧快捷字母拖动右侧列表滚动
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the side bar is handled. ACTION_DOWN returns true so the view keeps receiving the
        // move events that follow; moves return false.
        int id = v.getId();

        if (id == R.id.ll_indicator) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // hs is the height of one letter cell and k is the cell under the finger.
                    // Example: a height of 400 with 20 letters gives hs 20. y 45 gives k 2 with
                    // remainder 5, while y 40 gives remainder 0 and k drops to 1, so an exact
                    // boundary belongs to the cell above. Negative y and values past the end are
                    // clamped to the first and last entries.
                    int hs = (int) (mQuickChoseView.getHeight() / mQuickChoseView.getChildCount());
                    int toy = (int) (event.getY());
                    int k = (int) (toy / hs);
                    int m = toy % hs;
                    if (m == 0) {
                        k -= 1;
                    }
                    if (m < 0) {
                        k = 0;
                    }
                    if (k < 0) {
                        k = 0;
                    }
                    if (k >= mQuickChoseData.size()) {
                        k = mQuickChoseData.size() - 1;
                    }

                    // Scrolls the brand list to the position stored for that letter.
                    mMBrandManager.scrollTo((Integer) mQuickChoseData.get(k).value);
                    Log.e("scrollTo= ", "" + (Integer) mQuickChoseData.get(k).value);

            }
        }
        return false;
    }

    /**
     * 打开此界面
     */
    public static void openForFilter(Context context, Object listener) {
        // Opens the picker at the series level with data type data_type_db_all and the allow-all
        // flag on, forwarding listener to EasyOpenUtil.
        EasyOpenUtil.open(context, FilterCommonRadioCarBrandModelListActivity.class,
                CAR_LEVEL_SERIES, "data_type_db_all", true, listener);
    }

    /**
     * 打开此界面
     */
    public static void openForAddNormalCustomCar(Context context, Object listener) {
        // Works the same as openForFilter, but with the allow-all flag off.
        EasyOpenUtil.open(context, FilterCommonRadioCarBrandModelListActivity.class,
                CAR_LEVEL_SERIES, "data_type_db_all", false, listener);
    }

}
