/*
 * Lays out selectable condition items as a grid of TextViews with a fixed column count and tracks
 * the set of chosen values. setData rebuilds the children from a list, one view per item in list
 * order. Each view is tagged with its item's value and starts out in the item's checked state.
 * setData returns the chosen set. A shared click listener then updates that same set and the
 * views' activated flags, in single- or multi-choice mode, optionally treating the first item as
 * an "all" choice. After every click it reports the set to an OnConditionItemClickListener.
 */
package com.solvero.kx.jingjiabao.AppCommon.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;

public class ConditionChoseView extends GridLayout {

    /**
     * Picks the single- or multi-choice branch of the click listener; set only by setData.
     */
    private boolean mIsMulChose;

    /**
     * Values of the selected items. setData replaces it and returns it, and clicks change that
     * same instance, so callers holding the returned set see later changes.
     */
    private HashSet<String> mChoseSet;
    /**
     * When true, the first list item stands for all the others. Choosing it clears them, and
     * choosing every other item collapses the selection back to it.
     */
    private boolean mIsFirstAll;
    /**
     * Index i here matches child view i, since addCheckView adds each view at its list position;
     * the click code relies on this.
     */
    private List<ConditionItem> mDataList;

    /**
     * Default used when no attributes are given. The width formula in init and the margins in
     * addCheckView depend on it.
     */
    private int mColCount = 3;
    /**
     * Outer margin, placed left of the first column and right of the last.
     */
    private int mHorMargin = getResources().getDimensionPixelSize(R.dimen.horizontal_margin);
    /**
     * Gap of 20dp to the right of every column except the last.
     */
    private int mItemMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
            getResources().getDisplayMetrics());
    private int mItemWidth;
    private int mItemHeight;

    private OnConditionItemClickListener mOnConditionItemClickListener;
    // activated为true表示未选中
    private View.OnClickListener mOnItemCLickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // 多选
            if (mIsMulChose) {
                // The new state: true means the view was selected and is now deselected.
                boolean activated = !v.isActivated();
                v.setActivated(activated);
                // 取消
                if (activated) {
                    mChoseSet.remove(tag);
                } else { // 添加

                    // 选择了其他值时, 去除全部
                    if (mIsFirstAll && !tag.equals(mDataList.get(0).getValue())) {
                        // Picking any ordinary item drops the all value.
                        mChoseSet.remove(mDataList.get(0).getValue());
                    }
                    mChoseSet.add(tag);
                }

                // 如果一个都没选中, 则选中全部
                if (mChoseSet.isEmpty()) {
                    // An empty selection falls back to the first item, whether or not mIsFirstAll
                    // is set, and shows child 0 as selected.
                    mChoseSet.add(mDataList.get(0).getValue());
                    getChildAt(0).setActivated(false);
                } else if (mIsFirstAll) {

                    // 已选中的不包含全部
                    if (!mChoseSet.contains(mDataList.get(0).getValue())) {
                        // Example with items all, A, B, C: the selection is {A, B} and the user
                        // clicks C, giving {A, B, C}. Every child from index 1 is then in the set,
                        // so the selection collapses to {all}.
                        boolean isOther = true;
                        for (int i = 1; i < getChildCount(); i++) {
                            String insTag = (String) getChildAt(i).getTag();
                            if (!mChoseSet.contains(insTag)) {
                                isOther = false;
                                break;
                            }
                        }
                        // 其余的都选中了, 则改为选中全部
                        if (isOther) {
                            mChoseSet.clear();
                            mChoseSet.add(mDataList.get(0).getValue());
                            // Child 0 is shown selected (activated false), and every other child
                            // unselected.
                            for (int i = 0; i < getChildCount(); i++) {
                                getChildAt(i).setActivated(i != 0);
                            }
                        } else {
                            // 取消全部的选中
                            getChildAt(0).setActivated(true);
                        }
                    } else {
                        // Reached when the set still holds the all value, as after clicking all
                        // itself. The set is reduced to the clicked tag, and children from index 1
                        // are shown unselected.
                        mChoseSet.clear();
                        mChoseSet.add(tag);
                        // 其余的全部取消选中
                        for (int i = 1; i < getChildCount(); i++) {
                            getChildAt(i).setActivated(true);
                        }
                    }
                }
            } else {

                // 没选中时, 点击, 选中
                // 选中时, 点击没有效果
                if (v.isActivated()) {
                    // Single choice: only clicking an unselected view changes anything. Clicking
                    // the selected one keeps it as is but still notifies the listener.
                    mChoseSet.clear();
                    mChoseSet.add(tag);

                    v.setActivated(false);
                    // 其余的取消选中
                    for (int i = 0; i < getChildCount(); i++) {
                        if (!getChildAt(i).getTag().equals(tag)) {
                            getChildAt(i).setActivated(true);
                        }
                    }
                }
            }

            // Called on every click in both modes, even when nothing changed, with the live set.
            if (mOnConditionItemClickListener != null) {
                mOnConditionItemClickListener.onClicked(mChoseSet);
            }
        }
    };

    public ConditionChoseView(Context context) {
        this(context, null);
    }

    public ConditionChoseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ConditionChoseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConditionChoseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ConditionChoseView);
            // Reads the first attribute of the ConditionChoseView styleable, defaulting to 3
            // columns.
            mColCount = a.getInteger(0, 3);
            a.recycle();
        }
        setColumnCount(mColCount);

        // Width splits the screen minus both outer margins and two inner gaps. For example, with a
        // 1080px screen, 40px outer margins and 60px gaps, (1080-80-120)/3 = 293. There are
        // mColCount - 1 inner gaps.
        mItemWidth = (DimenUtils.getScreenWidth() - mHorMargin * 2 - mItemMargin * (mColCount - 1)) / mColCount;
        // Each item is 30dp tall. Width and height are computed once here and reused by every
        // addCheckView call.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                getResources().getDisplayMetrics());

    }

    /**
     * 设置数据.
     *
     * @param list        条件列表
     * @param isMulChose  是否可以多选
     * @param isFirstAll  第一个条件是否是全部
     * @return 已选择条件集合
     */
    public HashSet<String> setData(List<ConditionItem> list, boolean isMulChose, boolean isFirstAll) {
        // Calling this again replaces the mode, list, selection and child views. The 3-argument
        // form keeps any listener set earlier.
        mIsMulChose = isMulChose;
        mIsFirstAll = isFirstAll;

        mChoseSet = new HashSet<>();
        mDataList = list;

        // An empty or null list leaves no child views, matching the replaced mDataList.
        removeAllViews();
        if(list != null && list.size() > 0) {
            for(int i=0; i< list.size(); ++i) {
                // The selection is seeded from the checked flags as given. Single choice and the
                // all rule are not enforced here.
                if(list.get(i).isChecked()) {
                    mChoseSet.add(list.get(i).getValue());
                }
                addCheckView(list.get(i), i);
            }
        }
        return mChoseSet;
    }

    /**
     * 设置数据.
     *
     * @param list                       条件列表
     * @param isMulChose                 是否可以多选
     * @param isFirstAll                 第一个条件是否是全部
     * @param onConditionItemClickListener 条件重选监听器
     * @return 已选择条件集合
     */
    public HashSet<String> setData(List<ConditionItem> list, boolean isMulChose, boolean isFirstAll,
                                   OnConditionItemClickListener onConditionItemClickListener) {
        mOnConditionItemClickListener = onConditionItemClickListener;
        return setData(list, isMulChose, isFirstAll);
    }

    private void addCheckView(ConditionItem item, int pos) {
        // Inflated with no parent, so the layout params set below are the only ones applied.
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_condition_item, null);
        view.setText(item.getName());
        view.setTag(item.getValue());
        // In this view, activated means unselected, hence the inversion.
        view.setActivated(!item.isChecked);
        view.setOnClickListener(mOnItemCLickListener);

        MarginLayoutParams params = new MarginLayoutParams(mItemWidth, mItemHeight);
        // With 3 columns, positions 0 and 3 get the left outer margin. Positions 0 and 1 get the
        // inner gap on the right, and position 2 gets the right outer margin, matching the width
        // formula in init. With 1 column, each item gets both outer margins.
        if(pos % mColCount == 0) {
            params.leftMargin = mHorMargin;
        }
        if(pos % mColCount != mColCount - 1) {
            params.rightMargin = mItemMargin;
        } else {
            params.rightMargin = mHorMargin;
        }

        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());

        // The GridLayout.LayoutParams built from these margins leaves row and column unset, so the
        // grid places children in order across mColCount columns.
        view.setLayoutParams(new LayoutParams(params));
        addView(view, pos);
    }

    /**
     * One selectable condition, mapped by Gson from the name, value, checked and type fields.
     */
    public static class ConditionItem {

        public static final String ALL = "all";

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("checked")
        @Expose
        private boolean isChecked;
        @SerializedName("type")
        @Expose
        private String type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * True only when type is exactly ALL. The click logic does not use this; it uses position
         * 0 and mIsFirstAll instead.
         */
        public boolean isAll() {
            return ALL.equals(type);
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hashCode use only value, so two items with the same value are equal
            // whatever their name or type. A null value throws here.
            return o instanceof ConditionItem && ((ConditionItem) o).getValue().equals(getValue());
        }

        @Override
        public int hashCode() {
            return getValue().hashCode();
        }
    }

    /**
     * Receives the live chosen set after each click.
     */
    public interface OnConditionItemClickListener {
        void onClicked(HashSet<String> conditions);
    }

}
