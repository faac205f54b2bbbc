/*
 * Shows a button item in a detail-page list. bindModel puts a CommonBtnModel's text on the
 * R.id.btn_add button, and clicks are wired separately through setOnBtnClickListener.
 */
package com.solvero.kx.jingjiabao.AppCommon.viewholder;

import android.view.View;
import android.widget.Button;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;

public class CommonBtnViewHolder extends ViewHolder {
    private Button mBtnView;
    public CommonBtnViewHolder(View itemView) {
        super(itemView);
        mBtnView = (Button) findViewById(R.id.btn_add);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // Any other model type throws ClassCastException here.
        CommonBtnModel m = (CommonBtnModel) model;
        mBtnView.setText(m.getText());
    }
    public void setOnBtnClickListener(View.OnClickListener listener)
    {
        if (mBtnView!=null)
        {
            mBtnView.setOnClickListener(listener);
        }
    }
    /**
     * Holds the button label only; the no-argument constructor leaves text null.
     */
    public static class CommonBtnModel
    {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public CommonBtnModel(){

        }

        public CommonBtnModel(String text) {
            this.text = text;
        }
    }
}
