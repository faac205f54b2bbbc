/*
 * Binds a CityInfoModel into a row: the name, blue text with a checked box when the model is
 * checked, and black and unchecked otherwise. It stores the model and position as view tags for
 * click listeners to read back.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_abbr_list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.CityInfoModel;
import com.solvero.kx.jingjiabao.R;

public class CarAbbrViewHolder extends ViewHolder {

    private TextView mTvCar;
    private final CheckBox mCheckBox;
    /**
     * False by default, so the box stays hidden unless setCheckBox(true) is called before binding.
     */
    private boolean isShowingCheckBox;

    public CarAbbrViewHolder(View itemView) {
        super(itemView);
        mTvCar = (TextView) itemView.findViewById(R.id.tv_car_child);
        mCheckBox = (CheckBox) findViewById(R.id.cb_check);
    }

    @Override
    protected void bindModel(int pos, Object dateBean)
    {
        super.bindModel(pos, dateBean);

        CityInfoModel model = (CityInfoModel) dateBean;
        mTvCar.setText(model.getCity_name());
        mCheckBox.setVisibility(isShowingCheckBox ? View.VISIBLE : View.GONE);
        if (model.isChecked()){
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.blue));
            mCheckBox.setChecked(true);
        }else {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        // These tags are how the activity's click listeners find the tapped model and its list
        // position.
        itemView.setTag(R.id.level_info,model);
        itemView.setTag(R.id.position,pos);
    }

    public void setCheckBox(boolean showingCheckBox){
        isShowingCheckBox = showingCheckBox;
    }
}
