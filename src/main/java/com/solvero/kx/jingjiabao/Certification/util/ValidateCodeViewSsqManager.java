/*
 * Drives the "get verification code" button on a certification screen. A click checks the name and
 * ID number supplied by the host through Interface, disables the button and asks the host to send
 * the code, passing a listener that the host calls back with the result. On success it starts a
 * countdown on a background thread that updates the button text on the UI thread, and once
 * registers an SMS receiver that pulls a six-digit code from incoming messages and hands it to
 * Interface.setValidateCode. On failure the button is reset and re-enabled at once. The activity
 * is held softly, so the countdown and receiver registration stop once it is gone, and a
 * BaseActivity host gets a destroy hook that unregisters the receiver.
 */
package com.solvero.kx.jingjiabao.Certification.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.ActivityDestroyListener;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.CheckUtil;

import java.lang.ref.SoftReference;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : 认证相关界面 验证码获取 事务处理
 */
public class ValidateCodeViewSsqManager
{
    /**
     * Host callbacks that supply the entered name and ID number, perform the send request and
     * receive the parsed code.
     */
    private Interface					mInterface;                                                                // 事务委托接口
    /**
     * Null until the first successful send; once set, it marks that a receiver is registered and
     * is never replaced.
     */
    private   ValidateCodeViewSsqManager.SMSBroadcastReceiver mSMSBroadcastReceiver;
    /**
     * A soft reference keeps the activity from being held by this manager; every use re-reads it
     * and treats null as the activity being gone.
     */
    private SoftReference<Activity>  mContextSoft;
    /**
     * When false, the ID number only has to be non-empty; CheckUtil.checkIdcard is skipped.
     */
    private boolean                  mCheckIdCard = true;

    private static final String GET_VALIDATE_CODE = "获取验证码";


    /**************************************    UI start  **************************************/
    // 获取验证码
    private TextView                  mTvGetValidateCode;
    /**************************************    UI end  **************************************/


    public ValidateCodeViewSsqManager(Activity context, Interface inf) {
        mContextSoft = new SoftReference<>(context);
        mInterface = inf;
        // Only a BaseActivity host gets the destroy hook; for other activity types no
        // unregistering is set up here.
        if(context instanceof BaseActivity){
            final BaseActivity yiCarBaseActivity = (BaseActivity) context;
            yiCarBaseActivity.setActivityDestroyListener(new ActivityDestroyListener() {
                @Override
                public void onActivityDestroy() {
                    // Detaches the hook first so the activity stops referencing this manager
                    // before the receiver is removed.
                    yiCarBaseActivity.setActivityDestroyListener(null);
                    if (mSMSBroadcastReceiver != null) {
                        yiCarBaseActivity.unregisterReceiver(mSMSBroadcastReceiver);
                    }
                }
            });
        }
    }

    public void setTvGetValidateCode(TextView tvGetValidateCode) {
        mTvGetValidateCode = tvGetValidateCode;
        // The click listener is attached only here, so no code request can start until a button
        // has been supplied.
        mTvGetValidateCode.setOnClickListener(mOnGetValidateCodeViewClickListener);
    }

    public void setCheckIdCard(boolean checkIdCard) {
        this.mCheckIdCard = checkIdCard;
    }

    /**************************************    UI  listener start  **************************************/

    // 获取验证码 点击事件
    private View.OnClickListener mOnGetValidateCodeViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order (name, ID number, then ID format); the first failure shows a
            // toast and returns with the button still enabled.
            String name = mInterface.getName();
            String idCard = mInterface.getIdCard();
            if (TextUtils.isEmpty(name)) {
                Toast.s("请填写姓名");
                return;
            }
            if (TextUtils.isEmpty(idCard)) {
                Toast.s("请填写身份证号码");
                return;
            }

            // For example, with mCheckIdCard true a malformed ID number stops here; with it false
            // the same input goes straight to the request.
            if (mCheckIdCard && !CheckUtil.checkIdcard(idCard)) {
                Toast.s("身份证号码不合法");
                return;
            }

