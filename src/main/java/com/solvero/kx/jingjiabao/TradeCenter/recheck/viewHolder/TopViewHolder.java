/*
 * Shows the header of a recheck page, writing the car number, car model and date from a TopModel
 * into three text views that are looked up once when the holder is created.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.TopModel;

public class TopViewHolder extends ViewHolder
{

    private TextView mCarNoView = (TextView) findViewById(R.id.carNo);

    private TextView mCarModelView  = (TextView) findViewById(R.id.carType);

    private TextView mDateView = (TextView) findViewById(R.id.date);


    public TopViewHolder(View itemView)
    {
        super(itemView);
    }



    @Override
    protected void bindModel(int position, Object model)
    {
        // A model of any other type makes this cast throw ClassCastException.
        TopModel topModel = (TopModel)model;
        mCarNoView.setText(topModel.getCarNo());
        mCarModelView.setText(topModel.getCarModel());
        mDateView.setText(topModel.getDate());

    }



}
