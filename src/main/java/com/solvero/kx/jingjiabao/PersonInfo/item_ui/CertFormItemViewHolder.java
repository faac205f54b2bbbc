/*
 * Binds a three-column row: each of the three text views takes its text, text color and background
 * color from the fields of CertFormItemModel with the same number. Data of any other type leaves
 * the views as they were.
 */
package com.solvero.kx.jingjiabao.PersonInfo.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;

public class CertFormItemViewHolder extends ViewHolder {


    public CertFormItemViewHolder(View view) {
        super(view);
    }

    private TextView mTitle1 = (TextView) findViewById(R.id.tv_title1);
    private TextView mTitle2 = (TextView) findViewById(R.id.tv_title2);
    private TextView mTitle3 = (TextView) findViewById(R.id.tv_title3);


    @Override
    protected void bindModel(int position, Object data) {
        super.bindModel(position, data);

        if(data instanceof CertFormItemModel)
        {
            CertFormItemModel certFormItemModel = (CertFormItemModel) data;

            mTitle1.setText(certFormItemModel.item1);
            mTitle2.setText(certFormItemModel.item2);
            mTitle3.setText(certFormItemModel.item3);

            mTitle1.setTextColor(certFormItemModel.color1);
            mTitle2.setTextColor(certFormItemModel.color2);
            mTitle3.setTextColor(certFormItemModel.color3);

            mTitle1.setBackgroundColor(certFormItemModel.bgColor1);
            mTitle2.setBackgroundColor(certFormItemModel.bgColor2);
            mTitle3.setBackgroundColor(certFormItemModel.bgColor3);
        }
    }


    /**
     * Plain holder whose int fields are ARGB color values passed straight to setTextColor and
     * setBackgroundColor. With the no-arg constructor they stay 0, which is fully transparent, so
     * text would be invisible until set.
     */
    public static class CertFormItemModel {
        public String item1;
        public String item2;
        public String item3;

        public int color1;
        public int color2;
        public int color3;

        public int bgColor1;
        public int bgColor2;
        public int bgColor3;

        public CertFormItemModel() {
        }

        public CertFormItemModel(String item1, String item2, String item3, int color1, int color2, int color3, int bgColor1,int bgColor2,int bgColor3) {
            this.item1 = item1;
            this.item2 = item2;
            this.item3 = item3;
            this.color1 = color1;
            this.color2 = color2;
            this.color3 = color3;
            this.bgColor1 = bgColor1;
            this.bgColor2 = bgColor2;
            this.bgColor3 = bgColor3;
        }
    }
}
