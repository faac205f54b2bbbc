/*
 * Shows one AreaItemModel row as a name label and an optional check box. The label turns blue when
 * the model is checked and black otherwise. Whether the check box shows depends on a flag set
 * through setCheckBox, which bindModel reads on each bind. Each bind also stores the model and its
 * position as view tags.
 */
package com.solvero.kx.jingjiabao.Account.item_ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.Account.model.AreaItemModel;
import com.solvero.kx.jingjiabao.R;

public class AreaViewHolder extends ViewHolder {
    private TextView mTvCar;
    private final CheckBox mCheckBox;
    /**
     * Starts false, so the check box stays hidden until setCheckBox(true) is called and the row is
     * bound again.
     */
    private boolean isShowingCheckBox;

    public AreaViewHolder(View itemView) {
        super(itemView);
        mTvCar = (TextView) itemView.findViewById(R.id.tv_car_child);
        mCheckBox = (CheckBox) findViewById(R.id.cb_check);
    }

    @Override
    protected void bindModel(int position, Object model) {
        super.bindModel(position, model);
        AreaItemModel item = (AreaItemModel) model;
        mTvCar.setText(item.getAreaName());
        mCheckBox.setVisibility(isShowingCheckBox ? View.VISIBLE : View.GONE);
        if (item.isChecked()) {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.blue));
            mCheckBox.setChecked(true);
        } else {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        // These tags let code that holds only the row view read back the bound model and its
        // adapter position.
        itemView.setTag(R.id.level_info, item);
        itemView.setTag(R.id.position, position);
    }

    public void setCheckBox(boolean isShowingCheckBox) {
        this.isShowingCheckBox = isShowingCheckBox;
    }
}
