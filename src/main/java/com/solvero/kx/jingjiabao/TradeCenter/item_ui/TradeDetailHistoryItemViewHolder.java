/*
 * Shows one history entry as a description plus a time, both taken straight from HistoryItemModel.
 * Neither string is checked for null.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;

public class TradeDetailHistoryItemViewHolder extends ViewHolder {

    private TextView mDescView;
    private TextView mTimeView;

    public TradeDetailHistoryItemViewHolder(View itemView) {
        super(itemView);
        mDescView = findViewById(R.id.tv_desc);
        mTimeView = findViewById(R.id.tv_time);
    }

    @Override
    protected void bindModel(int position, Object modelObj) {
        // Both fields are set on every bind, so a reused holder never keeps text from an earlier
        // row.
        HistoryItemModel model = (HistoryItemModel) modelObj;
        mDescView.setText(model.desc);
        mTimeView.setText(model.time);
    }

    public static class HistoryItemModel{
        public String desc;
        public String time;

        public HistoryItemModel(String desc, String time){
            this.desc = desc;
            this.time = time;
        }
    }
}
