/*
 * Same row binding as CarAbbrViewHolder but for a ProInfoModel, showing the province abbreviation
 * rather than a name. It colors the text and sets the check box from the checked flag, then stores
 * the model and position as view tags.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_abbr_list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.ProInfoModel;
import com.solvero.kx.jingjiabao.R;

public class CarAbbrViewHolder2 extends ViewHolder {

    private TextView mTvCar;
    private final CheckBox mCheckBox;
    /**
     * The box stays hidden unless setCheckBox(true) is called before bindModel.
     */
    private boolean isShowingCheckBox;

    public CarAbbrViewHolder2(View itemView) {
        super(itemView);
        mTvCar = (TextView) itemView.findViewById(R.id.tv_car_child);
        mCheckBox = (CheckBox) findViewById(R.id.cb_check);
    }

    @Override
    protected void bindModel(int pos, Object dateBean)
    {
        super.bindModel(pos, dateBean);

        ProInfoModel model = (ProInfoModel) dateBean;
        mTvCar.setText(model.getProv_abb());
        mCheckBox.setVisibility(isShowingCheckBox ? View.VISIBLE : View.GONE);
        if (model.isChecked()){
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.blue));
            mCheckBox.setChecked(true);
        }else {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        // Listeners read the level_info and position tags back to find the tapped province.
        itemView.setTag(R.id.level_info,model);
        itemView.setTag(R.id.position,pos);
    }

    public void setCheckBox(boolean showingCheckBox){
        isShowingCheckBox = showingCheckBox;
    }
}
