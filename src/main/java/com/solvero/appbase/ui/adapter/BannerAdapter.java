/*
 * Pager adapter for a looping banner. It reports three times as many pages as there are data
 * items. Whenever scrolling settles on the first or last page, it jumps without animation to the
 * page showing the same item in the middle copy. Page views live in a four-slot array indexed by
 * position; each is created once by createView() and rebound by dataBindView() every time it is
 * instantiated. destroyItem() leaves pages attached. The first startUpdate() call with a ViewPager
 * captures that pager and registers the page-change listener. Auto-play is an InnerHandler message
 * loop that advances one page once the interval has passed since the last page activity.
 */
package com.solvero.appbase.ui.adapter;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvero.appbase.util.common.HandlerAble;
import com.solvero.appbase.util.common.InnerHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class BannerAdapter extends PagerAdapter implements HandlerAble {
    private final List<Object> mDataList = new ArrayList<>();
    /**
     * Four slots reused by position modulo 4; positions 1 and 5 share slot 1, so one View is moved
     * and rebound. This assumes no more than four pages are attached at once.
     */
    private View[] views = new View[4];
    private static final int WHAT_AUTO_PLAY = 1;
    private static final int MULTIPLE_DATA_COUNT = 3;
    private static final int MAX_VIEW_COUNT = 4;
    private InnerHandler mHandler = new InnerHandler(this);
    private ViewPager mViewPager;
    /**
     * Auto-play interval, in milliseconds.
     */
    private long mAutoPalyTime = 3000;
    private boolean mAutoPlay;
    /**
     * Time of the last scroll, selection, state change or auto-advance; handleMessage() measures
     * idle time from it.
     */
    private long mStartTime;
    /**
     * When false, a single data item is shown as one page that cannot scroll.
     */
    private boolean mSingleCanScroll;

    public int getDataCount(){
        return mDataList.size();
    }

    public void clearDataList(){
        mDataList.clear();
    }

    public void addDataList(List<?> dataList){
        mDataList.addAll(dataList);
    }

    public void setAutoPlay(boolean p){
        mAutoPlay = p;
        // Clearing pending messages first means repeated calls never leave more than one auto-play
        // message queued.
        mHandler.removeMessages(WHAT_AUTO_PLAY);
        if (mAutoPlay){
            mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_AUTO_PLAY),mAutoPalyTime);
        }
    }

    public void setSingleCanScroll(boolean c){
        mSingleCanScroll = c;
    }

    public List<Object> getDataList(){
        return mDataList;
    }

    private ViewPager.OnPageChangeListener mPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll movement resets the idle timer, so auto-play holds back while the user
            // drags.
            mStartTime = System.currentTimeMillis();
        }

        @Override
        public void onPageSelected(int position) {
            mStartTime = System.currentTimeMillis();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Skipped for a lone non-scrollable item, where getCount() is 1.
                if (!(getDataCount() == 1 && !mSingleCanScroll)){
                    int currentItem = mViewPager.getCurrentItem();
                    // For example, with 4 items the count is 12; page 0 jumps to page 4, and both
                    // show data index 0.
                    if (currentItem == 0) {
                        //首位 切换到数据源尾部
                        mViewPager.setCurrentItem(getDataCount(), false);
                    } else if (currentItem == getCount() - 1) {
                        //末位 切换到数据源头部
                        mViewPager.setCurrentItem(getCount() - getDataCount() - 1, false);
                    }
                }
            }
            mStartTime = System.currentTimeMillis();
        }

    };

    public View getView(int position){
        // Returns null until instantiateItem() fills the slot.
        return views[(position + MAX_VIEW_COUNT) % views.length];
    }

    private View setView(int position,View view){
        views[(position + MAX_VIEW_COUNT) % views.length] = view;
        return view;
    }

    protected View createView(Context context,int dataIndex){
        return new ImageView(context);
    }

    protected void dataBindView(int dataIndex, Object data, View view){
        if (view instanceof ImageView && data instanceof String){
            x.image().bind((ImageView)view,(String) data);
        }
    }

    private Object getData(int position){
        // Maps a virtual page to its item by modulo; an empty list would make the modulo throw,
        // but getCount() is 0 in that case.
        return mDataList.get(position % mDataList.size());
    }

    @Override
    public int getCount() {
        // Examples: 1 non-scrollable item gives 1 page, 1 scrollable item gives 3, and 5 items
        // give 15.
        if (mDataList.size() == 1 && !mSingleCanScroll) return 1;
        return mDataList.size() * MULTIPLE_DATA_COUNT;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //什么都不做
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position);
        if (view == null) view =setView(position,createView(container.getContext(),position % mDataList.size()));
        // The view may still be attached for another position that shares its slot, so it is
        // detached before being added again.
        if (container.indexOfChild(view) >= 0) container.removeView(view);
        dataBindView(position % mDataList.size(),getData(position),view);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Only the first ViewPager is kept; removing the listener before adding it prevents a
        // double registration.
        if (mViewPager == null && container instanceof ViewPager){
            mViewPager = (ViewPager)container;
            mViewPager.removeOnPageChangeListener(mPagerChangeListener);
            mViewPager.addOnPageChangeListener(mPagerChangeListener);
        }
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == WHAT_AUTO_PLAY){
            mHandler.removeMessages(WHAT_AUTO_PLAY);
            long nextPlayTime;
            // For example, with a 3000 ms interval and a scroll 1200 ms ago, plusTime is 1200 and
            // the next check comes in 1800 ms without changing page.
            long plusTime = System.currentTimeMillis() - mStartTime;
            if (plusTime >= mAutoPalyTime){
                if (mViewPager != null && !(getDataCount() == 1 && !mSingleCanScroll)){
                    // Advances one page with animation; the idle-state listener handles the wrap
                    // at either end.
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                }
                nextPlayTime = mAutoPalyTime;
                mStartTime = System.currentTimeMillis();
            } else {
                nextPlayTime = mAutoPalyTime - plusTime;
            }
            // Re-arms only while auto-play is on, so setAutoPlay(false) ends the loop.
            if(mAutoPlay){
                mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_AUTO_PLAY),nextPlayTime);
            }
        }

        // Reports every message as handled, including any other what values.
        return true;
    }
}
