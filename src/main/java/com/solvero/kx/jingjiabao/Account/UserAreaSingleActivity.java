/*
 * Lets the user pick one area from a list fetched over HTTP, then one user from that area's own
 * list, and hands the choice back to the caller as a map. onCreate reads the launch parameter,
 * sets up two PageRefreshManager lists and starts the area load. A tap on an area records it in
 * mFirstLevelInfo and in the stored selection, then slides in the second container and fills it
 * from that area's user list. Taps on users keep a single checked flag in the second adapter's
 * data, and the 确定 button calls returnInfo, which reads the area and the checked user and
 * finishes.
 */
package com.solvero.kx.jingjiabao.Account;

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
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.appbase.util.system.Log;
import com.solvero.kx.jingjiabao.Account.item_ui.AreaViewHolder;
import com.solvero.kx.jingjiabao.Account.item_ui.UserViewHolder;
import com.solvero.kx.jingjiabao.Account.model.AreaItemModel;
import com.solvero.kx.jingjiabao.Account.model.AreaUserModel;
import com.solvero.kx.jingjiabao.Account.model.UserItemModel;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：地区单选
 */
@EasyOpenAnn(paramsKey = UserAreaSingleActivity.EXTRA_CHECKED_INFO, activityTitle = "选择所在地", needLogin = false)
public class UserAreaSingleActivity extends BaseActivity {
    /**
     * One parameter key with two meanings: an Integer value picks the title in onCreate, and a
     * HashMap value is read as the prior AreaUserModel selection.
     */
    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";
    public static final String TYPE = "type";
    /**
     * Integer codes compared with the launch parameter in onCreate: GRRZ and QYRZ_JYDZ both give
     * 经营地址选择, QYRZ_ZCDZ gives 注册地址选择, and any other integer keeps the default title.
     */
    public static final int GRRZ = 100;
    public static final int QYRZ_JYDZ = 101;
    public static final int QYRZ_ZCDZ = 102;

    /**
     * Built from the launching intent in onCreate and passed back to EasyOpenUtil.setResult so the
     * result reaches whoever opened this screen.
     */
    private EasyParams mEasyParams;
    /**
     * 默认内容
     */
    private AreaUserModel mCheckedCarAbbrInfo;
    /**
     * 一级列表
     */
    private AreaItemModel mFirstLevelInfo;
    /**
     * 二级列表
     */
    private UserItemModel mSecondLevelInfo;
    /**
     * 二级列表容器
     */
    private LinearLayout mSecondContainer;
    /**
     * 标志二级列表出现
     */
    private boolean isSecondLevelShowing;

