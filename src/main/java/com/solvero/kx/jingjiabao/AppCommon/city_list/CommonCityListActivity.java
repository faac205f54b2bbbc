/*
 * Lets the user pick a region from up to three cascading lists and hands the chosen codes and
 * names back as the activity result. Each level has its own PageRefreshManager, and each manager's
 * loader asks the shared CityDataAction for that level's entries, keyed by the item chosen one
 * level up. Tapping an item stores it in mFirstLevelInfo, mSecondLevelInfo or mThirdLevelInfo,
 * then either slides in and reloads the next panel or finishes with a result. EXTRA_CITY_LEVEL
 * sets how deep the cascade goes. When EXTRA_NEED_LOCATE is set, a location row is put at the top
 * of the first list and filled in by the location callbacks, and onKeyDown closes open panels from
 * the deepest outward.
 */
package com.solvero.kx.jingjiabao.AppCommon.city_list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.base.NetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.base.PageRefreshManager;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.car_list.CarAndCityGroupViewHolder;
import com.solvero.kx.jingjiabao.AppCommon.city_list.action.CityDataAction;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.CityInfoModel;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.lbs.LocationData;
import com.solvero.kx.jingjiabao.AppCommon.lbs.baidu.BaiduLocationCallBack;
import com.solvero.kx.jingjiabao.AppCommon.lbs.baidu.BaiduLocationUtil;
import com.solvero.kx.jingjiabao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The paramsKey list names the three extras that onCreate reads back through EasyParams; callers
 * pass one of the CITY_LEVEL_* strings under EXTRA_CITY_LEVEL.
 */
@EasyOpenAnn(activityTitle = "选择城市",paramsKey = {CommonCityListActivity.EXTRA_CITY_LEVEL,CommonCityListActivity.EXTRA_DATA_TYPE,CommonCityListActivity.EXTRA_NEED_LOCATE})
public class CommonCityListActivity extends BaseActivity implements BaiduLocationCallBack{

    //显示城市级别（city_level_province：一级，city_level_city：二级联动，city_level_strict：三级联动)
    public static final String EXTRA_CITY_LEVEL="extra_city_level";

    //数据来源类型
    public static final String EXTRA_DATA_TYPE="extra_data_type";

    //是否需要定位
    public static final String EXTRA_NEED_LOCATE="extra_need_locate";

    //一级城市id
    public static final String RESULT_FIRST_ID="result_first_id";
    //一级城市名称
    public static final String RESULT_FIRST_NAME="result_first_name";

    //二级城市id
    public static final String RESULT_SECOND_ID="result_second_id";
    //二级城市名称
    public static final String RESULT_SECOND_NAME="result_second_name";

    //三级城市id
    public static final String RESULT_THIRD_ID="result_third_id";
    //三级城市名称
    public static final String RESULT_THIRD_NAME="result_third_name";

    //二级联动的标志
    public static final String CITY_LEVEL_CITY="city_level_city";

    //一级联动的标志
    public static final String CITY_LEVEL_PROVINCE="city_level_province";

    //三级联动的标志
    public static final String CITY_LEVEL_STRICT="city_level_strict";


    private EasyParams mEasyParams;

    // Panels holding the second and third lists; they are shown by showCityInfo and showStrictInfo
    // and hidden again by closeInfoView.
    private LinearLayout mCityContainer;
    private LinearLayout mStrictContainer;

