/*
 * Empty-state row variant whose model carries its own image and text. They are drawn into iv_image
 * and tv_text, with a built-in icon and message used when the model leaves them unset.
 */
package com.solvero.appbase.ui.base;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.R;

public class PicTextNoDataViewHolder extends NoDataViewHolder {

    /**
     * Separate from the parent's private views; the parent constructor still runs first and looks
     * up its own ids.
     */
    private ImageView mImageView;
    private TextView mTextView;

    public static class PicTextNoDataModel extends NoDataViewHolder.NoDataModel {
        public int imageRes;
        public String text;

        public PicTextNoDataModel(boolean fullScreen,@DrawableRes int imageRes, String text) {
            super(fullScreen);
            this.imageRes = imageRes;
            this.text = text;
        }

    }

    public PicTextNoDataViewHolder(View itemView) {
        super(itemView);
        mImageView = (ImageView) findViewById(R.id.iv_image);
        mTextView = (TextView) findViewById(R.id.tv_text);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {

    }

    @Override
    protected void bindModel(int index, Object model) {
        PicTextNoDataModel noDataModel = (PicTextNoDataModel) model;
        mImageView.setImageResource(noDataModel.imageRes == 0 ? R.mipmap.icon_no_data : noDataModel.imageRes);
        mTextView.setText(TextUtils.isEmpty(noDataModel.text) ? "暂无数据" : noDataModel.text);
    }
}
