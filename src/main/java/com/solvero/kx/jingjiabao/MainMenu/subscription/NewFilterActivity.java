/*
 * Builds a subscription filter form for cars as a list of rows: brand and model chips,
 * plate-location chips, mileage and age range sliders, and single-choice gearbox and skeleton
 * grids. loadData puts the row models in a fixed order, and the hard-coded positions used for
 * targeted refreshes and slider resets depend on that order. On the first resume, onResume
 * restores choices held by the NewFilterManager from getInstance. On every resume, it merges
 * selections returned by the brand and address picker pages. Grid taps arrive through a static
 * listener slot, and slider callbacks rewrite the title text and the range strings. OK copies all
 * state into the manager and then posts a freshly filled copy to the server.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription;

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
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.BrandModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.CarNumModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.FilterInfoModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.MakeModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.ModelModel;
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
 * 订阅筛选页
 */
@EasyOpenAnn(activityTitle = "筛选", paramsKey = {NewFilterActivity.EXTRA_LIST_TITLE, NewFilterActivity.EXTRA_LIST_TYPE, NewFilterActivity.PAGE_TYPE}, needLogin = true)
public class NewFilterActivity extends DetailPageActivity {

    // Caller-supplied list title. onCreate reads it into pageTitle, and together with
    // EXTRA_LIST_TYPE it selects the NewFilterManager instance through getInstance and
    // clearInstance.
    public static final String EXTRA_LIST_TITLE = "extra_list_title";//标题
    public static final String EXTRA_LIST_TYPE = "extra_list_type";//唯一key值
    // onCreate reads this into pageType, but the code here only logs it.
    public static final String PAGE_TYPE = "page_type";//页面标志  xxx_filter

    // Built from the launching intent in onCreate. It is also passed to EasyOpenUtil.setResult, so
    // the page that opened this one receives RESULT_OK after a successful submit.
    private EasyParams mEasyParams;
    private TextView mOkView;
    private TextView mResetView;
    // Instance returned by NewFilterManager.getInstance for this page's title and type code.
    // onResume reads it to restore earlier choices, and okClicked writes the current choices back
    // into it before submitting.
    private NewFilterManager mFilterManager;

