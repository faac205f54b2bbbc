/*
 * Group title holder. getResIdRes names the layout, the View constructor finds the title TextView
 * in it, and bindModel copies the GroupModel title into that view.
 */
package com.solvero.appbase.ui.detail_page.viewholder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.detail_page.model.GroupModel;
import com.solvero.appbase.ui.detail_page.model.Model;

/**
 * Group viewHodler（标题样式）
 */
public class GroupViewHolder extends CommonViewHolder {

    private TextView mTitleView;

    /**
     * This form skips the lookup and leaves mTitleView null, so binding needs an instance built
     * from the inflated view.
     */
    public GroupViewHolder() {
    }

    public GroupViewHolder(View itemView) {
        super(itemView);
        mTitleView = (TextView) findViewById(R.id.text_title);
    }

    @Override
    public Class<? extends Model> getModelClazz() {
        return GroupModel.class;
    }

    @Override
    public int getResIdRes() {
        return R.layout.page_detail_group_layout;
    }

    @Override
    protected void bindModel(int index, Object model) {
        super.bindModel(index, model);
        GroupModel groupModel = (GroupModel) model;
        // A null title, left by non-JSON raw data, shows as empty text.
        mTitleView.setText(groupModel.getTitle());
    }
}
