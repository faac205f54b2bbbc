/*
 * Shows one line of descriptive text: bindModel casts the row object to DescModel and puts its
 * desc string into the text view.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;

public class AssignCertDetailDescViewHolder extends ViewHolder {

    /**
     * Field initializers run right after the super constructor returns, so this lookup happens
     * after super(itemView).
     */
    private TextView mDescView = findViewById(R.id.tv_desc);

    public AssignCertDetailDescViewHolder(View itemView) {
        super(itemView);


    }

    @Override
    protected void bindModel(int position, Object modelObj) {
        // The cast throws ClassCastException if the row object is not a DescModel.
        DescModel model = (DescModel) modelObj;
        mDescView.setText(model.desc);
    }

    public static class DescModel{
        public String desc;

        public DescModel(String desc){
            this.desc = desc;
        }
    }
}
