/*
 * Shows the report button. The constructor finds the button TextView and fixes the row height.
 * bindModel puts the ReportButtonModel text on it.
 */
package com.solvero.appbase.ui.detail_page.viewholder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.model.ReportButtonModel;
import com.solvero.appbase.util.common.DimenUtils;

/**
 * 质检报告按钮样式的viewholder
 */
public class ButtonViewHolder extends ViewHolder {
    private TextView mButtonView;

    public ButtonViewHolder(View itemView) {
        super(itemView);
        mButtonView = (TextView) findViewById(R.id.button);
        // Row height is 40dp in pixels, e.g. 120 px at density 3. The item view must already have
        // layout params.
        itemView.getLayoutParams().height = DimenUtils.dp2px(40);
    }

    @Override
    protected void bindModel(int index, Object model) {
        super.bindModel(index, model);
        // The bound model must be a ReportButtonModel, or the cast fails.
        ReportButtonModel buttonModel = (ReportButtonModel) model;
        mButtonView.setText(buttonModel.getText());
    }
}
