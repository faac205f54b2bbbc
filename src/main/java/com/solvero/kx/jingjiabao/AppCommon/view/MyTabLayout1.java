/*
 * A TabLayout whose tabs each hold a container, a hall title, a count with the unit "台", and a red
 * dot, all built from a HallModel list. Each tab's container background comes from its position
 * modulo six, with a "select" and a "normal" shape for each of the six slots. Selection toggles
 * bold text and swaps the background, while the text colour stays white. The setTitle overloads
 * rebuild all tabs and write each index into its model, and one overload shows a given count on
 * one tab instead of the model's count. The public helpers map a hall value or a position to
 * background, indicator image or indicator colour resources.
 */
package com.solvero.kx.jingjiabao.AppCommon.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.HallModel;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayout1 extends TabLayout {

    /**
     * Created in init and never null; it holds the models from the last non-empty setTitle call.
     */
    private List<HallModel> hallList;

    /**
     * Callback for tab item click events.
     */
    public interface OnItemClickListener {
        void onItemClick(HallModel hallModel);
    }

    /**
     * Null until set; clicks are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Count of background variants that positions wrap around; for example, index 7 gives 7 % 6 =
     * 1, so it uses select2 or normal2.
     */
    private final static int TAB_ITEM_BG_IMG_COUNT = 6;

    public MyTabLayout1(Context context) {
        super(context);
        init();
    }

    public MyTabLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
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
                    if (tab.getCustomView() != null) {
                        // The container carries the HallModel tag set in setTitle; its position
                        // picks the background variant.
                        LinearLayout linearLayout = (LinearLayout) tab.getCustomView().findViewById(R.id.tab_ll);
                        TextView titleText = (TextView) tab.getCustomView().findViewById(R.id.tab_title_text);
                        TextView totalText = (TextView) tab.getCustomView().findViewById(R.id.tab_total_text);
                        titleText.getPaint().setFakeBoldText(true); //加粗
                        totalText.getPaint().setFakeBoldText(true); //加粗
                        // The text is white in both states, so only the bold text and the
                        // background show which tab is selected.
                        titleText.setTextColor(getResources().getColor(R.color.white));
                        totalText.setTextColor(getResources().getColor(R.color.white));
                        Object object = linearLayout.getTag(R.id.tag);
                        if (object != null && object instanceof HallModel) {
                            HallModel hallModel = (HallModel) object;
                            setTabLLBgByPosition(true, hallModel, linearLayout);
                        }
                        // Attached in both selected and unselected callbacks, so the container of
                        // every tab that has passed through either state forwards clicks.
                        linearLayout.setOnClickListener(mTextViewClickedListener);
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
                        LinearLayout linearLayout = (LinearLayout) tab.getCustomView().findViewById(R.id.tab_ll);
                        TextView titleText = (TextView) tab.getCustomView().findViewById(R.id.tab_title_text);
                        TextView totalText = (TextView) tab.getCustomView().findViewById(R.id.tab_total_text);
                        titleText.getPaint().setFakeBoldText(false); //取消加粗
                        totalText.getPaint().setFakeBoldText(false); //取消加粗
                        titleText.setTextColor(getResources().getColor(R.color.white));
                        totalText.setTextColor(getResources().getColor(R.color.white));
                        Object object = linearLayout.getTag(R.id.tag);
                        if (object != null && object instanceof HallModel) {
                            HallModel hallModel = (HallModel) object;
                            setTabLLBgByPosition(false, hallModel, linearLayout);
                        }
                        linearLayout.setOnClickListener(mTextViewClickedListener);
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
     * The list must be non-null. An empty list clears hallList but keeps the existing tabs,
     * because removeAllTabs runs only when the list is non-empty.
     */
    public void setTitle(List<HallModel> list) {
        Log.e("redPoint= ", "" + list.size() + "");

        if (hallList.size() > 0) {
            hallList.clear();
        }
        hallList.addAll(list);

        Log.e("redPoint= ", "" + hallList.size() + "");

        if (hallList != null && hallList.size() > 0) {
            removeAllTabs();
            for (int index = 0; index < hallList.size(); index++) {

                /**
                 * Create a new tab. Don't forget to call {@link #addTab(Tab)} if you want this tab to appear in the tab strip.
                 *
                 */
                Tab tab = newTab();

                // Uses the layout holding tab_ll, tab_title_text, tab_total_text and
                // tab_red_point; the lookups below expect all four.
                tab.setCustomView(R.layout.tablayout_item1);

                if (tab.getCustomView() != null) {
                    LinearLayout linearLayout = (LinearLayout) tab.getCustomView().findViewById(R.id.tab_ll);
                    TextView titleText = (TextView) tab.getCustomView().findViewById(R.id.tab_title_text);
                    TextView totalText = (TextView) tab.getCustomView().findViewById(R.id.tab_total_text);
                    TextView redPoint = (TextView) tab.getCustomView().findViewById(R.id.tab_red_point);

                    HallModel hallModel = hallList.get(index);
                    // Setting the position before the background call matters, because the
                    // background variant is read from it.
                    hallModel.setPosition(index);
                    titleText.setText(hallModel.getHallName());
                    titleText.setTag(R.id.tag, hallModel);
                    // The count is shown followed by the unit "台", for example 12 becomes "12台".
                    totalText.setText(hallModel.getCount() + "台");
                    totalText.setTag(R.id.tag, hallModel);
                    linearLayout.setTag(R.id.tag,hallModel);
                    // Every tab starts with its "select" background. addTab(tab, true) then
                    // unselects the previous tab: adding tab 1 turns tab 0 to normal1. Only the
                    // last tab keeps a select shape.
                    setTabLLBgByPosition(true, hallModel, linearLayout);

                    Log.e("redPoint= ", "" + hallModel.getIsRed() + "");
                    // The dot shows only when isRed is exactly "true"; null or any other string
                    // hides it.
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
     * Same rebuild as setTitle(list), except that the tab at index position shows selectCount
     * instead of the model's count. For example, position 2 and selectCount 5 make the third tab
     * read "5台"; a position outside the list changes no tab.
     */
    public void setTitle(List<HallModel> list, int position, int selectCount) {
        Log.e("redPoint= ", "" + list.size() + "");

        if (hallList.size() > 0) {
            hallList.clear();
        }
        hallList.addAll(list);

        Log.e("redPoint= ", "" + hallList.size() + "");

        if (hallList != null && hallList.size() > 0) {
            removeAllTabs();
            for (int index = 0; index < hallList.size(); index++) {

                /**
                 * Create a new tab. Don't forget to call {@link #addTab(Tab)} if you want this tab to appear in the tab strip.
                 *
                 */
                Tab tab = newTab();

                tab.setCustomView(R.layout.tablayout_item1);

                if (tab.getCustomView() != null) {
                    LinearLayout linearLayout = (LinearLayout) tab.getCustomView().findViewById(R.id.tab_ll);
                    TextView titleText = (TextView) tab.getCustomView().findViewById(R.id.tab_title_text);
                    TextView totalText = (TextView) tab.getCustomView().findViewById(R.id.tab_total_text);
                    TextView redPoint = (TextView) tab.getCustomView().findViewById(R.id.tab_red_point);

                    HallModel hallModel = hallList.get(index);
                    hallModel.setPosition(index);
                    titleText.setText(hallModel.getHallName());
                    titleText.setTag(R.id.tag, hallModel);

                    if (index == position)
                        totalText.setText(selectCount + "台");
                    else
                        totalText.setText(hallModel.getCount() + "台");
                    totalText.setTag(R.id.tag, hallModel);

                    linearLayout.setTag(R.id.tag,hallModel);

                    setTabLLBgByPosition(true, hallModel, linearLayout);

                    Log.e("redPoint= ", "" + hallModel.getIsRed() + "");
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
     * Maps hall values "10", "11", "60" and "50" to item images 1 to 4, and any other value to
     * image 5. getHallValue must not be null, because equals is called on it.
     */
    public void setTabLLBg(HallModel hall, LinearLayout linearLayout) {
        if (hall.getHallValue().equals("10")) {
            linearLayout.setBackgroundResource(R.mipmap.tab_hall_item_1);
        } else if (hall.getHallValue().equals("11")) {
            linearLayout.setBackgroundResource(R.mipmap.tab_hall_item_2);
        } else if (hall.getHallValue().equals("60")) {
            linearLayout.setBackgroundResource(R.mipmap.tab_hall_item_3);
        } else if (hall.getHallValue().equals("50")) {
            linearLayout.setBackgroundResource(R.mipmap.tab_hall_item_4);
        } else {
            linearLayout.setBackgroundResource(R.mipmap.tab_hall_item_5);
        }
    }

    /**
     * No modulo here: position 5 and every higher position all use select6.
     */
    public void setTabLLBgByPosition(HallModel hall, LinearLayout linearLayout) {
        if (hall.getPosition() == 0) {
            linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select1);
        } else if (hall.getPosition() == 1) {
            linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select2);
        } else if (hall.getPosition() == 2) {
            linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select3);
        } else if (hall.getPosition() == 3) {
            linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select4);
        } else if (hall.getPosition() == 4) {
            linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select5);
        } else {
            linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select6);
        }
    }

    /**
     * isSelected chooses the select or normal set, and position % 6 chooses the variant. A
     * negative position gives a negative remainder in Java, so no branch matches and the
     * background is left unchanged.
     */
    public void setTabLLBgByPosition(boolean isSelected, HallModel hall, LinearLayout linearLayout) {
        if (isSelected) {
            if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 0) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select1);
            } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 1) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select2);
            } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 2) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select3);
            } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 3) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select4);
            } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 4) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select5);
            } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 5) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_select6);
            }
        } else {
            if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 0) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_normal1);
            } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 1) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_normal2);
            } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 2) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_normal3);
            } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 3) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_normal4);
            } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 4) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_normal5);
            } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 5) {
                linearLayout.setBackgroundResource(R.drawable.tab_hall_item_shape_normal6);
            }
        }
    }

    /**
     * "50" and any unknown value both map to indicator 4, so there are only four distinct images;
     * getHallValue must not be null.
     */
    public void setTabLLIndicatorBg(HallModel hall, ImageView imageView) {
        if (hall.getHallValue().equals("10")) {
            imageView.setBackgroundResource(R.mipmap.tab_layout1_indicator_1);
        } else if (hall.getHallValue().equals("11")) {
            imageView.setBackgroundResource(R.mipmap.tab_layout1_indicator_2);
        } else if (hall.getHallValue().equals("60")) {
            imageView.setBackgroundResource(R.mipmap.tab_layout1_indicator_3);
        } else if (hall.getHallValue().equals("50")) {
            imageView.setBackgroundResource(R.mipmap.tab_layout1_indicator_4);
        } else {
            imageView.setBackgroundResource(R.mipmap.tab_layout1_indicator_4);
        }
    }

    /**
     * Positions 0 to 3 map to indicators 1 to 4, position 4 to indicator 1, and anything else to
     * indicator 2. An ImageView argument resolves to this overload, the more specific one, not the
     * View one below.
     */
    public void setTabLLIndicatorBgByPosition(HallModel hall, ImageView imageView) {
        if (hall.getPosition() == 0) {
            imageView.setBackgroundResource(R.mipmap.tab_layout1_indicator_1);
        } else if (hall.getPosition() == 1) {
            imageView.setBackgroundResource(R.mipmap.tab_layout1_indicator_2);
        } else if (hall.getPosition() == 2) {
            imageView.setBackgroundResource(R.mipmap.tab_layout1_indicator_3);
        } else if (hall.getPosition() == 3) {
            imageView.setBackgroundResource(R.mipmap.tab_layout1_indicator_4);
        } else if (hall.getPosition() == 4) {
            imageView.setBackgroundResource(R.mipmap.tab_layout1_indicator_1);
        } else {
            imageView.setBackgroundResource(R.mipmap.tab_layout1_indicator_2);
        }
    }

    /**
     * Sets a solid colour from the tab_hall_item_shape_select colour set, using the same position
     * % 6 mapping as the tab backgrounds. A negative position matches no branch and leaves the
     * view unchanged.
     */
    public void setTabLLIndicatorBgByPosition(HallModel hall, View view) {
        if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 0) {
            view.setBackgroundColor(ResourceUtils.getColor(R.color.tab_hall_item_shape_select1));
        } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 1) {
            view.setBackgroundColor(ResourceUtils.getColor(R.color.tab_hall_item_shape_select2));
        } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 2) {
            view.setBackgroundColor(ResourceUtils.getColor(R.color.tab_hall_item_shape_select3));
        } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 3) {
            view.setBackgroundColor(ResourceUtils.getColor(R.color.tab_hall_item_shape_select4));
        } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 4) {
            view.setBackgroundColor(ResourceUtils.getColor(R.color.tab_hall_item_shape_select5));
        } else if (hall.getPosition() % TAB_ITEM_BG_IMG_COUNT == 5) {
            view.setBackgroundColor(ResourceUtils.getColor(R.color.tab_hall_item_shape_select6));
        }
    }

    /**
     * Tab项点击事件监听器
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
     * Shows or hides the dot from the model's current isRed. The model's position must be the
     * index of a current tab, because getTabAt gives null otherwise.
     */
    public void setPointGone(HallModel hallModel) {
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
