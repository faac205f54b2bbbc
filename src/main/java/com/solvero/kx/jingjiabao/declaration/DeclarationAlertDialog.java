/*
 * A confirmation dialog that cannot be cancelled, configured through the nested Builder. It shows
 * a title, an optional message whose character ranges can be made clickable and coloured, and
 * either a single OK button or a negative/positive pair. The Builder collects texts, listeners and
 * spans, and show or showSingleButtonDialog then creates a fresh dialog, chooses which button
 * container is visible, and copies the listeners into the dialog's fields before showing it. Every
 * button dismisses the dialog first and only then calls its listener with WHICH_POSITIVE or
 * WHICH_NEGATIVE. setMessage must be called before setSpanMessage, because spans are applied to
 * the spannable that setMessage builds.
 */
package com.solvero.kx.jingjiabao.declaration;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.kx.jingjiabao.AppCommon.CommonDialog;
import com.solvero.kx.jingjiabao.R;

/**
 * 描述:自定义声明网络提示对话框
 */
public class DeclarationAlertDialog extends CommonDialog {
    /**
     * Values passed as the "which" argument of DialogInterface.OnClickListener, so a listener can
     * tell which button fired.
     */
    public static final int WHICH_NEGATIVE = 0;
    public static final int WHICH_POSITIVE = 1;
    /**
     * The OK container and the two-button container are alternatives; the Builder makes exactly
     * one of them visible.
     */
    private LinearLayout mOkContainer, mBtnContainer;
    private TextView mOkView, mNegativeView, mPositiveView;
    private TextView mTitleView;
    private TextView mMessageView;
    private DialogInterface.OnClickListener mNegativeButtonListener;//取消按钮的回调
    private DialogInterface.OnClickListener mPositiveButtonListener;//确定按钮的回调

