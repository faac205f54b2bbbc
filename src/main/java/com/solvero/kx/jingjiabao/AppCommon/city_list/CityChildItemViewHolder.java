/*
 * Binds one region entry to a list row: it shows the name, colours it blue when the model is
 * checked and black otherwise, and stores the model and its position as view tags for click
 * listeners set elsewhere.
 */
package com.solvero.kx.jingjiabao.AppCommon.city_list;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.CityInfoModel;
import com.solvero.kx.jingjiabao.R;

public class CityChildItemViewHolder extends ViewHolder {

    private TextView mTvCar;


    public CityChildItemViewHolder(View itemView) {
        super(itemView);

        mTvCar= (TextView) itemView.findViewById(R.id.tv_car_child);
    }

    @Override
    protected void bindModel(int position, Object model) {
        super.bindModel(position, model);

        CityInfoModel info=(CityInfoModel) model;

        mTvCar.setText(info.getCity_name());

        if (info.isChecked()){
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.blue));
        }else {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
        }

        // CommonCityListActivity's listeners read these two tags back to learn which entry, and
        // which index, was tapped.
        itemView.setTag(R.id.level_info,info);
        itemView.setTag(R.id.position,position);
    }
}
