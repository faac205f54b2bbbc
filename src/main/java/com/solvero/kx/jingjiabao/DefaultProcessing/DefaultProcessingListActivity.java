/*
 * Shows default-processing records as three swipeable list pages, with a row of tab containers
 * above the pager. Tab clicks and page swipes both go through setCatLabelStyle, which keeps the
 * highlighted tab, mCurCarListType and the pager's current item in step. Each page change is also
 * passed to every BaseFragment held by the fragment manager. A right-hand title button labelled 筛选
 * opens SelectDateActivity.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.base.BaseFragment;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.DefaultProcessing.fragment.DefaultFinishdoListFragment;
import com.solvero.kx.jingjiabao.DefaultProcessing.fragment.DefaultNoPayListFragment;
import com.solvero.kx.jingjiabao.DefaultProcessing.fragment.DefaultNodoListFragment;
import com.solvero.kx.jingjiabao.R;

import java.util.List;

@EasyOpenAnn(activityTitle = "违约处理", needLogin = true)
public class DefaultProcessingListActivity extends BaseActivity {

    public static boolean isRefresh = false;
    /**
     * Built from the launching intent before super.onCreate runs; onCreate later reads the
     * activity title from it.
     */
    private EasyParams mEasyParams;
    private MyPagerAdapter mAdapter;
    private FragmentManager mFragmentManager;
    private ViewPager viewPager;

    /**
     * Tag string of the highlighted tab, "auction_no_bid", "auction_bid" or "auction_finishdo", so
     * a click on the tab already selected can be ignored.
     */
    private String mCurCarListType;

    private TextView mTenderredCarsNameView;// 出价车辆
    private TextView mUnTenderredCarsNameView;// 未出价车辆
    private TextView mFinishdoCarsNameView;//完成拍卖
    private ViewGroup mCatNoBidContainer;
    private ViewGroup mCatBidContainer;
    private ViewGroup mCatFinishdoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("筛选");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.black));
        getTitleRightTextButton().setOnClickListener(mSelectClickListener);
        initView();
    }

    private View.OnClickListener mSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EasyOpenUtil.open(thisActivity(), SelectDateActivity.class);
        }
    };

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_default_list;
    }

    @Override
    protected boolean isResumeRefresh() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {
        mTenderredCarsNameView = (TextView) findViewById(R.id.tv_tenderedCars);
        mUnTenderredCarsNameView = (TextView) findViewById(R.id.tv_untenderedCars);
        mFinishdoCarsNameView = (TextView) findViewById(R.id.tv_finishdoCars);
        mCatNoBidContainer = (ViewGroup) findViewById(R.id.ll_cat_no_bid);
        mCatNoBidContainer.setOnClickListener(mCatTableClickListener);
        // Each container's tag is the key that the click listener passes to setCatLabelStyle,
        // which maps it to pager index 0, 1 or 2.
        mCatNoBidContainer.setTag("auction_no_bid");
        mCatBidContainer = (ViewGroup) findViewById(R.id.ll_cat_bid);
        mCatBidContainer.setOnClickListener(mCatTableClickListener);
        mCatBidContainer.setTag("auction_bid");
        mCatFinishdoContainer = (ViewGroup) findViewById(R.id.ll_cat_finishdo);
        mCatFinishdoContainer.setOnClickListener(mCatTableClickListener);
        mCatFinishdoContainer.setTag("auction_finishdo");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 is at least getCount() minus one, so with three pages none of the fragments
        // is torn down when the user swipes away from it.
        viewPager.setOffscreenPageLimit(3);
        mFragmentManager = getSupportFragmentManager();
        mAdapter = new DefaultProcessingListActivity.MyPagerAdapter(mFragmentManager);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int newSelectedPage) {
                // Restyles the tab for a swipe. Its setCurrentItem call targets the page that is
                // already current, so ViewPager does not fire onPageSelected again and the two
                // paths do not loop.
                setCatLabelStyle(newSelectedPage == 0 ? "auction_no_bid" : newSelectedPage == 1 ? "auction_bid" : "auction_finishdo");
                List<Fragment> fragments = mFragmentManager.getFragments();
                Fragment currentPageFragment = null;
                // The fragment at the page's index in the manager's list is taken as the current
                // page, and stays null when the list is shorter than that index.
                if (fragments != null && fragments.size() > newSelectedPage) {
                    currentPageFragment = fragments.get(newSelectedPage);
                }
                if (fragments == null || fragments.isEmpty()) {
                    return;
                }
                // Every BaseFragment gets the callback, not only the visible one, so each can
                // compare itself with currentPageFragment. Null entries and other fragment types
                // are skipped.
                for (Fragment fragment : fragments) {
                    if (fragment == null || !(fragment instanceof BaseFragment)) {
                        continue;
                    }
                    ((BaseFragment) fragment).onPageSelected(newSelectedPage, currentPageFragment);
                }
            }
        });
        // Starts with the first tab styled as active and the pager on page 0.
        setCatLabelStyle("auction_no_bid");
        viewPager.setCurrentItem(0);
    }

    private View.OnClickListener mCatTableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String type = v.getTag().toString();
            // A click on the active tab returns early, so it neither restyles the tabs nor moves
            // the pager.
            if (type.equals(mCurCarListType)) {
                return;
            }
            setCatLabelStyle(type);
        }
    };

    /**
     * 设置类型标签样式
     */
    private void setCatLabelStyle(String catType) {
        // All three tabs are first reset to inactive, then the switch activates just one and moves
        // the pager. A tag matching no case leaves every tab inactive and the pager where it was.
        mCurCarListType = catType;
        setCatLabelChildStyle(mCatNoBidContainer, false);
        setCatLabelChildStyle(mCatBidContainer, false);
        setCatLabelChildStyle(mCatFinishdoContainer, false);
        switch (catType) {
            case "auction_no_bid":
                setCatLabelChildStyle(mCatNoBidContainer, true);
                viewPager.setCurrentItem(0);
                break;
            case "auction_bid":
                setCatLabelChildStyle(mCatBidContainer, true);
                viewPager.setCurrentItem(1);
                break;
            case "auction_finishdo":
                setCatLabelChildStyle(mCatFinishdoContainer, true);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Expects child 0 of the container to be the name TextView and child 1 to be the underline
     * view. setActivated lets activated-state drawables in the layout follow the selection.
     */
    private void setCatLabelChildStyle(ViewGroup viewGroup, boolean activate) {
        viewGroup.setActivated(activate);
        TextView nameView = (TextView) viewGroup.getChildAt(0);
        View lineView = viewGroup.getChildAt(1);
        nameView.setTextColor(ResourceUtils.getColor(activate ? R.color.black : R.color.gray));
        // INVISIBLE rather than GONE keeps the underline's space, so the tab row does not shift
        // when the selection changes.
        lineView.setVisibility(activate ? View.VISIBLE : View.INVISIBLE);
    }

    private static class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0://待处理
                    fragment = DefaultNodoListFragment.newInstance();
                    break;
                case 1://待付款
                    fragment = DefaultNoPayListFragment.newInstance();
                    break;
                case 2://已处理
                    fragment = DefaultFinishdoListFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and the three tab containers.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "待处理";
                case 1:
                    return "待付款";
                case 2:
                    return "已处理";
            }
            // Positions outside 0 to 2 get no title.
            return null;
        }
    }

}
