/*
 * Shows a secondary title line taken from Title2Model. The model turns a null title into an empty
 * string.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;

public class TradeDetailTitle2ViewHolder extends ViewHolder {

    private TextView mTitleView;

    public TradeDetailTitle2ViewHolder(View itemView) {
        super(itemView);
        mTitleView = findViewById(R.id.tv_title);
    }

    @Override
    protected void bindModel(int position, Object modelObj) {
        Title2Model model = (Title2Model) modelObj;
        mTitleView.setText(model.title);
    }

    public static class Title2Model{
        public String title;

        public Title2Model(String title){
            // A null title becomes "", so bindModel never passes null to setText.
            this.title = title == null ? "" : title;
        }
    }
}