    //页面管理器
    private PageRefreshManager mProvinceManager= new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        // Loads the first-level list in a single callback and, when locating is on, prepends the
        // location rows before passing it on. These holders read mCityDataManager and the click
        // listeners when they are called, not when they are built, so those fields only need to be
        // set before loading starts in onCreate.
        @Override
        public void onLoadData(int pageIndex, final OnLoadListDataCallback callback) {
            mCityDataManager.loadCommonFirstLevelList(new CityDataAction.CityDataCallBack() {
                @Override
                public void onResult(List<Object> cityInfos) {
                    callback.onSuccess(1,1,addLocateItem(cityInfos));
                }
            });
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> holderMapItems) {

            // The group title model and the region entries each map to their own holder and
            // layout; all three lists use the same mapping.
            holderMapItems.add(new ViewHolderMapItem(CarAndCityGroupViewHolder.CarAndCityGroupModel.class,CarAndCityGroupViewHolder.class,R.layout.page_detail_car_city_group));
            holderMapItems.add(new ViewHolderMapItem(CityInfoModel.class,CityChildItemViewHolder.class,R.layout.page_detail_city_child));

            return holderMapItems;
        }

        // Only region rows get the first-level listener; group and split rows get no listener
        // here.
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object dataModel) {
            if (holder instanceof CityChildItemViewHolder){
                ((CityChildItemViewHolder) holder).itemView.setOnClickListener(mProvinceItemClickListener);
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
        public Object noDataModel(boolean haveData) {
            // The same no-data model is returned whether or not haveData is set.
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        // Views are looked up on every call, so these getters only work once the activity's layout
        // is in place.
        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            return (SwipeRefreshLayout) findViewById(R.id.srl_province);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_province);
        }
    });

    // Second-level list. Its loader depends on mFirstLevelInfo, which the first-level listener
    // sets before showCityInfo starts this load; with no first-level choice it never calls back.
    private PageRefreshManager mCityManager= new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        @Override
        public void onLoadData(int pageIndex, final OnLoadListDataCallback callback) {
            if (mFirstLevelInfo!=null){
                mCityDataManager.loadCommonSecondLevelList(mFirstLevelInfo,new CityDataAction.CityDataCallBack() {
                    @Override
                    public void onResult(List<Object> cityInfos) {
                        callback.onSuccess(1,1,cityInfos);
                    }
                });
            }
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> holderMapItems) {

            holderMapItems.add(new ViewHolderMapItem(CarAndCityGroupViewHolder.CarAndCityGroupModel.class,CarAndCityGroupViewHolder.class,R.layout.page_detail_car_city_group));
            holderMapItems.add(new ViewHolderMapItem(CityInfoModel.class,CityChildItemViewHolder.class,R.layout.page_detail_city_child));

            return holderMapItems;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object dataModel) {
            if (holder instanceof CityChildItemViewHolder){
                ((CityChildItemViewHolder) holder).itemView.setOnClickListener(mCityItemClickListener);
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
        public Object noDataModel(boolean haveData) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            return (SwipeRefreshLayout) findViewById(R.id.srl_city);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_city);
        }
    });

    // Third-level list, keyed by mSecondLevelInfo in the same way that the second level is keyed
    // by the first.
    private PageRefreshManager mStrictManager= new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        @Override
        public void onLoadData(int pageIndex, final OnLoadListDataCallback callback) {

            if (mSecondLevelInfo!=null) {
                mCityDataManager.loadCommonThirdLevelList(mSecondLevelInfo,new CityDataAction.CityDataCallBack() {
                    @Override
                    public void onResult(List<Object> cityInfos) {
                        callback.onSuccess(1,1,cityInfos);
                    }
                });
            }
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> holderMapItems) {

            holderMapItems.add(new ViewHolderMapItem(CarAndCityGroupViewHolder.CarAndCityGroupModel.class,CarAndCityGroupViewHolder.class,R.layout.page_detail_car_city_group));
            holderMapItems.add(new ViewHolderMapItem(CityInfoModel.class,CityChildItemViewHolder.class,R.layout.page_detail_city_child));

            return holderMapItems;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object dataModel) {
            if (holder instanceof CityChildItemViewHolder){
                ((CityChildItemViewHolder) holder).itemView.setOnClickListener(mStrictItemClickListener);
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
        public Object noDataModel(boolean haveData) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            return (SwipeRefreshLayout) findViewById(R.id.srl_strict);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_strict);
        }
    });

    //城市数据管理器
    private CityDataAction mCityDataManager;

    // Current choice at each level; returnInfo and justReturnInfo read whichever of these are
    // non-null.
    private CityInfoModel mFirstLevelInfo;
    private CityInfoModel mSecondLevelInfo;
    private CityInfoModel mThirdLevelInfo;

    // Launch options: cascade depth (one of the CITY_LEVEL_* strings), the data type handed to
    // CityDataAction, and whether to locate.
    private String mCityLevel;
    private String mDataType;
    private boolean mNeedLocate;

    // True while the second or third panel is slid in. They make the enter animation play once per
    // opening, and onKeyDown uses them to close the deepest panel first.
    private boolean isSecondLevelShowing;
    private boolean isThirdLevelShowing;

    private BaiduLocationUtil mLocationUtil;
    // Stays null until a location callback arrives; until then the location row shows placeholder
    // text and taps on it are ignored.
    private LocationData mLocationData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parameters are read before CityDataAction is built, because it takes the data type.
        mEasyParams= EasyOpenUtil.createEasyParams(getIntent());
        setActivityTitle(mEasyParams.getActivityTitle());
        mCityLevel=mEasyParams.getString(EXTRA_CITY_LEVEL);
        mNeedLocate=mEasyParams.getBoolean(EXTRA_NEED_LOCATE,false);
        mDataType=mEasyParams.getString(EXTRA_DATA_TYPE);

        mCityDataManager=new CityDataAction(mDataType);

        // Views and managers are set up before the first load, and only the first level is loaded
        // here.
        initView();

        initManager();

        mProvinceManager.startLoad();

        // Locating runs alongside the list load. If location finishes first, addLocateItem uses
        // it; if the list finishes first, the location callbacks patch the row.
        if (mNeedLocate){
            locate();
        }
    }

    private void initManager() {

        // All three managers get the same setup: onCreate first, then auto cut lines, resume
        // refresh and the scroll listener turned off.
        mProvinceManager.onCreate();
        mProvinceManager.setAutoCutLine(false);
        mProvinceManager.setResumeRefresh(false);
        mProvinceManager.setScrollListenerAble(false);

        mCityManager.onCreate();
        mCityManager.setAutoCutLine(false);
        mCityManager.setResumeRefresh(false);
        mCityManager.setScrollListenerAble(false);

        mStrictManager.onCreate();
        mStrictManager.setAutoCutLine(false);
        mStrictManager.setResumeRefresh(false);
        mStrictManager.setScrollListenerAble(false);
    }

    private void initView() {

        mCityContainer= (LinearLayout) findViewById(R.id.ll_city_container);

        mStrictContainer= (LinearLayout) findViewById(R.id.ll_strict_container);
    }

    private void locate(){

        mLocationUtil=new BaiduLocationUtil(this);
        mLocationUtil.start();
    }

    private View.OnClickListener mProvinceItemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position tag set in bindModel is used directly as an index into the adapter's
            // data list.
            List<Object> infoData= (List<Object>) mProvinceManager.getAdapter().getDataList();

            int position= (int) v.getTag(R.id.position);

            // With locating on, a tap on the location row returns the located region at once
            // instead of selecting it.
            if (mNeedLocate && infoData.get(position) instanceof  CityInfoModel && ((CityInfoModel) infoData.get(position)).isLocationItem()){
                returnLocateInfo();
                return;
            }

            // After this loop exactly one CityInfoModel is checked, and the refresh below turns it
            // blue; group and split rows fail the instanceof test and are skipped.
            for (int i = 0; i <infoData.size() ; i++) {
                if (infoData.get(i) instanceof CityInfoModel){
                    ((CityInfoModel)infoData.get(i)).setChecked(i==position);
                }
            }

            mProvinceManager.getAdapter().notifyDataSetChanged();

            // The model comes from the row's tag, so it is the entry bound to the tapped view.
            mFirstLevelInfo= (CityInfoModel) v.getTag(R.id.level_info);
            mSecondLevelInfo=null;
            mThirdLevelInfo=null;

            // A just-return entry finishes at once; any other entry goes to showCityInfo, which
            // opens the second level or, for a one-level cascade, returns.
            if (mFirstLevelInfo.isJustReturn()){
                justReturnInfo();
            }else {
                showCityInfo();
            }

            // Once a new first-level entry is picked, the open third panel belongs to the old
            // choice, so it is closed.
            if (isThirdLevelShowing) {
                closeInfoView(mStrictContainer);
                isThirdLevelShowing = false;
            }
        }
    };

    private View.OnClickListener mCityItemClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Object> infoData= (List<Object>)mCityManager.getAdapter().getDataList();

            int position= (int) v.getTag(R.id.position);

            // Taps on positions 0, 1 and 2 of the second list are ignored and change no state.
            if (position<=2){
                return;
            }

            for (int i = 0; i <infoData.size() ; i++) {
                if (infoData.get(i) instanceof CityInfoModel){
                    ((CityInfoModel)infoData.get(i)).setChecked(i==position);
                }
            }

            mCityManager.getAdapter().notifyDataSetChanged();

            // Same flow as the first level, one step deeper: just-return entries finish, and
            // others go through showStrictInfo.
            mSecondLevelInfo= (CityInfoModel) v.getTag(R.id.level_info);

            if (mSecondLevelInfo.isJustReturn()){
               justReturnInfo();
            }else {
                showStrictInfo();
            }
        }
    };

    private View.OnClickListener mStrictItemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A third-level tap always ends the selection; no checked state is kept for this list.
            mThirdLevelInfo= (CityInfoModel) v.getTag(R.id.level_info);

            returnInfo();
        }
    };

    // For two- and three-level cascades the second panel slides in only if it is hidden, then its
    // list is cleared and reloaded for the new mFirstLevelInfo; at any other level the selection
    // returns at once. mCityLevel must be non-null here.
    private void showCityInfo() {

        if (mCityLevel.equals(CITY_LEVEL_CITY) || mCityLevel.equals(CITY_LEVEL_STRICT)) {

            if (!isSecondLevelShowing) {
                Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
                enterAnimation.setFillAfter(true);
                mCityContainer.setVisibility(View.VISIBLE);
                mCityContainer.startAnimation(enterAnimation);
                isSecondLevelShowing = true;
            }

            // Clearing before startLoad keeps the previous first-level choice's entries from
            // showing while the new list loads.
            mCityManager.getAdapter().clearDataList();
            mCityManager.getAdapter().notifyDataSetChanged();
            mCityManager.startLoad();

        }else {
            returnInfo();
        }
    }

    // Only a three-level cascade opens the third panel; otherwise the second-level pick is final.
    private void showStrictInfo(){

        if (mCityLevel.equals(CITY_LEVEL_STRICT)){

            if (!isThirdLevelShowing) {
                Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
                enterAnimation.setFillAfter(true);
                mStrictContainer.setVisibility(View.VISIBLE);
                mStrictContainer.startAnimation(enterAnimation);
                isThirdLevelShowing = true;
            }

            mStrictManager.getAdapter().clearDataList();
            mStrictManager.getAdapter().notifyDataSetChanged();
            mStrictManager.startLoad();
        }else {
            returnInfo();
        }
    }

    // The container is set to GONE only in onAnimationEnd, so it stays visible while it slides
    // out; callers clear the matching flag themselves.
    private void closeInfoView(final LinearLayout container) {

        Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        container.startAnimation(exitAnimation);
    }

    // Puts one id/name pair into the result for each level up to mCityLevel, skipping levels whose
    // choice is null, then sets RESULT_OK and finishes. Example: with city_level_city and both a
    // first- and second-level choice, the map holds the first and second pairs only.
    private void returnInfo(){

        Map<String,String> params=new HashMap<>();

        if (TextUtils.equals(mCityLevel,CITY_LEVEL_PROVINCE) && mFirstLevelInfo!=null) {
            params.put(RESULT_FIRST_ID, mFirstLevelInfo.getCity_code());
            params.put(RESULT_FIRST_NAME, mFirstLevelInfo.getCity_name());
        }

        if (TextUtils.equals(mCityLevel,CITY_LEVEL_CITY)){

            if (mFirstLevelInfo!=null) {
                params.put(RESULT_FIRST_ID, mFirstLevelInfo.getCity_code());
                params.put(RESULT_FIRST_NAME, mFirstLevelInfo.getCity_name());
            }

            if(mSecondLevelInfo!=null){
                params.put(RESULT_SECOND_ID,mSecondLevelInfo.getCity_code());
                params.put(RESULT_SECOND_NAME,mSecondLevelInfo.getCity_name());
            }
        }

        if (TextUtils.equals(mCityLevel,CITY_LEVEL_STRICT)){

            if (mFirstLevelInfo!=null) {
                params.put(RESULT_FIRST_ID, mFirstLevelInfo.getCity_code());
                params.put(RESULT_FIRST_NAME, mFirstLevelInfo.getCity_name());
            }

            if(mSecondLevelInfo!=null){
                params.put(RESULT_SECOND_ID,mSecondLevelInfo.getCity_code());
                params.put(RESULT_SECOND_NAME,mSecondLevelInfo.getCity_name());
            }

            if(mThirdLevelInfo!=null){
                params.put(RESULT_THIRD_ID,mThirdLevelInfo.getCity_code());
                params.put(RESULT_THIRD_NAME,mThirdLevelInfo.getCity_name());
            }
        }

        EasyOpenUtil.setResult(thisActivity(),RESULT_OK,params);
        finish();
    }

    // Like returnInfo, except that the deepest requested level is filled from the nearest level
    // above when it was not chosen. Example: city_level_strict with only a first-level pick writes
    // that pick under both the first and the third keys and no second pair. Nothing is written if
    // mFirstLevelInfo is null.
    private void justReturnInfo() {

        Map<String,String> params=new HashMap<>();

        if (TextUtils.equals(mCityLevel,CITY_LEVEL_PROVINCE) && mFirstLevelInfo!=null){
            params.put(RESULT_FIRST_ID,mFirstLevelInfo.getCity_code());
            params.put(RESULT_FIRST_NAME,mFirstLevelInfo.getCity_name());
        }

        if (TextUtils.equals(mCityLevel,CITY_LEVEL_CITY)){

            if(mFirstLevelInfo!=null) {
                params.put(RESULT_FIRST_ID, mFirstLevelInfo.getCity_code());
                params.put(RESULT_FIRST_NAME, mFirstLevelInfo.getCity_name());

                if (mSecondLevelInfo != null) {
                    params.put(RESULT_SECOND_ID, mSecondLevelInfo.getCity_code());
                    params.put(RESULT_SECOND_NAME, mSecondLevelInfo.getCity_name());
                }else {
                    params.put(RESULT_SECOND_ID, mFirstLevelInfo.getCity_code());
                    params.put(RESULT_SECOND_NAME, mFirstLevelInfo.getCity_name());
                }
            }
        }

        if (TextUtils.equals(mCityLevel,CITY_LEVEL_STRICT)){

            if(mFirstLevelInfo!=null) {
                params.put(RESULT_FIRST_ID, mFirstLevelInfo.getCity_code());
                params.put(RESULT_FIRST_NAME, mFirstLevelInfo.getCity_name());

                if (mSecondLevelInfo != null) {
                    params.put(RESULT_SECOND_ID, mSecondLevelInfo.getCity_code());
                    params.put(RESULT_SECOND_NAME, mSecondLevelInfo.getCity_name());

                    if (mThirdLevelInfo!=null){
                        params.put(RESULT_THIRD_ID, mThirdLevelInfo.getCity_code());
                        params.put(RESULT_THIRD_NAME, mThirdLevelInfo.getCity_name());
                    }else {
                        params.put(RESULT_THIRD_ID, mSecondLevelInfo.getCity_code());
                        params.put(RESULT_THIRD_NAME, mSecondLevelInfo.getCity_name());
                    }
                }else {
                    params.put(RESULT_THIRD_ID,mFirstLevelInfo.getCity_code());
                    params.put(RESULT_THIRD_NAME,mFirstLevelInfo.getCity_name());
                }
            }
        }

        EasyOpenUtil.setResult(thisActivity(),RESULT_OK,params);
        finish();
    }

    // Returns the located region as the first- and second-level pairs, whatever mCityLevel is.
    private void returnLocateInfo(){
        //定位尚未完成时忽略点击
        if (mLocationData == null) {
            return;
        }

        Map<String,String> params = new HashMap<>();

        params.put(RESULT_FIRST_ID, mLocationData.getProvince_code());
        params.put(RESULT_FIRST_NAME, mLocationData.getProvince_name());

        params.put(RESULT_SECOND_ID, mLocationData.getCity_code());
        params.put(RESULT_SECOND_NAME, mLocationData.getCity_name());

        EasyOpenUtil.setResult(thisActivity(),RESULT_OK,params);

        finish();
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_common_city_list;
    }

    @Override
    public void onLocationSuccess(LocationData locationData) {
        mLocationData = locationData;
        List<Object> dataList = (List<Object>) mProvinceManager.getAdapter().getDataList();
        if (dataList != null && dataList.size() > 0) {
            ((CityInfoModel) dataList.get(1)).setCity_name(mLocationData.getName());
            mProvinceManager.getAdapter().notifyDataSetChanged();
        }
        if(mLocationUtil!=null){
            mLocationUtil.stop();
        }
    }

    @Override
    public void onLocationFailed(String errorMessage) {
        // A failure still sets mLocationData, built from "-1" and the message. The location row is
        // renamed from it, and tapping the row now returns this data instead of being ignored.
        mLocationData = new LocationData("-1", errorMessage);
        List<Object> dataList = (List<Object>) mProvinceManager.getAdapter().getDataList();
        if (dataList != null && dataList.size() > 0) {
            ((CityInfoModel) dataList.get(1)).setCity_name(mLocationData.getName());
            mProvinceManager.getAdapter().notifyDataSetChanged();
        }
        if(mLocationUtil!=null){
            mLocationUtil.stop();
        }
    }

    // Changes and returns the list it was given; nothing is added when locating is off.
    private List<Object> addLocateItem(List<Object> cityInfos){

        if (mNeedLocate) {
            cityInfos.add(0,new GroupSplitModel());
            if (mLocationData != null) {
                // Uses the located name if location has already finished, otherwise placeholder
                // text that a location callback later replaces.
                cityInfos.add(0,new CityInfoModel("", mLocationData.getName(), "", true));
            } else {
                cityInfos.add(0,new CityInfoModel("", "正在定位中...", "", true));
            }
            cityInfos.add(0,new CarAndCityGroupViewHolder.CarAndCityGroupModel("当前定位城市"));
        }

        return cityInfos;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }


        // Back closes the deepest open panel and is consumed. Example: with both panels open, the
        // first press closes the third, the second closes the second, and the third goes to
        // super.onKeyDown.
        if(isThirdLevelShowing){
            isThirdLevelShowing=false;
            closeInfoView(mStrictContainer);
            return true;
        }

        if(isSecondLevelShowing){
            isSecondLevelShowing=false;
            closeInfoView(mCityContainer);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops and unregisters the locator for the case where the activity ends before any
        // location callback has stopped it.
        if (mLocationUtil!=null){
            mLocationUtil.stop();
            mLocationUtil.unregister();
        }

        super.onDestroy();
    }
}
