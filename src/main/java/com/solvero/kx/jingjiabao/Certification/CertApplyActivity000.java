/*
 * Builds a fixed two-tab certification pager without asking the server. The personal page is
 * created with status 10 and type 0, and the enterprise page with status 20 and type 1. A separate
 * getCertStatus method posts the authentication status request and parses the reply, but its
 * result does not change what the screen shows.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.Certification.model.AuthenticationStatusModel;
import com.solvero.kx.jingjiabao.R;

import org.json.JSONObject;

@EasyOpenAnn(activityTitle = "认证签约")
public class CertApplyActivity000 extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle("认证签约");
        ViewPager vp=(ViewPager)findViewById(R.id.vp_fragment);
        vp.setAdapter(new MyAdapter(getSupportFragmentManager()));
        final TabLayout tabLayout=(TabLayout)findViewById(R.id.tl_type);
        tabLayout.addTab(tabLayout.newTab(), 0, true);
        tabLayout.addTab(tabLayout.newTab(), 1, false);
        // setupWithViewPager replaces the two tabs added above with tabs titled from
        // MyAdapter.getPageTitle, following the adapter's two pages.
        tabLayout.setupWithViewPager(vp);
    }

    /**
     * Declared static, so it holds no reference to the activity; the status and type given to each
     * fragment are constants.
     */
    private static class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return PersonalCertFragment.getInstance(10,0);
                case 1:
                    return EnterpriseCertFragment.getInstance(20,1);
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

    @Override
    @LayoutRes
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_cert_intent_list;
    }

    public void getCertStatus() {
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.AuthenticationStatus(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject data = result.getDataAsJSONObject();
                if (data != null) {
                    // Parses the JSON object directly with parserModel.
                    AuthenticationStatusModel model=AuthenticationStatusModel.parserModel(data);
                    if (model != null){
                        // Status 3 returns early, but every other status reaches the same end, so
                        // success only closes the dialog.
                        int status=model.getStatus();
                        model.getType();
                        if(status==3){
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // Calling super keeps the shared error handling, and the dialog is closed after
                // it.
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }
}
