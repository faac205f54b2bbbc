package com.solvero.kx.jingjiabao.AppCommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.solvero.kx.jingjiabao.R;

/**
 * 双滑块区间拖动条 (带刻度): 取值范围 smallValue~bigValue, 两个滑块选出 [low, big] 区间,
 * 松手时吸附到整数刻度
 */
public class DoubleSlideSeekBar extends View {

    /**
     * 区间变化 (拖动中和松手时)
     */
    public interface onRangeListener {
        void onRange(float low, float big);
    }

    /**
     * 按下/松手
     */
    public interface OnScrollListener {
        void onDown();

        void onUp();
    }

    /**
     * 控件要显示当前选中区间时回调, 由调用方通过 setSlideLowXBigX 设置
     */
    public interface onSlideLowBigListener {
        void setSlideLowXBigX();
    }

    private int smallValue = 0;
    private int bigValue = 100;
    private float lowValue = 0;
    private float highValue = 100;

    private onRangeListener mRangeListener;
    private OnScrollListener mScrollListener;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRulePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mThumbRadius;
    private final float mTickLength;
    private final float mGap;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_LOW = 1;
    private static final int DRAG_BIG = 2;
    private int mDragging = DRAG_NONE;

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = dp(10);
        mTickLength = dp(4);
        mGap = dp(4);
        int blue = ContextCompat.getColor(context, R.color.blue);
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.cut_line_color));
        mTrackPaint.setStrokeWidth(dp(3));
        mRangePaint.setColor(blue);
        mRangePaint.setStrokeWidth(dp(3));
        mThumbPaint.setColor(blue);
        mRulePaint.setColor(ContextCompat.getColor(context, R.color.gray));
        mRulePaint.setStrokeWidth(dp(1));
        mRulePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
        mRulePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSmallValue(int smallValue) {
        this.smallValue = smallValue;
        setSlideLowXBigX(lowValue, highValue);
    }

    public void setBigValue(int bigValue) {
        this.bigValue = bigValue;
        setSlideLowXBigX(lowValue, highValue);
    }

    /**
     * 设置两个滑块所在的值 (超出范围的取边界)
     */
    public void setSlideLowXBigX(float low, float big) {
        lowValue = clamp(Math.min(low, big), smallValue, bigValue);
        highValue = clamp(Math.max(low, big), smallValue, bigValue);
        invalidate();
    }

    public void setOnRangeListener(onRangeListener listener) {
        mRangeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * 设置后立即回调一次, 取得当前选中区间
     */
    public void setOnSlideLowBigListener(onSlideLowBigListener listener) {
        if (listener != null) {
            listener.setSlideLowXBigX();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mRulePaint.getFontMetrics();
        int height = (int) (getPaddingTop() + mThumbRadius * 2 + mTickLength + mGap
                + (fm.descent - fm.ascent) + getPaddingBottom());
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startX = startX();
        float endX = endX();
        float lineY = lineY();
        canvas.drawLine(startX, lineY, endX, lineY, mTrackPaint);

        // 刻度和数字
        int range = bigValue - smallValue;
        int step = Math.max(1, (range + 14) / 15);
        float textY = lineY + mThumbRadius + mTickLength + mGap - mRulePaint.getFontMetrics().ascent;
        for (int v = smallValue; v <= bigValue; v += step) {
            float x = valueToX(v);
            canvas.drawLine(x, lineY + mThumbRadius, x, lineY + mThumbRadius + mTickLength, mRulePaint);
            canvas.drawText(String.valueOf(v), x, textY, mRulePaint);
        }

        float lowX = valueToX(lowValue);
        float bigX = valueToX(highValue);
        canvas.drawLine(lowX, lineY, bigX, lineY, mRangePaint);
        canvas.drawCircle(lowX, lineY, mThumbRadius, mThumbPaint);
        canvas.drawCircle(bigX, lineY, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bigValue <= smallValue) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float lowX = valueToX(lowValue);
                float bigX = valueToX(highValue);
                // 取离按下点近的滑块; 两滑块重合时按所在一侧决定
                if (Math.abs(x - lowX) < Math.abs(x - bigX) || (lowX == bigX && x < lowX)) {
                    mDragging = DRAG_LOW;
                } else {
                    mDragging = DRAG_BIG;
                }
                requestParentDisallowIntercept(true);
                if (mScrollListener != null) {
                    mScrollListener.onDown();
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging != DRAG_NONE) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != DRAG_NONE) {
                    moveThumb(x);
                    // 松手吸附到整数刻度
                    lowValue = Math.round(lowValue);
                    highValue = Math.round(highValue);
                    invalidate();
                    notifyRange();
                    mDragging = DRAG_NONE;
                }
                requestParentDisallowIntercept(false);
                if (mScrollListener != null) {
                    mScrollListener.onUp();
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (mDragging == DRAG_LOW) {
            lowValue = clamp(value, smallValue, highValue);
        } else if (mDragging == DRAG_BIG) {
            highValue = clamp(value, lowValue, bigValue);
        }
        invalidate();
        notifyRange();
    }

    private void notifyRange() {
        if (mRangeListener != null) {
            mRangeListener.onRange(Math.round(lowValue), Math.round(highValue));
        }
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private float startX() {
        return getPaddingLeft() + mThumbRadius + mGap;
    }

    private float endX() {
        return getWidth() - getPaddingRight() - mThumbRadius - mGap;
    }

    private float lineY() {
        return getPaddingTop() + mThumbRadius;
    }

    private float valueToX(float value) {
        if (bigValue <= smallValue) {
            return startX();
        }
        return startX() + (value - smallValue) * (endX() - startX()) / (bigValue - smallValue);
    }

    private float xToValue(float x) {
        float width = endX() - startX();
        if (width <= 0) {
            return smallValue;
        }
        return smallValue + (x - startX()) * (bigValue - smallValue) / width;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
