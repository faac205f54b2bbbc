/*
 * A two-level address picker: the province list loads when the screen opens, and picking a
 * province other than "全部" slides in a second panel and loads that province's cities.
 * mCheckedCarAbbrInfo holds the incoming or evolving selection, and both loaders use it to
 * pre-check matching rows by name. City taps keep row 0 in step with the others as a select-all
 * toggle. The confirm button checks that the selection is complete, builds a fresh
 * CheckedCarAbbrInfo from the checked city rows and returns it through EasyOpenUtil.
 * initPageRefresh must run before any load, and mFirstLevelInfo must be set before the city list
 * loads.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_abbr_list;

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
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.action.CarAbbrDataAction;
import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.model.CheckedCarAbbrInfo;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.CityInfoModel;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.ProInfoModel;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The value under EXTRA_CHECKED_INFO is read in onCreate and may be either an Integer mode code or
 * a HashMap holding a previous selection.
 */
@EasyOpenAnn(activityTitle = "经营地址选择",paramsKey = BusinessAddressSelectActivity.EXTRA_CHECKED_INFO)
public class BusinessAddressSelectActivity extends BaseActivity {

    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";
    public static final String TYPE = "type";
    /**
     * Mode codes passed as the EXTRA_CHECKED_INFO value; of the three, only QYRZ_ZCDZ gives a
     * different title.
     */
    public static final int GRRZ = 100;//个人认证
    public static final int QYRZ_JYDZ = 101;//企业认证经营地址
    public static final int QYRZ_ZCDZ = 102;//企业认证注册地址

    /**
     * Built from the launching Intent and handed back to setResult in returnInfo, so the result is
     * tied to the same params.
     */
    private EasyParams mEasyParams;

    /**
     * Pre-selection used to pre-check rows; it is non-null after onCreate, and its city list is
     * emptied when a different province is picked.
     */
    private CheckedCarAbbrInfo mCheckedCarAbbrInfo;

    private LinearLayout mSecondContainer;
    /**
     * True from the start of the slide-in until a close is requested; it stops repeated slide-ins
     * and decides whether the back key closes the panel.
     */
    private boolean isSecondLevelShowing;