            // Disabled before the request so repeated taps cannot start parallel requests; the
            // result listener re-enables it, either after the countdown or at once on failure.
            setGainValidateCodeButtonEnabled(false);
            mInterface.loadValidateCode(name, idCard, mValidateCodeRequestListener);
        }
    };

    // 获取验证码 http请求结果
    private HttpRequestListener mValidateCodeRequestListener = new HttpRequestListener() {
        @Override
        public void loadResult(boolean b) {
            if (b) {
                Toast.s("验证码已发送，请注意查收。");
                // 开启验证码重新获取倒计时
                setGainValidateCodeButtonEnabledDelayed(60);
                // The receiver is created and registered on the first successful send only and
                // reused afterwards, so the single registered receiver is unregistered on destroy.
                Activity context = mContextSoft.get();
                // Registers only while the activity still exists and only if no receiver was
                // registered before, so repeated successful sends reuse one receiver.
                if (context != null && mSMSBroadcastReceiver == null) {
                    ValidateCodeViewSsqManager.this.mSMSBroadcastReceiver =new ValidateCodeViewSsqManager.SMSBroadcastReceiver();
                    IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                    // Maximum priority places this receiver ahead of lower-priority receivers of
                    // the SMS broadcast.
                    intentFilter.setPriority(Integer.MAX_VALUE);
                    context.registerReceiver(mSMSBroadcastReceiver, intentFilter);
                }
            } else {
                // 重新获取按钮的文案设置
                mTvGetValidateCode.setText(GET_VALIDATE_CODE);
                // No countdown runs after a failed send, so the button becomes tappable right
                // away.
                mTvGetValidateCode.setEnabled(true);
            }
        }
    };



    // 短信接收器
    public class SMSBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Bundle bundle = intent.getExtras();
                // The "pdus" extra holds one raw PDU byte array per message part, so a long SMS
                // can arrive as several entries.
                Object messages[] = (Object[]) bundle.get("pdus");
                if (messages != null) {
                    for (Object message : messages) {
                        SmsMessage sms = SmsMessage.createFromPdu((byte[]) message);
                        String content = sms.getDisplayMessageBody();
                        // Each part is matched on its own and must hold the bracketed tag with six
                        // digits after it on the same line; the greedy .* makes group 1 the last
                        // six consecutive digits, e.g. "12345678" after the tag yields "345678".
                        Pattern pattern = Pattern.compile(".*【示例平台】.*([0-9]{6}).*");
                        Matcher matcher = pattern.matcher(content);
                        if (matcher.find()) {
                            String validateCode = matcher.group(1);
                            if (mInterface != null) {
                                // Every matching part calls back, so a later match in the same
                                // broadcast overwrites an earlier one.
                                mInterface.setValidateCode(validateCode);
                            }
                        }
                    }
                }
            }
        }
    }
    /**************************************    UI listener end  **************************************/


    /**************************************    实现类  接口回调 start  **************************************/
    public interface Interface {
        /** 获取name输入框输入的字符串 **/
        String getName();

        /** 获取idcard输入框输入的字符串 **/
        String getIdCard();

        /** 设定 获取下发的 验证码字符串  **/
        void setValidateCode(String validateCode);

        /** 获取验证码  **/
        void loadValidateCode(String name, String idCard, HttpRequestListener requestListener);
    }

    /**
     * The host calls loadResult once per loadValidateCode request: true when the code was sent,
     * false otherwise.
     */
    public interface HttpRequestListener {
        void loadResult(boolean bool);
    }
    /**************************************    实现类  接口回调 end  **************************************/


    /**************************************    方法调用 start  **************************************/

    /** 控件的状态设置 点击可能状态 **/
    private void setGainValidateCodeButtonEnabledDelayed(final int time) {
        // 开启验证码重新获取倒计时
        mTvGetValidateCode.setEnabled(false);
        // %02d pads to two digits, so 60 shows as "60" and 9 as "09".
        mTvGetValidateCode.setText(String.format(Locale.CHINA, "%02d秒后重新获取", time));

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts from time-1 down to 0, sleeping a second before each update; with 60 the
                // label goes 59, 58 … 00 over 60 seconds, then resets.
                for (int i = time - 1; i >= 0; i--) {
                    try {
                        Thread.sleep(1000);

                        // Re-read on every tick; a cleared reference ends the loop, and because a
                        // cleared soft reference stays null, the reset below is skipped too.
                        Activity context = mContextSoft.get();
                        if (context != null) {
                            // Copied into a final local because the UI-thread Runnable captures
                            // it.
                            final int finalI = i;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTvGetValidateCode.setText(String.format(Locale.CHINA, "%02d秒后重新获取", finalI));
                                }
                            });
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An interrupt or any other failure ends the countdown early; the label is
                        // then reset straight away if the activity still exists.
                        break;
                    }
                }
                Activity context = mContextSoft.get();
                // Posts the reset to the UI thread because view changes must not run on this
                // worker thread.
                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 倒计时结束 文案复位
                            mTvGetValidateCode.setText(GET_VALIDATE_CODE);
                            mTvGetValidateCode.setEnabled(true);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /** 控件的状态设置 点击可能状态 **/
    private void setGainValidateCodeButtonEnabled(boolean bool) {
        // true re-enables the button; false leaves it shown but not clickable.
        if(bool){
            mTvGetValidateCode.setEnabled(true);
        }
        else{
            // 普通样式，表示无法点击
            mTvGetValidateCode.setEnabled(false);
        }
    }
    /**************************************    方法调用 end  **************************************/


}
