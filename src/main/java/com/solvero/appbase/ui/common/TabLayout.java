/*
 * Turns this layout's child views into tabs that follow a ViewPager. Each measure pass rebuilds
 * the tab list from the children. It tags each child with its index and styles TextView children.
 * If a pager is attached, it then highlights the pager's current page and copies the adapter's
 * page titles into the tabs. Selection moves both ways: a page change on the pager recolors the
 * tabs through the page listener, and a tab click goes to the optional ItemClickedListener, which
 * can veto the switch by returning true, before setCurrentPosition moves the pager.
 */
package com.solvero.appbase.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.R;
import com.solvero.appbase.util.common.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现ViewPager+TabLayout的效果
 */
public class TabLayout extends LinearLayout {

    /**
     * Stays null until setupViewPager is called; while it is null, initFromViewPager returns
     * without doing anything.
     */
    private ViewPager mViewPager;

    /**
     * Recolors the tabs whenever the pager selects a page, so both swipes and code-driven page
     * changes move the highlight.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setTabStyle(position);
        }
    };

    public void setupViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Removing before adding keeps a single registration when setupViewPager is called again
        // with the same pager.
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Tabs in child order; a view's index here equals the position stored in its tag and the
     * matching pager page.
     */
    private List<View> mTabItems = new ArrayList<>();

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabLayout);
        try {
            // Each lookup falls back to the current field value; field initializers run before the
            // constructor body, so a missing textSize attribute leaves mTextSize at sp2px(12).
            mTextSize = a.getDimensionPixelSize(R.styleable.TabLayout_textSize, mTextSize);
            mDrawPadding = a.getDimensionPixelSize(R.styleable.TabLayout_drawablePadding, mDrawPadding);
            mTextColor = a.getColor(R.styleable.TabLayout_textColor, mTextColor);
            mActivatedTextColor = a.getColor(R.styleable.TabLayout_activatedTextColor, mActivatedTextColor);
        } finally {
            // Recycling in finally releases the typed array even if an attribute lookup throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuilding on every measure pass picks up children inflated after construction, at the
        // cost of redoing the styling and titles each time.
        initTabItem();
        initFromViewPager();
    }

    private void initTabItem() {
        // Clearing first stops repeated measure passes from adding the same children twice.
        mTabItems.clear();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setOnClickListener(mItemViewClickedListener);
            childView.setTag(R.id.position, i);
            if (childView instanceof TextView) {
                TextView childTextView = (TextView) childView;
                // The size is already in pixels, so the pixel unit avoids scaling it a second time
                // as sp.
                childTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                childTextView.setCompoundDrawablePadding(mDrawPadding);
                childTextView.setGravity(Gravity.CENTER);


            }
            // Children that are not TextViews still become tabs: they are clickable and indexed,
            // but never styled, recolored or given titles.
            mTabItems.add(childView);
        }
    }

    private void initFromViewPager() {
        if (mViewPager == null) {
            return;
        }
        mCurrentPosition = mViewPager.getCurrentItem();
        setTabStyle(mCurrentPosition);

        for (int i = 0; i < mTabItems.size(); i++) {
            // Adapter titles overwrite any text set in XML, once for each tab up to the tab count.
            setText(i, mViewPager.getAdapter().getPageTitle(i));
        }
    }

    /**
     * Works before the first measure by building the tab list on demand; mViewPager is read
     * without a null check, so setupViewPager must come first.
     */
    public void setCurrentPosition(int position) {
        if (mTabItems.isEmpty()) {
            initTabItem();
        }
        mCurrentPosition = position;

        // The pager moves only when it is on a different page, and the false argument skips the
        // smooth scroll.
        if (mCurrentPosition != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(position, false);
        }
        setTabStyle(position);
    }

    /**
     * Exactly the TextView at position gets the activated color and state, and all others are
     * reset; a position outside the list, such as the initial -1, leaves every tab inactive.
     */
    private void setTabStyle(int position) {
        for (int i = 0; i < mTabItems.size(); i++) {
            View view = mTabItems.get(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (position != i) {
                    tv.setTextColor(mTextColor);
                    tv.setActivated(false);
                } else {
                    tv.setTextColor(mActivatedTextColor);
                    tv.setActivated(true);
                }
            }
        }
    }

    private void setText(int position, CharSequence text) {
        View view = mTabItems.get(position);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Return true to consume the click and keep the current tab, or false to let the layout switch
     * to the clicked one.
     */
    public interface ItemClickedListener {
        boolean onItemClick(int position);
    }

    private ItemClickedListener mItemClickedListener;

    public void setItemClickedListener(ItemClickedListener itemClickedListener) {
        mItemClickedListener = itemClickedListener;
    }

    private View.OnClickListener mItemViewClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.position);
            boolean result = false;
            if (mItemClickedListener != null) {
                result = mItemClickedListener.onItemClick(position);
            }
            // For example, a listener that returns true for tab 2 leaves both the pager and the
            // highlight unchanged.
            if (!result) {
                setCurrentPosition(position);
            }
        }
    };

    /**
     * Stays -1 until it is synced from the pager or set by a click or a setCurrentPosition call.
     */
    private int mCurrentPosition = -1;

    private int mActivatedTextColor = 0xFF000000;
    private int mTextColor = 0xFFFFFFFF;
    private int mTextSize = DimenUtils.sp2px(12);
    /**
     * A negative padding draws compound drawables closer to the text instead of spacing them
     * apart.
     */
    private int mDrawPadding = DimenUtils.dp2px(-6);

}
