/*
 * Serves as the common base for the app's activities. It registers each instance with
 * ActivityCollector from onCreate to onDestroy, tracks foreground state between onResume and
 * onPause, and forwards result, resume, destroy and configuration callbacks to single optional
 * listeners. A subclass returning a non-zero id from getContentLayoutIdUseCommonTitle gets that
 * layout placed inside frame_content of a shared titled layout, which the title, right-button,
 * net-error and no-data helpers rely on. After each content change the status bar is styled and an
 * unclaimed iv_back view is wired to onBackButtonClicked. Statistics calls run only when a stored
 * agreement flag read in onCreate is true.
 */
package com.solvero.appbase.ui.base;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.common.ActivityConfigurationChangedListener;
import com.solvero.appbase.ui.common.ActivityDestroyListener;
import com.solvero.appbase.ui.common.ActivityResultListener;
import com.solvero.appbase.ui.common.ActivityResumeListener;
import com.solvero.appbase.ui.common.DefaultLoadingDialogManager;
import com.solvero.appbase.ui.common.ILoadingDialog;
import com.solvero.appbase.ui.common.StatusBarUtils;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.HandlerAble;
import com.solvero.appbase.util.common.HookUtils;
import com.solvero.appbase.util.common.InnerHandler;
import com.solvero.appbase.util.common.StatisticsUtil;
import com.solvero.appbase.util.security.PermissionManager;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.todo.TodoHelper;

import org.xutils.x;

/**
 * 封装Activity功能基类：
 * <p>
 * 子类重写 getContentLayoutIdUseCommonTitle 返回布局id时, 该布局会被嵌入到带通用标题栏的
 * activity_base_title_layout 中.
 */
public abstract class BaseActivity extends AppCompatActivity implements HandlerAble {

    /**
     * Built with this activity as its HandlerAble; handleMessage below is that interface's entry
     * point.
     */
    private InnerHandler mHandler = new InnerHandler(this);
    private PermissionManager mPermissionManager;
    private HandlerAble mHandlerListener;
    private ActivityResultListener mActivityResultListener;
    private ActivityDestroyListener mActivityDestroyListener;
    private ActivityResumeListener mActivityResumeListener;
    private ActivityConfigurationChangedListener mActivityConfigurationChangedListener;
    /**
     * Time of the last exit hint on a home activity. Zero means none yet, so the first back press
     * always shows the hint.
     */
    private long mExitTime = 0;

    /**
     * True only between onResume and onPause; ActivityCollector.isUserSee reads it through
     * isForground.
     */
    private boolean mIsForground;
    private long mMarkTime;

    private FrameLayout mFrameLayoutContainer;
    private TextView mTitleView;

    private ILoadingDialog mLoadingDialogManager;
    /**
     * Set only when the shared titled layout was installed, which is also the only case in which
     * mFrameLayoutContainer is assigned.
     */
    private boolean mUseCommonTitle;
    /**
     * Holds the placeholder most recently added by showNetError or showNoData; reloadData removes
     * this view.
     */
    private View mNetErrorView;

    private boolean isAgreeUmengReadPhoneState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //inject view 注入view
        x.view().inject(this);
        // 监控MAC地址获取情况
        HookUtils.hookMacAddress("Z-Activity", this);
        // Read once per creation with a false default, so a later change to the stored flag
        // affects only activities created afterwards.
        isAgreeUmengReadPhoneState = SharedPreferences.getBoolean("is_agree_umeng_readPhoneState",
                Boolean.valueOf(false));
        if(isAgreeUmengReadPhoneState) {
           StatisticsUtil.activityCreateStatistics(this);
        }
        // 统一管理 Activity, 即将继任者 add 至 activities
        ActivityCollector.addActivity(this);

        // 初始化权限工具
        mPermissionManager = new PermissionManager(this);

