/*
 * Lays out radio buttons left to right and wraps each one onto a new row when it would pass the
 * group's width. onMeasure and onLayout run the same position arithmetic separately. onMeasure
 * only works out the total height, while onLayout walks the children again to place each one, so
 * any change to the wrapping rule must be made in both.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup
{
    private final int ORIGIN_X = 0;
    /**
     * Height reported when no child is visible; once a visible child is met, yPos is recomputed
     * from the row count and this start value no longer counts.
     */
    private final int ORIGIN_Y = 30;
    /**
     * Gap before each child on a row; with the start x of 10, the first child's left edge sits at
     * 50.
     */
    private final int LEFT_MARGIN = 40;
    private final int TOP_MARGIN = 10;
    /**
     * Subtracted from the group width to cap a child wider than the whole group, so that child
     * gets width minus 120.
     */
    private final int LEFT_WIDTH = 120;
    /**
     * Left edge of the first child on each wrapped row, because its right edge becomes childWidth
     * plus this value.
     */
    private final int RESET_X = 50;
    private final int ITEM_START_X = 10;

    public FlowRadioGroup(Context context)
    {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Takes the width from the spec as given, ignores the height spec, and reports as height the
     * bottom of the last visible child's row. Example with width 500 and children 100 by 40: xPos
     * goes 150, 290, 430, then the fourth child gives 570, which passes 500, so rowCount becomes
     * 1, xPos restarts at 150 and yPos becomes 1*50+50 = 100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int xPos = ITEM_START_X;
        int yPos = ORIGIN_Y;
        int rowCount = 0;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE)
            {
                // Children are measured with no size limit, so their natural width decides where
                // rows break.
                child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                xPos += childWidth + LEFT_MARGIN;
                // The row bottom comes from the current child's height, so rows are evenly spaced
                // only when all children share one height.
                yPos = rowCount * (childHeight + TOP_MARGIN) + childHeight + TOP_MARGIN;
                // Row is full: wrap this child to the next row
                if (xPos > width)
                {
                    // A first child that is already too wide stays on row 0 rather than leaving
                    // row 0 empty.
                    if (i != 0)
                    {
                        rowCount++;
                    }
                    xPos = (childWidth >= width ? width - LEFT_WIDTH : childWidth) + RESET_X;
                    yPos = rowCount * (childHeight + TOP_MARGIN) + childHeight + TOP_MARGIN;
                }
            }
        }

        setMeasuredDimension(width, yPos);
    }

    /**
     * Places each child with xPos as its right edge and yPos as its bottom edge, so LEFT_MARGIN
     * becomes a gap to the child's left and TOP_MARGIN a gap above its row.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        final int childCount = getChildCount();
        final int width = r - l;
        // Layout starts at ITEM_START_X as onMeasure does, so the two passes wrap at the same
        // points and this must be kept in step by hand.
        int xPos = ITEM_START_X;
        int yPos = ORIGIN_Y;
        int rowCount = 0;
        for (int i = 0; i < childCount; i++)
        {
            final View child = getChildAt(i);

            if (child.getVisibility() != View.GONE)
            {
                int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                xPos += childWidth + LEFT_MARGIN;
                yPos = rowCount * (childHeight + TOP_MARGIN) + childHeight + TOP_MARGIN;
                if (xPos > width)
                {
                    if (i != 0)
                    {
                        rowCount++;
                    }
                    if (childWidth >= width)
                    {
                        // Only the bounds passed to layout shrink here; the child's measured width
                        // stays larger than the width minus 120 it is given.
                        childWidth = width - LEFT_WIDTH;
                    }
                    xPos = childWidth + RESET_X;
                    yPos = rowCount * (childHeight + TOP_MARGIN) + childHeight + TOP_MARGIN;
                }
                child.layout(xPos - childWidth, yPos - childHeight, xPos, yPos);
            }
        }
    }
}
