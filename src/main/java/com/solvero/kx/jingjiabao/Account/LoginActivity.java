/*
 * Shows the login screen, with password login, one-tap login, registration and password recovery,
 * and sends the user on once signed in. onCreate reads the launch parameters into mEasyParams,
 * wires the buttons, fills in the stored username, and, when remember_pwd is set, decrypts the
 * saved password with a DES key taken from the MD5 of SystemUtil.getIMEI(). Each login path shows
 * a loading dialog and calls AccountAction. On success it opens the target carried in mEasyParams,
 * or HomeActivity if openTarget reports false, then sets loginSuccessFlag and finishes. onResume
 * reads results left by ResetPasswordActivity and RegisterActivity, and a registration result
 * starts an automatic login.
 */
package com.solvero.kx.jingjiabao.Account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.CheckUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.security.EncryptUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.system.SystemUtil;
import com.solvero.kx.jingjiabao.Account.model.RegisterSuccessModel;
import com.solvero.kx.jingjiabao.AppCommon.Config;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.R;

/**
 * 功能:登录界面(自带标题栏)
 */
@EasyOpenAnn(activityTitle = "登录", needLogin = true)
public class LoginActivity extends BaseActivity {

    /**
     * These views are assigned near the end of onCreate, after the click listeners are set; the
     * listeners only read them when clicked, by which point they are non-null.
     */
    private EditText mMobileEditView;
    private EditText mPwdEditView;
    private CheckBox mRememberPwdCheckBox;
    /**
     * Built from the launch intent in onCreate; every success path passes it to
     * EasyOpenUtil.openTarget so the user continues to the intended screen, with HomeActivity as
     * the fallback.
     */
    private EasyParams mEasyParams;
    /**
     * 是否登录成功，登录成功设置为true。
     */
    public static  boolean loginSuccessFlag = false;

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setActivityTitle and before any login callback can run, since both
        // read mEasyParams.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        setActivityTitle(mEasyParams.getActivityTitle());
        //去除返回键
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        //找回密码按钮
        findViewById(R.id.tv_find_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdEditView.setText("");//忘记密码了，那么设置不显示原密码，然后跳转到找回密码界面
                // The typed mobile number goes to the reset screen as its parameter; the outcome
                // comes back in onResume through EasyOpenUtil.getAndClearResult.
                EasyOpenUtil.open(thisActivity(), ResetPasswordActivity.class, mMobileEditView.getText().toString());
            }
        });
        //登录
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginClicked();
            }
        });
        //注册
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerClicked();
            }
        });

        findViewById(R.id.btn_fast_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastLoginClicked();
            }
        });
        //初始化视图
        mMobileEditView = (EditText) findViewById(R.id.et_login_username);
        // Prefills the username field from the app's SharedPreferences wrapper, which is called
        // statically with a key.
        mMobileEditView.setText(SharedPreferences.getString("logined_username"));
        mPwdEditView = (EditText) findViewById(R.id.et_login_password);
        mRememberPwdCheckBox = (CheckBox) findViewById(R.id.cb_remember_pwd);
        // In debug builds the username is set again and the password cleared; the
        // remembered-password block below still runs afterwards and can refill the password.
        if (Config.debug == true){
            mMobileEditView.setText(SharedPreferences.getString("logined_username"));
            mPwdEditView.setText("");
        }
        //登录时，判断,如果记住密码则默认记住密码,并将原密码显示出来。
        if (SharedPreferences.getBoolean("remember_pwd",false)) {
            mRememberPwdCheckBox.setChecked(true);
            try {
                // The DES key is the first 8 characters of this MD5 digest, so restoring depends
                // on getIMEI returning the same value as when des_pwd was written; an empty digest
                // skips restoring.
                String imeiMd5 = EncryptUtil.md5(SystemUtil.getIMEI());
                if (!TextUtils.isEmpty(imeiMd5)) {
                    String desPwd = SharedPreferences.getString("des_pwd");
                    if (!TextUtils.isEmpty(desPwd)) {
                        String decryptedPwd = EncryptUtil.decryptDES(desPwd, imeiMd5.substring(0, 8));
                        mPwdEditView.setText(decryptedPwd);
                    }
                }
            } catch (Exception e) {
                // Any failure here (reading the IMEI, hashing, decrypting, or substring on a
                // digest shorter than 8 characters) is only logged, leaving the checkbox checked
                // and the password field as it was set above.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //找回密码界面返回
        EasyResult resetPasswordActivityResult = EasyOpenUtil.getAndClearResult(ResetPasswordActivity.class);
        if (resetPasswordActivityResult != null && resetPasswordActivityResult.isOk()) {
            if (!EasyOpenUtil.openTarget(thisActivity(), mEasyParams)) {
                EasyOpenUtil.open(thisActivity(), HomeActivity.class);
            }
            finish();
        }
        //注册界面返回
        EasyResult registersActivityResult = EasyOpenUtil.getAndClearResult(RegisterActivity.class);
        // A successful registration carries a RegisterSuccessModel, whose user number and password
        // feed registerSuccessLogin; a null model leaves the screen as it is.
        if (registersActivityResult != null && registersActivityResult.isOk()) {
            RegisterSuccessModel model = (RegisterSuccessModel) registersActivityResult.getResultData();
            if (model != null) {
                registerSuccessLogin(model.getUser_no(), model.getPassword());
            }
        }
    }

    /**
     * Login right after registration: it passes false for remembering the password and, unlike the
     * other two paths, does not write the reLogin_isShow_reSigning_dialog preference.
     */
    private void registerSuccessLogin(String mobile, String pwd) {
        getLoadingDialogManager().showLoadingDialog();
        AccountAction.doLogin(mobile, pwd, false, new HttpCommonCallbackListener(this) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                getLoadingDialogManager().closeLoadingDialog();
                Toast.l(R.string.toast_login_success);
                if (!EasyOpenUtil.openTarget(thisActivity(), mEasyParams)) {
                    EasyOpenUtil.open(thisActivity(), HomeActivity.class);
                }
                loginSuccessFlag = true;
                finish();
            }

            @Override
            public void onFailure(ErrorType errType, HttpResult httpResult) {
                // Runs the shared listener's failure handling first, then closes the dialog so the
                // user can try again.
                super.onFailure(errType, httpResult);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    /**
     * One-tap login takes no typed input; success follows the same route as password login, and
     * failure adds a toast asking the user to log in with account and password.
     */
    private void fastLoginClicked() {
        getLoadingDialogManager().showLoadingDialog();
        AccountAction.fastLogin(new HttpCommonCallbackListener(this) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                getLoadingDialogManager().closeLoadingDialog();
                Toast.l(R.string.toast_login_success);
                // Stores yes_reSigning under reLogin_isShow_reSigning_dialog; password login
                // writes the same value, while the after-registration login does not.
                SharedPreferences.putString("reLogin_isShow_reSigning_dialog", "yes_reSigning");
                if (!EasyOpenUtil.openTarget(thisActivity(), mEasyParams)) {
                    EasyOpenUtil.open(thisActivity(), HomeActivity.class);
                }
                loginSuccessFlag = true;
                finish();
            }

            @Override
            public void onFailure(ErrorType errType, HttpResult httpResult) {
                super.onFailure(errType, httpResult);
                getLoadingDialogManager().closeLoadingDialog();
                Toast.s("一键登录失败，请尝试输入账号和密码登录。");
            }
        });

    }

    /**
     * 登录
     */
    private void loginClicked() {
        // Both inputs are trimmed, so surrounding spaces are never sent; only the password is
        // validated before the request.
        final String mobile = mMobileEditView.getText().toString().trim();
        final String pwd = mPwdEditView.getText().toString().trim();
        final boolean rememberPwd = mRememberPwdCheckBox.isChecked();

        // Client-side check: any status other than SUCCESS shows that status's msg and returns
        // before a loading dialog or request starts.
        CheckUtil.PasswordStatue passwordStatue = CheckUtil.checkPasswordStatus(pwd);
        if (passwordStatue != CheckUtil.PasswordStatue.SUCCESS) {
            Toast.l(passwordStatue.msg);
            return;
        }

        getLoadingDialogManager().showLoadingDialog();
        // Passes the checkbox state along with the credentials; onCreate's restore step reads the
        // remember_pwd and des_pwd preferences on the next launch.
        AccountAction.doLogin(mobile, pwd, rememberPwd, new HttpCommonCallbackListener(this) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                getLoadingDialogManager().closeLoadingDialog();
                Toast.l(R.string.toast_login_success);
                SharedPreferences.putString("reLogin_isShow_reSigning_dialog", "yes_reSigning");
                // If openTarget reports false, HomeActivity is opened instead; in both cases
                // loginSuccessFlag is set and this screen finishes.
                if (!EasyOpenUtil.openTarget(thisActivity(), mEasyParams)) {
                    EasyOpenUtil.open(thisActivity(), HomeActivity.class);
                }
                loginSuccessFlag = true;
                finish();
            }

            @Override
            public void onFailure(ErrorType errType, HttpResult httpResult) {
                super.onFailure(errType, httpResult);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });

    }

    /**
     * 注册
     */
    private void registerClicked() {
        // Opens registration with an empty string as its parameter; the result is picked up in
        // onResume, which then logs in automatically.
        EasyOpenUtil.open(thisActivity(), RegisterActivity.class, "");
    }
}
