/*
 * Binds a two-text row with a fixed height, showing a comment and a date, each in its own color
 * taken from CertHandlerInfoModel.
 */
package com.solvero.kx.jingjiabao.PersonInfo.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.R;

public class CertHandlerInfoViewHolder  extends ViewHolder {


    public CertHandlerInfoViewHolder(View view) {
        super(view);
        // Fixes the row height at 46dp, converted to pixels for the screen density.
        view.getLayoutParams().height=DimenUtils.dp2px(46f);
    }

    private TextView mTitle1=(TextView) findViewById(R.id.tv_title1);
    private TextView mTitle2=(TextView) findViewById(R.id.tv_title2);


    @Override
    protected void bindModel(int position, Object data) {
        super.bindModel(position, data);

        if(data instanceof CertHandlerInfoModel)
        {
            CertHandlerInfoModel model=(CertHandlerInfoModel)data;
            mTitle1.setText(model.comments);
            mTitle2.setText(model.date);

            mTitle1.setTextColor(model.commentsColor);
            mTitle2.setTextColor(model.dateColor);
        }
    }

    public static class CertHandlerInfoModel
    {
        public String  date;
        public String comments;

        public int dateColor;
        public int commentsColor;

        /**
         * The texts come in comments-then-date order, but the colors come in date-then-comments
         * order.
         */
        public CertHandlerInfoModel(String t_comments,String t_date,int t_datecolor,int t_commentscolor)
        {
            date=t_date;
            comments=t_comments;
            dateColor=t_datecolor;
            commentsColor=t_commentscolor;
        }
    }
}
