/*
 * Shows a trade-detail title in a row whose height is fixed at 44dp. Unlike the other title
 * models, TitleModel stores the title exactly as given, null included.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.R;

public class TradeDetailTitleViewHolder extends ViewHolder{

    private TextView mTitleView;



    public TradeDetailTitleViewHolder(View itemView) {
        super(itemView);
        // Overrides the inflated layout's height, so this row is always 44dp tall.
        itemView.getLayoutParams().height = DimenUtils.dp2px(44);

        mTitleView = findViewById(R.id.tv_title);
    }

    @Override
    protected void bindModel(int position, Object modelObj) {
        TitleModel model = (TitleModel) modelObj;
        mTitleView.setText(model.title);
    }

    public static class TitleModel{
        public String title;

        public TitleModel(String title){
            // No null guard here; passing null to setText on a TextView shows empty text.
            this.title = title;
        }
    }
}
