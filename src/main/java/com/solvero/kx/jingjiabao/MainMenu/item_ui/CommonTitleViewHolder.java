/*
 * Holder that shows a TitleModel name in tv_title; the model's name may be set by constructor or
 * setter.
 */
package com.solvero.kx.jingjiabao.MainMenu.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;

public class CommonTitleViewHolder extends ViewHolder {
    private final TextView mTitleView;

    public CommonTitleViewHolder(View itemView) {
        super(itemView);
        mTitleView = (TextView) itemView.findViewById(R.id.tv_title);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // Any model that is not this TitleModel causes a ClassCastException, so this holder must
        // be mapped only to CommonTitleViewHolder.TitleModel.
        TitleModel titleModel = (TitleModel) model;
        mTitleView.setText(titleModel.getName());
    }

    public static class TitleModel {
        private String name;

        public TitleModel() {
        }

        public TitleModel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
