/*
 * Runs the launch screen that gates the app on the privacy declaration and then routes to either
 * login or home. onCreate reads a stored flag. If the user already agreed, it goes straight to
 * initAgreeAppParams; otherwise it shows the declaration dialog. Agreeing records consent in
 * SharedPreferences, initializes the application's base parameters and statistics, and reports the
 * grant to MobSDK. continueDo then posts a delayed handler message that handleMessage turns into
 * navigation. Declining loops through a second prompt that either reopens the declaration or logs
 * out and closes every activity.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.solvero.appbase.constant.Constants;
import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.common.StatisticsUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.security.PermissionManager;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.AccountAction;
import com.solvero.kx.jingjiabao.Account.LoginActivity;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppSetting.UpgradeModel;
import com.solvero.kx.jingjiabao.AppSetting.UpgradeUtil;
import com.solvero.kx.jingjiabao.MainMenu.utils.PermisionUtils;
import com.solvero.kx.jingjiabao.MainMenu.utils.PublicUrlWebActivity;
import com.solvero.kx.jingjiabao.MyApplication;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.declaration.AppPublicUtils;
import com.solvero.kx.jingjiabao.declaration.DeclarationAlertDialog;
import com.mob.MobSDK;

@EasyOpenAnn(activityTitle = "启动页")
public class SplashActivity extends BaseActivity implements PermissionManager.PermissionsListener {

    /**
     * Handler message codes. continueDo posts them and handleMessage switches on them to pick the
     * next screen.
     */
    private static final int GO_MAIN = 16;
    private static final int GO_LOGIN = 17;
    /**
     * Listener handed to permission requests. It is always this activity, so permission results
     * come back through onRequestPermissionSuccess and onRequestPermissionFailure.
     */
    private PermissionManager.PermissionsListener per;
    /**
     * Set by the agreement-link spans in loginShowDeclarationDialog just before storage permission
     * is requested.
     */
    private int pdfTargetType = 1; // 1.服务协议 2.隐私政策

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置启动页全屏
        fullScreen(true);
        // Records the start time that getDelayTime measures against, so it must run before any
        // path reaches continueDo.
        markTime();
        boolean isAgreeDeclaration = SharedPreferences.getBoolean("is_agree_declaration", Boolean.valueOf(false));
        if (isAgreeDeclaration) {
            per = this;
            initAgreeAppParams(true);
        } else {
            per = this;
            showDeclarationDialog();
        }
    }

    /**
     * 显示隐私声明dialog
     */
    private void showDeclarationDialog() {
        // Builds the first-run consent dialog. Agreeing grants full consent; declining opens
        // okDeclarationDialog instead of quitting at once.
        DeclarationAlertDialog.Builder my_builder = new DeclarationAlertDialog.Builder(thisActivity());
        String message = Constants.MESSAGE_02;
        my_builder.setTitle("温馨提示");
        my_builder.setMessage(message);
        // Span bounds come from indexOf on the message, so the phrase must appear in
        // Constants.MESSAGE_02. For example, a 9-character phrase found at index 10 is highlighted
        // from 10 to 19.
        my_builder.setSpanMessage(getResources().getColor(R.color.blue),
                message.indexOf("《竞价宝服务协议》"), message.indexOf("《竞价宝服务协议》") + "《竞价宝服务协议》".length(),
                new DeclarationAlertDialog.Builder.SpanClickListener() {

                    @Override
                    public void onClick() {
                        EasyOpenUtil.open(thisActivity(), PublicUrlWebActivity.class, "https://portal.example/serviceAgreement.html");
                    }
                });
        my_builder.setSpanMessage(getResources().getColor(R.color.blue),
                message.indexOf("《竞价宝隐私政策》"), message.indexOf("《竞价宝隐私政策》") + "《竞价宝隐私政策》".length(),
                new DeclarationAlertDialog.Builder.SpanClickListener() {

                    @Override
                    public void onClick() {
                        EasyOpenUtil.open(thisActivity(), PublicUrlWebActivity.class, "https://portal.example/privacyProtocol.html");
                    }
                });

        my_builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining does not exit yet; it moves to a second prompt where the user can
                // still change their mind.
                okDeclarationDialog();
            }
        });
        my_builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initAgreeAppParams(true);
            }
        });

        my_builder.show();
    }


    /**
     * 显示应用提示Dialog
     */
    private void okDeclarationDialog() {
        // Second-chance prompt. "去查看" reopens showDeclarationDialog, which lets the two dialogs
        // alternate until the user agrees or chooses "暂不".
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(thisActivity());
        String message = Constants.MESSAGE_03;
        dialog.setTitle("应用提示");
        dialog.setMessage(message);
        dialog.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //关闭所有Activity
                AccountAction.logout();
                ActivityCollector.finishAll();
            }
        });
        dialog.setPositiveButton("去查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                showDeclarationDialog();
            }
        });
        dialog.show();
    }

    /**
     * 记录同意隐私政策
     *
     * @param isAgreeReadPhoneState 设备标识
     */
    public void initAgreeAppParams(boolean isAgreeReadPhoneState) {
        // Both preference flags are written before initAppBaseParams runs, so the consent state is
        // already saved when initialization reads it.
        SharedPreferences.putBoolean("is_agree_declaration", true);
        SharedPreferences.putBoolean("is_agree_umeng_readPhoneState", isAgreeReadPhoneState);
        // Assumes the application context is a MyApplication instance; a different Application
        // class would make this cast fail.
        AppPublicUtils.initAppBaseParams((MyApplication) getApplicationContext());

        if (isAgreeReadPhoneState) {
            // Statistics start only when device-identifier access was granted; the false branch
            // still records consent and continues.
            StatisticsUtil.activityStartMain(this);
        }

        // The policy grant is always reported as true here, whichever value isAgreeReadPhoneState
        // holds.
        MobSDK.submitPolicyGrantResult(true, null);
        continueDo();
    }

    @Override
    public void onRequestPermissionSuccess() {
        // Both permission outcomes end in initAgreeAppParams and therefore in continueDo. Only the
        // flag passed to it differs, so a storage permission request from the declaration links
        // leads into startup either way.
        initAgreeAppParams(true);
    }

    @Override
    public void onRequestPermissionFailure(String[] perms) {
        initAgreeAppParams(false);
    }


    /**
     * 显示隐私声明dialog
     */
    private void loginShowDeclarationDialog() {
        // Variant of the declaration dialog whose agreement links request storage permission
        // rather than opening pages directly. Its "同意" button only stores the declaration flag
        // before continuing, and it skips initAppBaseParams.
        DeclarationAlertDialog.Builder my_builder = new DeclarationAlertDialog.Builder(thisActivity());
        String message = Constants.MESSAGE_02;
        my_builder.setTitle("温馨提示");
        my_builder.setMessage(message);
        my_builder.setSpanMessage(getResources().getColor(R.color.blue),
                message.indexOf("http://www.mob.com/about/policy"),
                message.indexOf("http://www.mob.com/about/policy") + "http://www.mob.com/about/policy".length(),
                new DeclarationAlertDialog.Builder.SpanClickListener() {

                    @Override
                    public void onClick() {
                        EasyOpenUtil.open(thisActivity(), PublicUrlWebActivity.class, "http://www.mob.com/about/policy");
                    }
                });

        my_builder.setSpanMessage(getResources().getColor(R.color.blue),
                message.indexOf("《服务协议》"), message.indexOf("《服务协议》") + "《服务协议》".length(),
                new DeclarationAlertDialog.Builder.SpanClickListener() {

                    @Override
                    public void onClick() {
                        pdfTargetType = 1;
                        getPermissionManager().checkPermissionAndRequest(per, PermisionUtils.PERMISSIONS_STORAGE);
                    }
                });
        my_builder.setSpanMessage(getResources().getColor(R.color.blue),
                message.indexOf("《隐私政策》"), message.indexOf("《隐私政策》") + "《隐私政策》".length(),
                new DeclarationAlertDialog.Builder.SpanClickListener() {

                    @Override
                    public void onClick() {
                        pdfTargetType = 2;
                        getPermissionManager().checkPermissionAndRequest(per, PermisionUtils.PERMISSIONS_STORAGE);
                    }
                });

        my_builder.setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭所有Activity
                AccountAction.logout();
                ActivityCollector.finishAll();
            }
        });
        my_builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.putBoolean("is_agree_declaration", true);
                continueDo();
            }
        });

        my_builder.show();
    }


    private long getDelayTime() {
        // Keeps the splash visible for at least 2000 ms after markTime. For example, 500 ms
        // elapsed gives a 1500 ms delay, and 2500 ms elapsed gives 0.
        long lastTime = System.currentTimeMillis() - getMarkTime();
        return lastTime < 2000L ? 2000L - lastTime : 0;
    }

    private void goMain() {
        EasyOpenUtil.open(thisActivity(), HomeActivity.class);
        // Finishing removes the splash from the back stack, so pressing back from home or login
        // does not return here.
        finish();
    }

    private void goLogin() {
        EasyOpenUtil.open(thisActivity(), LoginActivity.class);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Navigation runs only while ActivityCollector still reports this activity. A message
        // arriving after the activity has left the collector is ignored, but it is still reported
        // as handled.
        if (ActivityCollector.hasActivity(thisActivity())) {
            switch (msg.what) {
                case GO_MAIN: {
                    goMain();
                    break;
                }
                case GO_LOGIN: {
                    goLogin();
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    private void continueDo() {
        // Routing depends only on whether a saved LoginModel exists. No saved model means login,
        // any saved model means home, and both wait for the remaining splash time.
        if (LoginModel.load() == null) {
            getHandler().sendEmptyMessageDelayed(GO_LOGIN, getDelayTime());
        } else {
            getHandler().sendEmptyMessageDelayed(GO_MAIN, getDelayTime());
        }
        // The upgrade request is fired after navigation is already scheduled, so it never delays
        // leaving the splash. A failure is ignored, and a success overwrites
        // UpgradeUtil.sUpgradeModel only with a non-null model.
        HttpClient.post(HttpParamsUtil.upgrade(), new HttpCallBackListener() {

            @Override
            public void onSuccess(HttpResult httpResult) {
                UpgradeModel upgradeModel = httpResult.getDataAsModel(UpgradeModel.class);
                if (upgradeModel != null) {
                    UpgradeUtil.sUpgradeModel = upgradeModel;
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
