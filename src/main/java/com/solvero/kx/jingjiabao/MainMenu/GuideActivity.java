/*
 * Shows five full-screen guide pages in a ViewPager, with a row of dots that marks the current
 * page. The button on the last page opens HomeActivity. A leftward fling on the last page opens
 * LoginActivity instead. Every touch passes through a GestureDetector in dispatchTouchEvent, and a
 * gesture the detector consumes reaches the pager as a cancel.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.kx.jingjiabao.Account.LoginActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.R;

/**
 * 引导页
 */
@EasyOpenAnn(activityTitle = "引导页")
public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    private ViewPager mGuideViewPager;
    private GuidePageAdapter mGuidePageAdapter;
    private LinearLayout mDotContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(true);
        setContentView(R.layout.activity_guide);
        mGuideViewPager = (ViewPager) findViewById(R.id.vp_guide);
        mGuidePageAdapter = new GuidePageAdapter();
        mGuideViewPager.setAdapter(mGuidePageAdapter);
        mGestureDetector = new GestureDetector(this, this);
        mDotContainer = (LinearLayout) findViewById(R.id.ll_dot_container);
        // Called once by hand because adding a page-change listener does not report the page
        // already showing, so without it no dot starts active.
        mPageChangeListener.onPageSelected(0);
        mGuideViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // A dot is active only when its index equals the page. Dots beyond the page count never
        // light, and pages without a dot light none.
        @Override
        public void onPageSelected(final int position) {
            int childCount = mDotContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                mDotContainer.getChildAt(i).setActivated(i == position);
            }
        }
    };

    /**
     * Creates pages on demand from five layouts. Any position other than 0 to 3 falls to the last
     * page, the only one with a button.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            View view;
            switch (position) {
                case 0:
                    view = createPage0(context);
                    break;
                case 1:
                    view = createPage1(context);
                    break;
                case 2:
                    view = createPage2(context);
                    break;
                case 3:
                    view = createPage3(context);
                    break;
                case 4:
                default:
                    view = createPage4(context);
                    break;
            }
            // -1, -1 are MATCH_PARENT for width and height, so each page fills the pager.
            container.addView(view, -1, -1);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view itself, as returned by instantiateItem, which is also
            // why isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        private View createPage0(Context context) {
            // Inflated without a parent; the layout params come from addView in instantiateItem.
            View view = LayoutInflater.from(context).inflate(R.layout.guide_1_layout, null, false);
            return view;
        }

        private View createPage1(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.guide_2_layout, null, false);
            return view;
        }

        private View createPage2(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.guide_3_layout, null, false);
            return view;
        }

        private View createPage3(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.guide_4_layout, null, false);
            return view;
        }

        private View createPage4(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.guide_5_layout, null, false);
            view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing the guide means back navigation does not return to it.
                    EasyOpenUtil.open(thisActivity(), HomeActivity.class);
                    finish();
                }
            });
            return view;
        }
    }

    private GestureDetector mGestureDetector;

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {//单击
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {//滑动
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {//抛

        // Needs the last page and a leftward move over 120 pixels: e1.x 600 and e2.x 400 give 200,
        // so login opens. A rightward fling gives a negative difference and is ignored.
        if ((mGuideViewPager.getCurrentItem() == (mGuidePageAdapter.getCount() - 1))
                && ((e1.getX() - e2.getX()) > 120)) {
            goLogin();
            return true;
        }
        return false;
    }

    /**
     * 打开登录页并关闭引导页
     */
    private void goLogin() {
        EasyOpenUtil.open(this, LoginActivity.class);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //将用户的触摸事件交个GestureDetector处理
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * The detector sees each event before the pager does. When it returns true, which among these
     * callbacks only onFling does, the event becomes ACTION_CANCEL, so the pager drops that
     * gesture instead of also paging.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent m) {
        // 让GestureDetector响应 Touch事件
        if (mGestureDetector.onTouchEvent(m)) {
            m.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(m);
    }

}
