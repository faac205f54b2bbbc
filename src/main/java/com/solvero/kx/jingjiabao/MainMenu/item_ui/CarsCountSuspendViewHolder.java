/*
 * Holder for the floating count strip: it makes suspend_layout visible and fills tv_suspend with
 * the total in black and, when positive, the unread count in orange after a gray separator.
 */
package com.solvero.kx.jingjiabao.MainMenu.item_ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.R;

public class CarsCountSuspendViewHolder extends ViewHolder {
    private TextView mSuspendView;

    public CarsCountSuspendViewHolder(View itemView) {
        super(itemView);
        findViewById(R.id.suspend_layout).setVisibility(View.VISIBLE);
        mSuspendView = (TextView) findViewById(R.id.tv_suspend);
    }

    @Override
    protected void bindModel(int position, Object model) {
        if (model instanceof CarsCountModel) {
            CarsCountModel carsCountModel = (CarsCountModel) model;
            String allCountString = "共" + carsCountModel.allCount + "辆";
            SpannableStringBuilder address = new SpannableStringBuilder(allCountString);
            // For allCount 12, "共12辆" covers indices 0 to 4.
            address.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black)), 0, allCountString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Zero or negative unread counts show the total alone.
            if (carsCountModel.unReadCount > 0) {
                address.append(" | ");
                address.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.gray)), allCountString.length(), allCountString.length() + " | ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                String unReadCountString = "未读" + carsCountModel.unReadCount + "辆";
                address.append(unReadCountString);
                // Continuing the example with unReadCount 3, the separator covers 4 to 7 and
                // "未读3辆" covers 7 to 11.
                address.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), allCountString.length() + " | ".length(), allCountString.length() + " | ".length() + unReadCountString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            mSuspendView.setText(address);
        }
    }

    public static class CarsCountModel {
        public int allCount;
        public int unReadCount;

        public CarsCountModel(int allCount, int unReadCount) {
            this.allCount = allCount;
            this.unReadCount = unReadCount;
        }
    }
}