        // 子类指定layout
        int layoutId = getContentLayoutIdUseCommonTitle();
        // A zero id means the subclass sets its own content. mUseCommonTitle then stays false and
        // mFrameLayoutContainer stays null.
        if (layoutId != 0) {
            mUseCommonTitle = true;
            // setContentView triggers onContentChanged before the subclass layout is added below,
            // so those lookups see only the shared layout's views.
            setContentView(R.layout.activity_base_title_layout);
            mFrameLayoutContainer = (FrameLayout) findViewById(R.id.frame_content);
            // Inflating with a null parent drops the root's layout_ attributes;
            // FrameLayout.addView then applies its default match-parent params.
            mFrameLayoutContainer.addView(LayoutInflater.from(this).inflate(layoutId, null));
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        {
            View actionBar = findViewById(R.id.action_bar);
            // Both flags come from overridable methods, and the action_bar view handed over may be
            // null when the layout lacks it.
            StatusBarUtils.from(this)
                    .setTransparentStatusbar(isTransparentStatusBar()) // 设置状态栏全透明
                    .setLightStatusBar(isLightStatusBar())    // 设置亮色状态栏
                    .setActionbarView(actionBar) // 设置 Header View
                    .process();
        }

        // 统一的返回按钮效果
        View backView = findViewById(R.id.iv_back);
        // A click listener that a subclass already set on iv_back is kept, not replaced.
        if (backView != null && !backView.hasOnClickListeners()) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackButtonClicked(v);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isAgreeUmengReadPhoneState) { StatisticsUtil.activityResumeStatistics(this); }
        mIsForground = true;

        if (mActivityResumeListener != null) {
            mActivityResumeListener.onActivityResume();
        }

        // 执行当前页面的待办任务
        TodoHelper.getInstance().todo(thisActivity());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (isAgreeUmengReadPhoneState) { StatisticsUtil.activityPauseStatistics(this); }
        mIsForground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener runs before deregistration, so during it hasActivity(this) still returns
        // true.
        if (mActivityDestroyListener != null) {
            mActivityDestroyListener.onActivityDestroy();
        }

