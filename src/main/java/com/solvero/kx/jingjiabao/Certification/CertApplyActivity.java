/*
 * Shows the certification-and-signing screen. It first makes sure the certification permissions
 * are granted, then asks the server for the user's authentication status and builds a tab pager
 * from the answer. Without permission it requests it, and on success AppBase.initConfigDb is
 * handed mAppHandler; a message with what 1 then runs doEnterAppPage, which sets the static
 * completion flag, initializes AppBase and fetches the status. With permission already held,
 * onCreate fetches the status directly. The status response stores status and type in fields that
 * the pager adapters read when they create fragments, so those fields must be set before any init
 * method builds a pager.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.solvero.appbase.AppBase;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.security.PermissionManager;
import com.solvero.kx.jingjiabao.Account.AccountAction;
import com.solvero.kx.jingjiabao.AppCommon.Config;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.UrlUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.Certification.model.AuthenticationStatusModel;
import com.solvero.kx.jingjiabao.MainMenu.utils.PermisionUtils;
import com.solvero.kx.jingjiabao.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@EasyOpenAnn(activityTitle = "认证签约")
public class CertApplyActivity extends BaseActivity implements PermissionManager.PermissionsListener{

    /**
     * Static, so the flag outlives this activity instance; once set it stays true for the process,
     * and isDbConfigUnzipComplete lets other code read it.
     */
    private static boolean isDbConfigUnzipCompleted = false;
    public static class DbConfigUnzipCompleteMsg {}
    public static boolean isDbConfigUnzipComplete() {
        return isDbConfigUnzipCompleted;
    }

    /**
     * The defaults are status 10 and type 0; getCertStatus overwrites both from the server
     * response before any pager is built.
     */
    int status=10;
    int type=0;


    /**
     * Receives the message for the config database work started in onRequestPermissionSuccess;
     * only what == 1 is handled, and any other message is ignored. The no-argument Handler binds
     * to the looper of the thread that constructs the activity.
     */
    public Handler mAppHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    doEnterAppPage();
                    break;
            }
        };
    };

    /**
     * Sets the flag before checking it, so the check always passes and the status request always
     * follows AppBase initialization.
     */
    public void doEnterAppPage(){
        isDbConfigUnzipCompleted = true;
        initAppBase();
        if (isDbConfigUnzipComplete()) {
            getCertStatus();
        }
    }
    private void initAppBase(){
        // The three entries give AppBase its config URL, web base URL and chip URL. initialize is
        // skipped when AppBase.app() is null, but the time adjustment below still runs.
        Map<String, Object> baseConfig = new HashMap<String, Object>();
        baseConfig.put("config_info",Config.getWeexConfigUrl());
        baseConfig.put("web_base",Config.getWeexBaseUrl());
        baseConfig.put("chip_url",UrlUtil.gainChip);
        if (AppBase.app() != null) {
            AppBase.initialize(AppBase.app(),baseConfig);
        }
        //初始化完成后，获取校准后的服务器时间
        AccountAction.adjustSystemTime(null);
    }

    @Override
    public void onRequestPermissionSuccess() {
        //权限成功开始解压和初始化
        AppBase.initConfigDb(mAppHandler);
    }

    @Override
    public void onRequestPermissionFailure(String[] permissions) {
        //授权失败，提示后关闭页面
        Toast.s("此功能需要用户授权才可使用");
        // Ending the screen here means no status request is made without the permissions.
        thisActivity().finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("认证签约");
        //判断是否有权限，有走获取证书状态逻辑，没权限跳转申请权限
        if (!getPermissionManager().hasPermission(PermisionUtils.PERMISSIONS_CERT_SIGN)) {//未授权
            // The outcome comes back through onRequestPermissionSuccess or
            // onRequestPermissionFailure on this activity as the listener.
            getPermissionManager().checkPermissionAndRequest(this, PermisionUtils.PERMISSIONS_CERT_SIGN);
        } else {         //权限成功获取证书状态
            // This path does not run initAppBase, which only the handler path calls.
            getCertStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the two-tab pager for the status 10 and 30 cases. Type 0 opens on the personal page
     * and type 1 on the enterprise page; any other value leaves the pager on its first page.
     * setupWithViewPager rebuilds the tabs from the adapter titles, so the selected tab follows
     * the pager item set here.
     */
    public void initApplyCertUI(int type){
        ViewPager vp=(ViewPager)findViewById(R.id.vp_fragment);
        vp.setAdapter(new MyAdapter(getSupportFragmentManager()));
        TabLayout tabLayout=(TabLayout)findViewById(R.id.tl_type);
        if (type==0){
            tabLayout.addTab(tabLayout.newTab(), 0, true);
            tabLayout.addTab(tabLayout.newTab(), 1, false);
            vp.setCurrentItem(0);
            tabLayout.getTabAt(0).select();
        }else if (type==1){
            tabLayout.addTab(tabLayout.newTab(), 0, true);
            tabLayout.addTab(tabLayout.newTab(), 1, false);
            vp.setCurrentItem(1);
            tabLayout.getTabAt(1).select();
        }else {
            tabLayout.addTab(tabLayout.newTab(), 0, true);
            tabLayout.addTab(tabLayout.newTab(), 1, false);
        }
        tabLayout.setupWithViewPager(vp);
    }

    /**
     * 审核中页面------分为个人\企业
     */
    public void initApplyCertShenheUI(int type){
        // Type 0 gets the personal-only adapter; every other value, including 1, gets the
        // enterprise-only one.
        if (type==0){//个人审核中，只显示个人
            ViewPager vp=(ViewPager)findViewById(R.id.vp_fragment);
            vp.setAdapter(new MyAdapter0(getSupportFragmentManager()));
            TabLayout tabLayout=(TabLayout)findViewById(R.id.tl_type);
            tabLayout.addTab(tabLayout.newTab(), 0, true);
            tabLayout.setupWithViewPager(vp);
        }else {//企业审核中，只显示企业
            ViewPager vp=(ViewPager)findViewById(R.id.vp_fragment);
            vp.setAdapter(new MyAdapter1(getSupportFragmentManager()));
            TabLayout tabLayout=(TabLayout)findViewById(R.id.tl_type);
            tabLayout.addTab(tabLayout.newTab(), 0, true);
            tabLayout.setupWithViewPager(vp);
        }
    }

    /**
     * 打开证书成功页面
     */
    public void initSigningSuccessUI() {
        // Type is 1 here, because getCertStatus calls this only for status 60 with type 1.
        // Finishing removes this screen from the back stack.
        EasyOpenUtil.open(thisActivity(), CertSigningActivity.class,type);
        finish();
    }

    /**
     * 重新跳转到签约页面
     */
    public void toSigningPage() {
        // Opens the web signing page with the homePageReSigning argument and closes this screen.
        EasyOpenUtil.open(thisActivity(), SigningWebActivity.class,"homePageReSigning");
        finish();
    }

    /**
     * Two pages, personal at 0 and enterprise at 1. Each fragment receives the current status and
     * type fields at the moment it is created.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FacePersonalCertFragment.getInstance(status,type);
                case 1:
                    return EnterpriseCertFragment.getInstance(status,type);
            }
            // Not reached while getCount returns 2.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "个人认证";
                case 1:
                    return "企业认证";
            }
            return super.getPageTitle(position);
        }
    }

    /**
     * Single personal page, used while a personal application is under review.
     */
    private class MyAdapter0 extends FragmentPagerAdapter {

        MyAdapter0(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FacePersonalCertFragment.getInstance(status,type);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "个人认证";
            }
            return super.getPageTitle(position);
        }
    }
    /**
     * Single enterprise page, used while an enterprise application is under review.
     */
    private class MyAdapter1 extends FragmentPagerAdapter {

        MyAdapter1(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return EnterpriseCertFragment.getInstance(status,type);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "企业认证";
            }
            return super.getPageTitle(position);
        }
    }
    @Override
    @LayoutRes
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_cert_intent_list;
    }

    /**
     * Assumes the TabLayout's first child is the LinearLayout that holds the tab views. A position
     * beyond its children gives null and changes nothing.
     */
    public void setClickFalse(TabLayout tab,int position) {
        LinearLayout tabStrip = (LinearLayout) tab.getChildAt(0);
        View tabView = tabStrip.getChildAt(position);
        if (tabView != null) {
            tabView.setClickable(false);
        }
    }

    /**
     * 查询个人认证状态
     */
    public void getCertStatus() {
        // Both callbacks close the loading dialog. A null data object or a null model closes it
        // without building any UI.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.AuthenticationStatus(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject data = result.getDataAsJSONObject();
                if (data != null) {
                    AuthenticationStatusModel model= AuthenticationStatusModel.parse(data.toString());
                    if (model != null){
                        // The fields are written before any init call, so the adapters pass these
                        // values to their fragments.
                        status=model.getStatus();
                        type=model.getType();
                        //TYPE 0个人 1企业
                        //未认证
                        if(status==10){
                            initApplyCertUI(type);
                        } else if(status==30){//认证失败
                            initApplyCertUI(type);
                        }else if(status==60 && type==1){//签约成功且为企业认证
                            initSigningSuccessUI();
                        } else {
                            //审核中
                            if (type==0){//个人审核中，只显示个人
                                // These are two separate ifs, so a type other than 0 or 1 leaves
                                // the screen without a pager.
                                initApplyCertShenheUI(0);
                            }
                            if (type==1){//企业审核中，只显示企业
                                initApplyCertShenheUI(1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // Calling super keeps the common listener's error handling, and the dialog is
                // closed after it.
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }
}
