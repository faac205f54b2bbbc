/*
 * Shows a short tip as one TextView with a bold title line above the message, on a blue-tinted
 * background. showAtLocation schedules WHAT_DISMISS on mHandler, which is built with this window
 * as its HandlerAble, and handleMessage closes the window three seconds later. Tapping the text
 * forwards the stored title and message to the listener and closes the window at once. init must
 * be called before showing, or the view has no text.
 */
package com.solvero.kx.jingjiabao.CarsShow;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.HandlerAble;
import com.solvero.appbase.util.common.InnerHandler;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.R;

import java.util.Locale;

/**
 * 消息提示弹窗
 *
 */
public class TipPopupWindow extends PopupWindow implements HandlerAble{

    private static final int WHAT_DISMISS = 1;

    private TextView mConvertView;
    private String mTitle;
    private String mMsg;
    private InnerHandler mHandler = new InnerHandler(this);

    public TipPopupWindow(Context context) {
        this.mConvertView = new TextView(context);
        mConvertView.setTextColor(ResourceUtils.getColor(R.color.white));
        mConvertView.setBackgroundResource(R.drawable.car_item_tag_bg);
        mConvertView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
        // Width targets 70% of the screen with a 275dp floor. Horizontal padding comes from the
        // horizontal_margin dimension, and vertical padding is 8dp.
        mConvertView.setWidth((int) (DimenUtils.getScreenWidth() * 0.7));
        mConvertView.setMinWidth(DimenUtils.dp2px(275.0f));
        mConvertView.setPadding(DimenUtils.getDimension(R.dimen.horizontal_margin),
                DimenUtils.dp2px(8.0f),DimenUtils.getDimension(R.dimen.horizontal_margin), DimenUtils.dp2px(8.0f));
        setContentView(mConvertView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        mConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mClickListener) {
                    mClickListener.onClick(mTitle,mMsg);
                }
                dismiss();
            }
        });
    }

    private OnClickedListener mClickListener;

    public void setClickListener(OnClickedListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * The click listener receives the raw title, which may be null or empty; only the displayed
     * text uses the fallback title.
     */
    public void init(String title,String msg){
        this.mTitle = title;
        this.mMsg = msg;

        if(TextUtils.isEmpty(title)){
            title = "新消息提示";
        }
        SpannableStringBuilder builderSpan = new SpannableStringBuilder(String.format(Locale.CHINA,"%s\n%s",title,msg));
        StyleSpan style = new StyleSpan(android.graphics.Typeface.BOLD);
        // The bold span covers only the title. For title "Hi" and msg "ok" the text is Hi, a line
        // break, then ok, and the span from 0 to 2 (end exclusive) bolds the two title characters.
        builderSpan.setSpan(style, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mConvertView.setText(builderSpan);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case WHAT_DISMISS:
                // The check skips dismiss when a tap has already closed the window.
                if(isShowing()) {
                    dismiss();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // Clearing any pending dismiss first makes each show restart the full three-second timer.
        mHandler.removeMessages(WHAT_DISMISS);
        mHandler.sendEmptyMessageDelayed(WHAT_DISMISS,3*1000);
    }

    public interface OnClickedListener{
        void onClick(String title,String msg);
    }
}
