/*
 * Shows a filter row with a title, a description and a value. The nested model pushes value
 * changes through one listener, and only for two fixed titles; bindModel installs that listener
 * for those titles and hides the value view for all others. mBoundModel records the model
 * currently bound, so a callback from a model this reused holder no longer shows leaves the views
 * alone.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类的作用：进入广义筛选页面item的显示布局
 */
public class FilterTitleItemViewHolder extends ViewHolder {
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mValueView;
    /**
     * Compared by reference in the callbacks to ignore models this holder no longer shows.
     */
    private FilterTitleItemModel mBoundModel;
    public static class FilterTitleItemModel {
        /**
         *  滤芯标题
         *
         * */
        @Expose
        @SerializedName("title")
        private String title;

        /**
         *  滤芯描述内容
         *
         * */
        @Expose
        @SerializedName("content")
        private String content;
        /**
         * 滤芯所选择滑动值
         *
         * */
        @Expose
        @SerializedName("value")
        private String value;
        /**
         * A model holds one listener; setting a new one replaces the old.
         */
        private OnValueListener onValueListener;
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getValue() {
            return value;
        }

        /**
         * Stores the value first, then notifies the listener only when the title matches one of
         * the two literal titles; other titles just store. With no listener nothing is reported,
         * and once a listener is set the title must be non-null.
         */
        public void setValue(String value) {
            this.value = value;
            Log.e("标题= ",""+getTitle());
            if(onValueListener!=null){
                if (getTitle().equals("行驶里程")) {
                    onValueListener.onMileageValue(value);
                }
                if(getTitle().equals("车龄")){
                    onValueListener.onAgeValue(value);
                }
                if(getTitle().equals("行驶里程")){
                    onValueListener.onMileageValue(value);
                }
                if(getTitle().equals("车龄")){
                    onValueListener.onAgeValue(value);
                }
            }
        }

        /**
         * Fields are assigned directly, so no listener is notified on construction.
         */
        public FilterTitleItemModel(String title, String content, String value){
            this.title=title;
            this.content=content;
            this.value=value;
        }

        /**
         * Returns null for a null or empty string and for any parse exception.
         */
        public static FilterTitleItemModel parse(String json) {
            try {
                if (!TextUtils.isEmpty(json)) {
                    return GsonUtil.getGson().fromJson(json,
                            FilterTitleItemModel.class);
                }
            } catch (Exception e) {

            }
            return null;
        }
        public interface OnValueListener{
            void onMileageValue(String value);
            void onAgeValue(String value);
        }
        public void setOnValueListener(OnValueListener onValueListener) {
            this.onValueListener = onValueListener;
        }
    }
    /**
     * The layout must contain all three text view ids.
     */
    public FilterTitleItemViewHolder(View root) {
        super(root);
        mTitleView=(TextView)findViewById(R.id.tv_item_title);
        mContentView=(TextView)findViewById(R.id.tv_item_content);
        mValueView=(TextView)findViewById(R.id.tv_item_value);
    }

    @Override
    protected void bindModel(int position, Object model) {
        final FilterTitleItemModel tempModel = (FilterTitleItemModel) model;
        // Recorded before any listener is installed so the guards below compare against this
        // model.
        mBoundModel = tempModel;
            mTitleView.setTextColor(ResourceUtils.getColor(R.color.black));
            mTitleView.setText(tempModel.getTitle());
            mContentView.setTextColor(ResourceUtils.getColor(R.color.gray));
            mContentView.setText(tempModel.getContent());
        // The title must be non-null, since equals is called on it; the age title gets a blue
        // value, every other title black.
        if(tempModel.getTitle().equals("车龄")){
            mValueView.setTextColor(ResourceUtils.getColor(R.color.blue));
        }else {
            mValueView.setTextColor(ResourceUtils.getColor(R.color.black));
        }
            // For the two value-driven titles the value view is not filled here; it changes when
            // setValue is next called on the model.
            if (tempModel.getTitle().equals("行驶里程")||tempModel.getTitle().equals("车龄")) {
                tempModel.setOnValueListener(new FilterTitleItemModel.OnValueListener() {
                    @Override
                    public void onMileageValue(String value) {
                        // Drops updates from a model replaced by a later bind.
                        if (mBoundModel != tempModel) return;
                        mValueView.setText(value);
                        mValueView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAgeValue(String value) {
                        if (mBoundModel != tempModel) return;
                        mValueView.setText(value);
                        mValueView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
            // Rows with any other title show no value.
            mValueView.setText("");
            mValueView.setVisibility(View.GONE);
        }
            if(tempModel.getTitle().equals("车龄")){
                mValueView.setTextColor(ResourceUtils.getColor(R.color.blue));
            }else {
                mValueView.setTextColor(ResourceUtils.getColor(R.color.black));
            }
            if (tempModel.getTitle().equals("行驶里程")||tempModel.getTitle().equals("车龄")) {
                // Installing again replaces the listener set above, since the model holds just
                // one.
                tempModel.setOnValueListener(new FilterTitleItemModel.OnValueListener() {
                    @Override
                    public void onMileageValue(String value) {
                        if (mBoundModel != tempModel) return;
                        mValueView.setText(value);
                        mValueView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAgeValue(String value) {
                        if (mBoundModel != tempModel) return;
                        mValueView.setText(value);
                        mValueView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                mValueView.setText("");
                mValueView.setVisibility(View.GONE);
            }

    }
}
