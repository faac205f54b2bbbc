/*
 * Draws a grid of text cells. The caller sets the row and column counts, then the column weights,
 * then the row data through chained setters, in that order, and then calls show, which builds one
 * TextView per cell. onMeasure splits the width among the columns by weight and makes each row as
 * tall as its tallest cell. onLayout places the children from those shared size arrays, and
 * dispatchDraw paints grid lines over the cells along the same boundaries.
 */
package com.solvero.kx.jingjiabao.AppCommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.Arrays;

public class TableTextView extends ViewGroup
{

    /**
     * 定义表格线的起点位置
     */
    private static final int STARTX = 0;
    private static final int STARTY = 0;
    /**
     * Stroke width of the grid lines in pixels; dispatchDraw offsets lines by half of it so the
     * 2px stroke of the outer lines stays inside the view.
     */
    private static final int BORDER = 2;

    /**
     * 表格的行和列
     */
    private int mRow;
    private int mCol;


    /**
     * 默认的内边距
     */
    private int mPadding=DimenUtils.dp2px(15f);
    /**
     * 线条颜色
     */
    private int mLineColor= ResourceUtils.getColor(R.color.gray_dark);
    /**
     * 表格内容尺寸
     */
    private int mContentTextFont=13;
    /**
     * 表格内容颜色
     */
    private int mContentTextColor=ResourceUtils.getColor(R.color.gray);
    /**
     * 是否对Header进行特殊设置
     */
    private boolean isHeaderSpecial;
    private boolean isHeaderBold;
    private int mHeaderTextSize;
    private int mHeaderTextColor;

    /**
     * Keyed by row index 0 to mRow-1, each entry holding exactly mCol strings; show reads it, so
     * show must follow setData.
     */
    private SparseArray<ArrayList<String>> mDataList;


    /**
     * 每一列所占比例,需要和列数相同
     */
    private double[] mWeightSum;

    /**
     * These three arrays are allocated only in setColWeightSum; until it is called, measuring
     * and drawing leave the table out.
     */
    private int[] mColWidths;
    /**
     * Filled by onMeasure with the tallest cell of each row, then read by onLayout and
     * dispatchDraw.
     */
    private int[] mRowHeights;
    /**
     * Scratch heights for one row; it is sorted in place to find the maximum, so after sorting its
     * slots no longer match columns.
     */
    private int[] mItemHeights;

