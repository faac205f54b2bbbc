/*
 * Base for the app's fragments. It logs lifecycle steps, gates resume and pause statistics on an
 * agreement flag read in onCreate, injects its view in onCreateView and styles the status bar once
 * the view exists. mRootView anchors findViewById and setActivityTitle; onCreateView, setRootView
 * and onViewCreated each set it. setUserVisibleHint turns visibility changes into the
 * onFragmentShow and onFragmentGone hooks, and the loading dialog is built lazily from an
 * overridable factory.
 */
package com.solvero.appbase.ui.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.common.DefaultLoadingDialogManager;
import com.solvero.appbase.ui.common.ILoadingDialog;
import com.solvero.appbase.ui.common.StatusBarUtils;
import com.solvero.appbase.util.common.StatisticsUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.system.Log;

import org.xutils.x;

/**
 * Fragment 基类
 *
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    private ILoadingDialog mLoadingDialogManager;
    private TextView mTitleView;

    private boolean isAgreeUmengReadPhoneState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.n.i(getClass().getName() + " onCreate");

        isAgreeUmengReadPhoneState = SharedPreferences.getBoolean("is_agree_umeng_readPhoneState",
                Boolean.valueOf(false));
    }

    /**
     * 当前Fragment是否显示
     */
    protected boolean mIsVisibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Each call fires exactly one hook, even when the value repeats an earlier one.
        if (isVisibleToUser) {
            onFragmentShow();
        } else {
            onFragmentGone();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.n.i(getClass().getName() + " onDestroy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.n.v("onCreateView");
        mRootView = x.view().inject(this, inflater, container);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.n.i(getClass().getName() + " onResume");
        if (isAgreeUmengReadPhoneState) {
            StatisticsUtil.fragmentResumeStatistics(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.n.v("onViewCreated");
        // Stored again so that a subclass whose onCreateView skipped setRootView still gets a root
        // before the findViewById call below.
        mRootView = view;

        {
            View actionBar = findViewById(R.id.action_bar);
            // Unlike BaseActivity, transparency and light mode are fixed to true here, with no
            // device check.
            StatusBarUtils.from(getActivity())
                    .setTransparentStatusbar(true) // 设置状态栏全透明
                    .setLightStatusBar(true)  // 设置亮色状态栏
                    .setActionbarView(actionBar) // 设置 Header View
                    .process();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.n.i(getClass().getName() + " onPause");
        if (isAgreeUmengReadPhoneState) {
            StatisticsUtil.fragmentPauseStatistics(this);
        }
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.n.i(getClass().getName() + " onViewStateRestored");
    }

    protected ILoadingDialog createLoadingDialogManager() {
        // Uses the host activity, so it must be called while the fragment is attached.
        return new DefaultLoadingDialogManager(getActivity());
    }

    protected ILoadingDialog getLoadingDialogManager() {
        if (mLoadingDialogManager == null) {
            mLoadingDialogManager = createLoadingDialogManager();
        }
        return mLoadingDialogManager;
    }

    /**
     * 查找 rootView-ViewById
     *
     * @param id id
     * @return View
     */
    protected View findViewById(@IdRes int id) {
        // Throws instead of returning null, so a missing root is not mistaken for a missing id.
        if (mRootView == null) {
            throw new RuntimeException("请在onViewCreated之后调用此方法");
        }
        return mRootView.findViewById(id);
    }

    /**
     * 此方法务必要保证在{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}中调用
     *
     * @param view rootView
     * @return rootView
     */
    protected View setRootView(View view) {
        // Returns its argument so onCreateView can inflate, store and return in one expression, as
        // BaseListFragment does.
        mRootView = view;
        return view;
    }

    public void setActivityTitle(String text) {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    public void onFragmentShow() {

    }

    public void onFragmentGone() {

    }

    /**
     * 父页Tab切换回调
     */
    public void onPageSelected(int position, Fragment parent) {
    }

}