        // 统一管理 Activity, 即将继任者 remove 至 activities
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the manager created in onCreate.
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivityResultListener != null) {
            mActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected boolean isForground() {
        return mIsForground;
    }

    /**
     * 获取全局APPlication
     *
     * @return The Application
     */
    protected Application app() {
        return x.app();
    }

    /**
     * 获取权限管理器
     *
     * @return {@link PermissionManager}
     */
    public PermissionManager getPermissionManager() {
        return mPermissionManager;
    }

    /**
     * 保存此方法调用时的系统毫秒
     */
    protected void markTime() {
        mMarkTime = System.currentTimeMillis();
    }

    protected long getMarkTime() {
        return mMarkTime;
    }

    /**
     * 统一在此处拦截 Handler 消息
     *
     * @param msg 消息
     * @return 始终返回 true
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The listener is offered the message first, but true is returned either way. Every
        // message therefore counts as handled, even with no listener set.
        if (mHandlerListener != null && mHandlerListener.handleMessage(msg)) {
            return true;
        }
        return true;
    }

    public void setHandlerListener(HandlerAble listener) {
        mHandlerListener = listener;
    }

    public InnerHandler getHandler() {
        return mHandler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home activity only. A back press more than 2000 ms after the last hint shows the hint
        // and records the time; a press within 2000 ms finishes every registered activity. Presses
        // at 10000 and 11500 exit; presses at 10000 and 12500 show the hint twice.
        if (isHomeActivity() && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.s("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityCollector.finishAll();
            }
            return true; // 首页 Activity, 不再向上传递
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // onBackButtonClicked is asked first. super.onKeyDown runs only when it returns false,
            // and the key counts as consumed if either one handled it.
            if (!onBackButtonClicked(null) && !super.onKeyDown(keyCode, event)) {
                return false;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected ILoadingDialog createLoadingDialogManager() {
        return new DefaultLoadingDialogManager(this);
    }

    public ILoadingDialog getLoadingDialogManager() {
        // Created on first request through the overridable factory and then reused for the
        // activity's lifetime.
        if (mLoadingDialogManager == null) {
            mLoadingDialogManager = createLoadingDialogManager();
        }
        return mLoadingDialogManager;
    }

    public void setActivityTitle(String text) {
        // The title view is looked up on each call; a layout without tv_title ignores the text.
        mTitleView = (TextView) findViewById(R.id.tv_title);
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    /**
     * Returning true opts into the double-press exit and makes the activity the one kept by
     * finishRemainHomeActivity and returned by getHomeActivity.
     */
    public boolean isHomeActivity() {
        return false;
    }

    /**
     * The default finishes and reports handled. An override returning false lets onKeyDown fall
     * through to the framework. v is null when reached from the back key.
     */
    protected boolean onBackButtonClicked(View v) {
        finish();
        return true;
    }

    /**
     * @return 右侧 TextView 按钮
     */
    protected TextView getTitleRightTextButton() {
        return (TextView) findViewById(R.id.tv_right);
    }

    /**
     * @return 右侧 ImageView 按钮
     */
    protected ImageView getTitleRightImgButton() {
        return (ImageView) findViewById(R.id.iv_right);
    }

    /**
     * @return 右侧 LinearLayout, 包含 id为 title_right_tv 的 文字按钮
     */
    protected LinearLayout getTitleRightLinearLayout() {
        return (LinearLayout) findViewById(R.id.title_right_ll);
    }

    /**
     * @return 右侧 TextView 文字按钮
     */
    protected TextView getTitleRightTextView() {
        return (TextView) findViewById(R.id.title_right_tv);
    }

    protected LinearLayout getRightTextWithImgLinearLayout() {
        return (LinearLayout) findViewById(R.id.tv_with_iv_right_ll);
    }

    protected TextView getRightTextWithImg_TextView() {
        return (TextView) findViewById(R.id.tv_with_right);
    }

    protected ImageView getRightTextWithImg_ImageView() {
        return (ImageView) findViewById(R.id.iv_with_right);
    }

    /**
     * @return 是否为全透明状态栏
     */
    protected boolean isTransparentStatusBar() {
        // Returns false when the lowercased device model contains a fixed substring, turning
        // transparency off on those devices; isLightStatusBar applies the same test.
        return !Build.MODEL.toLowerCase().contains("oppo");
    }

    /**
     * @return 是否使用亮色状态栏
     */
    protected boolean isLightStatusBar() {
        return !Build.MODEL.toLowerCase().contains("oppo");
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        mActivityResultListener = listener;
    }

    public void setActivityDestroyListener(ActivityDestroyListener listener) {
        mActivityDestroyListener = listener;
    }

    public void setActivityResumeListener(ActivityResumeListener listener) {
        mActivityResumeListener = listener;
    }

    public void setActivityConfigurationChangedListener(ActivityConfigurationChangedListener listener) {
        mActivityConfigurationChangedListener = listener;
    }



    protected void lightOn() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    protected void lightOff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole window to 30 percent opacity; lightOn restores 1.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActivityConfigurationChangedListener != null) {
            mActivityConfigurationChangedListener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 展示网络出错页
     */
    public void showNetError() {
        // Without the shared layout this does nothing. Otherwise each call replaces any earlier
        // placeholder with a new one over the content in frame_content, and its refresh button
        // calls reloadData.
        if (mUseCommonTitle) {
            mFrameLayoutContainer.removeView(mNetErrorView);
            mNetErrorView = LayoutInflater.from(this).inflate(R.layout.page_detail_net_error_layout, null);
            mFrameLayoutContainer.addView(mNetErrorView);

            mNetErrorView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();
                }
            });
        }
    }

    /**
     * 展示无数据缺省页
     */
    public void showNoData() {
        if (mUseCommonTitle) {
            mFrameLayoutContainer.removeView(mNetErrorView);
            mNetErrorView = LayoutInflater.from(this).inflate(R.layout.page_detail_nodata_layout, null);
            mFrameLayoutContainer.addView(mNetErrorView);

            mNetErrorView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();
                }
            });

        }
    }

    /**
     * 重新触发数据查询
     */
    public void reloadData() {
        // Removes only the placeholder last shown; an override that skips super leaves it on
        // screen.
        mFrameLayoutContainer.removeView(mNetErrorView);
    }

    /**
     * 全屏隐藏状态栏
     * @param enable enable
     */
    protected void fullScreen(boolean enable) {
        // Both branches touch the same two flags, so passing false undoes exactly what true set.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    /**
     * 子类重写
     *
     * @return contentView
     */
    protected int getContentLayoutIdUseCommonTitle() {
        return 0;
    }

    protected BaseActivity thisActivity() {
        return this;
    }

    /**
     * BaseListActivity uses this to choose between a single load in onCreate and a load on every
     * onResume.
     */
    protected boolean isResumeRefresh() {
        return false;
    }

    protected boolean pullRefreshAble() {
        return true;
    }

}
