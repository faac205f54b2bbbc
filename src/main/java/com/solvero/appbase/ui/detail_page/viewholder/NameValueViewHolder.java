/*
 * Name-value row holder. The layout from getResIdRes supplies two TextViews, found in the View
 * constructor, and bindModel fills them from a NameValueModel.
 */
package com.solvero.appbase.ui.detail_page.viewholder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.detail_page.model.Model;
import com.solvero.appbase.ui.detail_page.model.NameValueModel;

/**
 * 含左命+ 值店 名值对显示形式的viewHolder
 */
public class NameValueViewHolder extends CommonViewHolder {

    private TextView mNameView;
    private TextView mValueView;

    /**
     * This form leaves both text views null, so binding needs the constructor that takes the
     * inflated view.
     */
    public NameValueViewHolder() {
    }

    public NameValueViewHolder(View itemView) {
        super(itemView);
        mNameView = (TextView) findViewById(R.id.text_name);
        mValueView = (TextView) findViewById(R.id.text_value);
    }

    @Override
    public Class<? extends Model> getModelClazz() {
        return NameValueModel.class;
    }

    @Override
    public int getResIdRes() {
        return R.layout.page_detail_name_value_layout;
    }

    @Override
    protected void bindModel(int index, Object model) {
        super.bindModel(index, model);
        NameValueModel nameValueModel = (NameValueModel) model;
        mNameView.setText(nameValueModel.getName());
        mValueView.setText(nameValueModel.getValue());
        // getValueTextColor already resolves 0 to gray, so a color is applied on every bind. A
        // reused holder therefore never keeps a previous row's value color.
        mValueView.setTextColor(nameValueModel.getValueTextColor());
    }
}
