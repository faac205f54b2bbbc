/*
 * Holder that builds its own 50dp full-width gray TextView in code and shows TitleModel.title in
 * it.
 */
package com.solvero.kx.jingjiabao.MainMenu.item_ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.R;

public class TitleViewHolder extends ViewHolder {
    private TextView mTextView;

    /**
     * 对Holder的视图进行管理.
     */
    public TitleViewHolder(Context context) {
        // No layout is inflated; the TextView itself is the row view.
        super(new TextView(context));
        mTextView = (TextView) itemView;
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(50)));
        // Only left padding, taken from horizontal_margin, is applied; the text is vertically
        // centred by the gravity below.
        mTextView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.horizontal_margin), 0, 0, 0);
        mTextView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        mTextView.setTextColor(ResourceUtils.getColor(R.color.gray));
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // Other model types leave the previous text in place, so a recycled row keeps its old
        // title.
        if (model instanceof TitleModel) {
            TitleModel titleModel = (TitleModel) model;
            mTextView.setText(titleModel.title);
        }
    }

    public static class TitleModel {
        public String title;

        public TitleModel(String titleName) {
            this.title = titleName;
        }
    }
}
