/*
 * Hosts three tabs of certificate applications in a ViewPager. Each tab is a CertApplyListFragment
 * that is given one status code. MyAdapter maps pager positions 0, 1 and 2 to the codes TYPE_WAITING,
 * TYPE_CONFIRMING and TYPE_SUCCESS and to the tab titles. The TabLayout is then bound to the pager so that tabs and pages stay
 * in step.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.R;

@EasyOpenAnn(
        activityTitle = "办证申请",
        needLogin = true
)
public class CertApplyListActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("办证申请");
        ViewPager vpFragment = (ViewPager) findViewById(R.id.vp_fragment);
        vpFragment.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With a limit of 2, all three pages stay alive while one is shown, so switching tabs does
        // not rebuild the neighbouring fragments.
        vpFragment.setOffscreenPageLimit(2);
        TabLayout tlType = (TabLayout) findViewById(R.id.tl_type);
        tlType.addTab(tlType.newTab(), true);
        tlType.addTab(tlType.newTab());
        tlType.addTab(tlType.newTab());
        tlType.setupWithViewPager(vpFragment);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_cert_intent_list;
    }

    /**
     * getCount fixes the positions at 0 to 2. The null returned from getItem for any other
     * position is therefore never reached.
     */
    private static class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0: {
                    fragment = CertApplyListFragment.getInstance(CertApplyListFragment.TYPE_WAITING);
                    break;
                }
                case 1: {
                    fragment = CertApplyListFragment.getInstance(CertApplyListFragment.TYPE_CONFIRMING);
                    break;
                }
                case 2: {
                    fragment = CertApplyListFragment.getInstance(CertApplyListFragment.TYPE_SUCCESS);
                    break;
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0: {
                    title = "待申请";
                    break;
                }
                case 1: {
                    title = "确认中";
                    break;
                }
                case 2: {
                    title = "申请成功";
                    break;
                }
                default: {
                    return super.getPageTitle(position);
                }
            }
            return title;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

}
