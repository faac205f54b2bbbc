/*
 * Zoom and pan are delegated to the PhotoViewAttacher that most recently registered itself through
 * setAttacher. Each image change and size change calls the attacher's update, which rebuilds the
 * fit and drops any zoom. Scale types other than MATRIX become the attacher's base fit, while the
 * view itself keeps drawing with MATRIX.
 */
package com.solvero.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 可缩放的 ImageView: 双击放大/还原, 双指缩放, 放大后拖动, 单击回调 OnViewTapListener.
 * 手势和显示矩阵由最近一次创建的 PhotoViewAttacher 负责
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher mAttacher;
    private PhotoViewAttacher.OnViewTapListener mViewTapListener;

    public PhotoView(Context context) {
        super(context);
        // The instance is not stored here, because the attacher's constructor calls setAttacher
        // and setOnTouchListener on this view.
        new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    PhotoViewAttacher.OnViewTapListener getOnViewTapListener() {
        return mViewTapListener;
    }

    void setAttacher(PhotoViewAttacher attacher) {
        mAttacher = attacher;
    }

    /**
     * 显示方式交给 attacher (例如图片加载器设置的 FIT_CENTER), 视图本身保持 MATRIX
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX always reaches ImageView, which is how the attacher constructor switches the view
        // to matrix drawing; any other type only changes the base fit.
        if (mAttacher != null && scaleType != ScaleType.MATRIX) {
            mAttacher.setScaleType(scaleType);
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so the base matrix is rebuilt and the zoom is reset.
        update();
    }

    private void update() {
        // Null until an attacher constructor has registered itself, so calls made before that
        // point are ignored.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
