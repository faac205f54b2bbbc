/*
 * Builds a scrollable filter form for vehicle listings with six sections: brand and model, plate
 * location, mileage range, age range, gearbox and frame condition. loadData hands the sections to
 * the base detail page's adapter as one flat list of row models. On the first resume the page
 * restores earlier choices from a HomeFilterManager keyed by the incoming title and type code. On
 * later resumes it merges results returned by the brand and plate-location picker pages. Slider
 * callbacks and grid-tap callbacks update each section's header text and the fields later written
 * into a manager. Confirm copies those fields into the managers and closes with an OK result;
 * reset clears everything, drops the stored instance and rebuilds the rows.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.FilterItemViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterAddressListActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterCommonCarListActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.BrandModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.CarNumModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.FilterInfoModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.utils.PublicMethod;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.FilterAddressGridItemViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.FilterGridItemRightButtonViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.FilterGridItemViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.FilterSeekbarItemViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.FilterTitleItemViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 描  述：新筛选
 */
@EasyOpenAnn(
        activityTitle = "筛选",
        paramsKey = { HomeFilterActivity.EXTRA_LIST_TITLE, HomeFilterActivity.EXTRA_LIST_TYPE,  HomeFilterActivity.PAGE_TYPE },
        needLogin = true
)
public class HomeFilterActivity extends DetailPageActivity {
    /**
     * 由外部传入的参数标题
     */
    public static final String EXTRA_LIST_TITLE = "extra_list_title";
    /**
     * 由外部传入的参数类型
     */
    public static final String EXTRA_LIST_TYPE = "extra_list_type";
    /**
     * 由外部传入的参数页面类型
     */
    public static final String PAGE_TYPE = "page_type";
    // Parsed from the launching intent in onCreate, where its three keys fill pageTitle,
    // pageTypeCode and pageType. The same object is passed back to EasyOpenUtil.setResult when the
    // page closes with an OK result, so callers see the result against these params.
    private EasyParams mEasyParams;// 自定义参数

    /**
     * 由外部传入的参数标题
     */
    private String pageTitle;
    /**
     * 由外部传入的参数类型
     */
    private String pageTypeCode;
    /**
     * 由外部传入的参数页面类型
     */
    private String pageType;
    /**
     * 保存筛选设置管理
     */
    private HomeFilterManager mFilterManager;
    /**
     * 创建订阅按钮特有
     */
    private TextView mOkView;
    /**
     * 重置按钮特有
     */
    private TextView mResetView;

    //=======================筛选特有==========================start
    /**
     * 点击 品牌车型跳转-传给该界面处理并返回
     */
    private ArrayList<BrandModel> mBrandList = new ArrayList<>();
    /**
     * 点击 车牌所在地跳转-传给该界面处理并返回
     */
    private ArrayList<CarNumModel> mCarNumList = new ArrayList<>();
    /**
     * 点击提交--生成的车龄字段--传给后台需要用
     */
    private String carage;
    /**
     * 点击提交--生成的车龄描述--列表展示需要用
     */
    private String carageDesc;
    /**
     * 点击提交--生成的行驶里程字段--传给后台需要用
     */
    private String carmileage;
    /**
     * 点击提交--生成的行驶里程描述--列表展示需要用
     */
    private String carmileageDesc;
    /**
     * 点击提交--生成的变速箱字段--传给后台需要用
     */
    private String gearbox;
    /**
     * 点击提交--生成的骨架字段--传给后台需要用
     */
    private String skeleton;
    //=======================筛选特有==========================end

    /**
     * 标识是否首次刷新 -- 标识重置用
     */
    private boolean mIsFirstRefresh = true;
    //=======================品牌车型布局==========================start
    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleBrandModel = new FilterTitleItemViewHolder.FilterTitleItemModel(TITLE_BRAND, CONTENT_BRAND, VALUE_BRAND);
    public static final String TITLE_BRAND = "品牌车型";//品牌车型 标题值
    public static final String CONTENT_BRAND = "(可添加多个)";//品牌车型 内容值
    public static final String VALUE_BRAND = "";//品牌车型 默认值
    /**
     * 用于保存车辆品牌信息结果
     */
    private ArrayList<FilterInfoModel> BrandInfoList = new ArrayList<>();
    // Rebuilt by initGridBrandInfoModel around BrandInfoList each time that list is replaced, and
    // by onBrandItemPosition after a removal. It stays null until loadData or a restore first
    // builds it.
    private FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel mGridBrandModel = null;
    //=======================品牌车型布局==========================end

    //=======================车牌所在地布局==========================start
    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleAddressModel = new FilterTitleItemViewHolder.FilterTitleItemModel(TITLE_ADDRESS, CONTENT_ADDRESS, VALUE_ADDRESS);
    public static final String TITLE_ADDRESS = "车牌所在地";//车牌所在地 标题值
    public static final String CONTENT_ADDRESS = "(可添加多个)";//车牌所在地 内容值
    public static final String VALUE_ADDRESS = "";//车牌所在地 默认值
    /**
     * 用于保存车牌所在地结果
     */
    private List<FilterGridItemViewHolder.FilterGridItemModel> AddressInfoList  = new ArrayList<>();
    // Wraps AddressInfoList for the plate-location grid row at adapter position 4. It is rebuilt
    // by initGridAddressInfoModel or by the tap handler whenever the list changes.
    private FilterGridItemViewHolder.FilterGridItemModel mGridAddressModel = null;

