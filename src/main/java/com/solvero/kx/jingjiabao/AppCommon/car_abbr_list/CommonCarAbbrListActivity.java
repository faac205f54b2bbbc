/*
 * Lets the user pick a vehicle registration region as a province and, for a specific province, a
 * set of city abbreviations, then returns that choice as the activity result. Two
 * PageRefreshManager lists share the selection fields: the province list loads first, and a
 * province click fills those fields and opens a sliding city panel whose list is reloaded for that
 * province. City clicks toggle checkboxes and keep the "全部" row at position 0 in step with the
 * others. On "确定", returnInfo builds a fresh CheckedCarAbbrInfo from the clicked province and the
 * checked city rows, sends it back as a map, and finishes.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_abbr_list;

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

@EasyOpenAnn(activityTitle = "选择注册地", needLogin = true, paramsKey = CommonCarAbbrListActivity.EXTRA_CHECKED_INFO)
public class CommonCarAbbrListActivity extends BaseActivity {
    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";
    /**
     * Starts as the selection passed in by the caller and is used to pre-check rows; when a
     * different province is clicked it is overwritten with that province and its city list is
     * reset.
     */
    private CheckedCarAbbrInfo mCheckedCarAbbrInfo;
    /**
     * Province row clicked last; it stays null until the first province click, and returnInfo
     * reads its name, code and abbreviation.
     */
    private ProInfoModel mFirstLevelInfo;
    /**
     * City row clicked last, set whether the click checked or unchecked it; it is cleared when
     * "全部" is chosen as the province.
     */
    private CityInfoModel mSecondLevelInfo;
    private EasyParams mEasyParams;
    private LinearLayout mSecondContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle("选择注册地");

        // The caller's selection arrives as a HashMap under EXTRA_CHECKED_INFO. Anything else, or
        // a failed conversion, leaves an empty CheckedCarAbbrInfo so later code never sees null.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object obj = mEasyParams.get(EXTRA_CHECKED_INFO);//获取路由中传递的参数
        if (obj != null && obj instanceof HashMap) {
            mCheckedCarAbbrInfo = JsonUtil.hashMap2Model((HashMap) obj, CheckedCarAbbrInfo.class);//将Map转对应的实体类
        }
        if (mCheckedCarAbbrInfo == null) {
            mCheckedCarAbbrInfo = new CheckedCarAbbrInfo();//如果为空则新建一个实例
        }

        mSecondContainer = (LinearLayout) findViewById(R.id.ll_second_container);

        // Both managers must be set up before startLoad, and the selection must already be parsed
        // because the province load reads it to mark the checked row.
        initPageRefresh();

        getTitleRightTextButton().setVisibility(View.VISIBLE);//右上角按钮可见
        getTitleRightTextButton().setText("确定");//文本内容
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.gray));//颜色
        getTitleRightTextButton().setOnClickListener(mSubmitClickListener);//添加点击事件

        // Only provinces load here; the city list loads later from showSecondLevel, because it
        // needs a clicked province's code.
        mProAbbrManager.startLoad();//数据加载
    }

    /**
     * 点击“确定”提交选中的注册地信息
     */
    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        // Submit is allowed when "全部" is the province, or when another province is chosen and at
        // least one city row has been clicked. A click that leaves no city checked still passes
        // this test.
        @Override
        public void onClick(View v) {
            //当选中“全部”或选中的省以及市都不为空
            if ((mFirstLevelInfo != null && TextUtils.equals("全部", mFirstLevelInfo.getProv_abb()))
                    || (mFirstLevelInfo != null && !TextUtils.equals("全部", mFirstLevelInfo.getProv_abb()) && mSecondLevelInfo != null)) {
                returnInfo();//返回信息
            }else {
                Toast.s("请选择完整的注册地信息");
            }
        }
    };

    /**
     * Tracks whether the city panel is open, so the slide-in runs only once and the back key knows
     * to close the panel instead of leaving.
     */
    private boolean isSecondLevelShowing;

    /**
     * 初始化PageRefreshManager
     */
    private void initPageRefresh() {
        // Paging is effectively turned off for both lists: no divider, no refresh on resume, no
        // load on scroll. Each list always arrives whole.
        mProAbbrManager.onCreate();//初始化第一个
        mProAbbrManager.setAutoCutLine(false);//隐藏分割线
        mProAbbrManager.setResumeRefresh(false);//禁用回到本页刷新
        mProAbbrManager.setScrollListenerAble(false);//禁用滑动到底部时自动加载下一页

        mCarAbbrManager.onCreate();//初始化第二个
        mCarAbbrManager.setAutoCutLine(false);
        mCarAbbrManager.setResumeRefresh(false);
        mCarAbbrManager.setScrollListenerAble(false);
    }

    /**
     * 第一个PageRefreshManager
     * 用来加载需要显示的省份列表
     */
    public PageRefreshManager mProAbbrManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        // Builds the province list locally and marks the province whose abbreviation matches the
        // incoming selection. Nothing else is cleared, so this relies on every load getting fresh
        // model objects.
        @Override
        public void onLoadData(int requestPage, OnLoadListDataCallback loadDataCallback) {
            List<Object> dataList = CarAbbrDataAction.loadProList();//加载“全部”和各个省的集合
            if (mCheckedCarAbbrInfo != null) {
                //遍历判断选中的省
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i) instanceof ProInfoModel) {
                 ProInfoModel infoModel = (ProInfoModel) dataList.get(i);
                        if (TextUtils.equals(infoModel.getProv_abb(), mCheckedCarAbbrInfo.getPro_abbr())) {//当省份缩写相同时即为选中
                            infoModel.setChecked(true);
                        }
                    }
                }
            }

            // The whole list is delivered at once with page values 1 and 1; with scroll loading
            // disabled no further page is requested.
            loadDataCallback.onSuccess(1, 1, dataList);//设置数据
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, int position, Object data) {
            // Only province rows get the click listener. That listener reads the row's position
            // and model back from the tags set when the row was bound.
            if (vh instanceof CarAbbrViewHolder2) {
                CarAbbrViewHolder2 carAbbrViewHolder2 = (CarAbbrViewHolder2) vh;
                carAbbrViewHolder2.itemView.setOnClickListener(mProAbbrClickListener);//添加点击事件
            }
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
            set.add(new ViewHolderMapItem(ProInfoModel.class, CarAbbrViewHolder2.class, R.layout.page_detail_abbr_child));
            return set;
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Object noDataModel(boolean hasHeaderModel) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        /**
         * 返回下拉刷新用的SwipeRefreshLayout
         */
        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            // Looked up by id on each call, so it works only once the content layout is set, which
            // happens in onCreate before initPageRefresh.
            return (SwipeRefreshLayout) findViewById(R.id.srl_cities);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return ((RecyclerView) findViewById(R.id.rv_cities));
        }

        /**
         * 获取footer显示的model
         */
        @Override
        public Object footerModel() {
            return null;
        }

        @Override
        public List<Object> headerListData() {
            return null;
        }

    });

    /**
     * 省简称点击事件监听
     */
    private View.OnClickListener mProAbbrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Object> dataList = mProAbbrManager.getAdapter().getDataList();
            // The tag is the adapter position stored at bind time, so it indexes straight into
            // dataList.
            int position = (int) v.getTag(R.id.position);
            mFirstLevelInfo = (ProInfoModel) v.getTag(R.id.level_info);
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof ProInfoModel) {
                    ProInfoModel infoModel = (ProInfoModel) dataList.get(i);
                    infoModel.setChecked(i == position);//设置选中状态
                    if (i == position) {
                        // The city list is reset only when the province really changes. Clicking
                        // the same province again keeps its earlier city choices so they show as
                        // checked when the panel reloads.
                        if (mCheckedCarAbbrInfo != null && !TextUtils.equals(mCheckedCarAbbrInfo.getPro_abbr(), infoModel.getProv_abb())) {
                            mCheckedCarAbbrInfo.setPro_abbr(infoModel.getProv_abb());//省的简称
                            mCheckedCarAbbrInfo.setPro_code(infoModel.getProv_code());//省的编码
                            mCheckedCarAbbrInfo.setPro_name(infoModel.getProv_name());//省的名称
                            mCheckedCarAbbrInfo.setAbbrs(new ArrayList<CheckedCarAbbrInfo.Abbrs>());
                        }
                    }
                }
            }
            // Exactly one province row stays checked after this pass: the clicked one.
            mProAbbrManager.getAdapter().notifyDataSetChanged();

            // Any province except "全部" opens or refreshes the city panel. "全部" closes an open
            // panel and clears the city choice, so submit can go ahead without cities.
            if (!"全部".equals(mFirstLevelInfo.getProv_abb())) {
                mSecondLevelInfo = null;
                showSecondLevel();//不为“全部”时开启第二级
            } else {
                //如果第二级已开启，再次选择“全部”时需要关闭第二级页面
                if (isSecondLevelShowing) {
                    closeInfoView(mSecondContainer);//关闭页面
                    isSecondLevelShowing = false;//记录状态为关闭状态
                }
                mSecondLevelInfo = null;//清空
                mCarAbbrManager.getAdapter().clearDataList();//清空市的列表
                mCarAbbrManager.getAdapter().notifyDataSetChanged();
            }
        }
    };

    /**
     * 第二个PageRefreshManager
     * 主要用于加载市的缩写
     */
    public PageRefreshManager mCarAbbrManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        @Override
        public void onLoadData(int requestPage, OnLoadListDataCallback loadDataCallback) {
            // Precondition: mFirstLevelInfo is set, which holds because this load starts only from
            // showSecondLevel after a province click.
            List<Object> dataList = CarAbbrDataAction.loadCharsList(mFirstLevelInfo.getProv_code());//取出对应省的市以及市的缩写的集合
            // Rows are pre-checked by matching city names against the saved abbreviations. That
            // list is empty right after a province change, so a new province starts with nothing
            // checked.
            if (mCheckedCarAbbrInfo != null && mCheckedCarAbbrInfo.getAbbrs() != null && mCheckedCarAbbrInfo.getAbbrs().size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i) instanceof CityInfoModel) {
                        CityInfoModel cityInfoModel = (CityInfoModel) dataList.get(i);
                        for (int j = 0; j < mCheckedCarAbbrInfo.getAbbrs().size(); j++) {
                            if (TextUtils.equals(cityInfoModel.getCity_name(), mCheckedCarAbbrInfo.getAbbrs().get(j).getValue())) {
                                cityInfoModel.setChecked(true);//当相等时表示选中
                            }
                        }
                    }
                }
            }

            loadDataCallback.onSuccess(1, 1, dataList);
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, int position, Object data) {
            if (vh instanceof CarAbbrViewHolder) {
                CarAbbrViewHolder carAbbrViewHolder = (CarAbbrViewHolder) vh;
                // City rows show a checkbox because several can be chosen, unlike province rows.
                carAbbrViewHolder.setCheckBox(true);//显示复选框
                carAbbrViewHolder.itemView.setOnClickListener(mCarAbbrClickListener);//添加点击事件
            }
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
            set.add(new ViewHolderMapItem(CityInfoModel.class, CarAbbrViewHolder.class, R.layout.page_detail_abbr_child));
            return set;
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Object noDataModel(boolean hasHeaderModel) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        /**
         * 返回下拉刷新用的SwipeRefreshLayout
         */
        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            return (SwipeRefreshLayout) findViewById(R.id.srl_abbr);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return ((RecyclerView) findViewById(R.id.rv_abbr));
        }

        /**
         * 获取footer显示的model
         */
        @Override
        public Object footerModel() {
            return null;
        }

        @Override
        public List<Object> headerListData() {
            return null;
        }
    });

    /**
     * 市缩写的点击监听
     */
    private View.OnClickListener mCarAbbrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Object> dataList = mCarAbbrManager.getAdapter().getDataList();
            int position = (int) v.getTag(R.id.position);
            // Recorded on every click, including one that unchecks the row; this is the value the
            // submit check looks at.
            mSecondLevelInfo = (CityInfoModel) v.getTag(R.id.level_info);

            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof CityInfoModel && position == i) {
                    CityInfoModel cityInfoModel = (CityInfoModel) dataList.get(i);
                    cityInfoModel.setChecked(!cityInfoModel.isChecked());//设置选中状态
                    // The loop changes only the clicked row; the rest of this block then brings
                    // the "全部" row at index 0 and the other rows into line with it.
                    boolean isChecked = cityInfoModel.isChecked();//返回状态
                    //当position为0，即“全部”
                    if (position == 0) {
                        for (int j = 0; j < dataList.size(); j++) {
                            if (dataList.get(j) instanceof CityInfoModel) {
                                ((CityInfoModel) dataList.get(j)).setChecked(isChecked);//将所有当前省下的市全部按照用户的选择进行赋值选中状态
                            }
                        }
                    } else {
                        //当前不是“全部”
                        if (isChecked) {
                            // Example: a province with "全部" plus three cities, two already
                            // checked. Checking the third leaves no unchecked row from index 1 on,
                            // so every row, "全部" included, becomes checked.
                            boolean isAllSelected = true;
                            //从1开始遍历是因为第0个市缩写是“全部”一项
                            for (int j = 1; j < dataList.size(); j++) {
                                if (dataList.get(j) instanceof CityInfoModel) {
                                    if (!((CityInfoModel) dataList.get(j)).isChecked()) {
                                        isAllSelected = false;
                                    }
                                }
                            }
                            //如果所有的市缩写都被选中，那么就把“全部”也选中
                            if (isAllSelected) {
                                for (int j = 0; j < dataList.size(); j++) {
                                    if (dataList.get(j) instanceof CityInfoModel) {
                                        ((CityInfoModel) dataList.get(j)).setChecked(true);
                                    }
                                }
                            }
                        } else {
                            //将“全部”设置为false
                            ((CityInfoModel) dataList.get(0)).setChecked(false);
                        }
                    }
                }
            }
            // Changes are made straight on the adapter's models, so a full redraw is enough to
            // show them.
            mCarAbbrManager.getAdapter().notifyDataSetChanged();//刷新页面
        }
    };

    /**
     * 显示第二级页面
     */
    private void showSecondLevel() {
        // If the panel is already open, the animation is skipped and only the list reloads for the
        // new province.
        if (!isSecondLevelShowing) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
            // fillAfter keeps the container at the animation's end position instead of snapping
            // back when the slide-in finishes.
            animation.setFillAfter(true);
            mSecondContainer.setVisibility(View.VISIBLE);
            mSecondContainer.startAnimation(animation);
            isSecondLevelShowing = true;
        }

        // The old province's cities are cleared before reloading so they are not shown while the
        // new list loads.
        mCarAbbrManager.getAdapter().clearDataList();//清空
        mCarAbbrManager.getAdapter().notifyDataSetChanged();//刷新
        mCarAbbrManager.startLoad();//重新加载
    }

    /**
     * 返回信息
     */
    private void returnInfo() {
        // A new object is built rather than reusing mCheckedCarAbbrInfo, so the result reflects
        // only what is on screen now.
        CheckedCarAbbrInfo checkedCarAbbrInfo = new CheckedCarAbbrInfo();
        checkedCarAbbrInfo.setPro_name(mFirstLevelInfo.getProv_name());//放入对象中
        checkedCarAbbrInfo.setPro_code(mFirstLevelInfo.getProv_code());
        checkedCarAbbrInfo.setPro_abbr(mFirstLevelInfo.getProv_abb());
        List<CheckedCarAbbrInfo.Abbrs> checkCitysList = new ArrayList<>();
        // The city list is whatever the panel last loaded; every checked CityInfoModel in it
        // becomes one Abbrs entry of name and code.
        List<Object> dataList = mCarAbbrManager.getAdapter().getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            //跟进用户选择的内容进行相应的赋值
            if (dataList.get(i) instanceof CityInfoModel) {
                if (((CityInfoModel) dataList.get(i)).isChecked()) {
                    checkCitysList.add(new CheckedCarAbbrInfo.Abbrs(((CityInfoModel) dataList.get(i)).getCity_name(), ((CityInfoModel) dataList.get(i)).getCity_code()));
                }
            }
        }
        checkedCarAbbrInfo.setAbbrs(checkCitysList);

        // Display text starts as the province abbreviation. Example: province "P" with cities "A"
        // and "B" checked and "全部" not checked gives "P,A,B"; if "全部" is checked the text stays
        // "P".
        String showText = "" + mFirstLevelInfo.getProv_abb();
        boolean isAllCode = false;
        if (checkCitysList.size() > 0) {
            for (int i = 0; i < checkCitysList.size(); i++) {
                //判断是否选中的是“全部”
                if (TextUtils.equals("全部", checkCitysList.get(i).getValue())) {
                    isAllCode = true;
                    break;
                }
            }
            // is_all_chars is set only when at least one city is checked; with none checked it
            // keeps the new object's default.
            checkedCarAbbrInfo.setIs_all_chars(isAllCode);

            //非全部、混合类型判断
            if (!isAllCode) {
                for (int i = 0; i < checkCitysList.size(); i++) {
                    showText += "," + checkCitysList.get(i).getValue();
                }
            }
        }

        checkedCarAbbrInfo.setShow_text(showText);
        // The result is sent back as a map, the same form onCreate expects for its input, so it
        // can be passed in again next time.
        EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, JsonUtil.parse2HashMapOrArrayList(checkedCarAbbrInfo));//返回结果
        finish();//关闭
    }

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the city panel is open, a back key press is consumed and the panel closes; the
        // activity stays open.
        if (isSecondLevelShowing && keyCode == KeyEvent.KEYCODE_BACK) {//如果是第二层开启的状态，关闭第二层，而不是直接返回上一页
            isSecondLevelShowing = false;
            closeInfoView(mSecondContainer);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 关闭页面
     */
    private void closeInfoView(final LinearLayout llInfoContainer) {
        // The container is hidden only in onAnimationEnd, so the slide-out plays fully before the
        // view is gone.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llInfoContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llInfoContainer.startAnimation(animation);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // This layout must contain the ids looked up above: ll_second_container, srl_cities,
        // rv_cities, srl_abbr and rv_abbr.
        return com.solvero.kx.jingjiabao.R.layout.activity_content_common_car_abbr_list;
    }
}
