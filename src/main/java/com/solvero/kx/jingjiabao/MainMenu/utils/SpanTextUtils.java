/*
 * Turns marker-delimited parts of a message into clickable links in a TextView. setSpanTextAll
 * colours the whole text black, then walks pairs of startField and endField markers. Each pair
 * gets an MClickableSpan and a colour span on the text between the markers. A tap opens that text
 * as a URL: in the PDF screen when it contains .pdf, otherwise in the web page screen. The markers
 * stay in the displayed text, and LinkMovementMethod set at the end is what lets taps reach the
 * spans.
 */
package com.solvero.kx.jingjiabao.MainMenu.utils;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.util.common.FixUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.R;

public class SpanTextUtils {

    private static final String TAG = "SpanTextUtils";

    @SuppressLint("LongLogTag")
    public static void setSpanTextAll(TextView tvDesc1, final int color, final String msg, final String startField, final String endField) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(msg);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.black));
        textBuilder.setSpan(foregroundColorSpan, 0, msg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Links are added only if the text has both square brackets and both markers; otherwise
        // only the black colour is applied.
        if (msg.contains("[") && msg.contains("]") && msg.contains(startField) && msg.contains(endField)) {
            int curFieldPosition = msg.indexOf(startField);
            int curFieldendIndexPosition = msg.indexOf(endField);
            while (curFieldPosition != -1) {
                Log.e(TAG, "curFieldPosition= " + curFieldPosition);
                Log.e(TAG, "curFieldendIndexPosition= " + curFieldendIndexPosition);

                // When the next start lies past the current end, the end is searched again from
                // the start; e.g. for "a] [b]" with markers [ and ], start 3 and end 1 move the
                // end to 5.
                if (curFieldPosition > curFieldendIndexPosition) {
                    curFieldendIndexPosition = msg.indexOf(endField, curFieldPosition);
                }

                // 起止标记之间若还有起始标记，取最靠近结束标记的那个
                if (curFieldPosition + 1 < curFieldendIndexPosition && msg.substring(curFieldPosition + 1, curFieldendIndexPosition).contains(startField)) {
                    // For example, in "[x[y]" start 0 and end 4 find the inner start at 2, so the
                    // link covers just "y".
                    curFieldPosition = msg.substring(curFieldPosition + 1, curFieldendIndexPosition).indexOf(startField) + curFieldPosition + 1;
                }

                // The click listener captures these copies, so each span keeps its own bounds
                // after the loop variables move on.
                int tempStartIndex = curFieldPosition + 1;
                int tempEndIndex = curFieldendIndexPosition;
                try {
                    textBuilder.setSpan(new MClickableSpan(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.e(TAG, "curFieldPosition= " + "onClick");
                                    String url = msg.substring(tempStartIndex, tempEndIndex);
                                    Log.e(TAG, "curFieldPosition= " + "url= " + url);
                                    // A URL containing .pdf anywhere, not only at the end, goes to
                                    // the PDF screen.
                                    if (url.contains(".pdf")) {
                                        EasyOpenUtil.open(FixUtil.getBaseActivity(view), PublicPdfWebActivity.class, url);
                                    } else {
                                        EasyOpenUtil.open(FixUtil.getBaseActivity(view), PublicUrlWebActivity.class, url);
                                    }
                                }
                            }),
                            curFieldPosition + 1, curFieldendIndexPosition
                            , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Colours the link text with the caller's colour over the black base span.
                    foregroundColorSpan = new ForegroundColorSpan(color);
                    textBuilder.setSpan(foregroundColorSpan, curFieldPosition + 1, curFieldendIndexPosition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both searches advance past the current pair so the next pass handles the next
                // link; the loop ends once no start marker remains.
                curFieldPosition = msg.indexOf(startField, (curFieldPosition + 1));
                curFieldendIndexPosition = msg.indexOf(endField, ++curFieldendIndexPosition);
            }

        }
        tvDesc1.setText(textBuilder);
        tvDesc1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Forwards clicks to the wrapped listener and draws the link in the paint's link colour
     * without an underline.
     */
    static class MClickableSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener mListener;

        public MClickableSpan(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            //去掉下划线
            ds.setUnderlineText(false);
        }

    }
}