    /**
     * Builds the result from current state: area name and code come from mFirstLevelInfo, which
     * the submit listener has already checked is non-null, and users are every UserItemModel in
     * the second adapter whose checked flag is set.
     */
    private void returnInfo() {
        AreaUserModel areaUserModel = new AreaUserModel();
        areaUserModel.setAreaName(mFirstLevelInfo.getAreaName());
        areaUserModel.setAreaCode(mFirstLevelInfo.getAreaCode());
        ArrayList<UserItemModel> carAbbrItemModels = new ArrayList<UserItemModel>();
        // The adapter's data list is scanned rather than mSecondLevelInfo, so the result follows
        // the checked flags, which the single-select listener keeps to at most one.
        List<Object> carAbbrDataList = mCarAbbrManager.getAdapter().getDataList();
        for (int i = 0; i < carAbbrDataList.size(); i++) {
            if (carAbbrDataList.get(i) instanceof UserItemModel) {
                if (((UserItemModel) carAbbrDataList.get(i)).isChecked()) {
                    // Only name and id are copied into fresh models, so no other field of a listed
                    // user is part of the result.
                    carAbbrItemModels.add(new UserItemModel(((UserItemModel) carAbbrDataList.get(i)).getUserName(),((UserItemModel) carAbbrDataList.get(i)).getUserId()));
                }
            }
        }
        areaUserModel.setList(carAbbrItemModels);

        // The model is turned into a HashMap/ArrayList structure before being set as the result,
        // the same HashMap form onCreate accepts as a prior selection; finish() then closes the
        // screen.
        EasyOpenUtil.setResult(
                mEasyParams,
                Activity.RESULT_OK,
                JsonUtil.parse2HashMapOrArrayList(areaUserModel));
        finish();
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // This layout has to provide ll_second_container, srl_cities, rv_cities, srl_abbr and
        // rv_abbr, which are looked up by id below.
        return R.layout.activity_content_common_car_abbr_list;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default title, replaced below when the parameter is one of the known integer codes.
        setActivityTitle("经营地址商户经理选择");
        mEasyParams = EasyOpenUtil.createEasyParams(this.getIntent());
        Object type = mEasyParams.get(EXTRA_CHECKED_INFO);
        if (type != null && type instanceof Integer) {
            int typeValue = (int) type;
            if (typeValue == GRRZ) {
                setActivityTitle("经营地址选择");
            } else if (typeValue == QYRZ_JYDZ) {
                setActivityTitle("经营地址选择");
            }else if (typeValue == QYRZ_ZCDZ){
                setActivityTitle("注册地址选择");
            }
        }
        // A HashMap parameter is a prior selection and the only way mCheckedCarAbbrInfo gets
        // content before the user taps anything.
        if (type != null && type instanceof HashMap) {
            mCheckedCarAbbrInfo = JsonUtil.hashMap2Model((HashMap<String, Object>) type, AreaUserModel.class);
        }
        // From here on mCheckedCarAbbrInfo is never null, so the null checks in the area click
        // listener and in both loaders always pass.
        if (mCheckedCarAbbrInfo == null) {
            mCheckedCarAbbrInfo = new AreaUserModel();
        }
        mSecondContainer = (LinearLayout) findViewById(R.id.ll_second_container);
        // Runs before any startLoad, since both managers must be created and configured before
        // they load.
        initPageRefresh();

        // The right title button acts as the submit button; the area list load starts right after
        // this setup.
        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("确定");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.gray));
        getTitleRightTextButton().setOnClickListener(mSubmitClickListener);

        //启动加载
        mProAbbrManager.startLoad();
    }

    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        // The two alternatives differ only in the 全部 test, so together they just require that an
        // area has been tapped; with none, a toast asks for complete information and nothing is
        // returned.
        @Override
        public void onClick(View v) {
            //提交
            if ((mFirstLevelInfo != null && TextUtils.equals("全部", mFirstLevelInfo.getAreaName())) || (mFirstLevelInfo != null && !TextUtils.equals("全部", mFirstLevelInfo.getAreaName()))) {
                returnInfo();
            } else {
                Toast.s("请选择完整的经营地信息");
            }
        }
    };

    private void initPageRefresh() {
        // Both managers are set not to refresh on resume and not to listen for scrolling, so each
        // list loads only when startLoad is called.
        mProAbbrManager.onCreate();
        mProAbbrManager.setAutoCutLine(false);
        mProAbbrManager.setResumeRefresh(false);
        mProAbbrManager.setScrollListenerAble(false);
        mCarAbbrManager.onCreate();
        mCarAbbrManager.setAutoCutLine(false);
        mCarAbbrManager.setResumeRefresh(false);
        mCarAbbrManager.setScrollListenerAble(false);
    }


    private View.OnClickListener mProAbbrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Object> dataList = mProAbbrManager.getAdapter().getDataList();
            // Position and model come from tags on the tapped item view, so each area row must
            // carry both R.id.position and R.id.level_info.
            int position = (Integer) v.getTag(R.id.position);
            mFirstLevelInfo = (AreaItemModel) v.getTag(R.id.level_info);//选中第一级
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof AreaItemModel) {
                    ((AreaItemModel) dataList.get(i)).setChecked(i == position);
                    // The tapped area replaces the stored selection's code and name and empties
                    // its user list, so users chosen under another area are dropped.
                    if (i == position && mCheckedCarAbbrInfo != null) {
                        mCheckedCarAbbrInfo.setAreaCode(((AreaItemModel) dataList.get(i)).getAreaCode());
                        mCheckedCarAbbrInfo.setAreaName(((AreaItemModel) dataList.get(i)).getAreaName());
                        mCheckedCarAbbrInfo.setList(new ArrayList<UserItemModel>());

                    }
                }
            }
            mProAbbrManager.getAdapter().notifyDataSetChanged();
            // Any area other than 全部 opens and reloads the user list; 全部 closes the panel if it is
            // open and clears the last tapped user.
            if (!"全部".equals(mFirstLevelInfo.getAreaName())) {
                showSecondLevel();
            } else {
                if (isSecondLevelShowing) {
                    closeInfoView(mSecondContainer);
                    isSecondLevelShowing = false;
                }
                mSecondLevelInfo = null;
            }
        }
    };

    private View.OnClickListener mCarAbbrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Object> dataList = mCarAbbrManager.getAdapter().getDataList();
            // Same tag contract as the area list; the loop checks only the tapped row, so tapping
            // row 2 after row 0 clears row 0 and sets row 2, keeping one selection.
            int position = (Integer) v.getTag(R.id.position);
            mSecondLevelInfo = (UserItemModel) v.getTag(R.id.level_info);//选中第二级
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof UserItemModel) {
                    if (position == i) {
                        ((UserItemModel) dataList.get(i)).setChecked(true);
                    } else if (position != i) {
                        ((UserItemModel) dataList.get(i)).setChecked(false);
                    }
                }
            }
            mCarAbbrManager.getAdapter().notifyDataSetChanged();
        }
    };

    /**
     * 一级列表
     */
    public PageRefreshManager mProAbbrManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        // The isEmpty flag is not consulted; the empty state is always built with true.
        @Override
        public Object noDataModel(boolean isEmpty) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMapItemSet) {
            viewHolderMapItemSet.add(new ViewHolderMapItem(AreaItemModel.class, AreaViewHolder.class, R.layout.page_detail_abbr_child));
            return viewHolderMapItemSet;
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
            // Found with findViewById when the manager asks for it, so the content layout must
            // already be set by then.
            return (SwipeRefreshLayout) findViewById(R.id.srl_cities);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return (RecyclerView) findViewById(R.id.rv_cities);
        }

        @Override
        public void onLoadData(int pageIndex, final OnLoadListDataCallback onLoadListDataCallback) {
            // Areas come from one POST with no paging; whatever pageIndex is asked for, the
            // callback reports page 1 of 1.
            HttpClient.post(HttpParamsUtil.userAreaList(), new HttpCommonCallbackListener(thisActivity()) {
                @Override
                public void onSuccess(HttpResult httpResult) {
                    List<AreaItemModel> beanList = null;
                    JSONObject areaJson = httpResult.getDataAsJSONObject();
                    // beanList stays null when the response has no data object or its "list" array
                    // cannot be read, and that null is passed on unchanged.
                    if (areaJson != null) {
                        try {
                            beanList = HttpResult.jsonArray2List(AreaItemModel.class, areaJson.getJSONArray("list"));
                            Log.m.d("数据list= " + beanList.size());
                            if (mCheckedCarAbbrInfo != null) {
                                for (int i = 0; i < beanList.size(); i++) {
                                    if (beanList.get(i) instanceof AreaItemModel) {
                                        AreaItemModel itemModel = (AreaItemModel) beanList.get(i);
                                        // Because the stored selection is never null after
                                        // onCreate, this check runs on every load and removes 全部
                                        // entries it meets while scanning the area list.
                                        if (itemModel.getAreaName().equals("全部")) {
                                            beanList.remove(i--);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    onLoadListDataCallback.onSuccess(1, 1, beanList);
                }
            });

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object bean) {
            // Every area row shares one listener; which row was tapped is read back from the view
            // tags inside it.
            if (holder instanceof AreaViewHolder) {

                ((AreaViewHolder) holder).itemView.setOnClickListener(mProAbbrClickListener);
            }
        }
    });
    /**
     * 二级列表
     */
    public PageRefreshManager mCarAbbrManager = new PageRefreshManager(this, new PageRefreshManager.PageHolder() {
        @Override
        public Object noDataModel(boolean isEmpty) {
            return new NoDataViewHolder.NoDataModel(true);
        }

        @Override
        public Object netErrorModel() {
            return new NetErrorViewHolder.NetErrorModel();
        }

        @Override
        public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMapItemSet) {
            viewHolderMapItemSet.add(new ViewHolderMapItem(UserItemModel.class, UserViewHolder.class, R.layout.page_detail_abbr_child));
            return viewHolderMapItemSet;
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

        @Override
        public void onLoadData(int pageIndex, final OnLoadListDataCallback onLoadListDataCallback) {
            // No network call: the users are the list held by the area tapped last, so this load
            // only works once mFirstLevelInfo is set, which showSecondLevel's only caller does.
            List<UserItemModel> beanList = mFirstLevelInfo.getList();
            if (mCheckedCarAbbrInfo != null) {
                // 全部 users are filtered only when the stored selection already lists users, and
                // each area tap resets that list to empty just before this load.
                if (mCheckedCarAbbrInfo.getList() != null && mCheckedCarAbbrInfo.getList().size() > 0) {
                    for (int i = 0; i < beanList.size(); i++) {
                        if (beanList.get(i) instanceof UserItemModel) {
                            UserItemModel itemModel = beanList.get(i);
                            for (int j = 0; j < mCheckedCarAbbrInfo.getList().size(); j++) {
                                if (itemModel.getUserName().equals("全部")) {
                                    beanList.remove(i--);
                                    break;
                                }
                            }
                        }
                    }
                }

            }
            // Reported as page 1 of 1, the same as the area list.
            onLoadListDataCallback.onSuccess(1, 1, beanList);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, Object bean) {
            // Shows the row's check box for user rows and attaches the shared single-select
            // listener.
            if (holder instanceof UserViewHolder) {
                ((UserViewHolder) holder).setCheckBox(true);
                ((UserViewHolder) holder).itemView.setOnClickListener(mCarAbbrClickListener);
            }
        }
    });


    private void showSecondLevel() {
        // The slide-in runs only while the panel is hidden, and fill-after keeps the container at
        // the animation's end state; tapping other areas afterwards only reloads the list.
        if (!isSecondLevelShowing) {
            Animation anim = AnimationUtils.loadAnimation(UserAreaSingleActivity.this, R.anim.left_in);
            anim.setFillAfter(true);
            mSecondContainer.setVisibility(View.VISIBLE);
            mSecondContainer.startAnimation(anim);
            isSecondLevelShowing = true;
        }
        // Old users are cleared and the adapter notified before loading, so another area's users
        // are not shown while the new list loads.
        mCarAbbrManager.getAdapter().clearDataList();
        mCarAbbrManager.getAdapter().notifyDataSetChanged();
        mCarAbbrManager.startLoad();
    }

    //捕获返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // While the user panel is visible the back key is consumed to slide it away,
        // and the area choice and checked flags stay as they are; clearing the flag first sends
        // the next key press to the default handling.
        if (isSecondLevelShowing) {
            isSecondLevelShowing = false;
            closeInfoView(mSecondContainer);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 关闭二级列表
     */
    private void closeInfoView(final LinearLayout linearLayout) {
        // The container is hidden only in onAnimationEnd so the slide-out stays visible; callers
        // reset isSecondLevelShowing themselves.
        Animation anim = AnimationUtils.loadAnimation(UserAreaSingleActivity.this, R.anim.left_out);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                linearLayout.setVisibility(View.GONE);
            }
        });
        linearLayout.startAnimation(anim);

    }
}
