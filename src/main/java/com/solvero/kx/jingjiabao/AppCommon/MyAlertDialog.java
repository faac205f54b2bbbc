/*
 * Shows an alert dialog in one of two layouts: a single OK button, or a negative/positive button
 * pair that can also hold a text input box. The nested Builder collects the title, message, button
 * texts, listeners and input settings. It then constructs the dialog, writes straight into its
 * private views and listener fields, picks the layout and shows it. The constructor binds every
 * view and click handler first, and the handlers read the listener fields only when clicked, so
 * the Builder can assign listeners afterwards. Typing in the input box enables the positive button
 * and refreshes a warning line.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.kx.jingjiabao.MainMenu.subscription.utils.PublicMethod;
import com.solvero.kx.jingjiabao.R;

public class MyAlertDialog extends CommonDialog {
    /**
     * These are the values passed as the which argument to the listeners. The OK button and the
     * positive button both report WHICH_POSITIVE.
     */
    public static final int WHICH_NEGATIVE = 0;
    public static final int WHICH_POSITIVE = 1;

    private TextView mTitleView;
    private TextView mMessageView;

    private LinearLayout mOkContainer;
    private TextView mOkView;

    private LinearLayout mInputBoxContainer;
    private EditText mInputBox;
    private TextView mInputBoxComment;
    private TextView mInputBoxWarn;

    private LinearLayout mBtnContainer;
    private TextView mNegativeView;
    private TextView mPositiveView;
    /**
     * The Builder writes these after construction. When no listener was given the field stays
     * null, and a click then only dismisses the dialog.
     */
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private DialogInterface.OnClickListener mPositiveButtonListener;


    public MyAlertDialog(Context context) {
        super(context);

        // The content must be set before any findViewById call, otherwise the lookups below find
        // no views in this dialog.
        setContentView(R.layout.my_alert_dialog_layout);

        mTitleView = (TextView) findViewById(R.id.tv_title);
        mMessageView = (TextView) findViewById(R.id.tv_message);

        mOkContainer = (LinearLayout) findViewById(R.id.ll_ok_container);
        mOkView = (TextView) findViewById(R.id.tv_ok);
        // The OK button shares mPositiveButtonListener with the positive button, so single-button
        // mode raises the same WHICH_POSITIVE callback.
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button calls dismiss() before its listener, so the listener always runs
                // with the dialog already closed.
                dismiss();
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(MyAlertDialog.this, WHICH_POSITIVE);
                }
            }
        });

        mInputBoxContainer = (LinearLayout) findViewById(R.id.ll_input_box);
        mInputBox = (EditText) findViewById(R.id.et_input_box);
        // mInputBoxWatcher is an instance field initializer, which Java runs before this
        // constructor body, so the watcher is already non-null here.
        mInputBox.addTextChangedListener(mInputBoxWatcher);
        mInputBoxComment = (TextView) findViewById(R.id.tv_input_box_comment);
        mInputBoxWarn = (TextView) findViewById(R.id.tv_input_box_warn);

        mBtnContainer = (LinearLayout) findViewById(R.id.ll_btns_container);
        mNegativeView = (TextView) findViewById(R.id.tv_negative);
        mNegativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener.onClick(MyAlertDialog.this, WHICH_NEGATIVE);
                }
            }
        });

        mPositiveView = (TextView) findViewById(R.id.tv_positive);
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(MyAlertDialog.this, WHICH_POSITIVE);
                }
            }
        });
    }

    /**
     * Hides only the negative button; its container and the positive button stay visible.
     */
    public void setNegativeViewGone() {
        this.mNegativeView.setVisibility(View.GONE);
    }

    /**
     * dismiss() does not clear the EditText, so a positive listener, which runs after dismiss(),
     * can still read what was typed. Returns an empty string when nothing was entered.
     */
    public String getInputString() {
        return this.mInputBox.getText().toString();
    }

    /**
     * Chooses the warning by input length. One to four characters are echoed with the 元 suffix, so
     * "300" shows "300元". Five or more characters are formatted by PublicMethod.getPrice. Empty
     * input hides the line. text must be non-null, because length() is called on it directly.
     */
    public void showInputWarnText(CharSequence text) {
        if (text.length() > 0 && text.length() < 5) {
            mInputBoxWarn.setVisibility(View.VISIBLE);
            mInputBoxWarn.setText(text.toString() + "元");
        } else if (text.length() >= 5) {
            mInputBoxWarn.setVisibility(View.VISIBLE);
            mInputBoxWarn.setText(PublicMethod.getPrice(text.toString()));
        } else {
            mInputBoxWarn.setVisibility(View.GONE);
        }
    }

    /**
     * 当输入框文本变化时，更新【确认】按钮状态和输入提示
     */
    private TextWatcher mInputBoxWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The container check keeps text changes from touching the positive button when no
            // input box is shown. While the box is shown, non-empty text enables the button, and
            // deleting the last character disables it again.
            if (mInputBoxContainer.getVisibility() == View.VISIBLE) {
                mPositiveView.setEnabled(s.length() > 0);
            }
            // Runs whether or not the box is visible, so the warning line always follows the
            // current text.
            showInputWarnText(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * The setters that return Builder can be chained. setInputComment, setInputHintString and
     * setMaxInputLength return void, so each must be its own statement. Nothing is applied until
     * show() or showSingleButtonDialog() builds a fresh dialog, so one Builder can produce several
     * dialogs.
     */
    public static class Builder {
        private Context mContext;

        private CharSequence mTitle;
        private CharSequence mMessage;

        private CharSequence mNegativeButtonText;
        private CharSequence mPositiveButtonText;
        private DialogInterface.OnClickListener mNegativeButtonListener;
        private DialogInterface.OnClickListener mPositiveButtonListener;

        private CharSequence mInputHintString;
        private CharSequence mInputComment;

        /**
         * Stays 0 unless setMaxInputLength is called. It is only read when an input hint is set.
         */
        private int mMaxInputLength;


        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            this.mNegativeButtonText = text;
            this.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            this.mPositiveButtonText = text;
            this.mPositiveButtonListener = listener;
            return this;
        }

        public void setInputComment(CharSequence inputComment) {
            mInputComment = inputComment;
        }

        public void setInputHintString(CharSequence inputHintString) {
            mInputHintString = inputHintString;
        }

        public void setMaxInputLength(int maxInputLength) {
            mMaxInputLength = maxInputLength;
        }

        public Dialog show() {
            // Because Builder is nested in the dialog class, it may write the dialog's private
            // views and listener fields directly, as the steps below do.
            final MyAlertDialog dialog = new MyAlertDialog(mContext);

            // A null or empty title falls back to the 温馨提示 heading, so the title view is never
            // blank.
            dialog.mTitleView.setText(TextUtils.isEmpty(mTitle) ? "温馨提示" : mTitle);

            if (TextUtils.isEmpty(mMessage)) {
                dialog.mMessageView.setVisibility(View.GONE);
            } else {
                dialog.mMessageView.setVisibility(View.VISIBLE);
                dialog.mMessageView.setText(mMessage);
            }

            // Two-button mode is chosen when either a negative text or a negative listener was
            // supplied. Supplying only positive settings gives the single OK layout; for example,
            // setPositiveButton("好", l) alone shows one button labelled 好.
            if (!TextUtils.isEmpty(mNegativeButtonText) || mNegativeButtonListener != null) {
                dialog.mBtnContainer.setVisibility(View.VISIBLE);
                dialog.mOkContainer.setVisibility(View.GONE);
                dialog.mPositiveView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                dialog.mPositiveButtonListener = mPositiveButtonListener;
                dialog.mNegativeView.setText(TextUtils.isEmpty(mNegativeButtonText) ? "取消" : mNegativeButtonText);
                dialog.mNegativeButtonListener = mNegativeButtonListener;

                // The input box appears only in two-button mode, and only when a hint string was
                // given; the hint acts as the switch.
                if (TextUtils.isEmpty(mInputHintString)) {
                    dialog.mInputBoxContainer.setVisibility(View.GONE);
                } else {
                    // Clearing the text can fire the watcher, so disabling the positive button
                    // after it fixes the final state as disabled until the user types.
                    dialog.mInputBox.setText("");
                    dialog.mInputBox.setHint(mInputHintString);
                    dialog.mInputBoxComment.setText(mInputComment);
                    // With the default limit of 0, the LengthFilter applied next accepts no
                    // characters, so a positive limit must be set whenever a hint is given.
                    dialog.mPositiveView.setEnabled(false);
                    //设置输入框输入的最大长度
                    dialog.mInputBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxInputLength)});
                }
            } else {
                // In single OK mode the button pair and the input box are hidden, and the OK
                // button takes the positive text and listener.
                dialog.mBtnContainer.setVisibility(View.GONE);
                dialog.mOkContainer.setVisibility(View.VISIBLE);
                dialog.mOkView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                dialog.mPositiveButtonListener = mPositiveButtonListener;
                dialog.mInputBoxContainer.setVisibility(View.GONE);
            }

            // The dialog is returned already showing; callers can keep the reference to dismiss it
            // later.
            dialog.show();

            return dialog;
        }

        /**
         * Configures the dialog exactly as show() does, then hides the negative button. In
         * two-button mode only the positive button and any input box remain. In OK mode the
         * negative button already sits in the hidden container, so hiding it changes nothing
         * visible.
         */
        public Dialog showSingleButtonDialog() {
            final MyAlertDialog dialog = new MyAlertDialog(mContext);

            dialog.mTitleView.setText(TextUtils.isEmpty(mTitle) ? "温馨提示" : mTitle);

            if (TextUtils.isEmpty(mMessage)) {
                dialog.mMessageView.setVisibility(View.GONE);
            } else {
                dialog.mMessageView.setVisibility(View.VISIBLE);
                dialog.mMessageView.setText(mMessage);
            }

            if (!TextUtils.isEmpty(mNegativeButtonText) || mNegativeButtonListener != null) {
                dialog.mBtnContainer.setVisibility(View.VISIBLE);
                dialog.mOkContainer.setVisibility(View.GONE);
                dialog.mPositiveView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                dialog.mPositiveButtonListener = mPositiveButtonListener;
                dialog.mNegativeView.setText(TextUtils.isEmpty(mNegativeButtonText) ? "取消" : mNegativeButtonText);
                dialog.mNegativeButtonListener = mNegativeButtonListener;

                if (TextUtils.isEmpty(mInputHintString)) {
                    dialog.mInputBoxContainer.setVisibility(View.GONE);
                } else {
                    dialog.mInputBox.setText("");
                    dialog.mInputBox.setHint(mInputHintString);
                    dialog.mInputBoxComment.setText(mInputComment);
                    dialog.mPositiveView.setEnabled(false);
                    //设置输入框输入的最大长度
                    dialog.mInputBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxInputLength)});
                }
            } else {
                dialog.mBtnContainer.setVisibility(View.GONE);
                dialog.mOkContainer.setVisibility(View.VISIBLE);
                dialog.mOkView.setText(TextUtils.isEmpty(mPositiveButtonText) ? "确认" : mPositiveButtonText);
                dialog.mPositiveButtonListener = mPositiveButtonListener;
                dialog.mInputBoxContainer.setVisibility(View.GONE);
            }
            // Runs after the shared setup, so it overrides the visible negative button that the
            // two-button branch left in place.
            dialog.setNegativeViewGone();
            dialog.show();

            return dialog;
        }
    }
}
