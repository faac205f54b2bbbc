/*
 * Binds a CarInfoModel row. A checked model gets blue text and a ticked checkbox, and an unchecked
 * one gets black text and an unticked box. The checkbox is visible only if setCheckBox(true) was
 * called before binding.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CarInfoModel;
import com.solvero.kx.jingjiabao.R;

public class CarChildItemViewHolder extends ViewHolder {

    private TextView mTvCar;
    private final CheckBox mCheckBox;
    /**
     * Read at bind time, so a change only shows once a row is bound again.
     */
    private boolean isShowCheckBox;

    public CarChildItemViewHolder(View itemView) {
        super(itemView);
        mTvCar = (TextView) itemView.findViewById(R.id.tv_car_child);
        mCheckBox = (CheckBox) findViewById(R.id.cb_check);
    }

    @Override
    protected void bindModel(int position, Object model) {
        super.bindModel(position, model);
        CarInfoModel carInfoModel = (CarInfoModel) model;
        mTvCar.setText(carInfoModel.getName());
        mCheckBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        // Both branches set the colour and check state because holders are reused. Without the
        // else branch, a recycled row would keep its previous state.
        if (carInfoModel.isChecked()) {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.blue));
            mCheckBox.setChecked(true);
        } else {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        // Model and position are stored as view tags, so code that holds only the view can recover
        // what was bound to it.
        itemView.setTag(R.id.level_info, model);
        itemView.setTag(R.id.position, position);
    }

    public void setCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }
}
