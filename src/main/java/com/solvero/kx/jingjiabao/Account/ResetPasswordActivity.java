/*
 * Resets the password of a mobile account after SMS verification. resetPassword() validates the
 * new password, checks that both entries match, validates the SMS code and only then calls
 * AccountAction.doResetPassword. On success it reports RESULT_OK to the launcher through
 * EasyParams and closes. SMS codes are requested with the FIND_PASSWORD type through
 * ValidateCodeViewManager, which calls back into this activity.
 */
package com.solvero.kx.jingjiabao.Account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.appbase.model.common.ValidateCodeType;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.common.ValidateCodeViewManager;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.appbase.util.common.CheckUtil;
import com.solvero.kx.jingjiabao.R;

@EasyOpenAnn(activityTitle = "找回密码", paramsKey = ResetPasswordActivity.EXTRA_MOBILE)
public class ResetPasswordActivity extends BaseActivity implements ValidateCodeViewManager.Interface {
    /**
     * Created from the launching Intent before super.onCreate, and used for the title, the
     * prefilled mobile and the result sent back on success.
     */
    private EasyParams mEasyParams;

    /**
     * Key the launcher uses to pass the mobile number to prefill, matching paramsKey in the
     * annotation.
     */
    public static final String EXTRA_MOBILE = "extra_mobile";

    private EditText mMobileEditView, mSmsEditView, mPwdEditView, mPwdEditView2;
    private TextView mGainSmsView;

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_find_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());

        super.onCreate(savedInstanceState);

        setActivityTitle(mEasyParams.getActivityTitle());

        mMobileEditView = (EditText)findViewById(R.id.et_mobile);
        mSmsEditView = (EditText)findViewById(R.id.et_sms);
        mMobileEditView.setText(mEasyParams.getString(EXTRA_MOBILE));
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        mGainSmsView = findViewById(R.id.tv_gain_sms);
        // This activity serves as both the context and the callback Interface for fetching and
        // filling the SMS code.
        ValidateCodeViewManager validateCodeViewManager = new ValidateCodeViewManager(ResetPasswordActivity.this,
                ResetPasswordActivity.this);
        validateCodeViewManager.setTvGetValidateCode(mGainSmsView);
        validateCodeViewManager.setCheckPhoneNumber(false);

        mPwdEditView=findViewById(R.id.et_password);
        mPwdEditView2=findViewById(R.id.et_password2);
    }

    private void resetPassword() {
        // The mobile is only checked for emptiness, in checkMobile, when a code is requested; it
        // is not validated here.
        final String mobile = getPhoneNumber();
        final String pwd = mPwdEditView.getText().toString();

        CheckUtil.PasswordStatue passwordStatue = CheckUtil.checkPasswordStatus(pwd);

        if (passwordStatue != CheckUtil.PasswordStatue.SUCCESS) {
            Toast.s(passwordStatue.msg);
            return;
        }

        // TextUtils.equals compares the two entries exactly, so any difference, including trailing
        // spaces, rejects the form.
        boolean isOk = TextUtils.equals(pwd, mPwdEditView2.getText().toString());

        if (!isOk) {
            Toast.s("两次密码不一致，请重新填写");
            return;
        }

        final String smsCode = mSmsEditView.getText().toString();

        CheckUtil.ValidateCodeStatus validateCodeStatus = CheckUtil.checkValidateCode(smsCode);

        if (validateCodeStatus != CheckUtil.ValidateCodeStatus.SUCCESS) {
            Toast.s(validateCodeStatus.msg);
            return;
        }

        // Shown before the request and closed in both callbacks.
        getLoadingDialogManager().showLoadingDialog();

        AccountAction.doResetPassword(mobile, pwd, smsCode, new HttpCommonCallbackListener(this) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                Toast.s("密码设置成功");
                // Reports RESULT_OK with no data, so the launcher learns that the reset succeeded.
                EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, null);
                finish();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // On failure only the loading dialog is closed after the base handling, and the
                // entries stay for a retry.
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    @Override
    public String getPhoneNumber() {
        return mMobileEditView.getText().toString();
    }

    @Override
    public void loadValidateCode(String mobile, final ValidateCodeViewManager.HttpRequestListener callbackListener) {
        getLoadingDialogManager().showLoadingDialog();
        // Sends the number currently in the mobile field, not the mobile argument, and reports the
        // outcome through loadResult.
        HttpClient.post(HttpParamsUtil.requestSmsCode(getPhoneNumber(), ValidateCodeType.FIND_PASSWORD),
                new HttpCommonCallbackListener(thisActivity()){

                    @Override
                    public void onSuccess(HttpResult result) {
                        callbackListener.loadResult(true);
                        getLoadingDialogManager().closeLoadingDialog();
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        super.onFailure(errorType, result);
                        callbackListener.loadResult(false);
                        getLoadingDialogManager().closeLoadingDialog();
                    }
                });
    }

    @Override
    public void setValidateCode(String validateCode) {
        mSmsEditView.setText(validateCode);
        // Moves the cursor to the end of the code that was filled in.
        mSmsEditView.setSelection(validateCode.length());
    }

    @Override
    public boolean checkMobile(String mobile) {
        // Only empty input is rejected, and the manager is not told to check the phone format.
        if (TextUtils.isEmpty(mobile)) {
            Toast.s("请填写用户名或手机号");
            return false;
        }
        return true;
    }
}
