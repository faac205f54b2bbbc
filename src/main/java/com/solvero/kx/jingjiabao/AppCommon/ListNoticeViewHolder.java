/*
 * Shows one notice row in a list: the holder builds its own TextView, 45dp high and left-padded
 * with horizontal_margin. bindModel copies the text, text colour and background colour from a
 * ListNoticeModel. Models of any other type change nothing, so a reused row keeps whatever it
 * showed before.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.R;

public class ListNoticeViewHolder extends  ViewHolder{
    private TextView mTextView;

    public ListNoticeViewHolder(Context ctx){
        super(new TextView(ctx));

        mTextView = (TextView)itemView;
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        // Only left padding is applied. Vertical centring comes from CENTER_VERTICAL within the
        // fixed 45dp height.
        int paddingLeft = ctx.getResources().getDimensionPixelSize(R.dimen.horizontal_margin);
        mTextView.setPadding(paddingLeft, 0, 0, 0);
        ((RecyclerView.LayoutParams)mTextView.getLayoutParams()).height = DimenUtils.dp2px(45);
    }

    @Override
    protected void bindModel(int position, Object model) {
        super.bindModel(position, model);

        // Only ListNoticeModel is bound. A different model type leaves the recycled row's old text
        // and colours in place.
        if(model instanceof ListNoticeModel){
            ListNoticeModel vm = (ListNoticeModel)model;
            mTextView.setText(vm.text);
            mTextView.setTextColor(vm.textColor);
            mTextView.setBackgroundColor(vm.bgColor);
        }
    }

    /**
     * A plain data holder with public fields. bgColor and textColor are colour ints passed
     * straight to setBackgroundColor and setTextColor, not resource ids.
     */
    public static class ListNoticeModel{
        public String text;
        public int bgColor;
        public int textColor;

        public ListNoticeModel(){
        }

        public ListNoticeModel(String txt, int bgColor, int txtColor){
            this.text = txt;
            this.bgColor = bgColor;
            this.textColor = txtColor;
        }
    }
}
