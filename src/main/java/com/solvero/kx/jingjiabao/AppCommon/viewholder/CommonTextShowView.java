/*
 * Shows one block of plain text as a list item. The TextView is created in code with 13sp text,
 * horizontal-margin padding and a white background. bindModel sets its text and color from a
 * TextShowModel, and any other model type leaves it unchanged.
 */
package com.solvero.kx.jingjiabao.AppCommon.viewholder;

import android.content.Context;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.R;

public class CommonTextShowView extends ViewHolder
{
    private TextView mTextView;
    public CommonTextShowView(Context context)
    {
        super(new TextView(context));
        mTextView = (TextView) itemView;
        mTextView.setTextSize(13);

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.horizontal_margin);
        mTextView.setPadding(padding,padding,padding,padding);
        mTextView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
    }

    @Override
    protected void bindModel(int position, Object model)
    {
        super.bindModel(position, model);
        if (model instanceof  TextShowModel)
        {
            mTextView.setText(((TextShowModel) model).text);
            mTextView.setTextColor(((TextShowModel)model).color);
        }
    }

    /**
     * The one-argument constructor defaults the color to gray, while the no-argument one leaves
     * color 0, which is fully transparent, and text null.
     */
    public static class TextShowModel
    {
        public String text;
        public int color;

        public TextShowModel() {
        }

        public TextShowModel(String text)
        {
            this.text = text;
            this.color = ResourceUtils.getColor(R.color.gray);
        }
        public TextShowModel(String text,int color)
        {
            this.text = text;
            this.color = color;
        }
    }
}