    // Posts the selection using a new NewFilterManager with the same name and type, filled by
    // initFilterManager, so the request carries only what is on screen now. The loading dialog
    // opened here stays up until one of the two callbacks closes it.
    public void submitFilterItems() {
        getLoadingDialogManager().showLoadingDialog();
        NewFilterManager newFilterManager = NewFilterManager.newInstance(mFilterManager.getName(),mFilterManager.getType());
        HttpClient.post(HttpParamsUtil.addFilterItems(initFilterManager(newFilterManager)), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                // Hands RESULT_OK with no data back to the opener through EasyOpenUtil, then
                // closes this page.
                EasyOpenUtil.setResult(mEasyParams, RESULT_OK, null);
                finish();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // The base listener deals with the error first. This page stays open, so the user
                // can press OK again.
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    // pageTitle and pageTypeCode are kept so that resetClicked clears the same manager instance
    // that getInstance returned in onCreate.
    private String pageTitle;
    private String pageTypeCode;
    private String pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Intent parameters and the manager are set up before super.onCreate, so anything the base
        // class runs during creation already sees them.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        /////////////////// 1.从intent获取参数 ///////////////////
        pageTitle = mEasyParams.getString(EXTRA_LIST_TITLE);
        Log.e("订阅进来pageTitle= ",""+pageTitle);
        pageTypeCode = mEasyParams.getString(EXTRA_LIST_TYPE);
        Log.e("订阅进来pageTypeCode= ",""+pageTypeCode);
        pageType = mEasyParams.getString(PAGE_TYPE);
        Log.e("订阅进来pageType= ",""+pageType);
        /////////////////// 3.获取管理缓存 //////////////////
        mFilterManager = NewFilterManager.getInstance(pageTitle,pageTypeCode);
        ///////////////// 4.设置标题 ///////////////
        super.onCreate(savedInstanceState);
        // The title comes from the params built from the intent, not from a string in this class.
        setActivityTitle(mEasyParams.getActivityTitle());

        mOkView = (TextView) findViewById(R.id.tv_ok);
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okClicked(v);
            }
        });
        mResetView = (TextView) findViewById(R.id.tv_reset);
        mResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetClicked(v);
            }
        });
        ///////////////// 6.设置监听集合 ///////////////
        setListener();
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // Layout that contains the tv_ok and tv_reset views looked up in onCreate.
        return R.layout.activity_content_new_filter;
    }

    @Override
    protected boolean pullRefreshAble() {
        // Pull-to-refresh is off. The list is rebuilt by the startRefresh call in resetClicked
        // rather than by a pull gesture.
        return false;
    }

    // True until the first onResume. That first call restores saved choices. Later resumes, such
    // as returning from a picker page, only merge picker results.
    private boolean mIsFirstRefresh = true;
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read and cleared before the work, so the restore runs once per activity
        // instance.
        boolean isFirstRefresh = mIsFirstRefresh;
        mIsFirstRefresh = false;
        if (isFirstRefresh) {
            // Current slider values start at the full range, mileage 0 to 15 and age 0 to 12.
            // initListDataIfFilterManager may then narrow them from saved range strings.
            curMileageSelectMinValue = MIN_VALUE_MILEAGE;
            curMileageSelectMaxValue = MAX_VALUE_MILEAGE;
            curAgeSelectMinValue = MIN_VALUE_AGE;
            curAgeSelectMaxValue = MAX_VALUE_AGE;
            ////////// 订阅进来赋值
            initListDataIfFilterManager(mFilterManager);
            // Rebuilds both slider titles from the current values. With nothing saved, the ends 0
            // and 15 equal the bounds, so the mileage title keeps the default text "不限行驶里程".
            reSetSeekItemTitleValueIfAdapterRefresh();
            reSetAgeSeekItemTitleValueIfAdapterRefresh();
        }

        /////////////////// 8.获取传递参数 ///////////////////
        EasyResult easyResult = EasyOpenUtil.getAndClearResult(NewFilterCommonCarList2Activity.class);
        if (easyResult != null && easyResult.isOk()) {
            Object object = easyResult.getResultData();
            Log.e("getResultData()= ",""+easyResult.getResultData());
            if (object instanceof ModelModel) {
                ModelModel mModelModel = (ModelModel)object;
                if (mModelModel != null && mModelModel.getMakeList() != null && mModelModel.getMakeList().size() > 0 &&
                        mModelModel.getMap() != null && mModelModel.getMap().size() > 0){
                    // The result is flattened in make-list order. For each make, the map entry
                    // keyed by its makeId must itself be a ModelModel, and its model list supplies
                    // the chips. A make whose entry is missing, of another type, or has an empty
                    // model list adds nothing.
                    ArrayList<MakeModel> makeList = new ArrayList();
                    makeList.addAll(mModelModel.getMakeList());
                    HashMap<String,Object> map = new HashMap<>();
                    map = mModelModel.getMap();
                    // Both brand lists are cleared first, so the picker's result replaces the
                    // previous selection instead of being added to it.
                    if (BrandInfoList .size() > 0){
                        BrandInfoList.clear();
                    }
                    if (mBrandList.size() > 0){
                        mBrandList.clear();
                    }
                    for (int i = 0;i < makeList.size();i++){
                        MakeModel mMakeModel = makeList.get(i);
                        if (map.get(mMakeModel.getMakeId()) instanceof ModelModel){
                            ModelModel mModelModel2 = (ModelModel) map.get(mMakeModel.getMakeId());
                            if (mModelModel2.getModelList() != null && mModelModel2.getModelList().size() > 0){
                                ArrayList<ModelModel> modelList = new ArrayList();
                                modelList.addAll(mModelModel2.getModelList());
                                Log.e("组getValue=",mMakeModel.getMakeId());
                                for (int j = 0;j < modelList.size();j++){
                                    ModelModel mModelModel3 = modelList.get(j);
                                    // Each model yields two objects at the same index. One is a
                                    // FilterInfoModel shown as a chip, titled group name plus
                                    // model name and valued by modelId. The other is a BrandModel
                                    // marked selected, which is what gets submitted. Keeping them
                                    // index-aligned lets onBrandItemPosition remove both with one
                                    // position.
                                    FilterInfoModel mFilterInfoModel = new FilterInfoModel();
                                    BrandModel mBrandModel = new BrandModel();
                                    mFilterInfoModel.setChecked(mModelModel3.isChecked());
                                    Log.e("子开始=","子开始");
                                    Log.e("getModelId=",""+mModelModel3.getModelId());
                                    Log.e("getModelName=",""+mModelModel3.getModelName());
                                    Log.e("getMakeId=",""+mModelModel3.getMakeId());
                                    Log.e("getMakeName=",""+mModelModel3.getMakeName());
                                    Log.e("getGroupName=",""+mModelModel3.getGroupName());
                                    Log.e("子结束=","子结束");
                                    mFilterInfoModel.setValue(mModelModel3.getModelId());
                                    mFilterInfoModel.setTitle(mModelModel3.getGroupName() + mModelModel3.getModelName());
                                    mFilterInfoModel.setGroupName(mModelModel3.getGroupName());
                                    mFilterInfoModel.setMakeId(mModelModel3.getMakeId());
                                    mFilterInfoModel.setMakeName(mModelModel3.getMakeName());
                                    mFilterInfoModel.setModelId(mModelModel3.getModelId());
                                    mFilterInfoModel.setModelName(mModelModel3.getModelName());

                                    mBrandModel.setSelected(true);
                                    mBrandModel.setGroupName(mModelModel3.getGroupName());
                                    mBrandModel.setMakeId(mModelModel3.getMakeId());
                                    mBrandModel.setMakeName(mModelModel3.getMakeName());
                                    mBrandModel.setModelId(mModelModel3.getModelId());
                                    mBrandModel.setModelName(mModelModel3.getModelName());

                                    BrandInfoList.add(mFilterInfoModel);
                                    mBrandList.add(mBrandModel);
                                }
                            }
                        }
                    }
                    // The chip-grid model is rebuilt over the refilled list before the whole
                    // adapter is notified, so row 1 shows the new chips.
                    initGridBrandInfoModel();
                    getAdapter().notifyDataSetChanged();
                }
            }
        }

        // Result left by NewFilterAddressListActivity, handled like the brand result. The outer
        // list gives groups, and the map, keyed by each group's value, gives the chosen cities for
        // that group.
        EasyResult easyResult2 = EasyOpenUtil.getAndClearResult(NewFilterAddressListActivity.class);
        if (easyResult2 != null && easyResult2.isOk()) {
            Object object = easyResult2.getResultData();
            Log.e("getResultData()= ",""+easyResult2.getResultData());
            if (object instanceof FilterAddressGridItemViewHolder.FilterGridItemModel) {
                FilterAddressGridItemViewHolder.FilterGridItemModel mFilterGridItemModel = (FilterAddressGridItemViewHolder.FilterGridItemModel)object;
                if (mFilterGridItemModel != null && mFilterGridItemModel.getFilterInfoList() != null &&
                        mFilterGridItemModel.getFilterInfoList().size() > 0 && mFilterGridItemModel.getMap() !=null && mFilterGridItemModel.getMap().size() > 0){
                    ArrayList<FilterAddressGridItemViewHolder.FilterGridItemModel> filterInfoList = new ArrayList();
                    filterInfoList.addAll(mFilterGridItemModel.getFilterInfoList());
                    HashMap<String,Object> map = new HashMap<>();
                    map = mFilterGridItemModel.getMap();
                    // Clearing both lists makes the returned cities replace earlier ones,
                    // including any "不限" header and footer entries already in AddressInfoList.
                    if (AddressInfoList.size() > 0){
                        AddressInfoList.clear();
                    }
                    if (mCarNumList.size() > 0){
                        mCarNumList.clear();
                    }
                    for (int i = 0;i < filterInfoList.size();i++){
                        FilterAddressGridItemViewHolder.FilterGridItemModel mFilterGridItemModel2 = filterInfoList.get(i);
                        if (map.get(mFilterGridItemModel2.getValue()) instanceof FilterAddressGridItemViewHolder.FilterGridItemModel){
                            FilterAddressGridItemViewHolder.FilterGridItemModel mFilterGridItemModel3 = (FilterAddressGridItemViewHolder.FilterGridItemModel) map.get(mFilterGridItemModel2.getValue());
                            if (mFilterGridItemModel3.getFilterInfoList() != null && mFilterGridItemModel3.getFilterInfoList().size() > 0){
                                ArrayList<FilterAddressGridItemViewHolder.FilterGridItemModel> filterInfoList2 = new ArrayList();
                                filterInfoList2.addAll(mFilterGridItemModel3.getFilterInfoList());
                                Log.e("组getValue=",mFilterGridItemModel2.getValue());
                                for (int j = 0;j < filterInfoList2.size();j++){
                                    FilterAddressGridItemViewHolder.FilterGridItemModel model = filterInfoList2.get(j);
                                    // Each city becomes a grid item for display and a CarNumModel
                                    // marked selected for submission. They are appended to
                                    // AddressInfoList and mCarNumList at matching indices.
                                    FilterGridItemViewHolder.FilterGridItemModel mFilterGridItemModel4 = new FilterGridItemViewHolder.FilterGridItemModel();

                                    CarNumModel mCarNumModel = new CarNumModel();
                                    mFilterGridItemModel4.setChecked(model.isChecked());
                                    Log.e("子getValue=",""+model.getValue());
                                    Log.e("子getTitle=",""+model.getTitle());
                                    Log.e("getCity=",""+model.getCity());
                                    Log.e("getLicense=",""+model.getLicense());
                                    Log.e("getLicenseId=",""+model.getLicenseId());
                                    Log.e("getProvince=",""+model.getProvince());

                                    mFilterGridItemModel4.setCity(model.getCity());
                                    mFilterGridItemModel4.setLicense(model.getLicense());
                                    mFilterGridItemModel4.setLicenseId(model.getLicenseId());
                                    mFilterGridItemModel4.setProvince(model.getProvince());
                                    mFilterGridItemModel4.setValue(model.getValue());
                                    // An entry titled "不限" is shown as the first character of its
                                    // title, a dash and its city, so "不限" with city X displays as
                                    // "不 - X". Any other entry shows just the city.
                                    if (model.getTitle().equals("不限")){
                                        mFilterGridItemModel4.setTitle(model.getTitle().substring(0,1) + " - " + model.getCity());
                                    }else{
                                        mFilterGridItemModel4.setTitle(model.getCity());
                                    }

                                    mCarNumModel.setSelected(true);
                                    mCarNumModel.setCity(model.getCity());
                                    mCarNumModel.setLicense(model.getLicense());
                                    mCarNumModel.setLicenseId(model.getLicenseId());
                                    mCarNumModel.setProvince(model.getProvince());

                                    AddressInfoList.add(mFilterGridItemModel4);
                                    mCarNumList.add(mCarNumModel);
                                }
                            }
                        }
                    }
                    // The list is non-empty here, so initGridAddressInfoModel appends only the
                    // footer after the cities, then rebuilds the grid model for row 4.
                    initGridAddressInfoModel();
                    getAdapter().notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * 订阅进入赋值
     * @param mFilterManager
     */
    public void initListDataIfFilterManager(NewFilterManager mFilterManager) {
        // Restores state held in the manager. Saved brands are copied into mBrandList and
        // converted into chips, using the same title and value rule as picker results, so restored
        // and newly picked chips look alike. Nothing changes for a section whose saved list is
        // null or empty.
        if (mFilterManager.getBrandList() != null && mFilterManager.getBrandList().size() > 0){
            Log.e("订阅筛选再次进来","有数据");
            if (mBrandList != null){
                mBrandList.clear();
                mBrandList.addAll(mFilterManager.getBrandList());
            }
            if (BrandInfoList != null){
                BrandInfoList.clear();
                for (int i = 0;i < mFilterManager.getBrandList().size();i++){
                    FilterInfoModel mFilterInfoModel = new FilterInfoModel();
                    mFilterInfoModel.setModelName(mFilterManager.getBrandList().get(i).getModelName());
                    mFilterInfoModel.setModelId(mFilterManager.getBrandList().get(i).getModelId());
                    mFilterInfoModel.setMakeName(mFilterManager.getBrandList().get(i).getMakeName());
                    mFilterInfoModel.setMakeId(mFilterManager.getBrandList().get(i).getMakeId());
                    mFilterInfoModel.setGroupName(mFilterManager.getBrandList().get(i).getGroupName());
                    mFilterInfoModel.setTitle(mFilterManager.getBrandList().get(i).getGroupName() + mFilterManager.getBrandList().get(i).getModelName());
                    mFilterInfoModel.setValue(mFilterManager.getBrandList().get(i).getModelId());
                    BrandInfoList.add(mFilterInfoModel);
                }
                initGridBrandInfoModel();
                getAdapter().notifyDataSetChanged();
            }
        }
        // Plate entries are restored the same way, but here the chip value is the license field
        // and the title is the city.
        if (mFilterManager.getCarNumList() != null && mFilterManager.getCarNumList().size() > 0){
            Log.e("订阅筛选再次进来","有数据");
            if (mCarNumList != null){
                mCarNumList.clear();
                mCarNumList.addAll(mFilterManager.getCarNumList());
            }
            if (AddressInfoList != null){
                AddressInfoList.clear();
                for (int i = 0;i < mFilterManager.getCarNumList().size();i++){
                    FilterGridItemViewHolder.FilterGridItemModel mFilterGridItemModel = new FilterGridItemViewHolder.FilterGridItemModel();
                    mFilterGridItemModel.setCity(mFilterManager.getCarNumList().get(i).getCity());
                    mFilterGridItemModel.setLicense(mFilterManager.getCarNumList().get(i).getLicense());
                    mFilterGridItemModel.setLicenseId(mFilterManager.getCarNumList().get(i).getLicenseId());
                    mFilterGridItemModel.setProvince(mFilterManager.getCarNumList().get(i).getProvince());
                    mFilterGridItemModel.setValue(mFilterManager.getCarNumList().get(i).getLicense());
                    mFilterGridItemModel.setTitle(mFilterManager.getCarNumList().get(i).getCity());
                    AddressInfoList.add(mFilterGridItemModel);
                }
                initGridAddressInfoModel();
                getAdapter().notifyDataSetChanged();
            }
        }
        // The literal text "null" is treated like an empty string, so a range saved from a null
        // field is skipped. PublicMethod.getMinToMaxValue turns the saved string into an int array
        // read as minimum at index 0 and maximum at index 1; it is parsed once for each end.
        if (!TextUtils.isEmpty(mFilterManager.getCarmileage()) && !mFilterManager.getCarmileage().equals("null")){
            Log.e("订阅筛选再次进来","有数据");
            int mileage_minValue = PublicMethod.getMinToMaxValue(mFilterManager.getCarmileage())[0];
            int mileage_maxValue = PublicMethod.getMinToMaxValue(mFilterManager.getCarmileage())[1];
            Log.e("mileage_minValue= ",""+mileage_minValue);
            Log.e("mileage_maxValue= ",""+mileage_maxValue);
            float minValue = mileage_minValue;
            float maxValue = mileage_maxValue;
            setMileageSelectMinMaxValue(minValue,maxValue);
            // The literals 0 and 15 equal MIN_VALUE_MILEAGE and MAX_VALUE_MILEAGE, so the restored
            // title is built against the same bounds the slider uses.
            setSeekBarTitleItemParamsValue(minValue,maxValue,mTitleMileageModel,0,15,"不限行驶里程","行驶里程","万公里");
            curMileageSelectMinValue = minValue;
            curMileageSelectMaxValue = maxValue;
        }
        if (!TextUtils.isEmpty(mFilterManager.getCarage()) && !mFilterManager.getCarage().equals("null")){
            Log.e("订阅筛选再次进来","有数据");
            int age_minValue = PublicMethod.getMinToMaxValue(mFilterManager.getCarage())[0];
            int age_maxValue = PublicMethod.getMinToMaxValue(mFilterManager.getCarage())[1];
            Log.e("age_minValue= ",""+age_minValue);
            Log.e("age_maxValue= ",""+age_maxValue);
            float minValue = age_minValue;
            float maxValue = age_maxValue;
            setAgeSelectMinMaxValue(minValue,maxValue);
            // Same restore for age. Its literals 0 and 12 equal MIN_VALUE_AGE and MAX_VALUE_AGE.
            setSeekBarTitleItemParamsValue(minValue,maxValue,mTitleAgeModel,0,12,"不限车龄","车龄","年");
            curAgeSelectMinValue = minValue;
            curAgeSelectMaxValue = maxValue;
        }
        // Gearbox and skeleton fall back to the first option, "不限", when nothing usable was saved.
        // setPositionIsChecked is called on grid models that loadData builds, so loadData must
        // have run before this point for mGridGearBoxModel and mGridGjzkModel to be set.
        if (!TextUtils.isEmpty(mFilterManager.getGearbox()) && !mFilterManager.getGearbox().equals("null")){
            Log.e("订阅筛选再次进来","有数据");
            // The saved option is matched by its title string. The grid model is then rebuilt over
            // GearBoxInfoList, and gearbox keeps that title for submission.
            GearBoxInfoList.addAll(mGridGearBoxModel.setPositionIsChecked(mFilterManager.getGearbox()));
            mGridGearBoxModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),GearBoxInfoList,"变速箱","subscription_filter");
            gearbox = mFilterManager.getGearbox();
            getAdapter().notifyDataSetChanged();
        }else{
            GearBoxInfoList.addAll(mGridGearBoxModel.setPositionIsChecked(GearBox[0]));
            mGridGearBoxModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),GearBoxInfoList,"变速箱","subscription_filter");
            gearbox = GearBox[0];
            getAdapter().notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(mFilterManager.getSkeleton()) && !mFilterManager.getSkeleton().equals("null")){
            Log.e("订阅筛选再次进来","有数据");
            GjzkInfoList.addAll(mGridGjzkModel.setPositionIsChecked(mFilterManager.getSkeleton()));
            mGridGjzkModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),GjzkInfoList,"骨架状况","subscription_filter");
            skeleton = mFilterManager.getSkeleton();
            getAdapter().notifyDataSetChanged();
        }else{
            GjzkInfoList.addAll(mGridGjzkModel.setPositionIsChecked(Gjzk[0]));
            mGridGjzkModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),GjzkInfoList,"骨架状况","subscription_filter");
            skeleton = Gjzk[0];
            getAdapter().notifyDataSetChanged();
        }

    }

    ///////////////开始Item////////////////
    private ArrayList<BrandModel> mBrandList = new ArrayList<>();
    // mBrandList and mCarNumList hold what is submitted. BrandInfoList and AddressInfoList hold
    // the chips shown for them at matching indices, and AddressInfoList may also carry the
    // non-city header and footer entries.
    private ArrayList<CarNumModel> mCarNumList = new ArrayList<>();
    // Changed only by range callbacks, restore and reset, not by onFilterCurrentValue. onScrolled
    // and resetDefaultValue rebuild the titles from these values.
    private float curMileageSelectMinValue;//当前进度选择最小值
    private float curMileageSelectMaxValue;//当前进度选择最大值
    private float curAgeSelectMinValue;//当前进度选择最小值
    private float curAgeSelectMaxValue;//当前进度选择最大值
    // carmileage and carage come from PublicMethod.getMinToMaxValue applied to the rounded slider
    // ends. The Desc fields hold the title text, and initFilterManager sends all four.
    private String carmileage;//行驶里程
    private String carmileageDesc;//行驶里程 xxx
    private String carage;//车龄
    private String carageDesc;//车龄 xxx
    // gearbox and skeleton hold the title text of the checked option, such as "不限", not its index.
    // resetClicked sets them to null, and resetDefaultValue then sets them to the first option.
    private String gearbox;//变速箱
    private String skeleton;//骨架状况
    // Rows go in a fixed order: 0 brand title, 1 brand grid, 2 spacer, 3 address title, 4 address
    // grid, 5 spacer, 6 mileage title, 7 mileage slider, 8 spacer, 9 age title, 10 age slider, 11
    // spacer, 12 gearbox title, 13 gearbox grid, 14 spacer, 15 skeleton title, 16 skeleton grid,
    // 17 cut line. The listener's notifyItemChanged indices and the resetSeekBar positions name
    // these rows, so moving or adding a row means updating them too.
    @Override
    public void loadData(OnLoadDataCallback callback) {
        ArrayList<Object> modelList = new ArrayList<>();
        //品牌车型
        modelList.add(mTitleBrandModel);
        initGridBrandInfoModel();
        modelList.add(mGridBrandModel);
        //底部占位条
        modelList.add(new InnerCutLineModel());
        //车牌所在地
        modelList.add(mTitleAddressModel);
        // An empty AddressInfoList gets the "不限" header and a footer. A non-empty one gets a
        // footer appended after its entries.
        initGridAddressInfoModel();
        modelList.add(mGridAddressModel);
        //底部占位条
        modelList.add(new InnerCutLineModel());
        //行驶里程
        setMileageSelectMinMaxValue(MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE);
        modelList.add(mTitleMileageModel);
        modelList.add(mSeekbarMileageModel);


        //底部占位条
        modelList.add(new InnerCutLineModel());
        //车龄
        setAgeSelectMinMaxValue(MIN_VALUE_AGE,MAX_VALUE_AGE);
        modelList.add(mTitleAgeModel);
        modelList.add(mSeekbarAgeModel);


        //底部占位条
        modelList.add(new InnerCutLineModel());
        //变速箱
        modelList.add(mTitleGearBoxModel);
        // The gearbox and skeleton grids are rebuilt from scratch with the first option checked,
        // which drops any choice previously held in their lists.
        initGridGearBoxInfoModel();
        modelList.add(mGridGearBoxModel);

        //底部占位条
        modelList.add(new InnerCutLineModel());
        //骨架状况
        modelList.add(mTitleGjzkModel);
        initGridGjzkInfoModel();
        modelList.add(mGridGjzkModel);

        //底部占位条
        modelList.add(new CutLineModel());

        // Rows are handed over synchronously; no request is made while building them.
        callback.onSuccess(modelList);
    }

    // Title row models are final and reused across loads, so slider code and onScrolled change
    // their title and value text in place.
    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleBrandModel = new FilterTitleItemViewHolder.FilterTitleItemModel("品牌车型",CONTENT_BRAND,VALUE_BRAND);
    // Display chips for the chosen models, index-aligned with mBrandList.
    private ArrayList<FilterInfoModel> BrandInfoList = new ArrayList<>();
    // Null until initGridBrandInfoModel runs. A new instance replaces it whenever the chip list
    // changes.
    private FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel mGridBrandModel = null;

    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleAddressModel = new FilterTitleItemViewHolder.FilterTitleItemModel(TITLE_ADDRESS,CONTENT_ADDRESS,VALUE_ADDRESS);
    // Address grid entries: either the "不限" header plus footer, or chosen cities followed by the
    // footer.
    private List<FilterGridItemViewHolder.FilterGridItemModel> AddressInfoList = new ArrayList<>();
    private FilterGridItemViewHolder.FilterGridItemModel mGridAddressModel = null;

    // Wraps the current BrandInfoList in a new right-button grid model. Callers notify the adapter
    // afterwards to show it.
    public void initGridBrandInfoModel() {
        mGridBrandModel = new FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel(thisActivity(),BrandInfoList,"品牌车型","subscription_filter");
    }

    public void initGridAddressInfoModel() {
        // An empty list gets a checked "不限" header ahead of the footer, so an empty selection
        // still shows a checked entry.
        if (AddressInfoList.size() <= 0){
            addHeaderAddressInfoModel();
            addFooterAddressInfoModel();
        }else{
            addFooterAddressInfoModel();
        }
        addBodyAddressInfoModel();
        mGridAddressModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),AddressInfoList,"车牌所在地","subscription_filter");
    }

    // Does nothing. initGridAddressInfoModel calls it after the header and footer have been added.
    public void addBodyAddressInfoModel() {}

    // Checked placeholder with an empty value, shown when no city is chosen. onAddressItemPosition
    // treats a first entry with this title as no selection and removes nothing.
    public void addHeaderAddressInfoModel() {
        FilterGridItemViewHolder.FilterGridItemModel mFilterAddressGridItemModel = new FilterGridItemViewHolder.FilterGridItemModel();
        mFilterAddressGridItemModel.setTitle("不限");
        mFilterAddressGridItemModel.setValue("");
        mFilterAddressGridItemModel.setChecked(true);
        AddressInfoList.add(mFilterAddressGridItemModel);
    }

    // Unchecked entry titled TITLE_ADDRESS with an empty value. onAddressItemPosition recognises a
    // list reduced to just this entry by that title and puts the header back.
    public void addFooterAddressInfoModel() {
        FilterGridItemViewHolder.FilterGridItemModel mFilterAddressGridItemModel = new FilterGridItemViewHolder.FilterGridItemModel();
        mFilterAddressGridItemModel.setTitle(TITLE_ADDRESS);
        mFilterAddressGridItemModel.setValue("");
        mFilterAddressGridItemModel.setChecked(false);
        AddressInfoList.add(mFilterAddressGridItemModel);
    }

    // The mileage slider spans 0 to 15, shown with the unit 万公里 in titles. Titles compare these
    // bounds as strings against the rounded slider ends.
    private final int MAX_VALUE_MILEAGE = 15;//最大值
    private final int MIN_VALUE_MILEAGE = 0;//最小值
    // Stays true until the mileage slider fires its first onFilterRange. While it is true,
    // onFilterCurrentValue also rewrites the title.
    private boolean isFristRefreshSelectValue = true;

    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleMileageModel = new FilterTitleItemViewHolder.FilterTitleItemModel(TITLE_MILEAGE,CONTENT_MILEAGE,VALUE_MILEAGE);

    // Slider model created once with the mileage bounds. setMileageSelectMinMaxValue moves its
    // selected ends, and it keeps the listeners set in setListener.
    private final FilterSeekbarItemViewHolder.FilterSeekbarItemModel mSeekbarMileageModel = new FilterSeekbarItemViewHolder.FilterSeekbarItemModel(MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE);

    public void setMileageSelectMinMaxValue(float minValue,float maxValue) {
        mSeekbarMileageModel.setSelectMinValue(minValue);
        mSeekbarMileageModel.setSelectMaxValue(maxValue);
    }

    // onFilterCurrentValue updates the title only until a range change has completed. From then
    // on, onFilterRange is the only callback that rewrites it.
    public void setMileageOnFilterCurrentValueListener() {
        mSeekbarMileageModel.setOnFilterCurrentValueListener(new FilterSeekbarItemViewHolder.FilterSeekbarItemModel.OnFilterCurrentValueListener() {
            @Override
            public void onFilterCurrentValue(float minValue, float maxValue) {
                if (isFristRefreshSelectValue){
                    setSeekBarTitleItemParamsValue(minValue,maxValue,mTitleMileageModel,MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE,"不限行驶里程","行驶里程","万公里");
                }
            }
        });
    }

    // On a completed range, clears the first-refresh flag, rewrites the title text and carmileage,
    // and stores the ends in the curMileageSelect fields for later title rebuilds.
    public void setMileageOnFilterRangeListener() {
        mSeekbarMileageModel.setOnFilterRangeListener(new FilterSeekbarItemViewHolder.FilterSeekbarItemModel.OnFilterRangeListener() {
            @Override
            public void onFilterRange(float minValue, float maxValue) {
                isFristRefreshSelectValue = false;
                setSeekBarTitleItemParamsValue(minValue,maxValue,mTitleMileageModel,MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE,"不限行驶里程","行驶里程","万公里");
                curMileageSelectMinValue = minValue;
                curMileageSelectMaxValue = maxValue;
            }
        });
    }

    // Age counterpart of isFristRefreshSelectValue, cleared by the first age onFilterRange.
    private boolean isFristAgeRefreshSelectValue = true;
    public void setAgeOnFilterCurrentValueListener() {
        mSeekbarAgeModel.setOnFilterCurrentValueListener(new FilterSeekbarItemViewHolder.FilterSeekbarItemModel.OnFilterCurrentValueListener() {
            @Override
            public void onFilterCurrentValue(float minValue, float maxValue) {
                if (isFristAgeRefreshSelectValue){
                    setSeekBarTitleItemParamsValue(minValue,maxValue,mTitleAgeModel,MIN_VALUE_AGE,MAX_VALUE_AGE,"不限车龄","车龄","年");
                }
            }
        });
    }

    public void setAgeOnFilterRangeListener() {
        mSeekbarAgeModel.setOnFilterRangeListener(new FilterSeekbarItemViewHolder.FilterSeekbarItemModel.OnFilterRangeListener() {
            @Override
            public void onFilterRange(float minValue, float maxValue) {
                isFristAgeRefreshSelectValue = false;
                setSeekBarTitleItemParamsValue(minValue,maxValue,mTitleAgeModel,MIN_VALUE_AGE,MAX_VALUE_AGE,"不限车龄","车龄","年");
                curAgeSelectMinValue = minValue;
                curAgeSelectMaxValue = maxValue;
            }
        });
    }

    // Rebuilds the mileage title and carmileage strings from the stored current values. Used after
    // restore, after reset and while scrolling.
    public void reSetSeekItemTitleValueIfAdapterRefresh() {
        setSeekBarTitleItemParamsValue(curMileageSelectMinValue,curMileageSelectMaxValue,mTitleMileageModel,MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE,"不限行驶里程","行驶里程","万公里");
    }
    public void reSetAgeSeekItemTitleValueIfAdapterRefresh() {
        setSeekBarTitleItemParamsValue(curAgeSelectMinValue,curAgeSelectMaxValue,mTitleAgeModel,MIN_VALUE_AGE,MAX_VALUE_AGE,"不限车龄","车龄","年");
    }

    // Rounds both ends with %.0f and compares them with the bounds as strings. Both ends at the
    // bounds keep the passed default text. Only the top moved gives max, unit and "以下"; only the
    // bottom moved gives min, unit and "以上"; both moved give "min-max" and the unit. For mileage 0
    // to 15, ends 0 and 8 give "8万公里以下", ends 3 and 15 give "3万公里以上", and ends 2 and 8 give
    // "2-8万公里".
    public void setSeekBarTitleItemParamsValue(float minValue,float maxValue,FilterTitleItemViewHolder.FilterTitleItemModel mFilterTitleItemModel,int min,int max,String value,String type,String typeDesc) {
        if (mFilterTitleItemModel == null){
            return;
        }
        // %.0f rounds, so 2.6 becomes "3". Integer.parseInt below therefore always gets
        // whole-number text, and the stored range uses whole numbers.
        String mMinValue = String.format("%.0f", minValue);
        String mMaxValue = String.format("%.0f", maxValue);
        if (!(String.valueOf(min).equals(mMinValue)) || !(String.valueOf(max).equals(mMaxValue))){
            if (String.valueOf(min).equals(mMinValue) && !(String.valueOf(max).equals(mMaxValue))){
                value = mMaxValue + typeDesc + "以下";
            }else if(!(String.valueOf(min).equals(mMinValue)) && String.valueOf(max).equals(mMaxValue) ){
                value = mMinValue + typeDesc + "以上";
            }else{
                value = mMinValue + "-" + mMaxValue + typeDesc;
            }
        }
        mFilterTitleItemModel.setTitle(type);
        mFilterTitleItemModel.setValue(value);
        // Only the types "行驶里程" and "车龄" update the submitted text and range fields. Any other
        // type changes just the title row.
        if (type.equals("行驶里程")){
            carmileageDesc = value;
            carmileage = PublicMethod.getMinToMaxValue(Integer.parseInt(mMinValue),Integer.parseInt(mMaxValue));
        }else if(type.equals("车龄")){
            carageDesc = value;
            carage = PublicMethod.getMinToMaxValue(Integer.parseInt(mMinValue),Integer.parseInt(mMaxValue));
        }
    }

    // The age slider spans 0 to 12, shown with the unit 年 in titles.
    private final int MAX_VALUE_AGE = 12;
    private final int MIN_VALUE_AGE = 0;

    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleAgeModel = new FilterTitleItemViewHolder.FilterTitleItemModel(TITLE_AGE  ,CONTENT_AGE,VALUE_AGE);

    private final FilterSeekbarItemViewHolder.FilterSeekbarItemModel mSeekbarAgeModel = new FilterSeekbarItemViewHolder.FilterSeekbarItemModel(MIN_VALUE_AGE,MAX_VALUE_AGE);

    // Moves the age slider model's selected ends. A visible seekbar view is reset separately
    // through resetSeekBar.
    public void setAgeSelectMinMaxValue(float minValue,float maxValue) {
        mSeekbarAgeModel.setSelectMinValue(minValue);
        mSeekbarAgeModel.setSelectMaxValue(maxValue);
    }



    public static final String TITLE_GEARBOX = "变速箱";
    public static final String CONTENT_GEARBOX = "";
    public static final String VALUE_GEARBOX = "";
    // Gearbox options. Index 0, "不限", is checked by default and is the fallback value in restore
    // and reset.
    public static final String[] GearBox = {"不限","自动","手动"};

    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleGearBoxModel = new FilterTitleItemViewHolder.FilterTitleItemModel(TITLE_GEARBOX,CONTENT_GEARBOX,VALUE_GEARBOX);
    private List<FilterGridItemViewHolder.FilterGridItemModel> GearBoxInfoList = new ArrayList<>();
    private FilterGridItemViewHolder.FilterGridItemModel mGridGearBoxModel = null;

    // Refills GearBoxInfoList with one entry per option, all valued VALUE_GEARBOX, with only the
    // first checked, then wraps the list in a new grid model.
    public void initGridGearBoxInfoModel() {
        if (GearBoxInfoList.size() > 0){
            GearBoxInfoList.clear();
        }
        for (int i = 0;i < GearBox.length;i++){
            FilterGridItemViewHolder.FilterGridItemModel mFilterGridItemModel = new FilterGridItemViewHolder.FilterGridItemModel();
            mFilterGridItemModel.setTitle(GearBox[i]);
            mFilterGridItemModel.setValue(VALUE_GEARBOX);
            if (i == 0){
                mFilterGridItemModel.setChecked(true);
            }else{
                mFilterGridItemModel.setChecked(false);
            }
            GearBoxInfoList.add(mFilterGridItemModel);
        }
        mGridGearBoxModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),GearBoxInfoList,"变速箱","subscription_filter");
    }

    public static final String TITLE_GJZK = "骨架状况";
    public static final String CONTENT_GJZK = "";
    public static final String VALUE_GJZK = "";
    // Skeleton options, used like GearBox, with "不限" at index 0 as the default.
    public static final String[] Gjzk = {"不限","无问题","有瑕疵"};

    private final FilterTitleItemViewHolder.FilterTitleItemModel mTitleGjzkModel = new FilterTitleItemViewHolder.FilterTitleItemModel(TITLE_GJZK,CONTENT_GJZK,VALUE_GJZK);
    private List<FilterGridItemViewHolder.FilterGridItemModel> GjzkInfoList = new ArrayList<>();
    private FilterGridItemViewHolder.FilterGridItemModel mGridGjzkModel = null;

    // Same rebuild as initGridGearBoxInfoModel, applied to the skeleton options.
    public void initGridGjzkInfoModel() {
        if (GjzkInfoList.size() > 0){
            GjzkInfoList.clear();
        }
        for (int i = 0;i < Gjzk.length;i++){
            FilterGridItemViewHolder.FilterGridItemModel mFilterGridItemModel = new FilterGridItemViewHolder.FilterGridItemModel();
            mFilterGridItemModel.setTitle(Gjzk[i]);
            mFilterGridItemModel.setValue(VALUE_GJZK);
            if (i == 0){
                mFilterGridItemModel.setChecked(true);
            }else{
                mFilterGridItemModel.setChecked(false);
            }
            GjzkInfoList.add(mFilterGridItemModel);
        }
        mGridGjzkModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),GjzkInfoList,"骨架状况","subscription_filter");

    }

    ///////////////结束Item////////////////////

    public void setGridItemOnPositionListener() {
        // Grid view holders report taps by position through this listener, which the page
        // publishes in the static slot.
        mGridItemPositionListener = new OnGridItemPositionListener() {
            @Override
            public void onBrandItemPosition(int position) {
                Log.e("品牌车型=","第( "+position+" )已点击");
                // Removes the tapped chip and its BrandModel at the same index, then refreshes row
                // 1, the brand grid in loadData's order.
                mBrandList.remove(position);
                BrandInfoList.remove(position);
                mGridBrandModel = new FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel(thisActivity(),BrandInfoList,"品牌车型","subscription_filter");
                getAdapter().notifyItemChanged(1);
            }

            @Override
            public void onAddressItemPosition(int position) {
                Log.e("车牌所在地=","第( "+position+" )已点击");
                // Removal happens only when the first entry is not the "不限" header, so taps on an
                // empty selection remove nothing. With cities present, their indices match
                // mCarNumList because the footer is always appended after them.
                if (AddressInfoList != null && AddressInfoList.size() > 0 && !AddressInfoList.get(0).getTitle().equals("不限")){
                    mCarNumList.remove(position);
                    AddressInfoList.remove(position);
                }
                // If only the footer is left, for example [city, footer] after tapping 0, the list
                // is rebuilt as header plus footer to show an empty selection.
                if (AddressInfoList != null && AddressInfoList.size() == 1 && AddressInfoList.get(0).getTitle().equals("车牌所在地")){
                    AddressInfoList.clear();
                    addHeaderAddressInfoModel();
                    addFooterAddressInfoModel();
                }
                mGridAddressModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),AddressInfoList,"车牌所在地","subscription_filter");
                // Row 4 is the address grid in loadData's order.
                getAdapter().notifyItemChanged(4);
            }

            @Override
            public void onGearBoxItemPosition(int position) {
                Log.e("变速箱=","第( "+position+" )已点击");

                // setPositionIsChecked supplies the entries added back into GearBoxInfoList. The
                // tapped entry's title becomes gearbox, and row 13, the gearbox grid, is
                // refreshed.
                GearBoxInfoList.addAll(mGridGearBoxModel.setPositionIsChecked(position));
                mGridGearBoxModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),GearBoxInfoList,"变速箱","subscription_filter");
                gearbox = GearBoxInfoList.get(position).getTitle();
                getAdapter().notifyItemChanged(13);
            }

            @Override
            public void onGjzkItemPosition(int position) {
                Log.e("骨架状况=","第( "+position+" )已点击");
                // Skeleton counterpart. The tapped title becomes skeleton, and row 16 is the
                // skeleton grid.
                GjzkInfoList.addAll(mGridGjzkModel.setPositionIsChecked(position));
                mGridGjzkModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),GjzkInfoList,"骨架状况","subscription_filter");
                skeleton = GjzkInfoList.get(position).getTitle();
                getAdapter().notifyItemChanged(16);
            }
        };
        // Publishing into the static slot replaces whatever listener another instance set.
        // onDestroy clears the slot only while it still holds this one.
        setOnGridItemPositionListener(mGridItemPositionListener);
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Once a slider has been used, scrolling rebuilds its title from the stored current
        // values. The four grid section titles have their value text cleared. A full adapter
        // refresh happens only at scroll state 0, RecyclerView.SCROLL_STATE_IDLE, so rows are not
        // rebound mid-scroll.
        if (!isFristRefreshSelectValue){
            reSetSeekItemTitleValueIfAdapterRefresh();
        }
        if (!isFristAgeRefreshSelectValue){
            reSetAgeSeekItemTitleValueIfAdapterRefresh();
        }
        mTitleBrandModel.setValue("");
        mTitleAddressModel.setValue("");
        mTitleGearBoxModel.setValue("");
        mTitleGjzkModel.setValue("");
        if (getRecyclerView().getScrollState() == 0) {//在手指离开屏幕，且item停止滚动时调用notifyDataSetChanged()。
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 设置监听集合
     */
    public void setListener() {
        // Attaches the slider listeners to the final slider models and publishes the grid
        // listener. onCreate calls this once, after the buttons are wired.
        setMileageOnFilterCurrentValueListener();
        setMileageOnFilterRangeListener();

        setAgeOnFilterCurrentValueListener();
        setAgeOnFilterRangeListener();

        setGridItemOnPositionListener();
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        // Registers one model class, view holder class and layout triple per row type, then passes
        // the set on to the base class.
        set.add(new ViewHolderMapItem(FilterItemViewHolder.FilterItemModel.class,FilterItemViewHolder.class,R.layout.page_detail_filter_item_layout));
        set.add(new ViewHolderMapItem(FilterTitleItemViewHolder.FilterTitleItemModel.class,FilterTitleItemViewHolder.class,R.layout.view_filter_title_item));
        set.add(new ViewHolderMapItem(FilterSeekbarItemViewHolder.FilterSeekbarItemModel.class,FilterSeekbarItemViewHolder.class,R.layout.view_filter_seekbar_item));
        set.add(new ViewHolderMapItem(FilterGridItemViewHolder.FilterGridItemModel.class,FilterGridItemViewHolder.class,R.layout.view_filter_grid_item));
        set.add(new ViewHolderMapItem(FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel.class,FilterGridItemRightButtonViewHolder.class,R.layout.view_filter_grid_item_right_button));
        return super.mapViewHolder(set);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, Object model) {
        // Matches only FilterItemModel rows, which loadData never adds. The casts have no further
        // effect.
        if(viewHolder instanceof FilterItemViewHolder && model instanceof FilterItemViewHolder.FilterItemModel){
            final FilterItemViewHolder holder = (FilterItemViewHolder) viewHolder;
            final FilterItemViewHolder.FilterItemModel tempModel = (FilterItemViewHolder.FilterItemModel) model;
        }
    }



    /**
     *重置
     * @param view
     */
    private void resetClicked(View view) {
        // On confirm, clears the selection lists and submitted strings, clears this page's manager
        // instance, and empties the adapter. It then reloads through startRefresh, and
        // resetDefaultValue returns the sliders and single-choice grids to their first values.
        new MyAlertDialog.Builder(this).setTitle("重置确认")
                .setMessage("您正在重置车辆筛选条件，重置后将无法恢复。\n确认重置吗？")
                .setNegativeButton("取消",null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBrandList.clear();
                        BrandInfoList.clear();
                        mCarNumList.clear();
                        AddressInfoList.clear();

                        carmileage = null;//行驶里程
                        carmileageDesc = null;//行驶里程 xxx
                        carage = null;//车龄
                        carageDesc = null;//车龄 xxx
                        gearbox = null;//变速箱
                        skeleton = null;//骨架状况
                        // Uses the title and type code kept from onCreate, so the instance that
                        // getInstance returned is the one cleared.
                        NewFilterManager.clearInstance(pageTitle,pageTypeCode);
                        getAdapter().clearDataList();
                        startRefresh();//刷新
                        resetDefaultValue();
                    }
                }).show();
    }

    // Sets both sliders to full range on the model and on the visible seekbar rows 7 and 10. The
    // titles then read the default texts, and carmileage and carage are rebuilt from the full
    // bounds, so they no longer stay null after the reset.
    public void resetDefaultValue() {
        setMileageSelectMinMaxValue(MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE);
        setSeekBarTitleItemParamsValue(MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE,mTitleMileageModel,MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE,"不限行驶里程","行驶里程","万公里");
        resetSeekBar(7,MIN_VALUE_MILEAGE,MAX_VALUE_MILEAGE);
        curMileageSelectMinValue = MIN_VALUE_MILEAGE;
        curMileageSelectMaxValue = MAX_VALUE_MILEAGE;

        setAgeSelectMinMaxValue(MIN_VALUE_AGE,MAX_VALUE_AGE);
        setSeekBarTitleItemParamsValue(MIN_VALUE_AGE,MAX_VALUE_AGE,mTitleAgeModel,MIN_VALUE_AGE,MAX_VALUE_AGE,"不限车龄","车龄","年");
        resetSeekBar(10,MIN_VALUE_AGE,MAX_VALUE_AGE);
        curAgeSelectMinValue = MIN_VALUE_AGE;
        curAgeSelectMaxValue = MAX_VALUE_AGE;

        // Checks the first gearbox and skeleton option, "不限", and records it as the submitted
        // value.
        GearBoxInfoList.addAll(mGridGearBoxModel.setPositionIsChecked(GearBox[0]));
        mGridGearBoxModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),GearBoxInfoList,"变速箱","subscription_filter");
        gearbox = GearBox[0];

        GjzkInfoList.addAll(mGridGjzkModel.setPositionIsChecked(Gjzk[0]));
        mGridGjzkModel = new FilterGridItemViewHolder.FilterGridItemModel(thisActivity(),GjzkInfoList,"骨架状况","subscription_filter");
        skeleton = Gjzk[0];
        getAdapter().notifyDataSetChanged();
        // Runs after notifyDataSetChanged, so both titles end up rebuilt from the full-range
        // current values set above.
        reSetSeekItemTitleValueIfAdapterRefresh();
        reSetAgeSeekItemTitleValueIfAdapterRefresh();
    }

    public void resetSeekBar(int position,float minValue,float maxValue) {
        // Looks up the row currently laid out at the given position. If that row is off screen or
        // is not a seekbar holder, the method returns and only the model values set by the caller
        // change.
        View view = ((LinearLayoutManager)getRecyclerView().getLayoutManager()).findViewByPosition(position);//查找指定位置的View
        if (view == null){
            return;
        }
        RecyclerView.ViewHolder viewHolder =getRecyclerView().getChildViewHolder(view);
        if (viewHolder == null || !(viewHolder instanceof FilterSeekbarItemViewHolder)){
            return;
        }
        FilterSeekbarItemViewHolder tempHolder = (FilterSeekbarItemViewHolder) viewHolder;
        tempHolder.resetSeekbar(minValue,maxValue);
    }

    /**
     * 确定
     * @param view
     */
    public void okClicked(View view) {
        // Writes the current choices into the manager from getInstance first, so a later entry can
        // restore them through initListDataIfFilterManager, then posts a fresh instance holding
        // the same choices.
        initFilterManager(mFilterManager);
        submitFilterItems();
    }

    // Copies the selections into mFilterManager one setter at a time, with customCarType "10", the
    // same first value initFilterManager passes to init.
    public void initFilterModel() {
        mFilterManager.setBrandList(mBrandList);
        mFilterManager.setCarNumList(mCarNumList);
        mFilterManager.setCustomCarType("10");
        mFilterManager.setCarageDesc(carageDesc);
        mFilterManager.setCarage(carage);
        mFilterManager.setCarmileageDesc(carmileageDesc);
        mFilterManager.setCarmileage(carmileage);
        mFilterManager.setGearbox(gearbox);
        mFilterManager.setSkeleton(skeleton);
    }

    // Fills the given manager through init and returns what init returns. submitFilterItems hands
    // that result to HttpParamsUtil.addFilterItems.
    private NewFilterManager initFilterManager(NewFilterManager filterManager) {
        return filterManager.init("10",mBrandList,mCarNumList,carmileage,carmileageDesc,carage,carageDesc,gearbox,skeleton);
    }

    // Static slot holding the grid listener of the page that set it most recently.
    public static OnGridItemPositionListener onMGridItemPositionListener;

    private OnGridItemPositionListener mGridItemPositionListener;

    @Override
    protected void onDestroy() {
        // Clears the slot only if it still holds this page's listener, so a newer page's listener
        // survives this one being destroyed.
        if (onMGridItemPositionListener == mGridItemPositionListener) {
            setOnGridItemPositionListener(null);
        }
        super.onDestroy();
    }

    public static void setOnGridItemPositionListener(OnGridItemPositionListener onGridItemPositionListener) {
        NewFilterActivity.onMGridItemPositionListener = onGridItemPositionListener;
    }

    // Each callback receives the tapped entry's index within the list behind that grid.
    public interface OnGridItemPositionListener{
        void onBrandItemPosition(int position);
        void onAddressItemPosition(int position);
        void onGearBoxItemPosition(int position);
        void onGjzkItemPosition(int position);
    }


    public static final String TITLE_BRAND = "品牌车型";
    // CONTENT strings are the subtitles and VALUE strings the initial value texts passed to the
    // title row models.
    public static final String CONTENT_BRAND = "(可添加多个)";

    public static final String TITLE_AGE = "车龄";
    public static final String CONTENT_AGE = "(单位:年)";
    // Equals the default text that setSeekBarTitleItemParamsValue keeps for age when the slider
    // spans 0 to 12.
    public static final String VALUE_AGE = "不限车龄";

    public static final String TITLE_MILEAGE = "行驶里程";
    public static final String CONTENT_MILEAGE = "(单位:万公里)";
    // Equals the default text kept for mileage when the slider spans 0 to 15.
    public static final String VALUE_MILEAGE = "不限行驶里程";

    // Also the title of the address footer entry. onAddressItemPosition recognises the footer by
    // the same literal text.
    public static final String TITLE_ADDRESS = "车牌所在地";
    public static final String CONTENT_ADDRESS = "(可添加多个)";
    public static final String VALUE_ADDRESS = "";

    // Same text as the header entry, which addHeaderAddressInfoModel writes as a literal.
    public static final String TITLE_HEAD_ADDRESS = "不限";

    public static final String VALUE_BRAND = "";

    // Same unit texts as the literals the slider code passes to setSeekBarTitleItemParamsValue.
    public static final String UNIT_MILEAGE = "万公里";
    public static final String UNIT_AGE = "年";
}