    // Title of the header entry that means no plate restriction. onAddressItemPosition checks
    // index 0 against it to tell whether anything is chosen, and onResume compares picker children
    // against it to choose their display title.
    public static final String TITLE_HEAD_ADDRESS = "不限";//车牌所在地 进入详情返回值
    public void addBodyAddressInfoModel(){

    }
    // Appends the checked "no restriction" entry. Both callers run it only on an empty list, so it
    // always lands at index 0, ahead of the footer.
    public void addHeaderAddressInfoModel(){
        FilterGridItemViewHolder.FilterGridItemModel newMode = new FilterGridItemViewHolder.FilterGridItemModel();
        newMode.setTitle(TITLE_HEAD_ADDRESS);
        newMode.setValue(VALUE_ADDRESS);
        newMode.setChecked(true);
        AddressInfoList.add(newMode);
    }
    // Appends the unchecked entry that carries the section title and sits after any chosen
    // locations. The tap handler treats a list holding only this entry as empty and rebuilds it as
    // header plus footer.
    public void addFooterAddressInfoModel(){
        FilterGridItemViewHolder.FilterGridItemModel newMode = new FilterGridItemViewHolder.FilterGridItemModel();
        newMode.setTitle(TITLE_ADDRESS);
        newMode.setValue(VALUE_ADDRESS);
        newMode.setChecked(false);
        AddressInfoList.add(newMode);
    }
    //=======================车牌所在地布局==========================end
    //=======================行驶里程布局==========================start
    private boolean isFristRefreshSelectValue = true;//行驶里程记录滑动第一次选中状态
    // Mileage slider bounds, in units of 万公里. When the selected range equals both bounds,
    // setSeekBarTitleItemParamsValue shows the default "unlimited" text VALUE_MILEAGE.
    private final int MAX_VALUE_MILEAGE = 15;//行驶里程单位最大值
    private final int MIN_VALUE_MILEAGE = 0;//行驶里程单位最小值
    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleMileageModel = new FilterTitleItemViewHolder.FilterTitleItemModel(TITLE_MILEAGE, CONTENT_MILEAGE, VALUE_MILEAGE);
    public static final String TITLE_MILEAGE = "行驶里程";//行驶里程 标题值
    public static final String CONTENT_MILEAGE = "(单位:万公里)";//行驶里程 内容值
    public static final String UNIT_MILEAGE = "万公里";//行驶里程单位
    public static final String VALUE_MILEAGE = "不限行驶里程";//行驶里程 默认值
    /**
     * 用于保存行驶里程默认值
     */
    private FilterSeekbarItemViewHolder.FilterSeekbarItemModel mSeekbarMileageModel = new FilterSeekbarItemViewHolder.FilterSeekbarItemModel(MIN_VALUE_MILEAGE, MAX_VALUE_MILEAGE);
    /**
     * 行驶里程当前选中的最小值
     */
    private float curMileageSelectMinValue;
    /**
     * 行驶里程当前选中的最大值
     */
    private float curMileageSelectMaxValue;
    //=======================行驶里程布局==========================end

    //=======================车龄布局==========================start
    private boolean isFristAgeRefreshSelectValue = true;//车龄记录滑动第一次选中状态
    // Age slider bounds, in years. As with mileage, a selection of exactly 0 to 12 keeps the
    // default text VALUE_AGE.
    private final int MAX_VALUE_AGE = 12;//车龄记录单位最大值
    private final int MIN_VALUE_AGE = 0;//车龄记录单位最小值
    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleAgeModel = new FilterTitleItemViewHolder.FilterTitleItemModel(TITLE_AGE, CONTENT_AGE, VALUE_AGE);
    public static final String TITLE_AGE = "车龄";//车龄 标题值
    public static final String CONTENT_AGE = "(单位:年)";//车龄 内容值
    public static final String UNIT_AGE = "年";//车龄单位
    public static final String VALUE_AGE = "不限车龄";//车龄 默认值
    private FilterSeekbarItemViewHolder.FilterSeekbarItemModel mSeekbarAgeModel = new FilterSeekbarItemViewHolder.FilterSeekbarItemModel(MIN_VALUE_AGE, MAX_VALUE_AGE);
    /**
     * 车龄记录当前选中的最小值
     */
    private float curAgeSelectMinValue;
    /**
     * 车龄记录当前选中的最大值
     */
    private float curAgeSelectMaxValue;
    //=======================车龄布局==========================end

    //=======================变速箱布局==========================start
    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleGearBoxModel = new FilterTitleItemViewHolder.FilterTitleItemModel(TITLE_GEARBOX, CONTENT_GEARBOX, VALUE_GEARBOX);
    public static final String TITLE_GEARBOX = "变速箱";//变速箱 标题值
    public static final String CONTENT_GEARBOX = "";//变速箱 内容值
    public static final String VALUE_GEARBOX = "";//变速箱 默认值
    /**
     * 用于保存变速箱可选 选项值
     */
    public static final String[] GearBox = {"不限","自动","手动"};
    /**
     * 用于保存车辆变速箱信息结果
     */
    private List<FilterGridItemViewHolder.FilterGridItemModel> GearBoxInfoList  = new ArrayList<>();
    // Rebuilt by initGridGearBoxInfoModel and after each tap. It is null until loadData builds it,
    // and both initListDataIfFilterManager and resetDefaultValue call setPositionIsChecked on it,
    // so the rows must have been loaded before either runs.
    private FilterGridItemViewHolder.FilterGridItemModel mGridGearBoxModel = null;
    //=======================变速箱布局==========================end

    //=======================骨架状况布局==========================start
    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleGjzkModel = new FilterTitleItemViewHolder.FilterTitleItemModel(TITLE_GJZK, CONTENT_GJZK, VALUE_GJZK);
    public static final String TITLE_GJZK = "骨架状况";//骨架状况 标题值
    public static final String CONTENT_GJZK = "";//骨架状况 内容值
    public static final String VALUE_GJZK = "";//骨架状况 默认值
    /**
     * 用于保存骨架状况可选 选项值
     */
    public static final String[] Gjzk  = {"不限","无问题","有瑕疵"};
    /**
     * 用于保存车辆骨架状况信息结果
     */
    private List<FilterGridItemViewHolder.FilterGridItemModel> GjzkInfoList  = new ArrayList<>();
    // Frame-condition counterpart of mGridGearBoxModel, with the same build order and the same
    // need to exist before restore or reset call setPositionIsChecked on it.
    private FilterGridItemViewHolder.FilterGridItemModel mGridGjzkModel = null;
    //=======================骨架状况布局==========================end

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 显示转换 得到参数
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // 得到参数
        pageTitle= mEasyParams.getString(EXTRA_LIST_TITLE);
        Log.e("订阅进来pageTitle= ",""+pageTitle);

        pageTypeCode = mEasyParams.getString(EXTRA_LIST_TYPE);
        Log.e("订阅进来pageTypeCode= ",""+pageTypeCode);

        pageType = mEasyParams.getString(PAGE_TYPE);
        Log.e("订阅进来pageType= ",""+pageType);

        // The manager is looked up by the title and type-code pair from the intent. resetClicked
        // passes the same pair to clearInstance. It is fetched before super.onCreate, so it is
        // already set when the base page starts building.
        mFilterManager = HomeFilterManager.getInstance(pageTitle,pageTypeCode);
        // The params and manager are set before the base page runs. The two button views are
        // looked up only after this call returns.
        super.onCreate(savedInstanceState);