    /**
     * The constructor wires all three buttons immediately. The listener fields stay null until the
     * Builder assigns them, so until then a click only dismisses the dialog.
     */
    public DeclarationAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.declaration_alert_dialog_layout);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mMessageView = (TextView) findViewById(R.id.tv_message);

        mOkContainer = (LinearLayout) findViewById(R.id.ll_ok_container);
        mOkView = (TextView) findViewById(R.id.tv_ok);
        // The single OK button and the positive button of the pair share mPositiveButtonListener
        // and both report WHICH_POSITIVE.
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so a listener always sees it
                // already closed.
                dismiss();
                if (mPositiveButtonListener != null)
                    mPositiveButtonListener.onClick(DeclarationAlertDialog.this, WHICH_POSITIVE);
            }
        });
        mBtnContainer = (LinearLayout) findViewById(R.id.ll_btns_container);
        mNegativeView = (TextView) findViewById(R.id.tv_negative);
        mNegativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mNegativeButtonListener != null)
                    mNegativeButtonListener.onClick(DeclarationAlertDialog.this, WHICH_NEGATIVE);
            }
        });
        mPositiveView = (TextView) findViewById(R.id.tv_positive);
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mPositiveButtonListener != null)
                    mPositiveButtonListener.onClick(DeclarationAlertDialog.this, WHICH_POSITIVE);
            }
        });
    }

    /**
     * 隐藏取消按钮
     */
    public void setNegativeViewGone() {
        // Hides only the negative view itself; when the single-button layout is active, its whole
        // container is already gone.
        mNegativeView.setVisibility(View.GONE);
    }

    public static class Builder {
        private CharSequence mTitle, mMessage, mNegativeButtonText, mPositiveButtonText;
        private Context mContext;
        private DialogInterface.OnClickListener mPositiveButtonListener, mNegativeButtonListener;
        private SpannableStringBuilder mSpannable;
        /**
         * Set by setSpanMessage; it decides whether show renders mSpannable with link handling or
         * the plain mMessage.
         */
        private boolean mIsUseSpan = false;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置窗体的标题
         *
         * @param title
         */
        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /**
         * 设置窗体的内容
         *
         * @param message
         */
        public Builder setMessage(CharSequence message) {
            mMessage = message;
            // Rebuilding the spannable discards any spans added earlier. For that reason spans
            // must be added after the message is set, and setSpanMessage needs setMessage first
            // because mSpannable is null until then.
            mSpannable = new SpannableStringBuilder(mMessage);
            return this;
        }

        /**
         * 设置取消按钮的文字及点击回调
         *
         * @param text
         * @param listener
         */
        public Builder setNegativeButton(CharSequence text,
                                         DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        /**
         * 设置确定按钮的文字及点击回调
         *
         * @param text
         * @param listener
         */
        public Builder setPositiveButton(CharSequence text,
                                         DialogInterface.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }


        public Builder setSpanMessage(int color, int spanStart, int spanEnd, SpanClickListener
                listener) {
            // Spans are applied immediately, and the flag only tells show to use the span-bearing
            // text.
            setTemplateSpanText(color, spanStart, spanEnd,listener);
            mIsUseSpan = true;
            return this;
        }

        /**
         * 为内容的指定区间设置可点击及颜色Span
         *
         * @param color
         * @param spanStart
         * @param spanEnd
         * @param listener
         */
        public void setTemplateSpanText(int color, int spanStart, int spanEnd, SpanClickListener
                listener) {
            // spanStart and spanEnd are character offsets into the message, with the end
            // exclusive. For example, with "Read the Privacy Policy", start 9 and end 23 make
            // "Privacy Policy" clickable. Offsets outside the text make setSpan throw
            // IndexOutOfBoundsException.
            mSpannable.setSpan(new MClickableSpan(new View.OnClickListener() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            }), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The two flags differ only for text later inserted at a span's end, and this builder
            // never edits mSpannable after adding spans.
            mSpannable.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, Spanned
                    .SPAN_EXCLUSIVE_INCLUSIVE);
        }

        /**
         * 显示声明网络提示对话框
         *
         * @return
         */
        public Dialog show() {
            // Each call builds a new dialog from the builder's current state, so one builder can
            // show it again.
            final DeclarationAlertDialog alertDialog = new DeclarationAlertDialog(mContext);
            // The back key and outside touches do not close it; only the buttons dismiss it.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.mTitleView.setText(TextUtils.isEmpty(mTitle) ? "温馨提示" : mTitle);

            //内容是否隐藏
            if (TextUtils.isEmpty(mMessage)) {
                alertDialog.mMessageView.setVisibility(View.GONE);
            } else {
                alertDialog.mMessageView.setVisibility(View.VISIBLE);
                // LinkMovementMethod is needed for the ClickableSpan to receive taps, and the
                // transparent highlight stops the tapped range from showing a pressed background.
                if (mIsUseSpan) {
                    alertDialog.mMessageView.setText(mSpannable);
                    //设置TextView可点击属性
                    alertDialog.mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
                    //设置点击span之后的背景色
                    alertDialog.mMessageView.setHighlightColor(ContextCompat.getColor(mContext, R
                            .color.transparent));
                } else {
                    alertDialog.mMessageView.setText(mMessage);
                }
            }

            //确定按钮是否隐藏
            if (TextUtils.isEmpty(mNegativeButtonText) && mNegativeButtonListener == null) {
                // The single OK layout is used only when the negative text is empty and the
                // negative listener is null. For example, setNegativeButton("", listener) still
                // produces the pair, with the negative button falling back to its default text.
                alertDialog.mBtnContainer.setVisibility(View.GONE);
                alertDialog.mOkContainer.setVisibility(View.VISIBLE);
                alertDialog.mOkView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" :
                        mPositiveButtonText);
                alertDialog.mPositiveButtonListener = mPositiveButtonListener;
            } else { //取消按钮存在
                // In the pair layout, each button falls back to its own default text when the
                // given text is empty.
                alertDialog.mBtnContainer.setVisibility(View.VISIBLE);
                alertDialog.mOkContainer.setVisibility(View.GONE);
                alertDialog.mPositiveView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" :
                        mPositiveButtonText);
                alertDialog.mPositiveButtonListener = mPositiveButtonListener;

                alertDialog.mNegativeView.setText(TextUtils.isEmpty(mNegativeButtonText) ? "取消"
                        : mNegativeButtonText);
                alertDialog.mNegativeButtonListener = mNegativeButtonListener;
            }
            alertDialog.show();
            return alertDialog;
        }

        public interface SpanClickListener {
            void onClick();
        }

        /**
         * Adapts a View.OnClickListener to a span; its drawing uses the paint's link colour and an
         * underline.
         */
        class MClickableSpan extends ClickableSpan implements View.OnClickListener {
            private final View.OnClickListener mListener;

            public MClickableSpan(View.OnClickListener l) {
                mListener = l;
            }

            @Override
            public void onClick(View widget) {
                // mListener is never null here, because setTemplateSpanText always passes a
                // non-null wrapper and checks the caller's listener inside it.
                mListener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //使用链接颜色并显示下划线
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(true);
            }
        }

        /**
         * 创建单按钮对话框,对应场景: 声明确认
         *
         * @return
         */
        public Dialog showSingleButtonDialog() {
            // Differs from show in three ways: it leaves cancelability at the dialog's defaults,
            // renders plain mMessage with any spans ignored, and always hides the negative view at
            // the end. If negative text was set, the pair container is shown but only its positive
            // button stays visible.
            final DeclarationAlertDialog alertDialog = new DeclarationAlertDialog(mContext);
            alertDialog.mTitleView.setText(TextUtils.isEmpty(mTitle) ? "温馨提示" : mTitle);
            //内容是否隐藏
            if (TextUtils.isEmpty(mMessage)) {
                alertDialog.mMessageView.setVisibility(View.GONE);
            } else {
                alertDialog.mMessageView.setVisibility(View.VISIBLE);
                alertDialog.mMessageView.setText(mMessage);
            }

            //确定按钮是否隐藏
            if (TextUtils.isEmpty(mNegativeButtonText) && mNegativeButtonListener == null) {
                alertDialog.mBtnContainer.setVisibility(View.GONE);
                alertDialog.mOkContainer.setVisibility(View.VISIBLE);
                alertDialog.mOkView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" :
                        mPositiveButtonText);
                alertDialog.mPositiveButtonListener = mPositiveButtonListener;
            } else { //取消按钮存在
                alertDialog.mBtnContainer.setVisibility(View.VISIBLE);
                alertDialog.mOkContainer.setVisibility(View.GONE);
                alertDialog.mPositiveView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" :
                        mPositiveButtonText);
                alertDialog.mPositiveButtonListener = mPositiveButtonListener;

                alertDialog.mNegativeView.setText(TextUtils.isEmpty(mNegativeButtonText) ? "取消"
                        : mNegativeButtonText);
                alertDialog.mNegativeButtonListener = mNegativeButtonListener;
            }
            // Runs after layout selection, so the pair layout also ends with only its positive
            // button visible.
            alertDialog.setNegativeViewGone();
            alertDialog.show();
            return alertDialog;
        }
    }
}
