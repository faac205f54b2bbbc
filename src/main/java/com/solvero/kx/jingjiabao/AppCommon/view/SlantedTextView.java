package com.solvero.kx.jingjiabao.AppCommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 左上角斜角标签: 一条 45° 色带, 文字沿色带居中
 */
public class SlantedTextView extends TextView {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mDefaultSize;

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.RED);
        setTextColor(Color.WHITE);
        mDefaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 色带颜色
     */
    public void setSlantedBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(mDefaultSize, widthMeasureSpec), resolveSize(mDefaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // 色带在 x+y=size/2 与 x+y=size 两条斜线之间
        float inner = size / 2;
        mPath.reset();
        mPath.moveTo(inner, 0);
        mPath.lineTo(size, 0);
        mPath.lineTo(0, size);
        mPath.lineTo(0, inner);
        mPath.close();
        canvas.drawPath(mPath, mBackgroundPaint);

        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 色带中线上的中点
        float center = (inner + size) / 4;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = center - (fm.ascent + fm.descent) / 2;
        canvas.save();
        canvas.rotate(-45, center, center);
        canvas.drawText(text, 0, text.length(), center, baseline, textPaint);
        canvas.restore();
    }
}
