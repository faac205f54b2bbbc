/*
 * Binds one child row of a car selection list that can hold a license plate, make, model or style
 * entry, showing its name and check state and, for makes, a brand logo. bindModel picks the
 * matching setModel overload by runtime type. Each overload colours the name blue when checked and
 * black otherwise, shows or hides the checkbox, and tags the row view with the model and its
 * position so a click handler can read them back. The two display flags are read only inside
 * setModel, so they must be set before binding.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.LicensePlateModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.MakeModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.ModelModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.StyleModel;
import com.solvero.kx.jingjiabao.R;

public class SellCarChildItemViewHolder extends ViewHolder {

    private final CheckBox mCheckBox;
    private TextView mTvCar;
    private ImageView mIvLogo;
    /**
     * Read at each bind; changing it has no effect on a row until that row is bound again.
     */
    private boolean isShowCheckBox;
    /**
     * Only the make overload reads this, appending the count in parentheses.
     */
    private boolean isShowCarNum;

    public SellCarChildItemViewHolder(View itemView) {
        super(itemView);
        mTvCar = (TextView) itemView.findViewById(R.id.tv_car_child);
        mCheckBox = (CheckBox) findViewById(R.id.cb_check);
        mIvLogo = (ImageView) itemView.findViewById(R.id.iv_brand_logo);

    }

    @Override
    protected void bindModel(int position, Object model) {
        super.bindModel(position, model);
        // These are independent ifs, not else-ifs; a model matching none of the four types sets
        // nothing, so the row keeps whatever it showed before.
        if (model instanceof LicensePlateModel) {
            setModel((LicensePlateModel) model, position);
        }
        if (model instanceof MakeModel) {
            setModel((MakeModel) model, position);
        }
        if (model instanceof ModelModel) {
            setModel((ModelModel) model, position);
        }
        if (model instanceof StyleModel) {
            setModel((StyleModel) model, position);
        }
    }

    public void setModel(MakeModel model, int position) {
        if (isShowCarNum){
            // For example, a make named X with count 12 shows as X(12).
            mTvCar.setText(model.getMakeName() + "(" + model
                    .getCount() + ")");   //车辆
        }else {
            mTvCar.setText(model.getMakeName());   //车辆
        }
        String img_url = model.getLogoUrl();
        Log.e("img_url= ", "" + img_url);
        // Loads the logo into a square brand_logo_width wide on both sides, showing the default
        // thumbnail while loading and on failure.
        LoadImageAgent.xUtils().load(img_url)
                .resizeFitPX(DimenUtils.getDimension(R.dimen
                        .brand_logo_width), DimenUtils.getDimension(R.dimen
                        .brand_logo_width))
                .fitCenter().placeholder(R.drawable.default_thumbnail)
                .error(R.drawable.default_thumbnail).into(mIvLogo);  //车辆图片

        // Set on every bind, not once, so the row reflects this model alone whatever it showed
        // before.
        mCheckBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        if (model.isChecked()) {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.blue));
            mCheckBox.setChecked(true);

        } else {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        // A click handler can read the model and position back from these tags; all four overloads
        // set both.
        itemView.setTag(R.id.level_info, model);
        itemView.setTag(R.id.position, position);
    }

    /**
     * Unlike the make overload, this sets no count and no logo, so mIvLogo keeps the image it last
     * had.
     */
    public void setModel(ModelModel model, int position) {
        mTvCar.setText(model.getModelName());   //车辆
        mCheckBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        if (model.isChecked()) {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.blue));
            mCheckBox.setChecked(true);
        } else {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        itemView.setTag(R.id.level_info, model);
        itemView.setTag(R.id.position, position);

    }

    public void setModel(StyleModel model, int position) {
        mTvCar.setText(model.getStyleName());   //车辆
        mCheckBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        if (model.isChecked()) {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.blue));
            mCheckBox.setChecked(true);
        } else {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        itemView.setTag(R.id.level_info, model);
        itemView.setTag(R.id.position, position);

    }


    public void setModel(LicensePlateModel model, int position) {
        mTvCar.setText(model.getLicense());   //车辆
        mCheckBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        if (model.isChecked()) {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.blue));
            mCheckBox.setChecked(true);

        } else {
            mTvCar.setTextColor(ResourceUtils.getColor(R.color.black));
            mCheckBox.setChecked(false);
        }
        itemView.setTag(R.id.level_info, model);
        itemView.setTag(R.id.position, position);

    }

    /**
     * Affects only rows bound after the call, since the flag is read in setModel.
     */
    public void setCheckBox(boolean isShow) {
        isShowCheckBox = isShow;
    }

    public void setShowCarNum(boolean isShowCarNum) {
        this.isShowCarNum = isShowCarNum;
    }
}
