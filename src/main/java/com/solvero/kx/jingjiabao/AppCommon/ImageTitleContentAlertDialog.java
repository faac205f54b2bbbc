/*
 * Builds and shows a dialog with a top icon, a title, an optional message and a bottom row that is
 * one OK button, a negative and positive pair, or a bottom close icon. The constructor inflates
 * the layout, hides the close icon and wires the clicks: each button dismisses the dialog first,
 * then calls the stored listener with WHICH_POSITIVE or WHICH_NEGATIVE. Builder collects text,
 * listeners and optional coloured clickable spans. Each of its three show methods creates a new
 * dialog, writes straight into that dialog's private views and listener fields, and shows it.
 * setMessage creates the SpannableStringBuilder, so the span methods must be called after it.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.kx.jingjiabao.R;

/**
 * 带icon图 title message 底部按钮 的dialog
 */

public class ImageTitleContentAlertDialog extends CommonDialog {
    /**
     * These views are assigned in the constructor. The nested Builder sets their text and
     * visibility directly, because a nested class can reach private members.
     */
    private ImageView mTopIconView; // icon
    private TextView mTitleView; // title
    private TextView mMessageView; //message

    private LinearLayout mOkContainer; //单按钮显示数据

    private TextView mOkView; // 确认按钮 提示框只有一个按钮的时候

    private LinearLayout mBtnContainer; //双按钮 容器

    private TextView mNegativeView; // btn 左边取消按钮
    private TextView mPositiveView; // btn 右边确认按钮
    /**
     * Both listeners stay null until a Builder show method copies them in. Every click handler
     * checks for null, so a button with no listener still dismisses the dialog.
     */
    private DialogInterface.OnClickListener mPositiveButtonListener;

    private DialogInterface.OnClickListener mNegativeButtonListener;

    private ImageView mBottomCloseView; //底部关闭按钮

    private static final String TAG = "ImageTitleContentAlertDialog";
    /**
     * The which values passed to listeners are 1 and 0, not DialogInterface.BUTTON_POSITIVE (-1)
     * and BUTTON_NEGATIVE (-2). A listener that compares against those platform constants will not
     * match.
     */
    public static final int WHICH_POSITIVE = 1;
    public static final int WHICH_NEGATIVE = 0;

