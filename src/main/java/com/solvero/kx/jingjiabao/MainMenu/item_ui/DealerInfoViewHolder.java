/*
 * Holder for the dealer card showing company name and "区域: " plus city; tapping the card opens
 * MyInfoActivity.
 */
package com.solvero.kx.jingjiabao.MainMenu.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.MainMenu.my.MyInfoActivity;
import com.solvero.kx.jingjiabao.R;

import java.util.Locale;

public class DealerInfoViewHolder extends ViewHolder {

    private TextView mNameView;
    private TextView mCityView;

    public DealerInfoViewHolder(View itemView) {
        super(itemView);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mCityView = (TextView) findViewById(R.id.tv_city);
        // 查看我的信息
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(v.getContext(), MyInfoActivity.class, "");
            }
        });
        // Fixes the row at 95dp; the layout params must already exist on itemView or this line
        // fails.
        itemView.getLayoutParams().height = DimenUtils.dp2px(95);
    }

    @Override
    protected void bindModel(int position, Object model) {
        DealerInfoModel dealerInfoModel = (DealerInfoModel) model;
        mNameView.setText(dealerInfoModel.company_name);
        // A null city is formatted as the text "null".
        mCityView.setText(String.format(Locale.CHINA, "区域: %s", dealerInfoModel.business_city));
    }
}