    public TableTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundColor(ResourceUtils.getColor(R.color.red));
    }

    public TableTextView(Context context){
        this(context,null);
    }
    /**
     * 设置表格的行数和列数
     */
    public TableTextView setRowAndColumn(int row, int col)
    {
        // The other setters check these counts and throw if this has not been called first.
        if (row <= 0 || col <= 0)
        {
            throw new RuntimeException("TableTextView  需要设置正确的行列数");
        }
        mRow = row;
        mCol = col;
        return this;
    }


    /**
     * 设置Table的列宽占比,需要和列数一致，为null时各列等宽
     */
    public TableTextView setColWeightSum(double[] weightSum)
    {
        // The weights and the size arrays below are sized from mCol and mRow, so the counts must
        // be set before this call.
        if (mCol<=0){
            throw new RuntimeException("TableTextView  需要先设置行列数");
        }
        if (weightSum!=null && weightSum.length!=mCol)
        {
            throw new RuntimeException("TableTextView  weightSum数组内容的个数需要和列数一致");
        }

        // A null array becomes all ones, so 3 columns get weights {1,1,1} and equal widths.
        if (weightSum==null){
            weightSum = new double[mCol];
            for (int i=0;i<weightSum.length;i++)
            {
                weightSum[i]=1;
            }
        }
        mWeightSum = weightSum;
        mColWidths = new int[mCol];
        mRowHeights = new int[mRow];
        mItemHeights = new int[mCol];
        return this;
    }

    /**
     * 设置数据源，行数和列数需要和设置的一致
     */
    public TableTextView setData(SparseArray<ArrayList<String>> dataList)
    {
        if (mRow <= 0)
        {
            throw new RuntimeException("TableTextView  需要先设置行列数");
        }
        if (dataList==null){
            throw new RuntimeException("TableTextView  setData不能为null");
        }
        // The loop looks up keys 0 to mRow-1, so a map of the right size with other keys yields a
        // null row and fails the column check.
        if (dataList.size()!=mRow)
        {
            throw new RuntimeException("TableTextView  数据源行信息不准确");
        }
        boolean error = false;
        for (int i=0;i<dataList.size();i++)
        {
            ArrayList<String> items = dataList.get(i);
            if (items==null || items.size()!=mCol)
            {
               error=true;
                break;
            }
        }
        if (error)
        {
            throw new RuntimeException("TableTextView  数据源列信息不准确");
        }

        mDataList = dataList;
        return this;
    }

    public TableTextView setLineColor(int color)
    {
        mLineColor = color;
        return  this;
    }

    public TableTextView setContentTextSize(int textSize)
    {
        mContentTextFont = textSize;
        return this;
    }

    public TableTextView setContentTextColor(int textColor)
    {
        mContentTextColor = textColor;
        return this;
    }

    public TableTextView setHeaderStyle(boolean isBold,int textSize,int textColor)
    {
        isHeaderSpecial=true;
        isHeaderBold = isBold;
        mHeaderTextSize = textSize;
        mHeaderTextColor = textColor;
        return this;
    }

    /**
     * Removing the old children first lets repeated calls rebuild rather than pile up. It adds
     * exactly mRow*mCol cells in row-major order, which the i % mCol arithmetic in onMeasure and
     * onLayout relies on.
     */
    public void show(){
        removeAllViews();
        for (int i=0;i<mRow;i++){
            ArrayList<String> items = mDataList.get(i);

            for (int j=0;j<mCol;j++)
            {
                TextView view =new TextView(getContext());
                view.setText(items.get(j));
                view.setPadding(mPadding,mPadding,mPadding,mPadding);
                // A plain number here is in scaled pixels, so the default 13 means 13sp.
                view.setTextSize(mContentTextFont);
                view.setTextColor(mContentTextColor);
                view.setBackgroundColor(ResourceUtils.getColor(R.color.white));

                // Replaces the size and color just set, and adds bold when requested.
                if (i==0 && isHeaderSpecial)
                {
                    //第一行作为Header行
                    view.setTextSize(mHeaderTextSize);
                    view.setTextColor(mHeaderTextColor);
                    if (isHeaderBold)
                    {
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
                addView(view);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Places cells row-major: x grows by each column width, and after a row's last column x
        // returns to 0 and y grows by that row's height. Widths {250,500,250} and heights {60,40}
        // put child 4 at left 250, top 60.
        int childCount = getChildCount();

        int currentColCount = 0;
        int currentRowCount = 0;
        int lastChildX =0;
        int lastChildY =0;

        for (int i=0;i<childCount;i++)
        {
            int height = mRowHeights[currentRowCount];

            TextView childView = (TextView) getChildAt(i);
            int left = lastChildX;
            int top  = lastChildY;
            int right = left + mColWidths[i%mCol];
            int bottom = top + height;

            childView.layout(left,top,right,bottom);

            if (currentColCount>=mCol - 1)
            {
                //换行
                currentRowCount++;
                lastChildX = 0;
                lastChildY  = lastChildY +mRowHeights[currentRowCount - 1];
                currentColCount=0;
            } else
            {
                //换列
                currentColCount++;
                lastChildX = lastChildX +mColWidths[i%mCol];
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Children paint first, so the lines land on top of the white cell backgrounds.
        super.dispatchDraw(canvas);
        if (mColWidths == null || mRowHeights == null)
        {
            return;
        }
        Paint paint = new Paint();

        paint.setStrokeWidth(BORDER);
        paint.setColor(mLineColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        //画竖线
        float startColX = STARTX+BORDER/2f ;
        canvas.drawLine(startColX, STARTY, startColX,  (getHeight() - STARTY),  paint);
        startColX = STARTX+BORDER/2f ;
        // Each line sits at the running sum of widths, and the last is pulled back by BORDER to
        // stay inside the right edge. Widths {250,500,250} give x 1, 251, 751 and 999.
        for(int i = 0; i < mColWidths.length; i++) {
            startColX = startColX + mColWidths[i];
            if(i == mColWidths.length - 1) {
                startColX = startColX - BORDER;
            }
            canvas.drawLine(startColX, STARTY, startColX, getHeight() - STARTY, paint);
        }
        //画横线
        canvas.drawLine(STARTX , STARTY + BORDER/2f, (getWidth() - STARTX) , STARTY + BORDER/2f, paint);
        float startRowY = STARTY+BORDER/2f;
        // Same rule with row heights: heights {60,40} give y 1, 61 and 99.
        for(int i = 0; i < mRowHeights.length; i++) {
            startRowY = startRowY + mRowHeights[i];
            if(i == mRowHeights.length - 1) {
                startRowY = startRowY - BORDER;
            }
            canvas.drawLine(STARTX , startRowY, (getWidth() - STARTX) , startRowY, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Before setColWeightSum, the view takes the full width and zero height.
        if (mWeightSum == null || mColWidths == null)
        {
            setMeasuredDimension(parentWidth, 0);
            return;
        }
        double weightSum = 0;
        for(double d : mWeightSum) {
            weightSum += d;
        }
        // Each share is truncated: width 1000 with weights {1,2,1} (sum 4) gives 250, 500, 250,
        // and at 1001 the spare pixel is unused.
        for(int i = 0; i < mColWidths.length; i++) {
            mColWidths[i] = (int) (parentWidth * mWeightSum[i] / weightSum);//每一列大小
        }
        int currentRowCount =0;
        int bodyHeight =0;
        // First pass: each cell is measured at its column width with unspecified height. At a
        // row's last cell, the tallest height becomes the row height and is added to the total;
        // cells of 40, 60 and 50 give 60.
        for (int i=0;i<getChildCount();i++)
        {
            TextView child = (TextView) getChildAt(i);
            child.setWidth(mColWidths[i%mCol]);
            child.measure(
                    MeasureSpec.makeMeasureSpec(mColWidths[i%mCol],MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));

            int childHeight = child.getMeasuredHeight();

            mItemHeights[i%mCol] = childHeight;
            if (i%mCol==mCol-1)
            {
                Arrays.sort(mItemHeights);
                int max = mItemHeights[mItemHeights.length - 1];
                mRowHeights[currentRowCount]=max;

                currentRowCount++;
                bodyHeight +=max;
            }
        }

        // Second pass, starting at -1 because each row's first cell increments it. Every cell is
        // pinned to its column width and row height, with text centered, so the cells of a row
        // fill the same band.
        currentRowCount =-1;
        for(int i = 0; i < getChildCount(); i++)
        {
            TextView child = (TextView) getChildAt(i);
            int width = mColWidths[i%mCol];

            child.setWidth(width);
            if(i%mCol==0)
            {
                currentRowCount++;
            }
            int height = mRowHeights[currentRowCount];

            child.setHeight(height);
            child.measure(
                    MeasureSpec.makeMeasureSpec(width,MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height,MeasureSpec.UNSPECIFIED));
            child.setGravity(Gravity.CENTER);
        }
        setMeasuredDimension(parentWidth,bodyHeight);
    }
}
