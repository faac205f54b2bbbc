/*
 * Drives a button that requests a verification code. A click checks the phone number, disables the
 * button and asks the Interface implementation to send the request. The request reports back
 * through HttpRequestListener. On success, a background thread counts the button down and an SMS
 * receiver pulls a six-digit code from incoming messages into setValidateCode. On failure, the
 * button resets at once. setTvGetValidateCode must be called before any click, result or
 * countdown, because all of them write to that view.
 */
package com.solvero.appbase.ui.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.common.CheckUtil;

import java.lang.ref.SoftReference;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取验证码按钮管理器
 */

public final class ValidateCodeViewManager {
    /**
     * Label restored to the button when the countdown ends or the request fails.
     */
    private static final String GET_VALIDATE_CODE = "获取验证码";
    /**
     * Read through get() before each receiver registration and each UI post; a cleared reference
     * skips registration and ends the countdown.
     */
    private SoftReference<Activity> mContextSoft;

    private Interface mInterface;

    /**
     * True uses CheckUtil's built-in check; false hands the check to Interface.checkMobile.
     */
    private boolean mCheckPhoneNumber = true;

    public ValidateCodeViewManager(final Activity ctx, Interface anInterface) {
        mContextSoft = new SoftReference<>(ctx);
        mInterface = anInterface;
        // Only BaseActivity hosts get receiver cleanup on destroy; the callback clears itself
        // before unregistering.
        if (ctx instanceof BaseActivity) {
            ((BaseActivity) ctx).setActivityDestroyListener(new ActivityDestroyListener() {
                @Override
                public void onActivityDestroy() {
                    ((BaseActivity) ctx).setActivityDestroyListener(null);
                    // Null when no request has succeeded yet, so there is nothing to unregister.
                    if (mSMSBroadcastReceiver != null) {
                        ((BaseActivity) ctx).unregisterReceiver(mSMSBroadcastReceiver);
                    }
                }
            });
        }
    }

    private TextView mTvGetValidateCode;

    private View.OnClickListener mOnGetValidateCodeViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phoneNumber = mInterface.getPhoneNumber();
            if (mCheckPhoneNumber) {

                CheckUtil.PhoneNumberStatus status = CheckUtil.checkPhoneNumber(phoneNumber);
                if (status != CheckUtil.PhoneNumberStatus.SUCCESS) {
                    // A failed built-in check shows that status message as a long toast and stops
                    // before any request.
                    Toast.l(status.msg);
                    return;
                }
            } else {
                // A false result from the caller aborts silently here; any message is left to the
                // caller.
                if (!mInterface.checkMobile(phoneNumber)) {
                    return;
                }
            }

