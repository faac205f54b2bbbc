/*
 * Shows one location choice as a name label and a checkbox, filled from a BusinessAreaItem. The
 * item's name and code come from JSON, while its checked flag lives only in memory. Both views are
 * looked up once in the constructor and reused on each bind, when their text and check state are
 * overwritten from the model.
 */
package com.solvero.kx.jingjiabao.PersonInfo.item_ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 所在地选择列表项: 地区名称 + 勾选框. 点击由页面在 itemView 上处理.
 */
public class BusinessAreaViewHolder extends ViewHolder {

    private TextView mNameView;

    private CheckBox mCheckBox;

    public BusinessAreaViewHolder(View itemView) {
        super(itemView);
        mNameView = (TextView) findViewById(R.id.tv_business_area_name);
        mCheckBox = (CheckBox) findViewById(R.id.cb_business_area);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // Models of any other type are ignored, so the views keep the text and check state from an
        // earlier bind.
        if (model instanceof BusinessAreaItem) {
            BusinessAreaItem item = (BusinessAreaItem) model;
            mNameView.setText(item.getParaDesc());
            mCheckBox.setChecked(item.isChecked());
        }
    }

    /**
     * 每个item项对应的model
     */
    public static class BusinessAreaItem {

        /* 地区名称 */
        @Expose
        @SerializedName("paraDesc")
        private String paraDesc;

        /* 地区编码 */
        @Expose
        @SerializedName("paraValue")
        private String paraValue;

        // 勾选状态只在本地使用
        private boolean checked;

        public BusinessAreaItem() {
        }

        /**
         * Builds an entry with only a name, leaving its code null and the entry unchecked.
         */
        public BusinessAreaItem(String paraDesc) {
            this.paraDesc = paraDesc;
        }

        public String getParaDesc() {
            return paraDesc;
        }

        public String getParaValue() {
            return paraValue;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