    public ImageTitleContentAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.image_title_content_dialog_layout);
        mBottomCloseView = (ImageView)findViewById(R.id.iv_close_bottom);
        // The close icon starts hidden. Of the show methods, only showBottomCloseButtonDialog
        // makes it visible.
        mBottomCloseView.setVisibility(View.GONE);
        mTopIconView = (ImageView) findViewById(R.id.iv_icon_img);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mMessageView = (TextView) findViewById(R.id.tv_message);


        mOkContainer = (LinearLayout) findViewById(R.id.ll_ok_container);
        mOkView = (TextView) findViewById(R.id.tv_ok);

        // The single OK button reports WHICH_POSITIVE through the same listener as the right-hand
        // button of the pair.
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closing, so it can open another dialog without the two overlapping.
                dismiss();
                if (mPositiveButtonListener != null)
                    mPositiveButtonListener.onClick(ImageTitleContentAlertDialog.this, WHICH_POSITIVE);
            }
        });

        mBtnContainer = (LinearLayout) findViewById(R.id.ll_btns_container);
        mNegativeView = (TextView) findViewById(R.id.tv_negative);
        mNegativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mNegativeButtonListener != null)
                    mNegativeButtonListener.onClick(ImageTitleContentAlertDialog.this, WHICH_NEGATIVE);
            }
        });

        mPositiveView = (TextView) findViewById(R.id.tv_positive);
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPositiveButtonListener != null)
                    mPositiveButtonListener.onClick(ImageTitleContentAlertDialog.this, WHICH_POSITIVE);
            }
        });

        // The close icon only dismisses the dialog. No listener is called, so callers get no
        // callback for this way of closing.
        mBottomCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static class Builder {

        /**
         * 0 means no icon was chosen, and show() then falls back to R.mipmap.user_icon. The other
         * two show methods never set an icon resource, so the layout's default stays.
         */
        private int mIconImgId = 0;
        private CharSequence mTitle;  // 标题
        private CharSequence mMessage; //信息
        private CharSequence mPositiveButtonText; //确认按钮的文本
        private CharSequence mNegativeButtonText; // 取消按钮的文本
        /**
         * This is null until setMessage runs. setTemplateSpanText and setTemplateSpanTextAll call
         * setSpan on it, so calling them earlier throws NullPointerException.
         */
        private SpannableStringBuilder mSpannable;
        /**
         * Set by either span method. Only show() reads it; showSingleButtonDialog and
         * showBottomCloseButtonDialog always show the plain mMessage.
         */
        private boolean mIsUseSpan = false;
        private Context mContext;

        private DialogInterface.OnClickListener mPositiveButtonListener;
        private DialogInterface.OnClickListener mNegativeButtonListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconImg(int imgId) {
            mIconImgId = imgId;
            return this;
        }

        /**
         * 设置标题
         *
         * @param title
         * @return
         */
        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /**
         * 设置信息
         *
         * @param message
         * @return
         */
        public Builder setMessage(CharSequence message) {
            mMessage = message;
            // A new builder is made from the message on each call, so spans added before a later
            // setMessage call are thrown away.
            mSpannable = new SpannableStringBuilder(mMessage);
            return this;
        }

        /**
         * 设置取消按钮 文本 和 点击监听
         *
         * @param text
         * @param listener
         * @return
         */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        /**
         * 设置确认按钮 文本 和 点击监听
         *
         * @param text
         * @param listener
         * @return
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        /**
         * startPosition is inclusive and endPosition exclusive. For the message "请阅读协议", start 3
         * and end 5 colour and link "协议". Here an out-of-range position throws from setSpan,
         * because nothing catches it.
         */
        public Builder setSpanMessage(int color, int startPosition, int endPosition, final SpanClickListener listener) {
            setTemplateSpanText(color, startPosition, endPosition, listener);
            mIsUseSpan = true;
            return this;
        }

        public interface SpanClickListener {
            void onClick();
        }

        /**
         * The match positions are found in content but applied to mSpannable. So content should be
         * the same text that was passed to setMessage.
         */
        public Builder setSpanMessageAll(int color, String content,  String spanContent,final  SpanClickListener listener) {
            setTemplateSpanTextAll(color, content, spanContent, listener);
            mIsUseSpan = true;
            return this;
        }

        /**
         * This path makes the dialog non-cancelable, with no outside-touch dismiss, so it closes
         * only through its buttons.
         */
        public Dialog show() {
            final ImageTitleContentAlertDialog dialog = new ImageTitleContentAlertDialog(mContext);
            //不可取消
            dialog.setCancelable(false);
            //外部点击不消失
            dialog.setCanceledOnTouchOutside(false);

            // FLAG_FULLSCREEN hides the status bar while the dialog is up. The transparent window
            // background lets the layout's own background show. dimAmount 0.5 darkens the screen
            // behind it by half.
            Window window = dialog.getWindow();
            //全屏
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams wl = window.getAttributes();
            //透明度
            wl.alpha = 1f;
            //灰度
            wl.dimAmount = 0.5f;
            window.setAttributes(wl);

            // Any empty title falls back to "温馨提示", and an empty message hides its view, so no
            // blank gap is left.
            dialog.mTopIconView.setImageResource(mIconImgId == 0 ? R.mipmap.user_icon : mIconImgId);
            //为空时显示默认标题
            dialog.mTitleView.setText(TextUtils.isEmpty(mTitle) ? "温馨提示" : mTitle);
            //如果空就不显示
            if (TextUtils.isEmpty(mMessage)) {
                dialog.mMessageView.setVisibility(View.GONE);
            } else {
                dialog.mMessageView.setVisibility(View.VISIBLE);
                //可以文本变色
                if(mIsUseSpan){
                   dialog.mMessageView.setText(mSpannable);
                    // LinkMovementMethod is needed for the ClickableSpan to receive taps. The
                    // transparent highlight stops the tapped range from flashing.
                    dialog.mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
                    //去掉点击高亮
                    dialog.mMessageView.setHighlightColor(ContextCompat.getColor(mContext,R.color.transparent));
                }else{
                    dialog.mMessageView.setText(mMessage);
                }
            }

            //单按钮或双按钮
            if (TextUtils.isEmpty(mNegativeButtonText) && mNegativeButtonListener == null) {
                dialog.mBtnContainer.setVisibility(View.GONE);
                dialog.mOkContainer.setVisibility(View.VISIBLE);
                dialog.mOkView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                dialog.mPositiveButtonListener = mPositiveButtonListener;
            } else {
                dialog.mBtnContainer.setVisibility(View.VISIBLE);
                dialog.mOkContainer.setVisibility(View.GONE);
                dialog.mPositiveView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                dialog.mPositiveButtonListener = mPositiveButtonListener;
                dialog.mNegativeView.setText(TextUtils.isEmpty(mNegativeButtonText) ? "取消" : mNegativeButtonText);
                dialog.mNegativeButtonListener = mNegativeButtonListener;
            }

            dialog.show();

            return dialog;
        }

        /**
         * Both spans cover the same range. EXCLUSIVE_INCLUSIVE on the colour span means text
         * inserted right at endPosition would also be coloured.
         */
        public void setTemplateSpanText(final int color,final int startPosition,final int endPosition,final SpanClickListener listener) {
            mSpannable.setSpan(new MClickableSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onClick();
                    }
                }
            }), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mSpannable.setSpan(new ForegroundColorSpan(color), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        @SuppressLint("LongLogTag")
        public void setTemplateSpanTextAll(final int color,final String content, String spanString, final SpanClickListener listener) {
            // Tracing content "A协议B协议" with spanString "协议": match at 1 gives span [1,3). The next
            // search starts at 2 and finds 4, giving [4,6). The search from 5 returns -1, and the
            // loop ends.
            int curFieldIndex = content.indexOf(spanString);
            int curFieldPosition = curFieldIndex + spanString.length();
            while (curFieldIndex != -1) {
                Log.e(TAG, "curFieldPosition= " + curFieldIndex);
                // If a match range lies outside mSpannable, for example because content is longer
                // than the message, the exception is printed and the loop goes on to the next
                // match.
                try {
                    mSpannable.setSpan(new MClickableSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null){
                                listener.onClick();
                            }
                        }
                    }), curFieldIndex, curFieldPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mSpannable.setSpan(new ForegroundColorSpan(color), curFieldIndex, curFieldPosition, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The search restarts one character past the last match start, not past its end,
                // so overlapping matches each get their own span.
                curFieldIndex = content.indexOf(spanString, curFieldIndex + 1);

                curFieldPosition = curFieldIndex + spanString.length();
            }
        }

        /**
         * This path leaves out the window styling, the icon and the spans that show() applies.
         * After picking a layout the same way as show(), it hides the negative view. So even the
         * two-button layout ends up with only the positive button visible.
         */
        public Dialog showSingleButtonDialog() {
            final ImageTitleContentAlertDialog dialog = new ImageTitleContentAlertDialog(mContext);
            //为空时显示默认标题
            dialog.mTitleView.setText(TextUtils.isEmpty(mTitle) ? "温馨提示" : mTitle);
            //如果空就不显示
            if (TextUtils.isEmpty(mMessage)) {
                dialog.mMessageView.setVisibility(View.GONE);
            } else {
                dialog.mMessageView.setVisibility(View.VISIBLE);
                dialog.mMessageView.setText(mMessage);
            }

            //单按钮或双按钮
            if (TextUtils.isEmpty(mNegativeButtonText) && mNegativeButtonListener == null) {
                dialog.mBtnContainer.setVisibility(View.GONE);
                dialog.mOkContainer.setVisibility(View.VISIBLE);
                dialog.mOkView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                dialog.mPositiveButtonListener = mPositiveButtonListener;
            } else {
                dialog.mBtnContainer.setVisibility(View.VISIBLE);
                dialog.mOkContainer.setVisibility(View.GONE);
                dialog.mPositiveView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                dialog.mPositiveButtonListener = mPositiveButtonListener;
                dialog.mNegativeView.setText(TextUtils.isEmpty(mNegativeButtonText) ? "取消" : mNegativeButtonText);
                dialog.mNegativeButtonListener = mNegativeButtonListener;
            }
            dialog.setNegativeViewGone();
            dialog.show();

            return dialog;
        }



        /**
         * buttonShowMode 1 shows the pair only when both texts and both listeners are set. Mode 2
         * shows the OK button only when there is neither negative text nor a negative listener. In
         * every other case, including other mode values, only the close icon can close the dialog.
         */
        public Dialog showBottomCloseButtonDialog(boolean isShowTitleIcon, int messageColor, int buttonShowMode) {
            final ImageTitleContentAlertDialog dialog = new ImageTitleContentAlertDialog(mContext);
            Window window = dialog.getWindow();
            //全屏
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams wl = window.getAttributes();
            //透明度
            wl.alpha = 1f;
            //灰度
            wl.dimAmount = 0.5f;
            window.setAttributes(wl);

            if(isShowTitleIcon){
                dialog.mTopIconView.setVisibility(View.VISIBLE);
            }else{
                dialog.mTopIconView.setVisibility(View.GONE);
            }
            //为空时显示默认标题
            dialog.mTitleView.setText(TextUtils.isEmpty(mTitle) ? "温馨提示" : mTitle);
            //如果空就不显示
            if (TextUtils.isEmpty(mMessage)) {
                dialog.mMessageView.setVisibility(View.GONE);
            } else {
                dialog.mMessageView.setVisibility(View.VISIBLE);
                //可以文本变色
                dialog.mMessageView.setText(mMessage);
                // messageColor is passed to setTextColor as a colour value, not a resource id.
                dialog.mMessageView.setTextColor(messageColor);
            }
            dialog.mBottomCloseView.setVisibility(View.VISIBLE);

            // Both button containers are hidden first, so the branches below only need to reveal
            // one of them.
            dialog.mOkContainer.setVisibility(View.GONE);
            dialog.mBtnContainer.setVisibility(View.GONE);

            //1=双按钮 2=单按钮
            if (buttonShowMode == 1) {
                if(!TextUtils.isEmpty(mNegativeButtonText) && mNegativeButtonListener != null && !TextUtils.isEmpty(mPositiveButtonText)&& mPositiveButtonListener != null){
                    dialog.mBtnContainer.setVisibility(View.VISIBLE);
                    dialog.mOkContainer.setVisibility(View.GONE);
                    dialog.mPositiveView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                    dialog.mPositiveButtonListener = mPositiveButtonListener;
                    dialog.mNegativeView.setText(TextUtils.isEmpty(mNegativeButtonText) ? "取消" : mNegativeButtonText);
                    dialog.mNegativeButtonListener = mNegativeButtonListener;
                }
            }else if(buttonShowMode == 2) {
                 if (TextUtils.isEmpty(mNegativeButtonText) && mNegativeButtonListener == null) {
                    dialog.mBtnContainer.setVisibility(View.GONE);
                    dialog.mOkContainer.setVisibility(View.VISIBLE);
                    dialog.mOkView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                    dialog.mPositiveButtonListener = mPositiveButtonListener;
                }
            }
            dialog.show();
            return dialog;
        }

        /**
         * ClickableSpan.onClick(View) matches the View.OnClickListener signature, so the one
         * method serves both and forwards to the wrapped listener.
         */
        class MClickableSpan extends ClickableSpan implements View.OnClickListener {

            private final View.OnClickListener mListener;

            public MClickableSpan(View.OnClickListener listener) {
                this.mListener = listener;
            }

            @Override
            public void onClick(View v) {
                mListener.onClick(v);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //不要下划线
                ds.setColor(ds.linkColor);
                // The span takes the paint's linkColor and turns off the underline that
                // ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * This hides only the negative TextView. The pair container stays visible, so the positive
     * button is left alone in that row.
     */
    public void setNegativeViewGone() {
        mNegativeView.setVisibility(View.GONE);
    }
}