            // Disabling before the request blocks repeated taps; only loadResult re-enables the
            // button, directly on failure or after the countdown.
            setGainValidateCodeButtonEnabled(false);
            mInterface.loadValidateCode(phoneNumber, mValidateCodeRequestListener);
        }
    };

    public void setTvGetValidateCode(TextView mTvGetValidateCode) {
        this.mTvGetValidateCode = mTvGetValidateCode;
        mTvGetValidateCode.setOnClickListener(mOnGetValidateCodeViewClickListener);
    }

    public void setCheckPhoneNumber(boolean checkPhoneNumber) {
        mCheckPhoneNumber = checkPhoneNumber;
    }

    private HttpRequestListener mValidateCodeRequestListener = new HttpRequestListener() {
        @Override
        public void loadResult(boolean result) {
            if (result) {
                Toast.s("验证码已发送，请注意查收。");
                // Starts a 60-second countdown before another request is allowed.
                setGainValidateCodeButtonEnabledDelayed(60);

                // A new receiver replaces the field each time; the previous one is unregistered
                // first, and the current one is unregistered on destroy.
                Activity previousCtx = mContextSoft.get();
                if (mSMSBroadcastReceiver != null && previousCtx != null) {
                    previousCtx.unregisterReceiver(mSMSBroadcastReceiver);
                }
                mSMSBroadcastReceiver = new SMSBroadcastReceiver();
                IntentFilter filter = new IntentFilter(
                        "android.provider.Telephony.SMS_RECEIVED");
                // Maximum priority offers the broadcast to this receiver ahead of lower-priority
                // ordered receivers.
                filter.setPriority(Integer.MAX_VALUE);
                Activity ctx = mContextSoft.get();
                if (ctx != null) {
                    // If the activity is gone, the receiver is created but never registered.
                    ctx.registerReceiver(mSMSBroadcastReceiver, filter);
                }
            } else {
                mTvGetValidateCode.setText(GET_VALIDATE_CODE);
                mTvGetValidateCode.setEnabled(true);
            }
        }
    };

    private void setGainValidateCodeButtonEnabledDelayed(final int delayed) {
        mTvGetValidateCode.setEnabled(false);
        // %02d pads single digits, so 5 shows as 05.
        mTvGetValidateCode.setText(String.format(Locale.CHINA, "%02d秒后重新获取", delayed));

        // Countdown runs on a plain thread and posts each label change to the UI thread. For
        // delayed = 60 the label shows 60, then 59 after one second, down to 00 after sixty
        // seconds, followed at once by the reset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int time = delayed;
                for (int i = time - 1; i >= 0; i--) {
                    try {
                        Thread.sleep(1000);

                        final Activity ctx1 = mContextSoft.get();
                        if (ctx1 == null) {
                            // When the activity is collected the loop stops, and the reset below
                            // also finds null and does nothing.
                            break;
                        }
                        final int finalI = i;
                        ctx1.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvGetValidateCode.
                                        setText(String.format(Locale.CHINA, "%02d秒后重新获取", finalI));
                            }
                        });
                    } catch (Exception e) {
                        // An interrupted sleep or any other failure ends the countdown early but
                        // still runs the reset.
                        e.printStackTrace();
                        break;
                    }
                }
                Activity ctx = mContextSoft.get();
                if (ctx != null) {
                    ctx.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvGetValidateCode.setText(GET_VALIDATE_CODE);
                            mTvGetValidateCode.setEnabled(true);
                        }
                    });
                }
            }
        }).start();
    }


    private void setGainValidateCodeButtonEnabled(boolean enabled) {
        if (enabled) {
            // Same effect as setEnabled(enabled).
            mTvGetValidateCode.setEnabled(true);
        } else {
            mTvGetValidateCode.setEnabled(false);
        }
    }

    /**
     * Replaced on each successful request; loadResult and the destroy callback unregister it.
     */
    private SMSBroadcastReceiver mSMSBroadcastReceiver;

    public class SMSBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Bundle bundle = intent.getExtras();
                // The pdus extra holds raw message parts, and each part is parsed and matched on
                // its own.
                Object[] pdus = (Object[]) bundle.get("pdus");
                if (pdus != null) {
                    for (Object pdu : pdus) {
                        SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                        // 短信内容
                        String content = smsMessage.getDisplayMessageBody();

                        // The greedy wildcard after the bracketed marker makes the group capture
                        // the last six-digit run on the same line. For example, a line with the
                        // marker followed by 1234567 yields 234567.
                        Pattern r = Pattern.compile(".*【示例平台】.*([0-9]{6}).*");
                        Matcher m = r.matcher(content);
                        if (m.find()) {
                            String validateCode = m.group(1);
                            if (mInterface != null) {
                                mInterface.setValidateCode(validateCode);
                            }
                        }
                    }
                }
            }
        }
    }

    public interface Interface {
        String getPhoneNumber();

        boolean checkMobile(String phoneNumber);

        /**
         * Must eventually call listener.loadResult; until then the button stays disabled.
         */
        void loadValidateCode(String mobile, HttpRequestListener listener);

        void setValidateCode(String validateCode);
    }

    public interface HttpRequestListener {
        void loadResult(boolean result);
    }
}
