/*
 * Wraps a TableTextView created in code as a full-width, wrap-height list item. bindModel copies a
 * TableTextModel's margins, counts, weights, styles and data onto the view in the order its
 * setters require, then calls show to rebuild the cells. Any other model type leaves the view as
 * it was.
 */
package com.solvero.kx.jingjiabao.AppCommon.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.AppCommon.view.TableTextView;

import java.util.ArrayList;

public class CommonTableTextViewHolder extends ViewHolder
{
    private TableTextView mTableTextView;
    public CommonTableTextViewHolder(Context context)
    {
        super(new TableTextView(context));
        mTableTextView = (TableTextView) itemView;
        mTableTextView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void bindModel(int position, Object model)
    {
        super.bindModel(position, model);
        if (model instanceof TableTextModel)
        {
            TableTextModel m = (TableTextModel) model;
            // The cast relies on the params set in the constructor, and the margins are changed in
            // place on that object.
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams)mTableTextView.getLayoutParams();
            lp.setMargins(m.leftMargin,m.topMargin,m.rightMargin,m.bottomMargin);
            // setRowAndColumn must come first, since setColWeightSum and setData throw when the
            // counts are unset; a null colWeight gives equal columns.
            mTableTextView.setRowAndColumn(m.rowCount,m.colCount)
                        .setLineColor(m.lineColor)
                        .setColWeightSum(m.colWeight)
                        .setContentTextSize(m.contentTextSize)
                        .setContentTextColor(m.contentTextColor)
                        .setData(m.data);
            // Reused holders would otherwise keep an earlier table's header look, so the
            // non-special branch applies the content size and color to the header as well.
            if (m.isHeaderSpecial)
            {
                mTableTextView.setHeaderStyle(m.bold,m.headerTextSize,m.headerTextColor);
            }else {
                //将特殊样式去掉
                mTableTextView.setHeaderStyle(false,m.contentTextSize,m.contentTextColor);
            }
            mTableTextView.show();
        }
    }

    /**
     * bold, colWeight, lineColor and data are set directly and the rest through the setters; unset
     * sizes and colors stay 0.
     */
    public static class TableTextModel
    {
        private int rowCount;
        private int colCount;
        private int leftMargin;
        private int rightMargin;
        private int topMargin;
        private int bottomMargin;

        private boolean isHeaderSpecial;
        public boolean bold;
        private int headerTextSize;
        private int headerTextColor;
        private int contentTextSize;
        private int contentTextColor;

        public double[] colWeight;
        public int lineColor;
        public SparseArray<ArrayList<String>> data;


        public void setRowAndCol(int row,int col)
        {
            rowCount = row;
            colCount = col;
        }
        public void setMargin(int leftMargin,int topMargin,int rightMargin,int bottomMargin)
        {
            this.leftMargin=leftMargin;
            this.topMargin=topMargin;
            this.rightMargin=rightMargin;
            this.bottomMargin=bottomMargin;
        }
        /**
         * Takes color before size, the reverse of TableTextView.setHeaderStyle; the fields keep
         * them apart.
         */
        public void setHeaderStyle(boolean isBold,int textColor,int textSize)
        {
            isHeaderSpecial=true;
            bold=isBold;
            this.headerTextColor = textColor;
            this.headerTextSize = textSize;
        }
        public void setContentStyle(int textSize,int textColor)
        {
            this.contentTextSize = textSize;
            this.contentTextColor = textColor;
        }
    }
}