        setActivityTitle(mEasyParams.getActivityTitle());
        //========添加订阅按钮=======start
        mOkView = (TextView) findViewById(R.id.tv_ok);
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okClicked(v);
            }
        });
        //========添加订阅按钮=======end
        //========添加其他按钮=======start
        mResetView = (TextView) findViewById(R.id.tv_reset);
        mResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetClicked(v);
            }
        });
        //========添加其他按钮=======end


        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //标记是否是首次刷新
        boolean isFirstRefresh = mIsFirstRefresh;
        // Copies and clears the flag in one step, so the restore below runs only on the first
        // resume. Later resumes, such as coming back from a picker page, skip it and keep the
        // picker's results instead of reapplying stored values.
        mIsFirstRefresh = false;
        //首次进入页面数据刷新
        if (isFirstRefresh) {
            // Starts from the full range so that, when the manager holds no stored mileage or age,
            // the header refresh below yields the default text. For example, 0 to 15 gives
            // VALUE_MILEAGE.
            curMileageSelectMinValue = MIN_VALUE_MILEAGE;
            curMileageSelectMaxValue = MAX_VALUE_MILEAGE;
            curAgeSelectMinValue = MIN_VALUE_AGE;
            curAgeSelectMaxValue = MAX_VALUE_AGE;
            //填入本地保存的设定值
            initListDataIfFilterManager(mFilterManager);
            //刷新本地滑动参数值
            reSetSeekItemTitleValueIfAdapterRefresh();
            reSetAgeSeekItemTitleValueIfAdapterRefresh();
        }

        // getAndClearResult consumes the brand picker's result, so each returned selection is
        // applied only once. A null or non-OK result leaves the current brand lists unchanged.
        EasyResult easyResult = EasyOpenUtil.getAndClearResult(NewFilterCommonCarListActivity.class);// 得到返回结果
        if (easyResult != null && easyResult.isOk()) {// 正常返回
            Object  data = easyResult.getResultData();
            Log.e("getResultData()= ",""+easyResult.getResultData());
            if (data instanceof FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel) {
                FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel newModel = (FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel) data;
                if (newModel!=null){
                    // An empty returned list is ignored rather than clearing the current choices.
                    // Both brand lists are rebuilt from the same loop, so index i in BrandInfoList
                    // matches index i in mBrandList. onBrandItemPosition relies on this when it
                    // removes by position.
                    if (newModel.getFilterInfoList()!=null && newModel.getFilterInfoList().size()>0){
                        if (BrandInfoList.size()>0){
                            BrandInfoList.clear();
                        }
                        if (mBrandList.size()>0){
                            mBrandList.clear();
                        }
                        BrandInfoList.addAll(newModel.getFilterInfoList());
                        for (int i = 0; i < newModel.getFilterInfoList().size(); i++) {
                            FilterInfoModel listItem = newModel.getFilterInfoList().get(i);
                            BrandModel mBrandModel = new BrandModel();

                            Log.e("getMakeId=", "" + listItem.getMakeId());
                            Log.e("getMakeName=", "" + listItem.getMakeName());
                            Log.e("getGroupName=", "" + listItem.getGroupName());

                            mBrandModel.setSelected(true);

                            mBrandModel.setGroupName(listItem.getGroupName());
                            mBrandModel.setMakeId(listItem.getMakeId());
                            mBrandModel.setMakeName(listItem.getMakeName());
                            mBrandModel.setModelId(listItem.getModelId());
                            mBrandModel.setModelName(listItem.getModelName());

                            mBrandList.add(mBrandModel);

                        }

                        // Wraps the new list in a fresh grid model and redraws every row, because
                        // the brand grid's item count may have changed.
                        initGridBrandInfoModel();

                        getAdapter().notifyDataSetChanged();

                    }
                }
            }
        }
        // The plate-location picker's result is consumed the same way, independently of the brand
        // result, so both can be applied in one resume.
        EasyResult easyResult2 = EasyOpenUtil.getAndClearResult(NewFilterAddressListActivity.class);// 得到返回结果
        if (easyResult2 != null && easyResult2.isOk()) {// 正常返回
            Object  data = easyResult2.getResultData();
            Log.e("getResultData()= ",""+easyResult2.getResultData());

            if (data instanceof FilterAddressGridItemViewHolder.FilterGridItemModel) {
                FilterAddressGridItemViewHolder.FilterGridItemModel newModel = (FilterAddressGridItemViewHolder.FilterGridItemModel) data;
                if (newModel!=null){
                    // The result needs both a non-empty group list and a non-empty map. Each
                    // group's value is the key into the map, and that entry holds the group's
                    // chosen children. A group with no entry of the expected type, or with no
                    // children, adds nothing.
                    if (newModel.getFilterInfoList()!=null && newModel.getFilterInfoList().size()>0  && newModel.getMap()!=null && newModel.getMap().size()>0){
                        List<FilterAddressGridItemViewHolder.FilterGridItemModel> groupInfoList = new ArrayList<>();
                        HashMap<String, Object> map  = new HashMap<>();

                        groupInfoList.addAll(newModel.getFilterInfoList());
                        map = newModel.getMap();
                        //初始化数据
                        if (AddressInfoList.size()>0){
                            AddressInfoList.clear();
                        }
                        if (mCarNumList.size()>0){
                            mCarNumList.clear();
                        }
                        //获得组Item
                        for (int i = 0; i < groupInfoList.size(); i++) {
                            FilterAddressGridItemViewHolder.FilterGridItemModel newModelChirdren = groupInfoList.get(i);
                            Object o = map.get(newModelChirdren.getValue());
                            if (o instanceof FilterAddressGridItemViewHolder.FilterGridItemModel){
                                //获得组Item下子Item
                                FilterAddressGridItemViewHolder.FilterGridItemModel newModelChirdren1 = (FilterAddressGridItemViewHolder.FilterGridItemModel) map.get(newModelChirdren.getValue());
                                if (newModelChirdren1.getFilterInfoList()!=null && newModelChirdren1.getFilterInfoList().size()>0){
                                    List<FilterAddressGridItemViewHolder.FilterGridItemModel> groupInfoList1 = new ArrayList<>();
                                    groupInfoList1.addAll(newModelChirdren1.getFilterInfoList());

                                    Log.e("组getValue=",newModelChirdren.getValue());

                                    for (int j = 0; j < groupInfoList1.size(); j++) {
                                        FilterAddressGridItemViewHolder.FilterGridItemModel chidren1 = groupInfoList1.get(j);
                                        FilterGridItemViewHolder.FilterGridItemModel listItem = new FilterGridItemViewHolder.FilterGridItemModel();
                                        CarNumModel carNumModel = new CarNumModel();

                                        listItem.setChecked(chidren1.isChecked());

                                        Log.e("子getValue=", "" + chidren1.getValue());
                                        Log.e("子getTitle=", "" + chidren1.getTitle());

                                        Log.e("getCity=", "" + chidren1.getCity());
                                        Log.e("getLicense=", "" + chidren1.getLicense());
                                        Log.e("getLicenseId=", "" + chidren1.getLicenseId());
                                        Log.e("getProvince=", "" + chidren1.getProvince());

                                        listItem.setCity(chidren1.getCity());
                                        listItem.setLicense(chidren1.getLicense());
                                        listItem.setLicenseId(chidren1.getLicenseId());
                                        listItem.setProvince(chidren1.getProvince());
                                        listItem.setValue(chidren1.getValue());
                                        // A child titled "不限" is shown as that title's first
                                        // character, " - " and the city. For example, a city X
                                        // gives "不 - X". Any other child shows the city alone.
                                        if (chidren1.getTitle().equals(TITLE_HEAD_ADDRESS)){
                                            listItem.setTitle(chidren1.getTitle().substring(0,1)+" - "+ chidren1.getCity());
                                        }else{
                                            listItem.setTitle(chidren1.getCity());
                                        }

                                        carNumModel.setSelected(true);
                                        carNumModel.setCity(chidren1.getCity());
                                        carNumModel.setLicense(chidren1.getLicense());
                                        carNumModel.setLicenseId(chidren1.getLicenseId());
                                        carNumModel.setProvince(chidren1.getProvince());


                                        AddressInfoList.add(listItem);
                                        mCarNumList.add(carNumModel);
                                    }

                                }
                            }

                        }

                        // After the loop the list holds only chosen children, so
                        // initGridAddressInfoModel appends just the footer and no "不限" header.
                        initGridAddressInfoModel();
                        getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 提交过滤条件
     */
    public void submitFilterItems() {
        // Posts the current filter to the server. The payload comes from a fresh manager, made by
        // HomeFilterManager.newInstance with the current manager's name and type and then filled
        // by initFilterManager. The loading dialog shown here is closed in both the success and
        // the failure path.
        getLoadingDialogManager().showLoadingDialog();

        // 提交数据
        HomeFilterManager itemsManager = HomeFilterManager.newInstance(mFilterManager.getName(),mFilterManager.getType());
        HttpClient.post(HttpParamsUtil.addFilterItems(initFilterManager(itemsManager)), new HttpCommonCallbackListener(thisActivity()) {

            @Override
            public void onSuccess(HttpResult httpResult) {
                // On success the page closes the dialog, then returns RESULT_OK through the
                // easy-open params and finishes.
                getLoadingDialogManager().closeLoadingDialog();

                // 设置返回结果
                EasyOpenUtil.setResult(mEasyParams, RESULT_OK, null);
                finish();

                httpResult.getDataAsInteger();

            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    /**
     * 由从缓存获得的对象填入值
     * @param newManager
     */
    public void initListDataIfFilterManager(HomeFilterManager newManager){
        // Each section is restored only if the manager holds data for it; empty sections keep what
        // loadData built. Stored brands are copied into mBrandList and converted into
        // FilterInfoModel entries, each titled by make name and valued by make id, in the same
        // order.
        if (newManager.getBrandList()!=null && newManager.getBrandList().size()>0){
            Log.e("订阅筛选再次进来","有数据");
            if (mBrandList!=null){
                mBrandList.clear();
                mBrandList.addAll(newManager.getBrandList());
            }
            if (BrandInfoList!=null) {
                BrandInfoList.clear();
                for (int i = 0; i < newManager.getBrandList().size(); i++) {
                    FilterInfoModel filterInfoModel = new FilterInfoModel();
                    filterInfoModel.setModelName(newManager.getBrandList().get(i).getModelName());
                    filterInfoModel.setModelId(newManager.getBrandList().get(i).getModelId());
                    filterInfoModel.setMakeName(newManager.getBrandList().get(i).getMakeName());
                    filterInfoModel.setMakeId(newManager.getBrandList().get(i).getMakeId());
                    filterInfoModel.setGroupName(newManager.getBrandList().get(i).getGroupName());
                    filterInfoModel.setTitle(newManager.getBrandList().get(i).getMakeName());
                    filterInfoModel.setValue(newManager.getBrandList().get(i).getMakeId());
                    BrandInfoList.add(filterInfoModel);
                }
                initGridBrandInfoModel();
                getAdapter().notifyDataSetChanged();
            }
        }

        // Stored plate entries become grid items valued by license and titled by city. Because the
        // list is then non-empty, initGridAddressInfoModel appends only the footer.
        if (newManager.getCarNumList()!=null && newManager.getCarNumList().size()>0){
            Log.e("订阅筛选再次进来","有数据");
            if (mCarNumList!=null) {
                mCarNumList.clear();
                mCarNumList.addAll(newManager.getCarNumList());
            }
            if (AddressInfoList!=null){
                AddressInfoList.clear();
                for (int i = 0; i < newManager.getCarNumList().size(); i++) {
                    FilterGridItemViewHolder.FilterGridItemModel chidren1 = new FilterGridItemViewHolder.FilterGridItemModel();
                    chidren1.setCity(newManager.getCarNumList().get(i).getCity());
                    chidren1.setLicense(newManager.getCarNumList().get(i).getLicense());
                    chidren1.setLicenseId(newManager.getCarNumList().get(i).getLicenseId());
                    chidren1.setProvince(newManager.getCarNumList().get(i).getProvince());

                    chidren1.setValue(newManager.getCarNumList().get(i).getLicense());
                    chidren1.setTitle(newManager.getCarNumList().get(i).getCity());

                    AddressInfoList.add(chidren1);
                }
                initGridAddressInfoModel();
                getAdapter().notifyDataSetChanged();
            }
        }
        // PublicMethod.getMinToMaxValue splits the stored mileage string into an int pair, min at
        // [0] and max at [1]. The pair sets the slider model, the header text, which also
        // re-derives carmileage and carmileageDesc, and the current-range fields read by
        // onScrolled.
        if (!TextUtils.isEmpty(newManager.getCarmileage())){
            Log.e("订阅筛选再次进来","有数据");
            int mileage_minValue = PublicMethod.getMinToMaxValue(newManager.getCarmileage())[0];
            int mileage_maxValue = PublicMethod.getMinToMaxValue(newManager.getCarmileage())[1];
            Log.e("mileage_minValue= ",""+mileage_minValue);
            Log.e("mileage_maxValue= ",""+mileage_maxValue);
            float selectMin =  mileage_minValue;
            float selectMax =  mileage_maxValue;
            //设置展示的seekbar的值
            setMileageSelectMinMaxValue(selectMin,selectMax);
            setSeekBarTitleItemParamsValue(selectMin,selectMax,mTitleMileageModel,MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE,VALUE_MILEAGE,TITLE_MILEAGE,UNIT_MILEAGE);
            curMileageSelectMinValue = selectMin;
            curMileageSelectMaxValue = selectMax;
        }
        // The age restore follows the same steps as mileage, using the 0 to 12 bounds and writing
        // carage and carageDesc through the header call.
        if (!TextUtils.isEmpty(newManager.getCarage())){
            Log.e("订阅筛选再次进来","有数据");
            int age_minValue = PublicMethod.getMinToMaxValue(newManager.getCarage())[0];
            int age_maxValue = PublicMethod.getMinToMaxValue(newManager.getCarage())[1];
            Log.e("age_minValue= ",""+age_minValue);
            Log.e("age_maxValue= ",""+age_maxValue);
            float selectMin =  age_minValue;
            float selectMax =  age_maxValue;
            //设置展示的seekbar的值
            setAgeSelectMinMaxValue(selectMin,selectMax);
            setSeekBarTitleItemParamsValue(selectMin,selectMax,mTitleAgeModel,MIN_VALUE_AGE,MAX_VALUE_AGE,VALUE_AGE,TITLE_AGE,UNIT_AGE);

            curAgeSelectMinValue = selectMin;
            curAgeSelectMaxValue = selectMax;
        }
        // The gearbox grid is checked by the stored option title, or by GearBox[0] when none is
        // stored. gearbox is set to the same string, so submitting without a tap keeps the
        // restored choice. mGridGearBoxModel must already exist here.
        if (!TextUtils.isEmpty(newManager.getGearbox())){
            Log.e("订阅筛选再次进来","有数据");
            GearBoxInfoList.addAll(mGridGearBoxModel.setPositionIsChecked(newManager.getGearbox()));
            mGridGearBoxModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), GearBoxInfoList, TITLE_GEARBOX,"home_filter");
            gearbox = newManager.getGearbox();
            getAdapter().notifyDataSetChanged();
        }else{
            GearBoxInfoList.addAll(mGridGearBoxModel.setPositionIsChecked(GearBox[0]));
            mGridGearBoxModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), GearBoxInfoList, TITLE_GEARBOX,"home_filter");
            gearbox = GearBox[0];
            getAdapter().notifyDataSetChanged();
        }

        // The frame-condition restore works like the gearbox one, falling back to Gjzk[0] and
        // setting skeleton to the chosen title.
        if (!TextUtils.isEmpty(newManager.getSkeleton())){
            Log.e("订阅筛选再次进来","有数据");
            GjzkInfoList.addAll(mGridGjzkModel.setPositionIsChecked(newManager.getSkeleton()));
            mGridGjzkModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), GjzkInfoList, TITLE_GJZK,"home_filter");
            skeleton = newManager.getSkeleton();
            getAdapter().notifyDataSetChanged();
        }else{
            GjzkInfoList.addAll(mGridGjzkModel.setPositionIsChecked(Gjzk[0]));
            mGridGjzkModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), GjzkInfoList, TITLE_GJZK,"home_filter");
            skeleton = Gjzk[0];
            getAdapter().notifyDataSetChanged();
        }
    }

    // Row order fixes the adapter positions used elsewhere: 0 brand title, 1 brand grid, 3 address
    // title, 4 address grid, 6 mileage title, 7 mileage slider, 9 age title, 10 age slider, 12
    // gearbox title, 13 gearbox grid, 15 frame title, 16 frame grid, with separators at 2, 5, 8,
    // 11, 14 and 17. notifyItemChanged and resetSeekBar hard-code 1, 4, 7, 10, 13 and 16, so
    // adding or moving a row here means updating them.
    @Override
    public void loadData(OnLoadDataCallback callback) {
        // new List
        List<Object> objList = new ArrayList<Object>();
        //=========品牌车型布局============start
        // add mTitleBrandModel
        objList.add(mTitleBrandModel);


        // add 内容 gridView
        initGridBrandInfoModel();
        objList.add(mGridBrandModel);
        //=========品牌车型布局============end
        //=========分割线布局============start
        objList.add(new InnerCutLineModel());
        //=========分割线布局============end
        //=========车牌所在地布局============start
        objList.add(mTitleAddressModel);
        initGridAddressInfoModel();
        objList.add(mGridAddressModel);
        //=========车牌所在地布局============end
        //=========分割线布局============start
        objList.add(new InnerCutLineModel());
        //=========分割线布局============end
        //=========行驶里程布局============start
        setMileageSelectMinMaxValue(MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE);
        objList.add(mTitleMileageModel);
        objList.add(mSeekbarMileageModel);
        //=========行驶里程布局============end
        //=========分割线布局============start
        objList.add(new InnerCutLineModel());
        //=========分割线布局============end
        //=========车龄布局============start
        setAgeSelectMinMaxValue(MIN_VALUE_AGE,MAX_VALUE_AGE);
        objList.add(mTitleAgeModel);
        objList.add(mSeekbarAgeModel);
        //=========车龄布局============end
        //=========分割线布局============start
        objList.add(new InnerCutLineModel());
        //=========分割线布局============end

        //=========变速箱布局============start
        objList.add(mTitleGearBoxModel);
        // Rebuilding the gearbox and frame grids here checks only index 0, so every list build
        // shows the first option as selected.
        initGridGearBoxInfoModel();
        objList.add(mGridGearBoxModel);
        //=========变速箱布局============end

        //=========分割线布局============start
        objList.add(new InnerCutLineModel());
        //=========分割线布局============end

        //=========骨架状况布局============start
        objList.add(mTitleGjzkModel);
        initGridGjzkInfoModel();
        objList.add(mGridGjzkModel);
        //=========骨架状况布局============end

        //=========分割线布局============start
        objList.add(new CutLineModel());
        //=========分割线布局============end

        callback.onSuccess(objList);
    }

    /**
     * 初始化 车辆品牌 内容值
     */
    public void initGridBrandInfoModel(){
        // Wraps the current BrandInfoList with the section title and the "home_filter" tag. It is
        // called after every replacement of that list so the grid row sees the new entries.
        mGridBrandModel = new FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel(thisActivity(), BrandInfoList, TITLE_BRAND,"home_filter");
    }

    /**
     * 初始化 车牌所在地 内容值
     */
    public void initGridAddressInfoModel(){
        // An empty list gets the checked "不限" header and then the footer. A non-empty list only
        // gets the footer appended. For example, two chosen cities become [cityA, cityB, footer].
        if (AddressInfoList.size()<=0){
            addHeaderAddressInfoModel();
            addFooterAddressInfoModel();
        }else{
            //只创建Foot
            addFooterAddressInfoModel();
        }
        addBodyAddressInfoModel();
        mGridAddressModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), AddressInfoList, TITLE_ADDRESS,"home_filter");
    }

    /**
     * 行驶里程设置--最大值最小值
     */
    public void setMileageSelectMinMaxValue(float selectMin,float selectMax){
        mSeekbarMileageModel.setSelectMinValue(selectMin);
        mSeekbarMileageModel.setSelectMaxValue(selectMax);
    }
    /**
     * 车龄设置--最大值最小值
     */
    public void setAgeSelectMinMaxValue(float selectMin,float selectMax){
        mSeekbarAgeModel.setSelectMinValue(selectMin);
        mSeekbarAgeModel.setSelectMaxValue(selectMax);
    }

    /**
     * 初始化 当前变速箱选项信息
     */
    public void initGridGearBoxInfoModel(){
        // The list is cleared and then refilled from GearBox with only index 0 checked, so after
        // this runs it holds exactly three entries. Every entry shares the same value constant, so
        // a selection is read from titles, not values.
        if (GearBoxInfoList.size()>0){
            GearBoxInfoList.clear();
        }
        for (int i = 0; i < GearBox.length; i++) {
            FilterGridItemViewHolder.FilterGridItemModel mGridModel = new FilterGridItemViewHolder.FilterGridItemModel();
            mGridModel.setTitle(GearBox[i]);
            mGridModel.setValue(VALUE_GEARBOX);

            if (i == 0){
                mGridModel.setChecked(true);
            }else{
                mGridModel.setChecked(false);
            }
            GearBoxInfoList.add(mGridModel);
        }

        mGridGearBoxModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), GearBoxInfoList, TITLE_GEARBOX,"home_filter");
    }
    /**
     * 初始化 当前骨架状况选项信息
     */
    public void initGridGjzkInfoModel(){
        // Same rebuild as the gearbox grid, over the three Gjzk options with the first one
        // checked.
        if (GjzkInfoList.size()>0){
            GjzkInfoList.clear();
        }
        for (int i = 0; i < Gjzk.length; i++) {
            FilterGridItemViewHolder.FilterGridItemModel mGridModel = new FilterGridItemViewHolder.FilterGridItemModel();
            mGridModel.setTitle(Gjzk[i]);
            mGridModel.setValue(VALUE_GJZK);
            if (i == 0){
                mGridModel.setChecked(true);
            }else{
                mGridModel.setChecked(false);
            }
            GjzkInfoList.add(mGridModel);
        }

        mGridGjzkModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), GjzkInfoList, TITLE_GJZK,"home_filter");
    }

    /**
     * 设置行驶里程 当前滑动值
     */
    public void setMileageOnFilterCurrentValueListener(){
        // During a drag, the mileage header follows the thumbs only until the first release. After
        // that, header updates come from the release listener and onScrolled.
        mSeekbarMileageModel.setOnFilterCurrentValueListener(new FilterSeekbarItemViewHolder.FilterSeekbarItemModel.OnFilterCurrentValueListener() {
            @Override
            public void onFilterCurrentValue(float progressLow, float progressHigh) {
                if (isFristRefreshSelectValue){
                    setSeekBarTitleItemParamsValue(progressLow,progressHigh,mTitleMileageModel,MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE,VALUE_MILEAGE,TITLE_MILEAGE,UNIT_MILEAGE);
                }
            }
        });
    }
    /**
     * 设置行驶里程 用户选中值
     */
    public void setMileageOnFilterRangeListener(){
        // On release, the first-drag flag is cleared, the header and the derived mileage fields
        // are updated, and the range is stored for onScrolled and for later header refreshes.
        mSeekbarMileageModel.setOnFilterRangeListener(new FilterSeekbarItemViewHolder.FilterSeekbarItemModel.OnFilterRangeListener() {
            @Override
            public void onFilterRange(float progressLow, float progressHigh) {
                //标识首次加载页面后，滑动完成松手后改变状态不再接受默认文字信息
                isFristRefreshSelectValue = false;
                //立马改变头部文字信息
                setSeekBarTitleItemParamsValue(progressLow,progressHigh,mTitleMileageModel,MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE,VALUE_MILEAGE,TITLE_MILEAGE,UNIT_MILEAGE);
                //记录当前选中的最大值和最小值
                curMileageSelectMinValue = progressLow;
                curMileageSelectMaxValue = progressHigh;
            }
        });
    }
    /**
     * 设置车龄 当前滑动值
     */
    public void setAgeOnFilterCurrentValueListener(){
        // The age live-drag listener mirrors the mileage one but uses its own first-release flag,
        // so the two sliders switch modes independently.
        mSeekbarAgeModel.setOnFilterCurrentValueListener(new FilterSeekbarItemViewHolder.FilterSeekbarItemModel.OnFilterCurrentValueListener() {
            @Override
            public void onFilterCurrentValue(float progressLow, float progressHigh) {
                if (isFristAgeRefreshSelectValue){
                    setSeekBarTitleItemParamsValue(progressLow,progressHigh,mTitleAgeModel,MIN_VALUE_AGE,MAX_VALUE_AGE,VALUE_AGE,TITLE_AGE,UNIT_AGE);
                }
            }
        });
    }
    /**
     * 设置车龄 用户选中值
     */
    public void setAgeOnFilterRangeListener(){
        // The age release listener mirrors the mileage one, updating the age header, carage and
        // carageDesc, and the stored age range.
        mSeekbarAgeModel.setOnFilterRangeListener(new FilterSeekbarItemViewHolder.FilterSeekbarItemModel.OnFilterRangeListener() {
            @Override
            public void onFilterRange(float progressLow, float progressHigh) {
                //标识首次加载页面后，滑动后第二次滑动不再接受默认文字信息
                isFristAgeRefreshSelectValue = false;
                //立马改变头部文字信息
                setSeekBarTitleItemParamsValue(progressLow,progressHigh,mTitleAgeModel,MIN_VALUE_AGE,MAX_VALUE_AGE,VALUE_AGE,TITLE_AGE,UNIT_AGE);
                //记录当前选中的最大值和最小值
                curAgeSelectMinValue = progressLow;
                curAgeSelectMaxValue = progressHigh;
            }
        });
    }
    /**
     * 更新滑动列表后--重新设置标题栏文字
     */
    public void reSetSeekItemTitleValueIfAdapterRefresh(){
        // Recomputes the mileage header from the stored range. onResume, onScrolled and
        // resetDefaultValue use it to put the header text back in line with the last chosen range.
        setSeekBarTitleItemParamsValue(curMileageSelectMinValue,curMileageSelectMaxValue,mTitleMileageModel,MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE,VALUE_MILEAGE,TITLE_MILEAGE,UNIT_MILEAGE);
    }
    /**
     * 更新滑动列表后--重新设置年龄栏文字
     */
    public void reSetAgeSeekItemTitleValueIfAdapterRefresh(){
        setSeekBarTitleItemParamsValue(curAgeSelectMinValue,curAgeSelectMaxValue,mTitleAgeModel,MIN_VALUE_AGE,MAX_VALUE_AGE,VALUE_AGE,TITLE_AGE,UNIT_AGE);
    }
    /**
     * 根据滑动条滑动实时 设置头部标题的文字信息
     */
    public void setSeekBarTitleItemParamsValue(float progressLow,float progressHigh, FilterTitleItemViewHolder.FilterTitleItemModel titleItemModel,int minValue,int maxValue,String value,String titleValue,String unitValue){
        // Rounds both ends with %.0f and compares them as strings with the bounds. Both at the
        // bounds keeps the default text; only the max moved gives "max+unit+以下"; only the min
        // moved gives "min+unit+以上"; both moved gives "min-max+unit". For example, mileage 3.4 to
        // 8.6 rounds to "3" and "9" and gives "3-9万公里".
        if (titleItemModel!=null){
            String minString = String.format("%.0f",progressLow);
            String maxString = String.format("%.0f",progressHigh);
            String  itemValue = value;
            if (!String.valueOf(minValue).equals(minString) || !String.valueOf(maxValue).equals(maxString)){
                if (String.valueOf(minValue).equals(minString) && !String.valueOf(maxValue).equals(maxString)){
                    itemValue = maxString+unitValue+"以下";
                }else if (!String.valueOf(minValue).equals(minString) && String.valueOf(maxValue).equals(maxString)){
                    itemValue = minString+unitValue+"以上";
                }else{
                    itemValue = minString+"-"+maxString+unitValue;
                }
            }
            titleItemModel.setTitle(titleValue);
            titleItemModel.setValue(itemValue);
            // The title argument decides which field pair receives the text and the range string
            // that PublicMethod builds from the rounded ints. Any other title only updates the
            // header model.
            if (titleValue.equals(TITLE_MILEAGE)){
                carmileageDesc = itemValue;
                carmileage = PublicMethod.getMinToMaxValue(Integer.parseInt(minString),Integer.parseInt(maxString));
            }else if (titleValue.equals(TITLE_AGE)){
                carageDesc = itemValue;
                carage = PublicMethod.getMinToMaxValue(Integer.parseInt(minString),Integer.parseInt(maxString));
            }
        }
    }

    // This is a static field, so it holds the callbacks of the most recently created page until
    // that page is destroyed. Grid view holders call these methods to report taps.
    public static OnGridItemPositionListener onMGridItemPositionListener;
    // Keeps this page's own listener so onDestroy can tell whether the static field still points
    // at it.
    private OnGridItemPositionListener mGridItemPositionListener;

    /**
     * 点击GridItem Item 角标监听
     * @param listener
     */
    public static void setOnGridItemPositionListener(OnGridItemPositionListener listener) {
        onMGridItemPositionListener = listener;
    }

    // Each method receives the tapped item's index within that section's list, not its adapter
    // position.
    public interface OnGridItemPositionListener{
        void onBrandItemPosition(int position);
        void onAddressItemPosition(int position);
        void onGearBoxItemPosition(int position);
        void onGjzkItemPosition(int position);
    }

    /**
     * Item 点击事件监听
     */
    public void setGridItemOnPositionListener(){
        // Installs a new anonymous listener in the static field, then stores that same object in
        // the instance field for the identity check in onDestroy.
        setOnGridItemPositionListener(new OnGridItemPositionListener() {
            @Override
            public void onBrandItemPosition(int position) {
                Log.e("品牌车型=", "第( " + position + " )已点击");
                // Removes the same index from both brand lists, relying on their alignment, then
                // rebuilds the grid model and redraws only adapter row 1.
                mBrandList.remove(position);
                BrandInfoList.remove(position);
                mGridBrandModel = new FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel(thisActivity(), BrandInfoList, TITLE_BRAND,"home_filter");
                getAdapter().notifyItemChanged(1);

            }

            @Override
            public void onAddressItemPosition(int position) {
                Log.e("车牌所在地=", "第( " + position + " )已点击");
                //不是只有不限
                if (AddressInfoList!=null && AddressInfoList.size()>0){
                    if (!AddressInfoList.get(0).getTitle().equals(TITLE_HEAD_ADDRESS)){
                        mCarNumList.remove(position);
                        AddressInfoList.remove(position);
                    }
                }
                //如果列表没有不限（说明选择了其他），且仅剩进入
                if (AddressInfoList!=null && AddressInfoList.size() ==1){
                    if (AddressInfoList.get(0).getTitle().equals(TITLE_ADDRESS)){
                        AddressInfoList.clear();

                        addHeaderAddressInfoModel();
                        addFooterAddressInfoModel();
                    }
                }
                mGridAddressModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), AddressInfoList, TITLE_ADDRESS,"home_filter");
                getAdapter().notifyItemChanged(4);
            }

            @Override
            public void onGearBoxItemPosition(int position) {
                Log.e("变速箱=", "第( " + position + " )已点击");
                // The entries returned by setPositionIsChecked are appended to GearBoxInfoList,
                // and gearbox takes the title at the tapped index. Only adapter row 13 is redrawn.
                GearBoxInfoList.addAll(mGridGearBoxModel.setPositionIsChecked(position));
                mGridGearBoxModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), GearBoxInfoList,TITLE_GEARBOX,"home_filter");
                gearbox = GearBoxInfoList.get(position).getTitle();
                getAdapter().notifyItemChanged(13);
            }

            @Override
            public void onGjzkItemPosition(int position) {
                Log.e("骨架状况=", "第( " + position + " )已点击");
                // Same steps as the gearbox tap for frame condition: skeleton takes the tapped
                // title and adapter row 16 is redrawn.
                GjzkInfoList.addAll(mGridGjzkModel.setPositionIsChecked(position));
                mGridGjzkModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), GjzkInfoList,TITLE_GJZK,"home_filter");
                skeleton = GjzkInfoList.get(position).getTitle();
                getAdapter().notifyItemChanged(16);
            }
        });
        mGridItemPositionListener = onMGridItemPositionListener;
    }


    @Override
    protected void onDestroy() {
        // The static field is cleared only while it still holds this page's listener, so a
        // listener set by a newer page instance is left in place.
        if (onMGridItemPositionListener == mGridItemPositionListener) {
            onMGridItemPositionListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Once a slider has been released, its header is recomputed from the stored range after
        // every scroll event.
        super.onScrolled(recyclerView, dx, dy);
        //刷新本地滑动参数值
        if (!isFristRefreshSelectValue){
            reSetSeekItemTitleValueIfAdapterRefresh();
        }
        if (!isFristAgeRefreshSelectValue){
            reSetAgeSeekItemTitleValueIfAdapterRefresh();
        }

        // The value text of the four non-slider headers is blanked on every scroll.
        mTitleBrandModel.setValue("");
        mTitleAddressModel.setValue("");
        mTitleGearBoxModel.setValue("");
        mTitleGjzkModel.setValue("");

        // 滑动停止时刷新Adapter
        if (getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 监听
     */
    public void setListener(){
        // 1.设置行驶里程 当前滑动值
        setMileageOnFilterCurrentValueListener();

        // 2.设置行驶里程 用户选中值
        setMileageOnFilterRangeListener();

        // 3.设置车龄 当前滑动值
        setAgeOnFilterCurrentValueListener();

        // 4.设置车龄 用户选中值
        setAgeOnFilterRangeListener();

        // 5.设置GridItem 点击角标 回调接口
        setGridItemOnPositionListener();
    }


    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_new_filter;
    }
    // Each entry ties a model class to its view holder and layout. This is how every object in
    // loadData's list, such as title, slider or grid models, gets its row type.
    @Override
    public Set<ViewHolderMapItem> mapViewHolder( Set<ViewHolderMapItem> itemSet) {
        // Filter Info Model & ViewHolder
        itemSet.add(new ViewHolderMapItem(FilterItemViewHolder.FilterItemModel.class, FilterItemViewHolder.class, R.layout.page_detail_filter_item_layout));

        //TitleItemViewHolder
        itemSet.add(new ViewHolderMapItem(FilterTitleItemViewHolder.FilterTitleItemModel.class, FilterTitleItemViewHolder.class, R.layout.view_filter_title_item));

        //FilterSeekbarItemViewHolder
        itemSet.add(new ViewHolderMapItem(FilterSeekbarItemViewHolder.FilterSeekbarItemModel.class, FilterSeekbarItemViewHolder.class, R.layout.view_filter_seekbar_item));

        //GridItemViewHolder
        itemSet.add(new ViewHolderMapItem(FilterGridItemViewHolder.FilterGridItemModel.class, FilterGridItemViewHolder.class, R.layout.view_filter_grid_item));

        //GridItemRightButtonViewHolder
        itemSet.add(new ViewHolderMapItem(FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel.class, FilterGridItemRightButtonViewHolder.class, R.layout.view_filter_grid_item_right_button));

        return super.mapViewHolder(itemSet);
    }

    @Override
    protected boolean pullRefreshAble() {
        // Turns off pull-to-refresh for this page.
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object item) {
        if (holder instanceof FilterItemViewHolder && item instanceof FilterItemViewHolder.FilterItemModel) {
            final FilterItemViewHolder.FilterItemModel itemModel = (FilterItemViewHolder.FilterItemModel) item;
            FilterItemViewHolder viewHolder = (FilterItemViewHolder) holder;

        }
    }

    // Only the dialog's positive button resets. The order is: clear both list pairs and the
    // derived fields, drop the stored manager for this title and type, clear the adapter's rows,
    // call startRefresh, then apply the slider and grid defaults through resetDefaultValue.
    private void resetClicked(View v) {
        new MyAlertDialog.Builder(this)
                .setTitle("重置确认")
                .setMessage("您正在重置车辆筛选条件，重置后将无法恢复。\n确认重置吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //把品牌车型，车牌所在地的全局变量清空
                        mBrandList.clear();
                        BrandInfoList.clear();
                        mCarNumList.clear();
                        AddressInfoList.clear();

                        //把里程，车龄，变速箱和骨架的字段变量全局字段清除
                        carmileage = null;
                        carmileageDesc = null;
                        carage = null;
                        carageDesc = null;
                        gearbox = null;
                        skeleton = null;

                        //清空存储的对象
                        HomeFilterManager.clearInstance(pageTitle,pageTypeCode);

                        //把adapter中存列表结合的清空
                        getAdapter().clearDataList();
                        //更新列表-数据会需要重置的信息填入
                        startRefresh();

                        //恢复默认值
                        resetDefaultValue();

                    }
                })
                .show();
    }

    // Sets both slider models to the full range and rewrites their headers, which also re-derives
    // carmileage, carmileageDesc, carage and carageDesc. It then pushes the range into the visible
    // slider rows at adapter positions 7 and 10, and sets gearbox and skeleton to the first option
    // titles.
    public void resetDefaultValue(){

        //重置默认值--行驶里程
        setMileageSelectMinMaxValue(MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE);
        //设置头部文字信息
        setSeekBarTitleItemParamsValue(MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE,mTitleMileageModel,MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE,VALUE_MILEAGE,TITLE_MILEAGE,UNIT_MILEAGE);
        //重置seekbar
        resetSeekBar(7, MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE);
        //记录当前选中的最大值和最小值
        curMileageSelectMinValue = MIN_VALUE_MILEAGE;
        curMileageSelectMaxValue = MAX_VALUE_MILEAGE;

        //重置默认值--车龄值
        setAgeSelectMinMaxValue(MIN_VALUE_AGE,MAX_VALUE_AGE);
        //设置头部文字信息
        setSeekBarTitleItemParamsValue(MIN_VALUE_AGE,MAX_VALUE_AGE,mTitleAgeModel,MIN_VALUE_AGE,MAX_VALUE_AGE,VALUE_AGE,TITLE_AGE,UNIT_AGE);
        //重置seekbar
        resetSeekBar(10, MIN_VALUE_AGE,MAX_VALUE_AGE);
        //记录当前选中的最大值和最小值
        curAgeSelectMinValue = MIN_VALUE_AGE;
        curAgeSelectMaxValue = MAX_VALUE_AGE;
        //重置默认值--变速箱
        GearBoxInfoList.addAll(mGridGearBoxModel.setPositionIsChecked(GearBox[0]));
        mGridGearBoxModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), GearBoxInfoList, TITLE_GEARBOX,"home_filter");
        gearbox = GearBox[0];

        //重置默认值--骨架
        GjzkInfoList.addAll(mGridGjzkModel.setPositionIsChecked(Gjzk[0]));
        mGridGjzkModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(), GjzkInfoList, TITLE_GJZK,"home_filter");
        skeleton = Gjzk[0];

        getAdapter().notifyDataSetChanged();

        reSetSeekItemTitleValueIfAdapterRefresh();
        reSetAgeSeekItemTitleValueIfAdapterRefresh();
    }

    // Looks up the row's view through the layout manager. Rows that are not laid out return null
    // and are skipped here, so they rely on the model values set beforehand.
    public void resetSeekBar(int position,float min,float max){
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        View itemView = mLayoutManager.findViewByPosition(position);
        if (itemView != null) {
            // 得到ViewHolder
            RecyclerView.ViewHolder holder = getRecyclerView()
                    .getChildViewHolder(itemView);

            if (holder != null && holder instanceof FilterSeekbarItemViewHolder) {
                FilterSeekbarItemViewHolder filterSeekbarItemViewHolder = (FilterSeekbarItemViewHolder) holder;

                filterSeekbarItemViewHolder.resetSeekbar(min,max);
            }
        }
    }

    // Fills the live manager and a fresh newInstance manager with the same data, then returns OK
    // and closes. Unlike submitFilterItems, it makes no network call.
    public void okClicked(View v){
        initFilterManager(mFilterManager);
        initFilterManager(HomeFilterManager.newInstance(mFilterManager.getName(),mFilterManager.getType()));

        // 设置返回结果
        EasyOpenUtil.setResult(mEasyParams, RESULT_OK, null);
        finish();
    }
    // Sets the manager's fields one by one, with the same custom car type "10" that
    // initFilterManager passes to init.
    public void initFilterModel() {
        //品牌车型
        mFilterManager.setBrandList(mBrandList);
        //车牌所在地
        mFilterManager.setCarNumList(mCarNumList);

        mFilterManager.setCustomCarType("10");

        mFilterManager.setCarageDesc(carageDesc);
        mFilterManager.setCarage(carage);

        mFilterManager.setCarmileageDesc(carmileageDesc);
        mFilterManager.setCarmileage(carmileage);

        mFilterManager.setGearbox(gearbox);
        mFilterManager.setSkeleton(skeleton);
    }

    // Passes all current selections to the manager's init in a fixed order and returns whatever
    // init returns.
    private HomeFilterManager initFilterManager(HomeFilterManager newManager) {
        // 填充实体数据信息
       return newManager.init("10",  mBrandList,mCarNumList, carmileage,carmileageDesc, carage, carageDesc, gearbox,  skeleton);
    }
}
