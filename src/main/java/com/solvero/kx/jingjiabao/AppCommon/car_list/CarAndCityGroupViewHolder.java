/*
 * Shows a group header row by writing the name of a CarAndCityGroupModel into the tv_group text
 * view. The nested model is the header row type that the car data loaders place ahead of their
 * item rows.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;

public class CarAndCityGroupViewHolder extends ViewHolder {

    private final TextView mGroupItem;

    public CarAndCityGroupViewHolder(View itemView) {
        super(itemView);
        mGroupItem = (TextView) itemView.findViewById(R.id.tv_group);
    }


    @Override
    protected void bindModel(int position, Object model) {
        super.bindModel(position, model);
        // Throws ClassCastException if the adapter binds any other model type to this holder.
        CarAndCityGroupModel groupModel = (CarAndCityGroupModel) model;
        mGroupItem.setText(groupModel.getName());
    }


    /**
     * 车辆、城市分组模型
     */
    public static class CarAndCityGroupModel {
        private String name;
        /**
         * Stays 0 with the name-only constructor. DbCarData sets it to the maker's mbrand_id.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public CarAndCityGroupModel(String name) {
            this.name = name;
        }

        public CarAndCityGroupModel(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }
}
