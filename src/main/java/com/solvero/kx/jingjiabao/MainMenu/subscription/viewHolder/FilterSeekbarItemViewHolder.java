/*
 * Binds a two-handle seek bar to a model holding the allowed range and the selected range. On bind
 * the bar gets the bounds, a callback through which it pulls the selected positions from the
 * model, and a range callback that forwards handle movement to the model's range listener. The
 * model's current-value listener is also called once, right away, with the stored selection.
 * Listeners live on the model, so each bind re-wires the reused bar to the newly bound model.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.view.DoubleSlideSeekBar;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类的作用：进入广义筛选页面自定义拖动条的视图布局
 */
public class FilterSeekbarItemViewHolder extends ViewHolder {

    /**
     *  拖动条视图
     *
     * */
    private DoubleSlideSeekBar mDoubleslideWithrule;
    public FilterSeekbarItemViewHolder(View root) {
        super(root);
        // The layout must contain the seek bar id.
        mDoubleslideWithrule=(DoubleSlideSeekBar)findViewById(R.id.doubleslide_withrule);
        Log.e("Seekbar","初始化");
    }

    @Override
    protected void bindModel(int position, Object model) {
        final FilterSeekbarItemModel tempModel = (FilterSeekbarItemModel) model;
        // Bounds go in before any listener is attached.
        mDoubleslideWithrule.setSmallValue(tempModel.getMinValue());
        mDoubleslideWithrule.setBigValue(tempModel.getMaxValue());
        // The bar calls this when it needs handle positions; values are read from the model at
        // that moment, so later changes to the selection are picked up.
        mDoubleslideWithrule.setOnSlideLowBigListener(new DoubleSlideSeekBar.onSlideLowBigListener() {

            @Override
            public void setSlideLowXBigX() {
                mDoubleslideWithrule.setSlideLowXBigX(tempModel.getSelectMinValue(), tempModel.getSelectMaxValue());

            }
        });
        setOnRangeListener(tempModel);
        setOnFilterCurrentValueListener(tempModel);

    }
    /**
     * Range bounds and selected values for the bar; the listener fields are not exposed to JSON
     * and are read directly by the outer holder.
     */
    public static class FilterSeekbarItemModel {
        /**
         *  最小值
         *
         * */
        @Expose
        @SerializedName("minValue")
        private int minValue;
        /**
         *  最大值
         *
         * */
        @Expose
        @SerializedName("maxValue")
        private int maxValue;
        /**
         * 获取当前滑动值
         *
         * */
        @Expose
        @SerializedName("selectMinValue")
        private float selectMinValue;

        @Expose
        @SerializedName("selectMaxValue")
        private float selectMaxValue;
        private OnFilterRangeListener onFilterRangeListener;
        private OnFilterCurrentValueListener onFilterCurrentValueListener;
        private OnSeekbarScrollListener onSeekbarScrollListener;
        public interface OnFilterRangeListener {
            void onFilterRange(float mSelectMinValue,float mSelectMaxValue);
        }
        public interface OnSeekbarScrollListener {
            void OnSeekbarDown();
            void OnSeekbarUp();
        }
        public interface OnFilterCurrentValueListener {
            void onFilterCurrentValue(float mSelectMinValue,float mSelectMaxValue);
        }
        public int getMinValue() {
            return minValue;
        }

        public void setMinValue(int minValue) {
            this.minValue = minValue;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }
        public float getSelectMinValue() {
            return selectMinValue;
        }

        public void setSelectMinValue(float selectMinValue) {
            this.selectMinValue = selectMinValue;
        }

        public float getSelectMaxValue() {
            return selectMaxValue;
        }

        public void setSelectMaxValue(float selectMaxValue) {
            this.selectMaxValue = selectMaxValue;
        }

        /**
         * The selected values stay at 0f until set.
         */
        public FilterSeekbarItemModel(int minValue, int maxValue){
            this.minValue=minValue;
            this.maxValue=maxValue;
        }

        /**
         * Returns null for a null or empty string and for any parse exception.
         */
        public static FilterSeekbarItemModel parse(String json) {
            try {
                if (!TextUtils.isEmpty(json)) {
                    return GsonUtil.getGson().fromJson(json,
                            FilterSeekbarItemModel.class);
                }
            } catch (Exception e) {

            }
            return null;
        }
        public void setOnFilterRangeListener(OnFilterRangeListener onFilterRangeListener) {
            this.onFilterRangeListener = onFilterRangeListener;
        }
        public void setOnFilterCurrentValueListener(OnFilterCurrentValueListener onFilterCurrentValueListener) {
            this.onFilterCurrentValueListener = onFilterCurrentValueListener;
        }
        public void setOnSeekbarScrollListener(OnSeekbarScrollListener onSeekbarScrollListener) {
            this.onSeekbarScrollListener = onSeekbarScrollListener;
        }
    }

    /**
     * Forwards each range report from the bar to the model's range listener, dropping it when none
     * is set.
     */
    private void setOnRangeListener(final FilterSeekbarItemModel model) {
        mDoubleslideWithrule.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {

            @Override
            public void onRange(float mSelectMinValue, float mSelectMaxValue) {
                if (model.onFilterRangeListener != null) {
                    model.onFilterRangeListener.onFilterRange(mSelectMinValue, mSelectMaxValue);
                }
            }
        });
    }
    private void setScrollListener(final FilterSeekbarItemModel model) {
        mDoubleslideWithrule.setOnScrollListener(new DoubleSlideSeekBar.OnScrollListener() {
            @Override
            public void onDown() {
                if (model.onSeekbarScrollListener != null) {
                    model.onSeekbarScrollListener.OnSeekbarDown();
                }
            }

            @Override
            public void onUp() {
                if (model.onSeekbarScrollListener != null) {
                    model.onSeekbarScrollListener.OnSeekbarUp();
                }
            }
        });
    }
    /**
     * Registers nothing: it invokes the model's current-value listener once, synchronously, with
     * the stored selection, so a listener set after bind is not called until the next bind.
     */
    private void setOnFilterCurrentValueListener(final FilterSeekbarItemModel model) {
        if (model.onFilterCurrentValueListener != null) {
            model.onFilterCurrentValueListener.onFilterCurrentValue(model.getSelectMinValue(), model.getSelectMaxValue());
        }
    }
    /**
     * Moves both handles directly without touching the model, so a later bind restores the model's
     * stored selection.
     */
    public void resetSeekbar(float mSelectMinValue,float mSelectMaxValue){
        mDoubleslideWithrule.setSlideLowXBigX(mSelectMinValue, mSelectMaxValue);
    }
}
