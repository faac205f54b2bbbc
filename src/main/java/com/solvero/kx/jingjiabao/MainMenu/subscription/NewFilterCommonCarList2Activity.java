/*
 * Lets the user pick car brands and, under each brand, one or more series, then hands the choice
 * back to the screen that opened it. onCreate reads the launch parameters, rebuilds any earlier
 * selection into returnCheckedItemMap, and loads the grouped brand list through mMBrandManager.
 * Tapping a brand checks it, records it in the map and slides in the series panel, where
 * mSeriesManager loads that brand's series and re-checks the saved ones. Tapping a series toggles
 * it and rewrites that brand's map entry. Submit checks that every checked brand on screen has a
 * series, then returnInfo packs brands, series and the map into one ModelModel result, while reset
 * empties the map and reloads.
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
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.SellCarChildItemViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.SellCarGroupViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.util.KeyValue;

//公共选车页

@EasyOpenAnn(
        activityTitle = "品牌车系选择",
        paramsKey = {"extra_request_level", "extra_data_type", "extra_allow_all", "extra_checked_info"}
)
public class NewFilterCommonCarList2Activity extends BaseActivity implements View.OnTouchListener {
    // The four EXTRA keys match the paramsKey order declared in the annotation, and openForFilter
    // and openForAddNormalCustomCar pass their values in that same order: level, data type,
    // allow-all flag, checked info.
    public static final String EXTRA_REQUEST_LEVEL = "extra_request_level";// 请求层级开始值
    public static final String EXTRA_DATA_TYPE = "extra_data_type";// 请求数据类型
    public static final String EXTRA_ALLOW_ALL = "extra_allow_all";// 是否允许选择全部
    // Only CAR_LEVEL_SERIES and CAR_LEVEL_MODEL make a brand tap open the series panel, and only
    // CAR_LEVEL_SERIES makes returnInfo set a result and close the page.
    public static final String CAR_LEVEL_BRAND = "car_level_brand";//品牌级别

    public static final String CAR_LEVEL_SERIES = "car_level_series";//车系级别
    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";// 已选车信息
    public static final String CAR_LEVEL_MODEL = "car_level_model";//车型级别
    public static final String ALL_BRAND = "全部品牌";
    public static final String ALL_SERIES = "全部车系";
    public static final String ALL_MODEL = "全部车型";
    //下面这些字段用来接收意图Intent传递过来的数据
    private ArrayList<String> isCheckedAllGroupIdBrandList;//所有已选中子项对应的品牌id集合
    private ArrayList<String> isCheckedChildGroupNameBrandList;//所有已选中的子项车系组名集合
    private ArrayList<String> isCheckedChildMakeNameBrandList;//所有已选中的子项品牌名集合
    private ArrayList<String> isCheckedChildModelNameBrandList;//所有已选中的子项车系名集合
    private ArrayList<String> isCheckedChildModelIdBrandList;//所有已选中的子项车系id集合
    private ArrayList<String> isCheckedGroupBrandList;//所有已选中的第一父级id品牌集合
    private String mCarLevel;// car 级别
    private String mDataType;// 请求数据库类型
    private boolean mAllowAll;//是否允许全部车型
    private EasyParams mEasyParams;//意图传递参数集合
    private CarModelDataAction mCarDataManager;
    // Rebuilt after every successful brand load; onTouch reads the Integer value of an entry as
    // the position to scroll the brand list to.
    private List<KeyValue> mQuickChoseData;//品牌快速选择组别索引key=组别 value=组别位置数据
    private ModelModel mSeriesLevelInfo;              //选中的车系级别的info
    // The brand tapped last; the series request and setChildCheckedItem both take the make id and
    // name from it, so it has to be set before the series panel loads.
    private MakeModel mBrandLevelInfo;//品牌级别的info
    private StyleModel mModelLevelInfo;
    // These flags are true while the matching panel is on screen; onKeyDown, reset and the brand
    // click listener clear them when they close the panel.
    private boolean isThirdLevelShowing;
    private boolean isSecondLevelShowing;
    // When non-null, the brand and series click listeners keep its first, second and third levels
    // in step with the latest tap and blank the deeper levels.
    private NewFilterCheckedCarInfo mCheckedCarInfo;
    private LinearLayout mSeriesContainer;                                     //二级车系容器
    private LinearLayout mModelContainer;                         //三级车型容器
    private LinearLayout mQuickChoseView;                        // 品牌快速选择索引view
    private TextView mOkView;                               // 提交
    private TextView mResetView;                         // 重置
    private String mGroupId;

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_common_car_list2;
    }

    // Reads the launch parameters; the checked info is used only if it is a HashMap keyed by the
    // six list names, and a missing key leaves that list null. The order of the steps below
    // matters: the data action, views and both managers must exist before mMBrandManager.startLoad
    // runs.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle("品牌车系选择");

        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        if (mEasyParams != null) {
            mCarLevel = mEasyParams.getString(EXTRA_REQUEST_LEVEL);
            mDataType = mEasyParams.getString(EXTRA_DATA_TYPE);
            mAllowAll = mEasyParams.getBoolean(EXTRA_ALLOW_ALL);

            // The checked info arrives as Object, so the instanceof check keeps a value of another
            // type from reaching the unchecked cast.
            Object object = mEasyParams.get(EXTRA_CHECKED_INFO);
            if (object != null && object instanceof HashMap) {
                HashMap<String, ArrayList<String>> carNameListHashMap = (HashMap<String, ArrayList<String>>) object;
                isCheckedGroupBrandList = carNameListHashMap.get("isCheckedGroupBrandList");
                isCheckedAllGroupIdBrandList = carNameListHashMap.get("isCheckedAllGroupIdBrandList");
                isCheckedChildModelIdBrandList = carNameListHashMap.get("isCheckedChildModelIdBrandList");
                isCheckedChildModelNameBrandList = carNameListHashMap.get("isCheckedChildModelNameBrandList");
                isCheckedChildMakeNameBrandList = carNameListHashMap.get("isCheckedChildMakeNameBrandList");
                isCheckedChildGroupNameBrandList = carNameListHashMap.get("isCheckedChildGroupNameBrandList");

                Log.e("isCheckedGroupBrandList= ", "" + isCheckedGroupBrandList == null ? "true" : "false");
                Log.e("isCheckedGroupList_size()= ", "" + (isCheckedGroupBrandList == null ? 0 : isCheckedGroupBrandList.size()));
                Log.e("isCheckedChildBrandList= ", "" + isCheckedChildModelIdBrandList == null ? "true" : "false");
                Log.e("isCheckedChildList_size()= ", "" + (isCheckedChildModelIdBrandList == null ? 0 : isCheckedChildModelIdBrandList.size()));
                //将获取到的 Intent已选车品牌数据装到returnCheckedItemMap中,最终返回时使用returnCheckedItemMap返回处理
                setIntentDataToMap();
            }
        }

        mCarDataManager = new CarModelDataAction(mDataType);
        initView();
        initManager();

        // Starting the brand load runs mMBrandManager's onLoadData, whose success callback applies
        // returnCheckedItemMap through setGroupCheckedItem, so the map has to be filled from the
        // intent before this call.
        mMBrandManager.startLoad();
    }

    // Asks for confirmation first; the cancel button has no listener and only closes the dialog.
    // On confirm, the map is emptied, any open panel slides out and brands are reloaded, and
    // because the map is empty the reload leaves each brand with the checked flag the server sent.
    private void resetClicked(View resetView) {
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(this);
        dialog.setTitle("重置确认");
        dialog.setMessage("您正在重置车辆筛选条件，重置后将无法恢复。\n确认重置吗？");

        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearReturnCheckedItemMap();//清空选择数据
                if (isThirdLevelShowing) {
                    isThirdLevelShowing = false;
                    closeInfoView(mModelContainer);
                }
                if (isSecondLevelShowing) {
                    isSecondLevelShowing = false;
                    closeInfoView(mSeriesContainer);
                }
                //重置完成之后重新加载品牌数据
                mMBrandManager.startLoad();
            }
        }).show();
    }

    // mSubmitClickListener is a field initializer, so it already exists when this runs even though
    // it is declared further down.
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

    // Both managers get the same setup: no automatic cut lines, no refresh on resume and no scroll
    // listener; the brand list adds its own InnerCutLineModel rows instead.
    private void initManager() {
        mMBrandManager.onCreate();
        mMBrandManager.setAutoCutLine(false);
        mMBrandManager.setResumeRefresh(false);
        mMBrandManager.setScrollListenerAble(false);

        mSeriesManager.onCreate();
        mSeriesManager.setAutoCutLine(false);
        mSeriesManager.setResumeRefresh(false);
        mSeriesManager.setScrollListenerAble(false);
    }

    // Does nothing at brand level. Otherwise the series container slides in from the left only the
    // first time, and fillAfter keeps it in its end position after the animation finishes.
    private void showSeriesInfo() {
        if (!CAR_LEVEL_SERIES.equals(mCarLevel) && !CAR_LEVEL_MODEL.equals(mCarLevel)) {
            return;
        }
        if (!isSecondLevelShowing) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
            animation.setFillAfter(true);
            mSeriesContainer.setVisibility(View.VISIBLE);
            mSeriesContainer.startAnimation(animation);
            isSecondLevelShowing = true;
        }

        // The old brand's series are cleared and the list is redrawn before the new request, so
        // they don't stay on screen while the series load runs for the brand just stored in
        // mBrandLevelInfo.
        mSeriesManager.getAdapter().clearDataList();
        mSeriesManager.getAdapter().notifyDataSetChanged();
        mSeriesManager.startLoad();
    }

    // Builds new model copies with checked set to false rather than handing back the adapter's row
    // objects. For example, with brand X checked in the brand list and series s1 checked in X's
    // series panel, the result holds makeList [X], modelList [s1] and the whole map, which also
    // keeps series saved for brands whose panel is not open.
    private void returnInfo() {
        ModelModel returnCarModel = new ModelModel();//总的返回数据model
        ArrayList<ModelModel> filterItemNameList = new ArrayList<>();//返回已选择的所有子项Item 精简版
        ArrayList<MakeModel> filterBrandCheckedNameList = new ArrayList<>();//返回已选择的所有品牌数据 精简版

        // At any other level this method neither sets a result nor finishes, so submit leaves the
        // page open.
        if (TextUtils.equals(mCarLevel, CAR_LEVEL_SERIES)) {
            //获取所有已选择的品牌
            List<Object> checkedBrandList = mMBrandManager.getAdapter().getDataList();
            for (int i = 0; i < checkedBrandList.size(); i++) {
                if (checkedBrandList.get(i) instanceof MakeModel) {
                    MakeModel checkedBrandModel = (MakeModel) checkedBrandList.get(i);
                    if (checkedBrandModel.isChecked()) {
                        MakeModel brandReturnModel = new MakeModel();
                        brandReturnModel.setMakeName(checkedBrandModel.getMakeName());
                        brandReturnModel.setMakeId(checkedBrandModel.getMakeId());
                        brandReturnModel.setGroupName(checkedBrandModel.getGroupName());
                        brandReturnModel.setChecked(false);
                        filterBrandCheckedNameList.add(brandReturnModel);
                    }
                }
            }

            //获取所有已选择的子项车系
            List<Object> checkedChildList = mSeriesManager.getAdapter().getDataList();
            for (int i = 0; i < checkedChildList.size(); i++) {
                if (checkedChildList.get(i) instanceof ModelModel) {
                    ModelModel childSubItem = (ModelModel) checkedChildList.get(i);
                    if (childSubItem.isChecked()) {
                        ModelModel childReturnModel = new ModelModel();
                        childReturnModel.setMakeName(childSubItem.getMakeName());
                        childReturnModel.setMakeId(childSubItem.getMakeId());
                        childReturnModel.setModelName(childSubItem.getModelName());
                        childReturnModel.setModelId(childSubItem.getModelId());
                        childReturnModel.setGroupName(childSubItem.getGroupName());
                        childReturnModel.setChecked(false);
                        filterItemNameList.add(childReturnModel);
                    }
                }
            }

            Log.e("filterGroupBrandCheckedListSize= ", "" + filterBrandCheckedNameList.size());
            Log.e("filterChildBrandCheckedListSize= ", "" + filterItemNameList.size());

            // The result carries the selection three ways: checked brands from the brand list,
            // checked series from the series list now loaded, and the complete brand-to-series
            // map.
            returnCarModel.setMakeList(filterBrandCheckedNameList);
            returnCarModel.setModelList(filterItemNameList);
            returnCarModel.setMap(returnCheckedItemMap);
            EasyOpenUtil.setResult(mEasyParams, RESULT_OK, returnCarModel);
            finish();
        }
    }

    // Either branch keeps an existing value, so a brand already holding saved series keeps them; a
    // brand not yet in the map is added with a null value, meaning checked with no series yet,
    // which submit rejects.
    public void addGroupCheckedItemToMap(String groupId) {
        Log.e("AddgroupId= ", groupId);
        //不存在时以空值加入,已存在时保留原有数据
        if (returnCheckedItemMap.get(groupId) == null) {
            returnCheckedItemMap.put(groupId, null);
        } else {
            returnCheckedItemMap.put(groupId, returnCheckedItemMap.get(groupId));
        }
    }

    // Drops the brand's entry together with any series saved under it; an id not in the map
    // changes nothing.
    public void removeGroupCheckedItemToMap(String groupId) {
        if (returnCheckedItemMap.containsKey(groupId)) {
            returnCheckedItemMap.remove(groupId);
        }
    }

    // The value is replaced only when the brand is already a key, so addGroupCheckedItemToMap has
    // to run first; for an unknown groupId the call is silently ignored.
    public void addChildCheckedItemToMap(String groupId, ModelModel modelModel) {
        Log.e("Add222groupId= ", groupId);
        if (returnCheckedItemMap.containsKey(groupId)) {
            returnCheckedItemMap.remove(groupId);
            returnCheckedItemMap.put(groupId, modelModel);
        }
    }

    // Stores a plain list of ids instead of a ModelModel; submit treats any value that isn't a
    // ModelModel as no series chosen for that brand.
    public void addChildCheckedItemToMap(String groupId, ArrayList<String> modelIdList) {
        Log.e("Add222groupId= ", groupId);
        if (returnCheckedItemMap.containsKey(groupId)) {
            returnCheckedItemMap.remove(groupId);
            returnCheckedItemMap.put(groupId, modelIdList);
        }
    }

    // Called after a series load to restore earlier checks: if the brand's entry is a ModelModel
    // with a non-empty model list, a copy of that list goes to setChildCheckedItem. An absent key,
    // a null value or an empty list leaves the loaded rows as they are.
    public void queryChildCheckedItemModelByGroupId(String groupId, List<Object> childAddressInfoList) {
        if (returnCheckedItemMap.containsKey(groupId)) {
            Log.e("queryContainsKeyGroupId= ", "true");
            Log.e("queryGroupIdModel=", "" + returnCheckedItemMap.get(groupId) == null ? "true" : "false");
            ModelModel modelModel = (ModelModel) returnCheckedItemMap.get(groupId);
            if (modelModel == null) {
                return;
            }
            if (modelModel.getModelList() != null && modelModel.getModelList().size() > 0) {
                Log.e("queryList=", "" + modelModel.getModelList().size());
                List<ModelModel> list = new ArrayList<>();
                list.addAll(modelModel.getModelList());

                setChildCheckedItem(groupId, list, childAddressInfoList);
            }
        }
    }

    // Re-checks series rows whose model id appears in idList and then rebuilds the series adapter
    // grouped by group name; it works only at series level and returns at once for a null or empty
    // idList.
    public void setChildCheckedItem(String groupId, List<ModelModel> idList, List<Object> redundantDataModelList) {
        if (idList == null || idList.size() <= 0) {
            return;
        }

        if (TextUtils.equals(mCarLevel, CAR_LEVEL_SERIES)) {
            mSeriesManager.getAdapter().getDataList();

            List<ModelModel> filterItemList = new ArrayList<>();

            Log.e("子项(2)filterItemListSize=", "" + filterItemList.size());
            Log.e("子项(2)idListSize=", "" + idList.size());
            Log.e("子项(2)AddressInfoListSize=", "" + redundantDataModelList.size());
            // Each saved id scans the whole loaded list and adds every row again, so 2 saved ids
            // over 5 series rows give 10 entries with each row object twice. A row is checked if
            // it matches any saved id, and a check set by an earlier id is kept.
            for (int i = 0; i < idList.size(); i++) {
                for (int j = 0; j < redundantDataModelList.size(); j++) {
                    if (redundantDataModelList.get(j) instanceof ModelModel) {
                        ModelModel modelModel = (ModelModel) redundantDataModelList.get(j);
                        modelModel.setModelList(modelModel.getModelList());
                        modelModel.setMakeName(modelModel.getMakeName());
                        modelModel.setMakeId(modelModel.getMakeId());
                        modelModel.setModelId(modelModel.getModelId());
                        modelModel.setModelName(modelModel.getModelName());
                        modelModel.setGroupName(modelModel.getGroupName());
                        if (modelModel.getModelId().equals(idList.get(i).getModelId())) {
                            modelModel.setChecked(true);
                        } else {
                            modelModel.setChecked(modelModel.isChecked());
                        }
                        filterItemList.add(modelModel);
                    }
                }
            }
            //去重并保持顺序
            removeDuplicateWithOrder(filterItemList);

            // 分组显示同时保留勾选状态
            Log.e("子项(1)车牌所在地size=", "" + filterItemList.size());
            // The duplicates have just been collapsed; the adapter is then cleared and refilled as
            // a group header followed by that group's series, using the PublicMethod helpers to
            // find the group names and members.
            mSeriesManager.getAdapter().clearDataList();

            List<Object> finishData = new ArrayList<>();//分组后的数据

            List<ModelModel> getGroupNum = new ArrayList<>();
            getGroupNum.addAll(PublicMethod.getModelDifferentGroupList(filterItemList));

            int group_count = getGroupNum == null ? 0 : getGroupNum.size();
            for (int i = 0; i < group_count; i++) {

                finishData.add(new SellCarGroupViewHolder.SellCarGroupModel(getGroupNum.get(i).getGroupName()));
                List<ModelModel> groupChildList = new ArrayList<>();//同组别的车系集合
                groupChildList.addAll(PublicMethod.getModelGroupChildList(getGroupNum.get(i).getGroupName(), filterItemList));
                int child_count = groupChildList == null ? 0 : groupChildList.size();
                for (int n = 0; n < child_count; n++) {
                    // The rebuilt rows copy each row's checked flag but take make id and name from
                    // mBrandLevelInfo, so every row is tied to the brand whose panel is open.
                    ModelModel model = new ModelModel(groupChildList.get(n).getModelId(), groupChildList.get(n).getModelName(), groupChildList.get(n).getGroupName(),
                            groupChildList.get(n).isChecked(), mBrandLevelInfo.getMakeId(), mBrandLevelInfo.getMakeName());
                    finishData.add(model);
                }
            }

            mSeriesManager.getAdapter().addDataList(finishData);

            Log.e("子项(2)车牌所在地size=", "" + filterItemList.size());
            mSeriesManager.getAdapter().notifyDataSetChanged();
        }
    }

    // 删除ArrayList中重复元素，保持顺序
    public static void removeDuplicateWithOrder(List list) {
        // HashSet.add returns false for an element already seen, judged by equals and hashCode, so
        // only the first occurrence is kept: [A, B, A, C] becomes [A, B, C]. The caller's list is
        // changed in place, and the raw List parameter accepts elements of any type.
        Set<Object> set = new HashSet<Object>();
        List<Object> newList = new ArrayList<Object>();
        for (Object element : list) {
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
    }


    // Only non-empty maps are cleared, which gives the same empty map as an unconditional clear.
    public void clearReturnCheckedItemMap() {
        if (returnCheckedItemMap != null && returnCheckedItemMap.size() > 0) {
            returnCheckedItemMap.clear();
        }
    }

    // Turns the parallel intent lists into map entries. With brand ids [A, A, B], de-duplicated to
    // [A, B], all-group ids [A, A, B] and model ids [m1, m2, m3], brand A gets a ModelModel
    // listing m1 and m2 and brand B one listing m3. A null or empty brand list or model id list
    // leaves the map untouched.
    public void setIntentDataToMap() {
        if (isCheckedGroupBrandList == null || isCheckedGroupBrandList.size() <= 0) {
            return;
        }
        if (isCheckedChildModelIdBrandList == null || isCheckedChildModelIdBrandList.size() <= 0) {
            return;
        }
        //根据父级品牌的个数遍历查询子项id,然后将对应的父级和子项添加到指定的地方
        //先去除相同的父级编号
        removeDuplicateWithOrder(isCheckedGroupBrandList);
        for (String groupId : isCheckedGroupBrandList) {
            Log.e("makeId= ", "" + groupId);
            // Adding the brand key first is required, because the addChildCheckedItemToMap call
            // below only replaces keys that already exist.
            addGroupCheckedItemToMap(groupId);
            ModelModel modelModel = new ModelModel();
            ArrayList<ModelModel> childCheckItemList = new ArrayList<>();
            // Relies on index alignment: position i in isCheckedAllGroupIdBrandList must line up
            // with position i in the model id, make name, model name and group name lists, and a
            // shorter child list makes get(i) throw IndexOutOfBoundsException.
            for (int i = 0; i < isCheckedAllGroupIdBrandList.size(); i++) {
                if (isCheckedAllGroupIdBrandList.get(i).equals(groupId)) {
                    ModelModel checkItemModel = new ModelModel();
                    checkItemModel.setMakeId(groupId);
                    checkItemModel.setModelId(isCheckedChildModelIdBrandList.get(i));
                    checkItemModel.setMakeName(isCheckedChildMakeNameBrandList.get(i));
                    checkItemModel.setModelName(isCheckedChildModelNameBrandList.get(i));
                    checkItemModel.setGroupName(isCheckedChildGroupNameBrandList.get(i));
                    childCheckItemList.add(checkItemModel);
                }
            }
            Log.e("childCheckItemList.size= ", groupId + childCheckItemList.size());
            modelModel.setModelList(childCheckItemList);
            addChildCheckedItemToMap(groupId, modelModel);
        }
    }

    // Runs after each brand load and marks every brand whose make id is a key in the map, whatever
    // its value; it never unchecks a brand. The inner pass runs once per map entry with the same
    // result each time, and the adapter is refreshed after each pass.
    public void setGroupCheckedItem() {
        if (returnCheckedItemMap != null && returnCheckedItemMap.size() > 0) {
            //获取所有品牌数据集合
            List<Object> allBrandDataList = mMBrandManager.getAdapter().getDataList();

            for (int i = 0; i < returnCheckedItemMap.size(); i++) {
                for (int j = 0; j < allBrandDataList.size(); j++) {
                    if (allBrandDataList.get(j) instanceof MakeModel) {
                        MakeModel brandModel = (MakeModel) allBrandDataList.get(j);
                        brandModel.setMakeId(brandModel.getMakeId());
                        brandModel.setMakeName(brandModel.getMakeName());
                        brandModel.setLogoUrl(brandModel.getLogoUrl());
                        brandModel.setGroupName(brandModel.getGroupName());
                        if (returnCheckedItemMap.containsKey(brandModel.getMakeId())) {
                            brandModel.setChecked(true);
                        } else {
                            brandModel.setChecked(brandModel.isChecked());
                        }
                    }
                }
                //全部更新一遍
                mMBrandManager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    // The container is set to GONE only in onAnimationEnd so the slide-out is seen first; hiding
    // it before startAnimation would make the panel vanish at once.
    private void closeInfoView(final LinearLayout infoContainer) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                infoContainer.setVisibility(View.GONE);
            }
        });
        infoContainer.startAnimation(animation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (isThirdLevelShowing == true) {
            isThirdLevelShowing = false;
            closeInfoView(mModelContainer);
            return true;
        }

        if (isSecondLevelShowing == true) {
            isSecondLevelShowing = false;
            closeInfoView(mSeriesContainer);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Adds one letter TextView per quick-choice entry to the index strip; with null or empty data
    // the strip is hidden instead.
    private void initQuickChoseView() {
        if (mQuickChoseData != null && mQuickChoseData.size() > 0) {
            mQuickChoseView.setVisibility(View.VISIBLE);
            mQuickChoseView.removeAllViews();
            for (int i = 0; i < mQuickChoseData.size(); i++) {
                View convertView = LayoutInflater.from(this).inflate(R.layout.item_fast_chose, null);
                TextView tvLetters = (TextView) convertView.findViewById(R.id.tv_fast_item);
                //先从原父布局中移除
                ViewGroup p = (ViewGroup) tvLetters.getParent();
                if (p != null) {
                    p.removeAllViewsInLayout();
                }
                tvLetters.setText(mQuickChoseData.get(i).key);
                mQuickChoseView.addView(tvLetters);
            }
            // The strip now has exactly one child per quick-choice entry, which onTouch relies on
            // when it divides the strip's height into rows.
            mQuickChoseView.setOnTouchListener(this);
        } else {
            mQuickChoseView.setVisibility(View.GONE);
        }

    }

    // 将当前列表中已勾选的车系记录到该品牌下
    public void addChildBodyAddressInfoModel2(String groupId, List<Object> childAddressInfoList) {
        // Copies every checked series in the given list and saves them under groupId as one
        // ModelModel; if nothing is checked the list is empty, which submit rejects. The list is
        // not filtered by make id, since every series row is stamped with the open brand's id when
        // it is loaded.
        ModelModel modelModel = new ModelModel();
        List<ModelModel> checkedChildList = new ArrayList<>();
        Log.e("childDataListSize= ", "" + mSeriesManager.getAdapter().getDataList().size());
        for (int i = 0; i < childAddressInfoList.size(); i++) {
            if (childAddressInfoList.get(i) instanceof ModelModel) {
                Log.e("1111111111111111=", "111111111111");
                ModelModel childModel = (ModelModel) childAddressInfoList.get(i);
                if (childModel.isChecked()) {
                    ModelModel checkedChildModel = new ModelModel();
                    checkedChildModel.setGroupName(childModel.getGroupName());
                    checkedChildModel.setModelId(childModel.getModelId());
                    checkedChildModel.setModelName(childModel.getModelName());
                    checkedChildModel.setMakeId(childModel.getMakeId());
                    checkedChildModel.setMakeName(childModel.getMakeName());
                    checkedChildModel.setChecked(false);
                    checkedChildList.add(checkedChildModel);
                }
            }
        }
        modelModel.setModelList(checkedChildList);
        addChildCheckedItemToMap(groupId, modelModel);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ll_indicator:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Maps the finger's y to a letter row. With a 260 px strip and 26 letters,
                        // each row is 10 px: y = 35 gives row 3, y = 40 divides evenly and is
                        // moved back to row 3, y = 0 gives -1 and is raised to 0, and a negative y
                        // also gives row 0. Rows past the end are held at the last entry.
                        int itemHeight = mQuickChoseView.getHeight() / mQuickChoseView.getChildCount();
                        int y = (int) event.getY();
                        int pointer = y / itemHeight;
                        if (y % itemHeight == 0) {
                            pointer -= 1;
                        }
                        if (y % itemHeight < 0) {
                            pointer = 0;
                        }
                        if (pointer < 0) {
                            pointer = 0;
                        }
                        if (pointer >= mQuickChoseData.size()) {
                            pointer = mQuickChoseData.size() - 1;
                        }
                        // The entry's value is an Integer position in the brand list, taken from
                        // the offsets built in the brand load.
                        mMBrandManager.scrollTo((Integer) mQuickChoseData.get(pointer).value);
                        Log.e("scrollTo= ", "" + (Integer) mQuickChoseData.get(pointer).value);
                        break;
                }
                break;
        }
        return false;
    }

    // Opens the picker at series level over "data_type_db_all" with choosing all allowed;
    // openForAddNormalCustomCar below differs only in passing false for that flag.
    public static void openForFilter(Context context, Object checkedInfo) {
        EasyOpenUtil.open(context, NewFilterCommonCarList2Activity.class, CAR_LEVEL_SERIES, "data_type_db_all",
                true, checkedInfo);
    }

    public static void openForAddNormalCustomCar(Context context, Object checkedInfo) {
        EasyOpenUtil.open(context, NewFilterCommonCarList2Activity.class, CAR_LEVEL_SERIES, "data_type_db_all",
                false, checkedInfo);
    }

    //------------------------------- 业务代码 -------------------------------//
    private View.OnClickListener mMBrandItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.getTag(R.id.position) == null) {
                return;
            }

            if (v.getTag(R.id.position) instanceof Integer) {
                mBrandLevelInfo = (MakeModel) v.getTag(R.id.level_info);

                List<Object> mBrandAllList = mMBrandManager.getAdapter().getDataList();
                for (int j = 0; j < mBrandAllList.size(); j++) {
                    if (mBrandAllList.get(j) instanceof MakeModel) {
                        MakeModel oldBrandModel = (MakeModel) mBrandAllList.get(j);
                        // Both branches check the tapped brand and add it to the map, so a tap
                        // always leaves the brand checked and never unchecks it; every other brand
                        // keeps its current state.
                        if (j == (int) v.getTag(R.id.position)) {
                            if (oldBrandModel.isChecked()) {
                                oldBrandModel.setChecked(true);
                                addGroupCheckedItemToMap(oldBrandModel.getMakeId());
                            } else {
                                oldBrandModel.setChecked(true);
                                addGroupCheckedItemToMap(oldBrandModel.getMakeId());
                            }
                        } else {
                            oldBrandModel.setChecked(oldBrandModel.isChecked());
                        }

                        // When the tapped brand differs from the tracked first level, the second,
                        // third and fourth levels are blanked and the series and model info
                        // dropped, so none of them still points into the previous brand.
                        if (mCheckedCarInfo != null && j == (int) v.getTag(R.id.position)
                                && !oldBrandModel.getMakeId().equals(mCheckedCarInfo.getFirst_id())) {
                            mCheckedCarInfo.setFirst_id(oldBrandModel.getMakeId());
                            mCheckedCarInfo.setFirst_name(oldBrandModel.getMakeName());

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

                mMBrandManager.getAdapter().notifyDataSetChanged();

                // A brand whose make id equals ALL_BRAND does not open the series panel.
                if (!mBrandLevelInfo.getMakeId().equals(ALL_BRAND)) {
                    //车系或车型级别时展示该品牌下的车系
                    if (mCarLevel.equals(CAR_LEVEL_SERIES) || mCarLevel.equals(CAR_LEVEL_MODEL)) {
                        showSeriesInfo();
                    }
                }

                // A brand tap also closes the third-level panel if it is open.
                if (!isThirdLevelShowing) {
                    return;
                }

                closeInfoView(mModelContainer);
                isThirdLevelShowing = false;
            }
        }
    };

    private View.OnClickListener mSeriesItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.getTag(R.id.position) == null) {
                return;
            }

            if (v.getTag(R.id.position) instanceof Integer) {
                mSeriesLevelInfo = (ModelModel) v.getTag(R.id.level_info);

                List<Object> mSeriesAllList = mSeriesManager.getAdapter().getDataList();
                //1,先对所有等级数据设置勾选状态
                for (int j = 0; j < mSeriesAllList.size(); j++) {
                    if (mSeriesAllList.get(j) instanceof ModelModel) {
                        ModelModel oldSeriesModel = (ModelModel) mSeriesAllList.get(j);
                        if (j == (int) v.getTag(R.id.position)) {
                            if (oldSeriesModel.isChecked()) {
                                oldSeriesModel.setChecked(false);
                            } else {
                                oldSeriesModel.setChecked(true);
                            }
                        } else {
                            oldSeriesModel.setChecked(oldSeriesModel.isChecked());
                        }

                        // Runs for every series row, each time rewriting the brand's entry from
                        // the whole list. Rows before the tapped index see it un-toggled, but the
                        // calls made after the toggle see the final state, so the last call leaves
                        // the correct set saved; nothing is saved unless the brand is already a
                        // map key.
                        addChildBodyAddressInfoModel2(oldSeriesModel.getMakeId(), mSeriesAllList);

                        // When the tapped series differs from the tracked third level, the second
                        // level takes the group name or "", the third level takes this series, and
                        // the fourth level is blanked.
                        if (mCheckedCarInfo != null && j == (int) v.getTag(R.id.position)
                                && !oldSeriesModel.getModelId().equals(mCheckedCarInfo.getThird_id())) {
                            mCheckedCarInfo.setSecond_id(oldSeriesModel.getGroupName() == null ? "" : mSeriesLevelInfo.getGroupName());
                            mCheckedCarInfo.setSecond_name(oldSeriesModel.getGroupName() == null ? "" : mSeriesLevelInfo.getGroupName());

                            mCheckedCarInfo.setThird_id(oldSeriesModel.getModelId());
                            mCheckedCarInfo.setThird_name(oldSeriesModel.getModelName());
                            mCheckedCarInfo.setFourth_id("");
                            mCheckedCarInfo.setFourth_name("");
                            mModelLevelInfo = null;
                        }
                    }
                }

                //执行刷新
                mSeriesManager.getAdapter().notifyDataSetChanged();
            }
        }
    };

    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean event = false;
            List<Object> childAddressInfoList;

            switch (mCarLevel) {
                case CAR_LEVEL_SERIES:
                    // An empty map means no brand was tapped; the toast shows and the page stays
                    // open.
                    if (returnCheckedItemMap.size() <= 0) {
                        Toast.s("请选择品牌车系");
                        break;
                    }
                    childAddressInfoList = mSeriesManager.getAdapter().getDataList();
                    for (int m = 0; m < returnCheckedItemMap.size(); m++) {
                        if (event) {
                            break;
                        }
                        for (int i = 0; i < childAddressInfoList.size(); i++) {
                            if (childAddressInfoList.get(i) instanceof ModelModel) {
                                ModelModel childAddressModel = (ModelModel) childAddressInfoList.get(i);
                                childAddressModel.setGroupName(childAddressModel.getGroupName());
                                childAddressModel.setModelName(childAddressModel.getModelName());
                                childAddressModel.setModelId(childAddressModel.getModelId());
                                childAddressModel.setMakeId(childAddressModel.getMakeId());
                                childAddressModel.setMakeName(childAddressModel.getMakeName());
                                childAddressModel.setChecked(childAddressModel.isChecked());

                                //已选品牌下必须至少选择一个车系
                                if (returnCheckedItemMap.containsKey(childAddressModel.getMakeId())) {
                                    Log.e("是否包含组ID", "" + childAddressModel.getMakeId());
                                    // A null value (brand tapped, no series chosen yet) or a value
                                    // that isn't a ModelModel counts as no series selected.
                                    if (returnCheckedItemMap.get(childAddressModel.getMakeId()) == null
                                            || !(returnCheckedItemMap.get(childAddressModel.getMakeId()) instanceof ModelModel)) {
                                        Log.e("666666", "未选择子项");
                                        Toast.s("请选择" + childAddressModel.getMakeName() + "下的车系");
                                        event = true;
                                        break;
                                    } else {
                                        ModelModel checkedItem = (ModelModel) returnCheckedItemMap.get(childAddressModel.getMakeId());
                                        Log.e("确认点击", "" + checkedItem.getModelList() == null ? "true" : "false");
                                        // A ModelModel with an empty model list, for example after
                                        // the last series was unchecked, fails in the same way.
                                        if (checkedItem.getModelList() == null || checkedItem.getModelList().size() <= 0) {
                                            Log.e("555555", "" + checkedItem.getModelList() == null ? "true" : "false");
                                            Toast.s("请选择" + childAddressModel.getMakeName() + "下的车系");
                                            event = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (!event) {
                        for (Object checkedValue : returnCheckedItemMap.values()) {
                            if (!(checkedValue instanceof ModelModel) || ((ModelModel) checkedValue).getModelList() == null
                                    || ((ModelModel) checkedValue).getModelList().size() <= 0) {
                                Toast.s("请选择品牌车系");
                                event = true;
                                break;
                            }
                        }
                    }

                    // After a failure the switch exits without calling returnInfo, so the page
                    // stays open with the toast shown.
                    if (event) {
                        break;
                    }

                    returnInfo();
                    break;

                // Other levels go straight to returnInfo, which sets no result for them.
                default:
                    returnInfo();
                    break;
            }

        }
    };

    // Shared state of the whole picker: the key is a brand make id and the value is null (brand
    // checked, no series yet), a ModelModel whose model list holds copies of the checked series,
    // or an ArrayList of ids. Click listeners, load callbacks, submit and reset all read or write
    // it.
    private HashMap<String, Object> returnCheckedItemMap = new HashMap<>();

    // Built as a field initializer; the holder finds its SwipeRefreshLayout and RecyclerView by id
    // only when the manager asks, so nothing is looked up while the activity is being constructed.
    public PageRefreshManager mMBrandManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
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

        @Override
        public Object footerModel() {
            return null;
        }

        @Override
        public Object noDataModel(boolean b) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public void onLoadData(final int page, final OnLoadListDataCallback onLoadListDataCallback) {
            // Fetches every brand in one request and turns the flat list into rows: a group
            // header, then each brand of that group with a cut line after it.
            HttpClient.post(HttpParamsUtil.getMakeList(),
                    new HttpCommonCallbackListener(thisActivity()) {

                        @Override
                        public void onSuccess(HttpResult httpResult) {
                            List<Object> finishedData = new ArrayList<>();
                            List<MakeModel> brandList = httpResult.getDataAsList(MakeModel.class);
                            List<KeyValue> quickChoseKeyList = new ArrayList<>();//快速选择索引 key=组别 value=组别位置
                            Log.e("getGroupNum= ", "" + PublicMethod.getMakeDifferentGroupList(brandList).size());
                            List<MakeModel> getGroupNum = new ArrayList<>();
                            getGroupNum.addAll(PublicMethod.getMakeDifferentGroupList(brandList));    //public方法:取出所有组别名称
                            int group_count = getGroupNum == null ? 0 : getGroupNum.size();
                            // childOffset counts the rows (each brand and its cut line) of the
                            // groups already handled, so a group's index value is its header count
                            // plus that sum; with group A of 3 brands, A gets 0 and B gets 1 + 6 = 7.
                            int childOffset = 0;
                            for (int i = 0; i < group_count; i++) {
                                finishedData.add(new SellCarGroupViewHolder.SellCarGroupModel(getGroupNum.get(i).getGroupName()));//添加分组组别 到 渲染对象的finishedData
                                List<MakeModel> groupChildList = new ArrayList<>();//同组别的品牌集合
                                groupChildList.addAll(PublicMethod.getMakeGroupChildList(getGroupNum.get(i).getGroupName(), brandList));//根据当前类别查询出同一类别中的所有数据:例如查询当前品牌类别为C下的所有品牌
                                int child_count = groupChildList == null ? 0 : groupChildList.size();
                                for (int n = 0; n < child_count; n++) {
                                    // Each brand row is a new MakeModel copying id, name, logo,
                                    // count and the checked flag from the server data.
                                    MakeModel groupChildBrandModel = new MakeModel(groupChildList.get(n).getMakeId(), groupChildList.get(n).getMakeName(), groupChildList.get(n).getLogoUrl(), groupChildList.get(n).getCount(), groupChildList.get(n).isChecked());
                                    finishedData.add(groupChildBrandModel);//添加所有品牌同组别的子项数据
                                    finishedData.add(new InnerCutLineModel());
                                }
                                quickChoseKeyList.add(new KeyValue(getGroupNum.get(i).getGroupName(), i + childOffset));
                                childOffset += child_count * 2;
                            }

                            Log.e("carBrandList= ", "" + brandList.size());
                            // The whole grouped list is delivered through the callback in one
                            // step.
                            onLoadListDataCallback.onSuccess(1, 1, finishedData);
                            if (mQuickChoseData != null && mQuickChoseData.size() > 0) {
                                mQuickChoseData.clear();
                            }

                            // The old index entries are cleared and the field then takes the list
                            // built by loadFirstLevelQuickChoseData1 from this load's keys.
                            mQuickChoseData = CarModelDataAction.loadFirstLevelQuickChoseData1(quickChoseKeyList);
                            initQuickChoseView();
                            // The list jumps back to the top, and then brands saved in the map are
                            // checked again through setGroupCheckedItem.
                            mMBrandManager.scrollTo(0);

                            //默认选中已选中的品牌数据 checkbox
                            setGroupCheckedItem();
                        }

                        @Override
                        public void onFailure(ErrorType errorType, HttpResult httpResult) {
                            super.onFailure(errorType, httpResult);
                            // Reports the failed page so the manager can show its net-error row.
                            onLoadListDataCallback.onFailure(page);
                        }

                    });
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int dataPos, Object model) {
            // Only brand rows get the click listener; group headers stay inert.
            if (viewHolder instanceof SellCarChildItemViewHolder) {
                ((SellCarChildItemViewHolder) viewHolder).itemView.setOnClickListener(mMBrandItemClickListener);
            }
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> map) {
            // Maps each row model class to its view holder and layout: group headers to
            // SellCarGroupViewHolder, brands to SellCarChildItemViewHolder.
            map.add(new ViewHolderMapItem(SellCarGroupViewHolder.SellCarGroupModel.class, SellCarGroupViewHolder.class, R.layout.page_detail_car_city_group));
            map.add(new ViewHolderMapItem(MakeModel.class, SellCarChildItemViewHolder.class, R.layout.page_detail_car_child1));
            return map;
        }
    });

    // Same holder setup as the brand manager, but it loads the series of the brand stored in
    // mBrandLevelInfo.
    private PageRefreshManager mSeriesManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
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

        @Override
        public Object footerModel() {
            return null;
        }

        @Override
        public Object noDataModel(boolean b) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public void onLoadData(final int page, final OnLoadListDataCallback onLoadListDataCallback) {
            //请求当前品牌下的车系数据
            if (mBrandLevelInfo != null) {
                // With no brand tapped, mBrandLevelInfo is null and no request is made, so the
                // callback is never called.
                final MakeModel requestBrand = mBrandLevelInfo;
                HttpClient.post(HttpParamsUtil.getModelList(mBrandLevelInfo.getMakeId()),
                        new HttpCommonCallbackListener(thisActivity()) {

                            @Override
                            public void onSuccess(HttpResult httpResult) {

                                if (requestBrand != mBrandLevelInfo) {
                                    // A later brand was tapped while this load ran, so its own load
                                    // was skipped: end this one and load the later brand's series.
                                    onLoadListDataCallback.onSuccess(1, 1, new ArrayList<Object>());
                                    mSeriesManager.startLoad();
                                    return;
                                }
                                List<Object> carModelDifferentGroupList = new ArrayList<>();
                                List<ModelModel> carModelList = httpResult.getDataAsList(ModelModel.class);
                                Log.e("getGroupNum= ", "" + PublicMethod.getModelDifferentGroupList(carModelList).size());
                                List<ModelModel> carModelDiffGroupList = new ArrayList<>();
                                carModelDiffGroupList.addAll(PublicMethod.getModelDifferentGroupList(carModelList));    //public方法:取出所有组别名称
                                int group_count = carModelDiffGroupList == null ? 0 : carModelDiffGroupList.size();
                                List<ModelModel> carModelGroupChildList;
                                for (int i = 0; i < group_count; i++) {
                                    carModelDifferentGroupList.add(new SellCarGroupViewHolder.SellCarGroupModel(carModelDiffGroupList.get(i).getGroupName()));//添加分组组别
                                    carModelGroupChildList = new ArrayList<>();//同组别的车系集合
                                    carModelGroupChildList.addAll(PublicMethod.getModelGroupChildList(carModelDiffGroupList.get(i).getGroupName(), carModelList));//根据当前类别查询出同一类别中的所有车系
                                    int child_count = carModelGroupChildList == null ? 0 : carModelGroupChildList.size();
                                    for (int n = 0; n < child_count; n++) {
                                        // Every series row is stamped with the open brand's make
                                        // id and name, which the series click listener then uses
                                        // as the map key.
                                        ModelModel modelDifferentGroupChild = new ModelModel(carModelGroupChildList.get(n).getModelId(), carModelGroupChildList.get(n).getModelName(), carModelGroupChildList.get(n).getGroupName(),
                                                carModelGroupChildList.get(n).isChecked(), mBrandLevelInfo.getMakeId(), mBrandLevelInfo.getMakeName());
                                        carModelDifferentGroupList.add(modelDifferentGroupChild);//添加同组别的子项数据
                                    }
                                }

                                Log.e("carSeriesList= ", "" + carModelList.size());
                                onLoadListDataCallback.onSuccess(1, 1, carModelDifferentGroupList);

                                // After scrolling to the top, the series saved for this brand are
                                // checked again through queryChildCheckedItemModelByGroupId.
                                mSeriesManager.scrollTo(0);

                                //默认选中已选中的车系数据 checkbox
                                queryChildCheckedItemModelByGroupId(mBrandLevelInfo.getMakeId(), carModelDifferentGroupList);
                            }

                            @Override
                            public void onFailure(ErrorType errorType, HttpResult httpResult) {
                                super.onFailure(errorType, httpResult);
                                onLoadListDataCallback.onFailure(page);
                            }

                        });
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int dataPos, Object model) {
            // Series rows get the toggle listener, and each bind also calls setCheckBox(true) on
            // the holder.
            if (viewHolder instanceof SellCarChildItemViewHolder) {
                SellCarChildItemViewHolder mChildBodyAddressViewHolder = ((SellCarChildItemViewHolder) viewHolder);
                mChildBodyAddressViewHolder.itemView.setOnClickListener(mSeriesItemClickListener);
                mChildBodyAddressViewHolder.setCheckBox(true);
            }
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> map) {
            // Series rows use the same group header holder as brands, but a different child
            // layout.
            map.add(new ViewHolderMapItem(SellCarGroupViewHolder.SellCarGroupModel.class, SellCarGroupViewHolder.class, R.layout.page_detail_car_city_group));
            map.add(new ViewHolderMapItem(ModelModel.class, SellCarChildItemViewHolder.class, R.layout.page_detail_car_child));
            return map;
        }
    });

}
