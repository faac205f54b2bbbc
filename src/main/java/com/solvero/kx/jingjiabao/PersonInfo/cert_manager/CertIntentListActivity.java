/*
 * Shows a two-page tabbed screen of certificate-intent lists, with one CertIntentListFragment per
 * page: unsubmitted items at position 0 and submitted items at position 1. onCreate sets the
 * adapter on the ViewPager before linking the TabLayout to it, so the tabs take their labels from
 * the adapter's getPageTitle. A notice button in the title bar opens an explanation page through
 * EasyOpenUtil.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.R;

import java.util.HashMap;

@EasyOpenAnn(activityTitle = "办证意向", needLogin = true)
public class CertIntentListActivity extends BaseActivity {

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_cert_intent_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("办证意向");

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_fragment);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_type);
        // setupWithViewPager rebuilds the tab list from the adapter, so these two hand-added tabs
        // are replaced. Tab count and labels therefore come from MyAdapter, not from these lines.
        TabLayout.Tab tab0 = tabLayout.newTab();
        tabLayout.addTab(tab0, true);
        TabLayout.Tab tab1 = tabLayout.newTab();
        tabLayout.addTab(tab1);
        tabLayout.setupWithViewPager(viewPager);

        // The title bar's right image button is made visible with a notice icon, and its click
        // handler is attached below.
        getTitleRightImgButton().setVisibility(View.VISIBLE);
        getTitleRightImgButton().setImageResource(R.mipmap.notice_icon);

        getTitleRightImgButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target here is a script path rather than an Activity class, so its title and
                // login requirement are passed in this options map.
                HashMap<String, Object> options = new HashMap<String, Object>();
                options.put("ViewTitle", "办证意向说明");
                options.put("NeedLogin", true);
                EasyOpenUtil.open(thisActivity(), "PersonalInfo/Intention/Introduce.js", options);
            }
        });
    }

    /**
     * Maps pager positions to fragments and tab labels. Because getCount returns 2, the pager only
     * asks for positions 0 and 1, and the null and super defaults are not reached.
     */
    private static class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Position 0 uses TYPE_UNSUBMIT (10) and position 1 uses TYPE_SUBMIT (20).
                    // This order must stay in step with the titles in getPageTitle.
                    return CertIntentListFragment.getInstance(CertIntentListFragment.TYPE_UNSUBMIT);
                case 1:
                    return CertIntentListFragment.getInstance(CertIntentListFragment.TYPE_SUBMIT);
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "待提交";
                case 1:
                    return "已提交";
                default:
                    return super.getPageTitle(position);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
