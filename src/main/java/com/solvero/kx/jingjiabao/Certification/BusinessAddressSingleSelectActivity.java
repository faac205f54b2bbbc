/*
 * A two-level place picker: the user taps a province in the first list, a city list slides in, and
 * the title-bar confirm button returns the choice to the caller. Two PageRefreshManager instances
 * drive the lists; the click listeners store the current selection in mFirstLevelInfo and
 * mSecondLevelInfo and flip the models' checked flags. The incoming parameter is either an
 * Integer, which picks the title, or a HashMap of a prior CheckedCarAbbrInfo, which pre-checks
 * matching rows. returnInfo rebuilds a CheckedCarAbbrInfo from the province and the checked
 * cities, sets it as the result and finishes.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.app.Activity;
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
import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.CarAbbrViewHolder;
import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.ProvinceViewHolder;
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
 * 经营地址单选
 */
@EasyOpenAnn(activityTitle = "经营地址选择", paramsKey = "extra_checked_info")
public class BusinessAddressSingleSelectActivity extends BaseActivity {

    //上一个页面需要代传的参数
    public static final int GRRZ = 100;//个人认证
    /**
     * These values are the ones onCreate compares against when the incoming parameter is
     * an Integer; only QYRZ_ZCDZ changes the title to the registered-address wording.
     */
    public static final int QYRZ_JYDZ = 101;//经营地址
    public static final int QYRZ_ZCDZ = 102;//注册地址
    public static final String TYPE = "type";


    /**
     * Same key as paramsKey in the EasyOpenAnn annotation, so the caller's value arrives under it.
     */
    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";
    /**
     * Built from the intent in onCreate and reused by returnInfo to deliver the result, so it must
     * exist before any confirm click.
     */
    private EasyParams mEasyParams;
    /**
     * Null until a province row is clicked; the confirm check, the city loader and returnInfo all
     * read it.
     */
    private ProInfoModel mFirstLevelInfo;
    private CityInfoModel mSecondLevelInfo;//当前页面选中的信息
    /**
     * onCreate replaces null with an empty instance, so after onCreate this is never null; its
     * province name and abbrs decide which rows the loaders pre-check.
     */
    private CheckedCarAbbrInfo mCheckedCarAbbrInfo;//上一个页面选中的信息
    private LinearLayout mSecondContainer;
    /**
     * Set by showSecondLevel and cleared when the city panel is closed by a key press or by
     * picking "全部", so the slide-in animation plays only once per opening.
     */
    private boolean isSecondLevelShowing;//第二个层级内容列表是否显示

    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {//确定按钮点击事件
        @Override
        public void onClick(View v) {
            // Confirm passes when the province is "全部", or when another province is chosen and a
            // city was tapped; for example, a province without a tapped city shows the toast
            // instead of returning.
            if ((mFirstLevelInfo != null && TextUtils.equals("全部", mFirstLevelInfo.getProv_name())) //全部
                    || (mFirstLevelInfo != null && !TextUtils.equals("全部", mFirstLevelInfo.getProv_name()) && mSecondLevelInfo != null)) {//其他
                returnInfo();
            } else {
                Toast.s("请选择完整的经营地信息");
            }
        }
    };

