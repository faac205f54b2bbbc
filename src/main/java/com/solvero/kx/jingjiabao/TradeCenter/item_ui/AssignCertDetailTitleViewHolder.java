/*
 * Shows a section title in a row whose height is fixed at 44dp. The model turns a null title into
 * an empty string before it is bound.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.R;

public class AssignCertDetailTitleViewHolder extends ViewHolder{

    private TextView mTitleView;

    public AssignCertDetailTitleViewHolder(View itemView) {
        super(itemView);
        // Overrides whatever height the inflated layout gave, so this row is always 44dp tall.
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
            // A null title becomes "", so setText never receives null.
            this.title = title == null ? "" : title;
        }
    }
}
