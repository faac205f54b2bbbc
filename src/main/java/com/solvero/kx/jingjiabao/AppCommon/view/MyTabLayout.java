/*
 * A TabLayout that builds one custom tab per HallModel, showing the hall name and a red dot driven
 * by the model's isRed string. The selection listener restyles a tab's text when it is selected or
 * unselected. setTitle replaces the stored list, rebuilds every tab and writes each model's index
 * back into it as its position, which setPointGone later uses to find that tab. Clicks go through
 * mTextViewClickedListener, which reads the HallModel from the clicked view's tag and passes it to
 * the registered OnItemClickListener.
 */
package com.solvero.kx.jingjiabao.AppCommon.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solvero.kx.jingjiabao.MainMenu.subscription.model.HallModel;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends TabLayout {

    /**
     * Created in init, so it is never null; it holds the models from the last non-empty setTitle
     * call.
     */
    private List<HallModel> hallList;

    /**
     * Callback for tab item click events.
     */
    public interface OnItemClickListener {
        void onItemClick(HallModel hallModel);
    }
    /**
     * Stays null until setOnItemClickListener is called; clicks are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public MyTabLayout(Context context) {
        super(context);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the list and the selection listener exist however the view
     * is created.
     */
    private void init() {

        hallList = new ArrayList<>();

        addOnTabSelectedListener(new OnTabSelectedListener() {
            /**
             * Called when a tab enters the selected state.
             *
             * @param tab The tab that was selected
             */
            @Override
            public void onTabSelected(Tab tab) {
                Log.e("已选中Tab", "已选中Tab");
                if (tab != null) {
                    // Tabs without a custom view are skipped, so only tabs built by setTitle are
                    // restyled.
                    if (tab.getCustomView() != null) {
                        TextView text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                        text.getPaint().setFakeBoldText(true); //加粗
                        text.setTextColor(getResources().getColor(R.color.blue));
                        text.setBackgroundResource(R.drawable.tablayout_item_pressed1);
                        // The click listener is attached only here, on selection. setTitle selects
                        // each tab as it adds it, so every tab's text ends up with the listener,
                        // and onTabUnselected never removes it.
                        text.setOnClickListener(mTextViewClickedListener);
                        TextView redPoint = (TextView) tab.getCustomView().findViewById(R.id.tab_red_point);
                    }
                }
            }

            /**
             * Called when a tab exits the selected state.
             *
             * @param tab The tab that was unselected
             */
            @Override
            public void onTabUnselected(Tab tab) {
                Log.e("取消选中Tab", "取消选中Tab");
                if (tab != null) {
                    if (tab.getCustomView() != null) {
                        TextView text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                        text.setTextColor(getResources().getColor(R.color.black));
                        text.getPaint().setFakeBoldText(false); //取消加粗
                        text.setBackgroundResource(R.drawable.tablayout_item_normal1);
                    }
                }
            }

            /**
             * Called when a tab that is already selected is chosen again by the user.
             * Some applications may use this action to return to the top level of a category.
             *
             * @param tab The tab that was reselected.
             */
            @Override
            public void onTabReselected(Tab tab) {
                Log.e("在已选中Tab上重复选择", "在已选中Tab上重复选择");
            }
        });
    }

    /**
     * The list must be non-null, because size() is called on it first. An empty list clears
     * hallList but leaves the existing tabs, since removeAllTabs runs only when the list is
     * non-empty.
     */
    public void setTitle(List<HallModel>list) {
        Log.e("redPoint= ", "" + list.size() + "");

        if (hallList.size() > 0) {
            hallList.clear();
        }
        // The same HallModel objects are kept, so the setPosition calls below change the caller's
        // models.
        hallList.addAll(list);

        Log.e("redPoint= ", "" + hallList.size() + "");

        if (hallList != null && hallList.size() > 0) {
            removeAllTabs();
            // addTab(tab, true) selects each tab as it is added: the previous tab fires
            // onTabUnselected and the new one onTabSelected. After the loop the last tab is
            // selected.
            for (int index = 0; index < hallList.size(); index++) {

                /**
                 * Create a new tab. Don't forget to call {@link #addTab(Tab)} if you want this tab to appear in the tab strip.
                 *
                 */
                Tab tab = newTab();

                tab.setCustomView(R.layout.tablayout_item);

                if (tab.getCustomView() != null) {
                    TextView text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    TextView redPoint = (TextView) tab.getCustomView().findViewById(R.id.tab_red_point);

                    HallModel hallModel = hallList.get(index);

                    // Position equals the tab index; setPointGone relies on this to call getTabAt.
                    hallModel.setPosition(index);
                    text.setText(hallModel.getHallName());
                    // The model is stored under R.id.tag, the key the click listener reads.
                    text.setTag(R.id.tag, hallModel);

                    Log.e("redPoint= ", "" + hallModel.getIsRed() + "");
                    // The dot shows only when isRed is exactly "true"; null or any other string,
                    // such as "TRUE", hides it.
                    if (hallModel.getIsRed() == null) {
                        redPoint.setVisibility(View.GONE);
                    } else if (hallModel.getIsRed().equals("true")) {
                        redPoint.setVisibility(View.VISIBLE);
                    } else {
                        redPoint.setVisibility(View.GONE);
                    }
                    redPoint.setTag(R.id.tag, hallModel);
                }

                /**
                 * 将一个tab添加到tab布局里面去
                 */
                addTab(tab, true);
            }
        }
    }

    /**
     * 其中TextView点击事件监听器
     */
    public android.view.View.OnClickListener mTextViewClickedListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
            // Views without a HallModel under R.id.tag are ignored.
            Object object = view.getTag(R.id.tag);
            if (object != null && object instanceof HallModel) {
                HallModel hall = (HallModel) object;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(hall);
                }
            }
        }
    };

    /**
     * Shows or hides the dot from the model's current isRed, so set isRed to something other than
     * "true" before calling to hide it. The model's position must be the index of a current tab,
     * because getTabAt gives null for an index out of range.
     */
    public void setPointGone(HallModel hallModel){
        if (getTabAt(hallModel.getPosition()).getCustomView() != null) {
            TextView redPoint = (TextView) getTabAt(hallModel.getPosition()).getCustomView().findViewById(R.id.tab_red_point);
            if (hallModel.getIsRed() == null) {
                redPoint.setVisibility(View.GONE);
            } else if (hallModel.getIsRed().equals("true")) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
            redPoint.setTag(R.id.tag, hallModel);
        }
    }

    /**
     * Replaces any earlier listener; null turns click forwarding off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
