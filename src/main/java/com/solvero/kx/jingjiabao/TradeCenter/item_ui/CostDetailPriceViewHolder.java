/*
 * Shows a cost line in which the text after the first ASCII colon is colored orange. PriceModel
 * keeps the raw string and builds the styled text each time bindModel asks for it.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.R;

public class CostDetailPriceViewHolder extends ViewHolder {

    private TextView mPriceView;

    public CostDetailPriceViewHolder(View itemView) {
        super(itemView);
        // The price text goes into the view with id tv_desc.
        mPriceView = findViewById(R.id.tv_desc);
    }

    @Override
    protected void bindModel(int position, Object modelObj) {
        PriceModel model = (PriceModel) modelObj;
        mPriceView.setText(model.getPriceStr());
    }

    public static class PriceModel{
        public String priceStr;

        public PriceModel(String priceStr){
            this.priceStr = priceStr;
        }

        // colors the part after the first ':' orange
        public CharSequence getPriceStr(){
            // A new builder on each call, so repeated binds never stack spans.
            SpannableStringBuilder builder = new SpannableStringBuilder(priceStr);
            // Only the ASCII ':' counts; a full-width colon leaves the text uncolored. For
            // example, in "Total:500" the index is 5, so characters 6 to 9 ("500") turn orange.
            int index = priceStr.indexOf(":");
            if(index >= 0){
                ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange));
                builder.setSpan(span, index + 1, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            return builder;
        }
    }
}
