/*
 * Binds a ProInfoModel row: it shows the province name, turns the text blue and ticks the box when
 * the model is checked, and otherwise black and unticked. It also stores the model and adapter
 * position as view tags, so a click listener on itemView can read them back.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_abbr_list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.ProInfoModel;
import com.solvero.kx.jingjiabao.R;

public class ProvinceViewHolder extends ViewHolder {
    private TextView mTvCar;
    private final CheckBox mCheckBox;
    /**
     * Defaults to false, so the checkbox stays hidden unless setCheckBox(true) is called before
     * binding.
     */
    private boolean isShowingCheckBox;

    public ProvinceViewHolder(View view) {
        super(view);
        mTvCar = (TextView) view.findViewById(R.id.tv_car_child);
        mCheckBox = (CheckBox) findViewById(R.id.cb_check);
    }

    @Override
    protected void bindModel(int position, Object data) {
        super.bindModel(position, data);
        ProInfoModel model = (ProInfoModel) data;
        mTvCar.setText(model.getProv_name());
        // Visibility is set on every bind, so a recycled row always follows the current flag.
        mCheckBox.setVisibility(isShowingCheckBox ? View.VISIBLE : View.GONE);
        if (model.isChecked()) {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.blue));
            mCheckBox.setChecked(true);
        } else {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        // Both tags are rewritten on each bind, so after recycling they always match the row's
        // current data.
        itemView.setTag(R.id.level_info, model);
        itemView.setTag(R.id.position, position);
    }

    public void setCheckBox(boolean b) {
        isShowingCheckBox = b;
    }
}
