/*
 * Shows a single hint line: bindModel casts the row object to HintModel and sets its title on the
 * text view. The title is stored as given, with no null check.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;

public class TradeDetailHintViewHolder extends ViewHolder {

    private TextView mTitleView;

    public TradeDetailHintViewHolder(View itemView) {
        super(itemView);
        mTitleView = findViewById(R.id.tv_title);
    }

    @Override
    protected void bindModel(int position, Object modelObj) {
        // The cast throws ClassCastException if the row object is not a HintModel.
        HintModel model = (HintModel) modelObj;
        mTitleView.setText(model.title);
    }

    public static class HintModel{
        public String title;

        public HintModel(String title){
            this.title = title;
        }
    }
}
