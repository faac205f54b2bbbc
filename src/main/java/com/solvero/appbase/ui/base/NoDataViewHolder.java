/*
 * Shows an empty-state row with an image and a message. Each comes from the model or, when the
 * model leaves it unset, from whatever the layout showed when the holder was built. The model also
 * decides whether the row fills its parent or wraps its content.
 */
package com.solvero.appbase.ui.base;

import android.support.annotation.DrawableRes;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.detail_page.ViewHolder;

public class NoDataViewHolder extends ViewHolder {
    private ImageView mImageView;
    private TextView mTextView;
    private View mRefreshView;
    private Drawable mDefaultImage;
    private CharSequence mDefaultText;

    public NoDataViewHolder(View itemView) {
        super(itemView);
        // Starts at full height; bindModel resets the height for each bound model.
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mImageView = (ImageView) findViewById(R.id.iv_show);
        mTextView = (TextView) findViewById(R.id.tv_msg);
        // Snapshot the layout's image and text before any bind changes them, so a later model with
        // id 0 or an empty msg can restore them. Each is null when its view is absent from the
        // layout.
        mDefaultImage = mImageView != null ? mImageView.getDrawable() : null;
        mDefaultText = mTextView != null ? mTextView.getText() : null;
    }

    public void setOnClickListener(View.OnClickListener listener){
    }

    @Override
    protected void bindModel(int index, Object model) {
        // Any model that is not a NoDataModel, or a subclass of it, fails here with a
        // ClassCastException.
        NoDataModel noDataModel = (NoDataModel) model;
        itemView.getLayoutParams().height = noDataModel.mFullScreen ? ViewGroup.LayoutParams
                .MATCH_PARENT : ViewGroup
                .LayoutParams.WRAP_CONTENT;
        if (noDataModel.id != 0){
            mImageView.setImageResource(noDataModel.id);
        } else {
            mImageView.setImageDrawable(mDefaultImage);
        }
        if (!TextUtils.isEmpty(noDataModel.msg)){
            mTextView.setText(noDataModel.msg);
        } else {
            mTextView.setText(mDefaultText);
        }
    }

    public static class NoDataModel {
        private int id;
        private String msg;
        private boolean mFullScreen;

        public NoDataModel(boolean fullScreen){
            mFullScreen = fullScreen;
        }

        public NoDataModel(String msg,boolean fullScreen){
            this.msg = msg;
            mFullScreen = fullScreen;
        }

        /**
         * The shorter constructors leave id at 0, which bindModel reads as "use the layout's
         * image". A null or empty msg likewise keeps the layout's text.
         */
        public NoDataModel(@DrawableRes int id, String msg,boolean fullScreen) {
            this.id = id;
            this.msg = msg;
            mFullScreen = fullScreen;
        }
    }
}
