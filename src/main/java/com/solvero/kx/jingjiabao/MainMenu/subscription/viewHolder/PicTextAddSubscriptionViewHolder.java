/*
 * Binds a placeholder row made of an image, a message and a button, filling each from a
 * PicTextAddSubscriptionModel and falling back to built-in defaults when a field is unset.
 * Listeners given to setOnClickListener go to the button, not the whole row. The model extends the
 * no-data model and passes its isNoData flag up to it.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseNetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.kx.jingjiabao.R;

/**
 * describe: 带图片和文字的添加订阅ViewHolder
 * <p>
 */
public class PicTextAddSubscriptionViewHolder extends BaseNetErrorViewHolder {
    private ImageView mImageView;
    private TextView mTextView;
    private Button mButton;

    /**
     * Looks up the three child views once, so each bind only sets their content.
     */
    public PicTextAddSubscriptionViewHolder(View itemView) {
        super(itemView);
        mImageView = (ImageView) findViewById(R.id.iv_pic);
        mTextView = (TextView) findViewById(R.id.tv_msg);
        mButton = (Button) findViewById(R.id.add_btn);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // The cast assumes this holder is only bound with a PicTextAddSubscriptionModel; any other
        // model type throws ClassCastException.
        PicTextAddSubscriptionModel addSubscriptionModel = (PicTextAddSubscriptionModel) model;

        // Zero means no image was given, so the default add-data image is shown; the message and
        // button label fall back the same way when null or empty.
        mImageView.setImageResource(addSubscriptionModel.imageRes==0
                ?R.mipmap.add_data_img_new:addSubscriptionModel.imageRes);
        mTextView.setText(TextUtils.isEmpty(addSubscriptionModel.text)?
                "添加订阅后，有符合条件的车会立即提醒":addSubscriptionModel.text);
        mButton.setText(TextUtils.isEmpty(addSubscriptionModel.btn_text)
                ?"添加订阅":addSubscriptionModel.btn_text);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }


    /**
     *  *  需要显示的数据
     */
    public static class PicTextAddSubscriptionModel extends NoDataViewHolder.NoDataModel {
        /**
         * Drawable resource id; 0 selects the default image in bindModel.
         */
        public  int imageRes;
        /**
         * A null or empty value here or in btn_text uses the default message or label at bind
         * time.
         */
        public  String text;
        public  String btn_text;

        /*
        创建一个显示带图片文字的View
         *@param imageRes 依赖的图片
         */
        public PicTextAddSubscriptionModel(boolean isNoData, @DrawableRes int imageRes, String text, String btn_text) {
            super(isNoData);
            this.imageRes = imageRes;
            this.text = text;
            this.btn_text = btn_text;
        }
    }

}