    private View.OnClickListener mProAbbrClickListener = new View.OnClickListener() {//第一个层级点击事件
        @Override
        public void onClick(View v) {
            // The clicked row carries its list index and model in view tags; the index is compared
            // with positions in the adapter's data list.
            List<Object> dataList = mProAbbrManager.getAdapter().getDataList();
            int position = (int) v.getTag(R.id.position);
            mFirstLevelInfo = (ProInfoModel) v.getTag(R.id.level_info);
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof ProInfoModel) {
                    ProInfoModel proInfo = (ProInfoModel)dataList.get(i);
                    // Unchecks every other province, keeping the first level single-select.
                    proInfo.setChecked(position == i);

                    if (position == i) {//选中的
                        //是否是首次编辑, mCheckedCarAbbrInfo == null 首次编辑.
                        if (mCheckedCarAbbrInfo != null) {
                            // When a different province is clicked, the stored selection is
                            // rewritten with it and its abbrs are emptied, so the city loader no
                            // longer pre-checks cities from the previous province.
                            if (!TextUtils.equals(mCheckedCarAbbrInfo.getPro_name(),proInfo.getProv_name())) {//点击了别的简称,保存当前选项为选中的简称
                                mCheckedCarAbbrInfo.setPro_abbr(proInfo.getProv_abb());
                                mCheckedCarAbbrInfo.setPro_code(proInfo.getProv_code());
                                mCheckedCarAbbrInfo.setPro_name(proInfo.getProv_name());
                                mCheckedCarAbbrInfo.setAbbrs(new ArrayList<>());
                            }
                        }
                    }

                }
            }
            mProAbbrManager.getAdapter().notifyDataSetChanged();
            // Any real province opens and reloads the city list; "全部" needs no city, so the panel
            // is closed and the city selection cleared, which lets confirm pass.
            if (!"全部".equals(mFirstLevelInfo.getProv_name())) {//非全部
                mSecondLevelInfo = null;
                //展示第二个层级
                showSecondLevel();
            } else {//全部
                //如果第二个层级列表显示着,先隐藏掉
                if (isSecondLevelShowing) {
                    closeInfoView(mSecondContainer);
                    isSecondLevelShowing = false;
                }
                mSecondLevelInfo = null;
                mCarAbbrManager.getAdapter().clearDataList();
                mCarAbbrManager.getAdapter().notifyDataSetChanged();
            }
        }
    };

    //第二个层级的点击事件
    private View.OnClickListener mCarAbbrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Object> dataList = mCarAbbrManager.getAdapter().getDataList();
            int position = (int) v.getTag(R.id.position);
            // The tapped city becomes the current second-level selection that the confirm check
            // requires.
            mSecondLevelInfo = (CityInfoModel) v.getTag(R.id.level_info);
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof CityInfoModel) {
                    // Checks only the tapped city and unchecks the rest, so the city list is
                    // single-select as well.
                    if (position == i) {
                        ((CityInfoModel)dataList.get(i)).setChecked(true);
                    } else {
                        if (position != i) {
                            ((CityInfoModel)dataList.get(i)).setChecked(false);
                        }
                    }
                }
            }
            mCarAbbrManager.getAdapter().notifyDataSetChanged();
        }
    };

    public PageRefreshManager mProAbbrManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        @Override
        public void onLoadData(int currentPage, OnLoadListDataCallback callback) {
            // Pre-checking only happens when a prior selection exists; in that case rows named
            // "全部" are dropped and the province whose name matches the stored one is checked.
            List<Object> list = CarAbbrDataAction.loadProList();//获取第一层列表数据
            //找出上个页面传递来的选中的简称,设置选中
            if (mCheckedCarAbbrInfo != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof ProInfoModel) {
                        ProInfoModel proInfo = (ProInfoModel) list.get(i);
                        if (proInfo.getProv_name().equals("全部")){
                            list.remove(proInfo);
                            i--;
                        }else {
                            if (TextUtils.equals(proInfo.getProv_name(),mCheckedCarAbbrInfo.getPro_name())) {
                                proInfo.setChecked(true);
                            }
                        }
                    }
                }
            }
            // The whole list is delivered in one call with both page arguments set to 1; there is
            // no paging.
            callback.onSuccess(1, 1, list);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object data) {
            if (holder instanceof ProvinceViewHolder) {
                ProvinceViewHolder provinceViewHolder = (ProvinceViewHolder)holder;
                // Province rows share one listener, which reads the row's position and model from
                // its tags.
                provinceViewHolder.itemView.setOnClickListener(mProAbbrClickListener);
            }
        }

        /**
         * 第一个参数是list里面item的类型
         * 第二个参数是对应类型的itemHolder
         * 第三个参数是对应的布局layoutId
         */
        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
            mapSet.add(new ViewHolderMapItem(ProInfoModel.class, ProvinceViewHolder.class, R.layout.page_detail_abbr_child));
            return mapSet;
        }

        /**
         * 获取自定义的NetErrorModel.
         */
        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        /**
         * 获取自定义的NoDataModel.
         */
        @Override
        public Object noDataModel(boolean isError) {
            // Always passes true, whatever isError says.
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            return (SwipeRefreshLayout) findViewById(R.id.srl_cities);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_cities);
        }

        @Override
        public List<Object> headerListData() {
            return null;
        }

        @Override
        public Object footerModel() {
            return null;
        }
    });

    public PageRefreshManager mCarAbbrManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        @Override
        public void onLoadData(int currentPage, OnLoadListDataCallback callback) {
            // Needs mFirstLevelInfo to be set; this load is started only from showSecondLevel,
            // which runs after a province click.
            List<Object> list = CarAbbrDataAction.loadCityList(mFirstLevelInfo.getProv_code());//获取第二个层级数据
            //找出上个页面传递来的选中的简称,设置选中
            if (mCheckedCarAbbrInfo != null && mCheckedCarAbbrInfo.getAbbrs() != null && mCheckedCarAbbrInfo.getAbbrs().size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) instanceof CityInfoModel) {
                        CityInfoModel proInfo = (CityInfoModel) list.get(j);
                        for (int i = 0; i < mCheckedCarAbbrInfo.getAbbrs().size(); i++) {
                            if (proInfo.getCity_name().equals("全部")){
                                list.remove(proInfo);
                                j--;
                                break;
                            }else {
                                // A city is checked when its name equals the value of any stored
                                // abbr, so names, not codes, are matched.
                                if (TextUtils.equals(proInfo.getCity_name(), mCheckedCarAbbrInfo.getAbbrs().get(i).getValue())) {
                                    proInfo.setChecked(true);
                                }
                            }
                        }
                    }
                }
            }
            callback.onSuccess(1, 1, list);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object data) {
            if (holder instanceof CarAbbrViewHolder) {
                CarAbbrViewHolder carAbbrViewHolder = (CarAbbrViewHolder)holder;
                // City rows are bound with setCheckBox(true), unlike province rows, and get the
                // single-select listener.
                carAbbrViewHolder.setCheckBox(true);
                carAbbrViewHolder.itemView.setOnClickListener(mCarAbbrClickListener);
            }
        }

        /**
         * 第一个参数是list里面item的类型
         * 第二个参数是对应类型的itemHolder
         * 第三个参数是对应的布局layoutId
         */
        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapSet) {
            // Both levels use the same row layout, page_detail_abbr_child, with different holder
            // classes.
            mapSet.add(new ViewHolderMapItem(CityInfoModel.class, CarAbbrViewHolder.class, R.layout.page_detail_abbr_child));
            return mapSet;
        }

        /**
         * 获取自定义的NetErrorModel.
         */
        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        /**
         * 获取自定义的NoDataModel.
         */
        @Override
        public Object noDataModel(boolean isError) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            return (SwipeRefreshLayout) findViewById(R.id.srl_abbr);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_abbr);
        }

        @Override
        public List<Object> headerListData() {
            return null;
        }

        @Override
        public Object footerModel() {
            return null;
        }
    });

    /**
     * 返回上个页面
     */
    private void returnInfo() {
        // A fresh object is built, leaving mCheckedCarAbbrInfo unchanged; province fields come
        // from the current first-level click.
        CheckedCarAbbrInfo checkedCarAbbrInfo = new CheckedCarAbbrInfo();
        checkedCarAbbrInfo.setPro_name(mFirstLevelInfo.getProv_name());
        checkedCarAbbrInfo.setPro_code(mFirstLevelInfo.getProv_code());
        checkedCarAbbrInfo.setPro_abbr(mFirstLevelInfo.getProv_abb());
        List<CheckedCarAbbrInfo.Abbrs> list = new ArrayList<>();
        // Collects every city flagged checked in the adapter, whether it was pre-checked by the
        // loader or tapped.
        List<Object> dataList = mCarAbbrManager.getAdapter().getDataList();
        for (int j = 0; j < dataList.size(); j++) {
            if (dataList.get(j) instanceof CityInfoModel) {
                if (((CityInfoModel) dataList.get(j)).isChecked()) {
                    list.add(new CheckedCarAbbrInfo.Abbrs(((CityInfoModel) dataList.get(j)).getCity_name(), ((CityInfoModel) dataList.get(j)).getCity_code()));
                }
            }
        }
        checkedCarAbbrInfo.setAbbrs(list);
        // Display text starts with the province name; for example, province P with checked cities
        // A and B gives "P,A,B".
        String showText = "" + mFirstLevelInfo.getProv_name();
        if (list.size() > 0) {
            // A checked city named "全部" marks the result as all cities, and then only the province
            // name is shown; with no checked city, is_all_chars is not set at all.
            boolean isAll = false;
            for (int j = 0; j < list.size(); j++) {
                if (TextUtils.equals("全部",list.get(j).getValue())) {
                    isAll = true;
                    break;
                }
            }
            checkedCarAbbrInfo.setIs_all_chars(isAll);
            if (!isAll) {//非全部
                for (int j = 0; j < list.size(); j++) {
                    showText = showText + "," + list.get(j).getValue();
                }
            }
        }
        checkedCarAbbrInfo.setShow_text(showText);
        // The model is converted with JsonUtil before being set as the RESULT_OK payload, so the
        // caller receives a map or list, not the model type.
        EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, JsonUtil.parse2HashMapOrArrayList(checkedCarAbbrInfo));//设置返回值
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("经营地址选择");
        // Must come first, because the title logic, the prior selection and returnInfo all read
        // these params.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());

        Object obj = mEasyParams.get(EXTRA_CHECKED_INFO);
        // The Integer form only picks the title; it carries no prior selection, so the empty
        // fallback below is used.
        if (obj != null && obj instanceof Integer){
            int from_type = (int) obj;
            if (from_type == GRRZ){//个人认证
                setActivityTitle("经营地址选择");
            }else if (from_type == QYRZ_JYDZ){//企业认证经营地址
                setActivityTitle("经营地址选择");
            }else if (from_type == QYRZ_ZCDZ){
                setActivityTitle("注册地址选择");
            }
        }

        //获取上个页面传递来的参数
        if (obj != null && obj instanceof HashMap) {//是否选中，判断依据为是否有东西传回来
            // A map means the caller sent its earlier choice, which is turned back into the model
            // used for pre-checking.
            mCheckedCarAbbrInfo = JsonUtil.hashMap2Model((HashMap) obj, CheckedCarAbbrInfo.class);
        }
        //如果为null, 直接new一个对象
        if (mCheckedCarAbbrInfo == null) {
            mCheckedCarAbbrInfo = new CheckedCarAbbrInfo();
        }
        mSecondContainer = (LinearLayout) findViewById(R.id.ll_second_container);
        // Both managers are set up before the province load starts; the city manager is set up now
        // but loads only after a province click.
        initPageRefresh();
        //设置标题栏右边按钮样式&点击事件
        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("确定");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.gray));
        getTitleRightTextButton().setOnClickListener(mSubmitClickListener);

        // Only the first level loads at startup.
        mProAbbrManager.startLoad();
    }

    private void initPageRefresh() {
        mProAbbrManager.onCreate();
        //是否自动切分item的顶部分割线
        mProAbbrManager.setAutoCutLine(false);
        //onResume的时候不刷新数据
        mProAbbrManager.setResumeRefresh(false);
        //取消滑动监听
        mProAbbrManager.setScrollListenerAble(false);

        mCarAbbrManager.onCreate();
        //是否自动切分item的顶部分割线
        mCarAbbrManager.setAutoCutLine(false);
        //onResume的时候不刷新数据
        mCarAbbrManager.setResumeRefresh(false);
        //取消滑动监听
        mCarAbbrManager.setScrollListenerAble(false);
    }

    /**
     * 显示第二个层级LinearLayout
     */
    private void showSecondLevel() {
        // Makes the panel visible before animating; fillAfter keeps it at the animation's end
        // position.
        if (!isSecondLevelShowing) {//显示第二层级布局
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
            animation.setFillAfter(true);
            mSecondContainer.setVisibility(View.VISIBLE);
            mSecondContainer.startAnimation(animation);
            isSecondLevelShowing = true;
        }
        //刷新list数据
        mCarAbbrManager.getAdapter().clearDataList();
        mCarAbbrManager.getAdapter().notifyDataSetChanged();
        mCarAbbrManager.startLoad();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // A back press while the city panel is open closes the panel and consumes the event, so
        // the activity stays open; otherwise the base handling applies.
        if (isSecondLevelShowing) {
            isSecondLevelShowing = false;
            closeInfoView(mSecondContainer);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeInfoView(final LinearLayout container) {
        // The left_out animation plays first, and the view goes GONE only in onAnimationEnd, so
        // the slide-out is visible; callers reset isSecondLevelShowing themselves.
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

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // The ids srl_cities, rv_cities, srl_abbr, rv_abbr and ll_second_container that the
        // managers and onCreate look up with findViewById are resolved against the view built from
        // this layout.
        return R.layout.activity_content_common_car_abbr_list;
    }
}
