/*
 * Shows a final-price line and a summary beneath it. PriceModel builds the styled price once, when
 * it is constructed: the text after the first full-width colon becomes orange and 17sp. bindModel
 * only copies the two prepared values into their views.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.R;

public class TradeDetailPriceViewHolder extends ViewHolder {

    private TextView mPriceView;
    private TextView mSummaryView;

    public TradeDetailPriceViewHolder(View itemView) {
        super(itemView);

        mPriceView = findViewById(R.id.tv_final_price);
        mSummaryView = findViewById(R.id.tv_summary);

        // DST_OVER draws the gray behind the existing background pixels, so the drawable's own
        // shape and colors stay on top.
        mSummaryView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.gray_bg), PorterDuff.Mode.DST_OVER);
    }

    @Override
    protected void bindModel(int position, Object modelObj) {
        PriceModel model = (PriceModel) modelObj;
        mPriceView.setText(model.priceText);
        mSummaryView.setText(model.summaryText);

    }

    public static class PriceModel{
        public SpannableStringBuilder priceText;
        public String summaryText;

        public PriceModel(String price, String summaryText){
            priceText = new SpannableStringBuilder(price);
            this.summaryText = summaryText;

            // highlights the part after the full-width colon in orange and a larger size
            int cnIndex = price.indexOf("：");
            // Only the full-width colon is matched, not the ASCII ':'. For example, in "成交价：5.2万"
            // the index is 3, so characters from 4 to the end are styled. With no colon the text
            // stays plain.
            if(cnIndex >= 0){
                // EXCLUSIVE_INCLUSIVE means that text appended to the end of priceText later also
                // takes the orange color and size.
                priceText.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), cnIndex + 1, price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // AbsoluteSizeSpan with one int argument takes pixels, hence the 17sp-to-px
                // conversion.
                priceText.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(17)), cnIndex + 1, price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }


    }
}
