/*
 * The draw matrix is the base matrix, which fits the drawable into the padded content area,
 * followed by the supplementary matrix, which holds user zoom and pan. Pinch and double tap change
 * the supplementary scale, drag moves it while zoomed, and every change goes through a bounds
 * check that centres or edges the image before it is applied. update clears the supplementary
 * matrix and rebuilds the base, so any zoom is lost when the image or size changes.
 */
package com.solvero.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * PhotoView 的手势处理: 按 scaleType 算出基础矩阵, 叠加用户的缩放/平移 (1~3 倍),
 * 并把单击交给 PhotoView 的 OnViewTapListener. 新建 attacher 会接管该 PhotoView 并还原缩放
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * 单击图片
     */
    public interface OnViewTapListener {
        /**
         * x and y are view coordinates of a confirmed single tap.
         */
        void onViewTap(View view, float x, float y);
    }

    /**
     * Limits are relative to the base fit, so 1 means no extra zoom and 3 means three times the
     * fitted size.
     */
    private static final float MIN_SCALE = 1.0f;
    /**
     * A double tap below this scale zooms to it; at or above it, the zoom is reset to 1.
     */
    private static final float DOUBLE_TAP_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final PhotoView mView;
    /**
     * The fit of the drawable for mScaleType; only updateBaseMatrix changes it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan on top of the base; its x scale is what getScale reports.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix: the base followed by the supplementary matrix, recomposed before every
     * setImageMatrix and bounds check.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * A buffer reused by each getScale call.
     */
    private final float[] mMatrixValues = new float[9];
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoViewAttacher(PhotoView view) {
        mView = view;
        // setImageMatrix only takes effect in MATRIX mode, and PhotoView lets MATRIX through to
        // ImageView even when an attacher is already set.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setAttacher(this);
        // Replaces any touch listener set on the view earlier, including one from a previous
        // attacher.
        view.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap window has passed, so a double tap does not
                // also produce a single tap.
                OnViewTapListener listener = mView.getOnViewTapListener();
                if (listener != null) {
                    listener.onViewTap(mView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // The 0.01 margin treats a scale just under 2 from float rounding as already being
                // 2. At 1.0 the factor is 2/1 = 2 around the tap point; at 2.0 or 3.0 the zoom is
                // cleared, and the reset skips the bounds check because the base placement alone
                // is used.
                if (scale < DOUBLE_TAP_SCALE - 0.01f) {
                    zoomBy(DOUBLE_TAP_SCALE / scale, e.getX(), e.getY());
                } else {
                    mSuppMatrix.reset();
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > MIN_SCALE) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // negating them moves the image with the finger; at scale 1 nothing pans.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    checkBoundsAndApply();
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Degenerate factors are dropped so the matrix is never scaled by NaN or infinity.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                zoomBy(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Builds the initial matrix; with no drawable or no size yet, the base stays identity
        // until PhotoView calls update again.
        update();
    }

    /**
     * 图片的基础显示方式 (不支持 MATRIX), 同时还原缩放
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // null and MATRIX are ignored, because MATRIX is the view's own drawing mode and cannot
        // act as a base fit.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX) {
            return;
        }
        mScaleType = scaleType;
        update();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable the event is not consumed, so the view's own touch handling receives
        // it.
        if (mView.getDrawable() == null) {
            return false;
        }
        // 放大或双指时不让 ViewPager 抢走事件
        ViewParent parent = v.getParent();
        if (parent != null) {
            // UP and CANCEL always hand interception back to the parent for the next gesture.
            boolean keep = getScale() > MIN_SCALE || event.getPointerCount() > 1;
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                keep = false;
            }
            parent.requestDisallowInterceptTouchEvent(keep);
        }
        // Both detectors see every event, so a pinch and a tap or drag are recognised from the
        // same stream; the event is always consumed.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 重新计算基础矩阵并还原缩放 (图片或尺寸变化时)
     */
    void update() {
        // The zoom is cleared before the base is rebuilt, so every new image or size starts at
        // scale 1.
        mSuppMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The resulting scale is clamped and then turned back into a factor. Example: at 2.5, a
        // pinch of 1.6 targets 4.0, which is clamped to 3.0, so f = 3.0 / 2.5 = 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        float f = target / scale;
        // The focus is shifted by the padding because ImageView applies the image matrix inside
        // the padding, so matrix coordinates start at the padded corner.
        mSuppMatrix.postScale(f, f, focusX - mView.getPaddingLeft(), focusY - mView.getPaddingTop());
        checkBoundsAndApply();
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // Only the x scale is read; every postScale here is uniform and the base matrix is not
        // included.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * This is negative before layout, when getWidth is still 0, and updateBaseMatrix bails out in
     * that case.
     */
    private int viewWidth() {
        return mView.getWidth() - mView.getPaddingLeft() - mView.getPaddingRight();
    }

    private int viewHeight() {
        return mView.getHeight() - mView.getPaddingTop() - mView.getPaddingBottom();
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable d = mView.getDrawable();
        float vw = viewWidth();
        float vh = viewHeight();
        // Without a drawable or a laid-out size, the base stays identity; onSizeChanged triggers
        // update again later.
        if (d == null || vw <= 0 || vh <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as a ColorDrawable, which reports -1, cannot
        // be fitted and keep the identity matrix.
        if (dw <= 0 || dh <= 0) {
            return;
        }
        switch (mScaleType) {
            case CENTER:
                // The image is not scaled, so a larger image is cropped equally on both sides.
                mBaseMatrix.postTranslate((vw - dw) / 2, (vh - dh) / 2);
                break;
            case CENTER_CROP: {
                // The larger ratio fills both axes. Example: a 500x500 image in a 1000x500 view
                // gets scale max(2, 1) = 2, becoming 1000x1000, and is shifted by (0, -250).
                float scale = Math.max(vw / dw, vh / dh);
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
                break;
            }
            case CENTER_INSIDE: {
                // This never enlarges: a 200x100 image in a 1000x500 view stays at scale 1 with
                // offset (400, 200).
                float scale = Math.min(1.0f, Math.min(vw / dw, vh / dh));
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
                break;
            }
            default: {
                // FIT_CENTER and any type not matched above use ScaleToFit.CENTER; mScaleType is
                // never MATRIX here because setScaleType rejects it.
                Matrix.ScaleToFit fit;
                if (mScaleType == ImageView.ScaleType.FIT_START) {
                    fit = Matrix.ScaleToFit.START;
                } else if (mScaleType == ImageView.ScaleType.FIT_END) {
                    fit = Matrix.ScaleToFit.END;
                } else if (mScaleType == ImageView.ScaleType.FIT_XY) {
                    fit = Matrix.ScaleToFit.FILL;
                } else {
                    fit = Matrix.ScaleToFit.CENTER;
                }
                // FILL may scale x and y differently, while START and END align the image to the
                // top-left or bottom-right of the content area.
                mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), fit);
                break;
            }
        }
    }

    /**
     * 平移限制: 图片比视图小时居中, 比视图大时不露出空白
     */
    private void checkBoundsAndApply() {
        Drawable d = mView.getDrawable();
        if (d != null) {
            // The bounds are measured through the full draw matrix, so the check sees where the
            // image actually lands.
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(mDisplayRect);
            float vw = viewWidth();
            float vh = viewHeight();
            float dx = 0;
            float dy = 0;
            // Each axis is handled separately: a narrower image is centred, and a wider one moves
            // only far enough to close a gap at one edge. Example: with a view width of 1000 and
            // the image spanning 100..1600, dx = -100.
            if (mDisplayRect.width() <= vw) {
                dx = (vw - mDisplayRect.width()) / 2 - mDisplayRect.left;
            } else if (mDisplayRect.left > 0) {
                dx = -mDisplayRect.left;
            } else if (mDisplayRect.right < vw) {
                dx = vw - mDisplayRect.right;
            }
            if (mDisplayRect.height() <= vh) {
                dy = (vh - mDisplayRect.height()) / 2 - mDisplayRect.top;
            } else if (mDisplayRect.top > 0) {
                dy = -mDisplayRect.top;
            } else if (mDisplayRect.bottom < vh) {
                dy = vh - mDisplayRect.bottom;
            }
            // The correction is written into the supplementary matrix, so it carries over into the
            // next gesture.
            mSuppMatrix.postTranslate(dx, dy);
        }
        // The matrix is applied even when there is no drawable to check.
        applyMatrix();
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // Supplementary after base means user zoom and pan act in content coordinates on top of
        // the fit.
        mDrawMatrix.postConcat(mSuppMatrix);
        mView.setImageMatrix(mDrawMatrix);
    }
}