    /**
     * Null until a province row is tapped; the submit check and the city loader both depend on it.
     */
    private ProInfoModel mFirstLevelInfo;
    /**
     * Set to the last city row tapped, whether that tap checked or unchecked it; it is cleared
     * whenever a province is picked.
     */
    private CityInfoModel mSecondLevelInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle("经营地址选择");
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());

        // Both kinds of extra share one key, so a caller passes either a mode code or a prior
        // selection, never both.
        Object extra = mEasyParams.get(EXTRA_CHECKED_INFO);
        if (extra != null && extra instanceof Integer){
            int extraValue = (int) extra;
            if (extraValue == GRRZ){
                setActivityTitle("经营地址选择");
            }else if (extraValue == QYRZ_JYDZ){
                setActivityTitle("经营地址选择");
            }else if (extraValue == QYRZ_ZCDZ){
                setActivityTitle("注册地址选择");
            }
        }

        if (extra != null && extra instanceof HashMap){
            // Turns the map form produced by returnInfo back into a model, so a previous result
            // can be passed in to pre-select rows.
            mCheckedCarAbbrInfo = JsonUtil.hashMap2Model((HashMap) extra,CheckedCarAbbrInfo.class);
        }

        // Covers no extra, an Integer extra, or a failed conversion, so later code always has an
        // object to update.
        if (mCheckedCarAbbrInfo == null){
            mCheckedCarAbbrInfo = new CheckedCarAbbrInfo();
        }

        mSecondContainer = (LinearLayout) findViewById(R.id.ll_second_container);
        // Creates both list managers; this has to happen before mProAbbrManager.startLoad below.
        initPageRefresh();

        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("确定");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.gray));
        getTitleRightTextButton().setOnClickListener(mSubmitClickListener);

        // Only provinces load here; cities load after a province is tapped, once mFirstLevelInfo
        // is set.
        mProAbbrManager.startLoad();

    }

    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // "全部" needs no second level; any other province needs a city selected
            if ((mFirstLevelInfo != null && TextUtils.equals("全部",mFirstLevelInfo.getProv_name())) || (mFirstLevelInfo != null && !TextUtils.equals("全部",mFirstLevelInfo.getProv_name()) && mSecondLevelInfo != null)){
                // mFirstLevelInfo is non-null on this path, which returnInfo relies on.
                returnInfo();
            }else {
                Toast.s("请选择完整的经营地信息");
            }
        }
    };

    /**
     * Builds the result from the city adapter's current rows rather than from mCheckedCarAbbrInfo,
     * so it reflects exactly what is checked on screen.
     */
    private void returnInfo() {

        CheckedCarAbbrInfo checkedCarAbbrInfo = new CheckedCarAbbrInfo();
        checkedCarAbbrInfo.setPro_name(mFirstLevelInfo.getProv_name());
        checkedCarAbbrInfo.setPro_code(mFirstLevelInfo.getProv_code());
        checkedCarAbbrInfo.setPro_abbr(mFirstLevelInfo.getProv_abb());
        List<CheckedCarAbbrInfo.Abbrs> abbrsList = new ArrayList<>();
        List<Object> dataList = mCarAbbrManager.getAdapter().getDataList();
        for (int i = 0; i < dataList.size(); i ++){
            if (dataList.get(i) instanceof CityInfoModel && ((CityInfoModel)dataList.get(i)).isChecked()){
                abbrsList.add(new CheckedCarAbbrInfo.Abbrs(((CityInfoModel)dataList.get(i)).getCity_name(),((CityInfoModel)dataList.get(i)).getCity_code()));
            }
        }
        checkedCarAbbrInfo.setAbbrs(abbrsList);

        // Example: province P with cities X and Y checked gives "P,X,Y"; if the checked rows
        // include "全部", only "P" is shown and is_all_chars is true.
        String checkedText = "" + mFirstLevelInfo.getProv_name();
        if (abbrsList.size() > 0){
            boolean isAllAbbrs = false;
            for (int j = 0; j < abbrsList.size(); j++){
                if (TextUtils.equals("全部",abbrsList.get(j).getValue())){
                    isAllAbbrs = true;
                    break;
                }
            }
            // Set only when at least one city is checked; with none checked, the flag keeps the
            // new object's default.
            checkedCarAbbrInfo.setIs_all_chars(isAllAbbrs);
            if (!isAllAbbrs){
                for (int y = 0; y < abbrsList.size(); y++){
                    checkedText += "," + abbrsList.get(y).getValue();
                }
            }
        }

        checkedCarAbbrInfo.setShow_text(checkedText);
        // Converted to the HashMap form that onCreate accepts, so this result can be passed back
        // in as the next pre-selection.
        EasyOpenUtil.setResult(mEasyParams, RESULT_OK,JsonUtil.parse2HashMapOrArrayList(checkedCarAbbrInfo));
        finish();
    }


    private View.OnClickListener mProAbbrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Position and model come from the tags CarAbbrViewHolder-style holders set in
            // bindModel, not from the adapter lookup.
            List<Object> dataList = mProAbbrManager.getAdapter().getDataList();
            int position = (int) v.getTag(R.id.position);
            mFirstLevelInfo = (ProInfoModel) v.getTag(R.id.level_info);

            for (int i = 0; i < dataList.size(); i++){
                if (dataList.get(i) instanceof ProInfoModel){
                    ProInfoModel model = (ProInfoModel) dataList.get(i);
                    // Single selection: only the tapped province stays checked.
                    model.setChecked((i == position) ? true : false);

                    if (i == position){
                        // A different province resets the saved cities, so the old province's
                        // cities are not pre-checked in the new list; re-tapping the same province
                        // keeps them.
                        if (mCheckedCarAbbrInfo != null && !TextUtils.equals(mCheckedCarAbbrInfo.getPro_name(),model.getProv_name())){
                            mCheckedCarAbbrInfo.setPro_abbr(model.getProv_abb());
                            mCheckedCarAbbrInfo.setPro_code(model.getProv_code());
                            mCheckedCarAbbrInfo.setPro_name(model.getProv_name());

                            mCheckedCarAbbrInfo.setAbbrs(new ArrayList<CheckedCarAbbrInfo.Abbrs>());
                        }
                    }
                }
            }

            mProAbbrManager.getAdapter().notifyDataSetChanged();
            // Any real province opens or refreshes the city panel; "全部" closes it and clears the
            // city choice, so submit can proceed without a city.
            if (!"全部".equals(mFirstLevelInfo.getProv_name())){
                mSecondLevelInfo = null;
                showSecondLevel();
            }else {
                if (isSecondLevelShowing){
                    closeInfoView(mSecondContainer);
                    isSecondLevelShowing = false;
                }
                mSecondLevelInfo = null;
                mCarAbbrManager.getAdapter().clearDataList();
                mCarAbbrManager.getAdapter().notifyDataSetChanged();
            }
        }
    };

    /**
     * Both lists load in one call without paging or reloading on resume; they reload only through
     * startLoad.
     */
    private void initPageRefresh() {
        mProAbbrManager.onCreate();
        mProAbbrManager.setAutoCutLine(false);
        mProAbbrManager.setResumeRefresh(false);
        mProAbbrManager.setScrollListenerAble(false);

        mCarAbbrManager.onCreate();
        mCarAbbrManager.setAutoCutLine(false);
        mCarAbbrManager.setResumeRefresh(false);
        mCarAbbrManager.setScrollListenerAble(false);
    }

    /**
     * Slides in only when hidden, but always clears and reloads cities so the rows match the
     * province just tapped.
     */
    private void showSecondLevel() {
        if (!isSecondLevelShowing) {
            Animation left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
            left_in.setFillAfter(true);
            mSecondContainer.setVisibility(View.VISIBLE);
            mSecondContainer.startAnimation(left_in);
            isSecondLevelShowing = true;
        }
        // Clearing first keeps the previous province's cities off screen while the new list loads.
        mCarAbbrManager.getAdapter().clearDataList();
        mCarAbbrManager.getAdapter().notifyDataSetChanged();
        mCarAbbrManager.startLoad();
    }

    public PageRefreshManager mProAbbrManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {

        @Override
        public void onLoadData(int pageSeq, OnLoadListDataCallback onLoadDataCallback) {
            List<Object> objects = CarAbbrDataAction.loadProList();
            // Pre-checks the province whose name matches the saved selection.
            if (mCheckedCarAbbrInfo != null){
                for (int i = 0; i < objects.size(); i ++){
                    if (objects.get(i) instanceof ProInfoModel){
                        ProInfoModel model = (ProInfoModel) objects.get(i);
                        if (TextUtils.equals(model.getProv_name(),mCheckedCarAbbrInfo.getPro_name())){
                            model.setChecked(true);
                        }
                    }
                }
            }
            // The whole list is delivered at once.
            onLoadDataCallback.onSuccess(1, 1, objects);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position, Object dateBean) {
            if(viewHolder instanceof ProvinceViewHolder) {
                ProvinceViewHolder mPvh = (ProvinceViewHolder) viewHolder;
                // The listener is reattached on each bind; it finds the row through view tags, so
                // it does not depend on this position argument.
                mPvh.itemView.setOnClickListener(mProAbbrClickListener);
            }
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
            set.add(new ViewHolderMapItem(ProInfoModel.class,ProvinceViewHolder.class, R.layout.page_detail_abbr_child));
            return set;
        }

        @Override
        public Object noDataModel(boolean refresh) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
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
            // Province list views; the city list uses the srl_abbr and rv_abbr ids below.
            return (SwipeRefreshLayout) findViewById(R.id.srl_cities);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_cities);
        }
    });

    /**
     * onLoadData reads mFirstLevelInfo, so this manager is started only from showSecondLevel after
     * a province tap has set it.
     */
    public PageRefreshManager mCarAbbrManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {

        @Override
        public void onLoadData(int pageSeq, OnLoadListDataCallback onLoadDataCallback) {
            List<Object> objects = CarAbbrDataAction.loadCityList(mFirstLevelInfo.getProv_code());
            // Pre-checks cities whose names match saved entries; nothing is pre-checked when the
            // saved list is empty.
            if (mCheckedCarAbbrInfo != null && mCheckedCarAbbrInfo.getAbbrs() != null && mCheckedCarAbbrInfo.getAbbrs().size() > 0){
                for (int i = 0; i < objects.size(); i ++){
                    if (objects.get(i) instanceof CityInfoModel){
                        CityInfoModel model = (CityInfoModel) objects.get(i);
                        for (int j = 0; j < mCheckedCarAbbrInfo.getAbbrs().size(); j++){
                            if (TextUtils.equals(model.getCity_name(),mCheckedCarAbbrInfo.getAbbrs().get(j).getValue())){
                                model.setChecked(true);
                            }
                        }
                    }
                }
            }
            onLoadDataCallback.onSuccess(1, 1, objects);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position, Object dateBean) {
            if(viewHolder instanceof CarAbbrViewHolder) {
                CarAbbrViewHolder mCavh = (CarAbbrViewHolder) viewHolder;
                // City rows show the check box, which is hidden by default in the holder.
                mCavh.setCheckBox(true);
                mCavh.itemView.setOnClickListener(mCarAbbrClickListener);
            }
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
            // Same row layout as provinces, bound by a different holder.
            set.add(new ViewHolderMapItem(CityInfoModel.class,CarAbbrViewHolder.class, R.layout.page_detail_abbr_child));
            return set;
        }

        @Override
        public Object noDataModel(boolean refresh) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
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
            return (SwipeRefreshLayout) findViewById(R.id.srl_abbr);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_abbr);
        }
    });

    private View.OnClickListener mCarAbbrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Object> dataList = mCarAbbrManager.getAdapter().getDataList();
            int position = (int) v.getTag(R.id.position);
            // Recorded on every tap, including one that unchecks the row.
            mSecondLevelInfo = (CityInfoModel) v.getTag(R.id.level_info);

            // item 0 toggles all; checking every other item also checks item 0
            for (int i = 0; i < dataList.size(); i++){
                if (dataList.get(i) instanceof CityInfoModel){
                    if (position == i){
                        CityInfoModel model = (CityInfoModel) dataList.get(i);
                        model.setChecked(!model.isChecked());
                        boolean isChecked = model.isChecked();
                        // Row 0 acts as the select-all toggle: its new state is copied to every
                        // row.
                        if (position == 0){
                            for (int j = 0; j < dataList.size(); j++){
                                if (dataList.get(j) instanceof CityInfoModel){
                                    ((CityInfoModel)dataList.get(j)).setChecked(isChecked);
                                }
                            }
                        }else {
                            if (isChecked){
                                boolean allChecked = true;
                                // Example: with rows 1 and 2 checked, checking row 3 leaves rows 1
                                // to 3 all checked, so row 0 becomes checked too; unchecking any
                                // row clears row 0.
                                for (int j = 1; j < dataList.size(); j++){
                                    if (dataList.get(j) instanceof CityInfoModel && !((CityInfoModel)dataList.get(j)).isChecked()){
                                        allChecked = false;
                                    }
                                }
                                if (allChecked){
                                    for (int j = 0; j < dataList.size(); j++){
                                        if (dataList.get(j) instanceof CityInfoModel){
                                            ((CityInfoModel)dataList.get(j)).setChecked(true);

                                        }
                                    }
                                }
                            }else {
                                ((CityInfoModel)dataList.get(0)).setChecked(false);
                            }
                        }
                    }
                }
            }


            // A single refresh after all check states have changed.
            mCarAbbrManager.getAdapter().notifyDataSetChanged();
        }

    };

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_common_car_abbr_list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // While the panel is open, a back press closes it and is consumed; otherwise normal
        // handling applies.
        if (isSecondLevelShowing){
            isSecondLevelShowing = false;
            closeInfoView(mSecondContainer);
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Plays R.anim.left_out and hides the container only in onAnimationEnd, so it stays visible
     * while sliding; callers update isSecondLevelShowing themselves.
     */
    private void closeInfoView(final LinearLayout mContainer) {
        Animation left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
        left_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mContainer.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContainer.startAnimation(left_out);
    }
}
