/*
 * Hosts the main screen, a four-page ViewPager with a tab bar, and runs a chain of startup and
 * resume checks whose server responses decide which dialogs to show. onCreate wires the pager and
 * tabs, fetches a notice, starts the call-module login, and loads the config database once storage
 * permissions are held. The database loader is handed mAppHandler; message 1 on it sets a static
 * readiness flag and initializes AppBase with config URLs. onResume consumes state left by other
 * screens (a login result, a pending upgrade in UpgradeUtil.sUpgradeModel, a queued tab) and,
 * unless the upgrade is forced, requests certification and default-processing status. Static
 * fields keep the login request code and the queued tab across activity instances.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.solvero.appbase.AppBase;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.base.BaseFragment;
import com.solvero.appbase.ui.common.TabLayout;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.security.PermissionManager;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.AccountAction;
import com.solvero.kx.jingjiabao.Account.LoginActivity;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.Account.RegisterActivity;
import com.solvero.kx.jingjiabao.AppCommon.Config;
import com.solvero.kx.jingjiabao.AppCommon.DisclaimerActivity;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.UrlUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.AppCommon.util.ShareCallbackUtils;
import com.solvero.kx.jingjiabao.AppSetting.UpgradeModel;
import com.solvero.kx.jingjiabao.AppSetting.UpgradeUtil;
import com.solvero.kx.jingjiabao.Certification.CertApplyActivity;
import com.solvero.kx.jingjiabao.Certification.SigningWebActivity;
import com.solvero.kx.jingjiabao.Certification.model.AuthenticationStatusModel;
import com.solvero.kx.jingjiabao.DefaultProcessing.DefaultProcessingListActivity;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.DefaultProcessingIsRemindModel;
import com.solvero.kx.jingjiabao.MainMenu.utils.PermisionUtils;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.trtc.TRTCInitManager;
import com.solvero.kx.jingjiabao.trtc.trtccalling.CallService;
import com.solvero.kx.jingjiabao.trtc.trtccalling.model.login.ProfileManager;
import com.solvero.kx.jingjiabao.trtc.trtccalling.model.login.UserModel;
import com.solvero.kx.jingjiabao.trtc.trtccalling.ui.videocall.TRTCVideoCallActivity;
import com.solvero.kx.jingjiabao.versionUpdate.UpdateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@EasyOpenAnn(activityTitle ="竞价宝")
public class HomeActivity extends BaseActivity implements PermissionManager.PermissionsListener {
    /**
     * Created with the no-argument constructor during activity construction, so it binds to the
     * main thread's Looper and doEnterAppPage runs on the UI thread. It is passed to
     * AppBase.initConfigDb both in onCreate and after permissions are granted.
     */
    public  Handler mAppHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is acted on; any other message is ignored, so the readiness flag
            // stays false until a message 1 arrives.
            if (msg.what == 1) {
                doEnterAppPage();
            }
        }
    };

    private TabLayout mTabLayout;//分页按钮

    public static final int TAB_POSITION_CAR_LIFE = 1;//用来记录每个分页
    public static final String PAGE_TYPE = "homePageReSigning";

    //这个变量用于点击登陆或其他按钮返回后，获取标志位
    private static int mLoginActivityRequestCode;
    /**
     * Tab index to switch to on the next onResume; -1 means nothing is pending. It is static, so a
     * value queued while the activity was in the background survives until onResume applies and
     * resets it.
     */
    private static int sNeedJumpPosition = -1;
    private FragmentManager mFragmentManager;//获取fragment的管理者
    private MyPagerAdapter mAdapter;
    /**
     * Static and never reset to false here, so once set it stays true for the rest of the process,
     * even across new HomeActivity instances.
     */
    private static boolean isDbConfigUnzipCompleted = false;//数据库配置是否加载完毕

    public static class DbConfigUnzipCompleteMsg {
    }

    public static boolean isDbConfigUnzipComplete() {//获取上述标记的状态
        return isDbConfigUnzipCompleted;
    }

    /**
     * Sets the flag before initAppBase so code that checks isDbConfigUnzipComplete during
     * initialization already sees true. The trailing call discards its result and has no effect.
     */
    public void doEnterAppPage() {
        isDbConfigUnzipCompleted = true;
        initAppBase();
        HomeActivity.isDbConfigUnzipComplete();
    }

    /**
     * Builds the config map passed to AppBase.initialize: the weex config URL under "config_info",
     * the weex base URL under "web_base" and the chip URL under "chip_url".
     */
    private void initAppBase() {
        HashMap<String, Object> config = new HashMap<>();
        String configUrl = Config.getWeexConfigUrl();
        config.put("config_info", configUrl);//插入内容
        config.put("web_base", Config.getWeexBaseUrl());
        config.put("chip_url", UrlUtil.gainChip);
        // When AppBase.app() is null, initialization is skipped, but the system time adjustment
        // below still runs.
        if (AppBase.app() != null) {
            AppBase.initialize(AppBase.app(), config);
        }
        AccountAction.adjustSystemTime(null);
    }

    @Override
    public boolean isHomeActivity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);//获取布局
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);//获得ViewPage的实例后就是通过ViewPager的adapter来产生每一个界面，
        // With four pages, a limit of 4 keeps every fragment alive once created, so switching tabs
        // never rebuilds a page.
        viewPager.setOffscreenPageLimit(4);//设置缓存4个fragment，剩余的即销毁
        mFragmentManager = getSupportFragmentManager();//支持容器内加载fragment
        mAdapter = new MyPagerAdapter(mFragmentManager);//通过适配器管理每个fragment
        viewPager.setAdapter(mAdapter);

        mTabLayout = (TabLayout)findViewById(R.id.tab_layout);
        //设置按钮点击监听
        mTabLayout.setItemClickedListener(new TabLayout.ItemClickedListener() {
            @Override
            public boolean onItemClick(int position) {
                // Returning true consumes the click, so the tab does not switch and the login
                // screen opens instead; returning false lets TabLayout handle the click normally.
                // The stored request code is matched in onResume when LoginActivity reports a
                // result.
                if (position == 4) {//“我的”按钮点击事件
                    LoginModel loginModel = LoginModel.load();//获取登陆的本地还是网络的账户资料
                    if (loginModel == null) {//没有账户信息就去登陆
                        mLoginActivityRequestCode = EasyOpenUtil.open(thisActivity(), LoginActivity.class);//此处去登陆
                        return true;
                    }
                }

                return false;
            }
        });
        mTabLayout.setupViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The selected fragment is taken by index from the manager's list, so this relies
                // on that list being in page order. If the list is shorter than position, selected
                // stays null, and every BaseFragment still receives onPageSelected, with null.
                List<Fragment> fragments = mFragmentManager.getFragments();

                Fragment selected = null;
                if ((fragments != null) && (fragments.size() > position)) {
                    selected = fragments.get(position);//selected 获取索引位置的fragment
                }
                if (fragments != null && !fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null && fragment instanceof BaseFragment) {
                            BaseFragment baseFragment = (BaseFragment)fragment;
                            baseFragment.onPageSelected(position, selected);//调用onPageSelected方法
                        }
                    }
                }
            }
        });

        // Runs on every creation, independent of permissions; the notice screen opens only if the
        // server returns non-empty content.
        requestDisclaimerInfo();
        //初始化TRTC模块
        TRTCInitManager.getInstance().initServerTRTCUserLoginAndCall(thisActivity());
        // Without the permissions, the database load is deferred to onRequestPermissionSuccess; on
        // denial it never runs and the readiness flag stays false.
        if(!getPermissionManager().hasPermission(PermisionUtils.PERMISSIONS_WEEX)){
            getPermissionManager().checkPermissionAndRequest(this,PermisionUtils.PERMISSIONS_WEEX);
        }else {
            AppBase.initConfigDb(mAppHandler);//init the database
        }
    }

    /**
     * When the activity is in the background, the switch is queued in sNeedJumpPosition and
     * applied by onResume. When it is in the foreground, the switch happens at once and any older
     * queued position is cleared so it cannot override this one later.
     */
    public void setTabPosition(int position) {
        if (isForground()) {
            sNeedJumpPosition = -1;
            mTabLayout.setCurrentPosition(position);
        } else {
            sNeedJumpPosition = position;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //回到主页面，跳转我的页面
        EasyResult er = EasyOpenUtil.getResult(LoginActivity.class);
        if (er != null) {
            // The result is cleared so the same login result is not acted on again by a later
            // onResume. It then queues tab 4 for the jump below.
            if (er.isOk() && er.isRequest(mLoginActivityRequestCode)) {//登陆后返回的标记
                er.clear();
                sNeedJumpPosition = 4;
            }
        }
        // The pending upgrade is taken and nulled before showing, so it is shown once. A forced
        // upgrade skips the status checks entirely; a non-forced one or no upgrade runs them, so
        // those dialogs can appear on every resume.
        if (UpgradeUtil.sUpgradeModel != null) {
            UpgradeModel upgradeModel = UpgradeUtil.sUpgradeModel;
            UpgradeUtil.sUpgradeModel = null;
            new UpdateUtil().show(thisActivity(), false, upgradeModel);
            if (!upgradeModel.isForce()) {
                callOtherDialogOfNotIsAppUpdate();
            }
        } else {
            callOtherDialogOfNotIsAppUpdate();
        }
        // Applied after the dialogs are started, and reset to -1 so the jump happens only once.
        if (sNeedJumpPosition != -1) {
            mTabLayout.setCurrentPosition(sNeedJumpPosition);
            sNeedJumpPosition = -1;
        }
    }

    /**
     * Fires two independent network requests; each response may open its own dialog, so both can
     * appear together.
     */
    public  void callOtherDialogOfNotIsAppUpdate(){
        checkIsReSigningStatusInfo();
        defaultProcessingViolateExpireRemind();
    }

    /**
     * Runs only for a stored login with a non-empty id. It reads the shared car-detail parameters
     * from preferences and opens the detail screen when the stored JSON is non-empty; the key is
     * not cleared here.
     */
    public void openCarDetailActivityFromShare() {
        LoginModel loginModel = LoginModel.load();
        if (loginModel == null) {
            return;
        }
        if (TextUtils.isEmpty(loginModel.getId())) {
            return;
        }
        String json = SharedPreferences.getString("share_car_detail_params_key");
        if (!TextUtils.isEmpty(json)) {
            ShareCallbackUtils.openCarDetailActivity(thisActivity(), json);
        }
    }

    /**
     * Dialog for a newly registered trial account; the negative button only dismisses it.
     */
    private void registerSuccessDialog(LoginModel loginModel) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("温馨提示");
        // The text before the day count is exactly 22 characters long, which is where the blue
        // span in getRegisterSuccessBlueText begins.
        builder.setMessage(getRegisterSuccessBlueText("您已成功注册为体验商户！\n\n体验商户能够进行" + loginModel.getTyExpiryDay() + "天的参拍体验拍卖价格无效，只有签约商户可以进行有效参拍！"));
        builder.setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EasyOpenUtil.open(thisActivity(), CertApplyActivity.class, "");
            }
        });
        builder.setNegativeButton("体验拍车", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // Not closable by an outside touch, but the back key still dismisses it, unlike the
        // single-button dialogs below.
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * With both cancel options disabled, the only way out is the certification button.
     */
    private void isTryAccountOutDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("您的体验期已到，成为签约商户可以进行有效参拍，请前往认证");
        builder.setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EasyOpenUtil.open(thisActivity(), CertApplyActivity.class, "");
            }
        });
        Dialog dialog = builder.showSingleButtonDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Same non-dismissable single-button pattern, leading to the default-processing list.
     */
    private void defaultProcessingViolateExpireRemindDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("您有待处理的违约，请前往处理");
        builder.setPositiveButton("去处理", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EasyOpenUtil.open(thisActivity(), DefaultProcessingListActivity.class, "");
            }
        });
        Dialog dialog = builder.showSingleButtonDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Forced re-signing: it cannot be dismissed, and the button opens the signing page with
     * PAGE_TYPE as its argument.
     */
    private void reSigningDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("系统提示");
        builder.setMessage("您有合同需要重新签署");
        builder.setPositiveButton("立即签署", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EasyOpenUtil.open(thisActivity(), SigningWebActivity.class, PAGE_TYPE);
            }
        });
        Dialog dialog = builder.showSingleButtonDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * The dismissable re-signing notice, shown only when the preference flag checked in
     * getCertStatus is set.
     */
    private void reSigningCanCancelDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("合作协议重签公告");
        builder.setMessage("尊敬的示例平台合作商户：\n因电子签供应商更换及合作规则有部分调整，我们将于2021年2月24日启动《商户合作协议》重签工作，请详细参阅合同内容并及时签订新合作协议，签订过程中如遇问题请与维护经理联系，给您带来的不便，敬请谅解！");
        builder.setPositiveButton("去签约", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EasyOpenUtil.open(thisActivity(), CertApplyActivity.class, "");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the flag means getCertStatus will not show this dialog again. A
                // follow-up dialog then repeats where signing can be done.
                SharedPreferences.putString("reLogin_isShow_reSigning_dialog", "");
                commitReSigningCanCancelDialog();
            }
        });
        builder.show().setCanceledOnTouchOutside(false);
    }

    private void commitReSigningCanCancelDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("提示");
        builder.setMessage("为了能正常参拍，请到【我的】—【认证签约】中进行刷脸认证签约");
        builder.setPositiveButton("去签约", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EasyOpenUtil.open(thisActivity(), CertApplyActivity.class, "");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * 注册成功文案
     */
    public SpannableStringBuilder getRegisterSuccessBlueText(String text) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        //设置文字的前景色，22:表示设置颜色的起始位置，24：表示结束位置
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 22, 24, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * 注册成功弹窗
     */
    public void checkStatusInfo() {
        LoginModel loginModel = LoginModel.load();
        if (loginModel == null) {
            return;
        }
        // Only trial accounts get a dialog. An extended status of "01" shows the registration
        // welcome; "00" together with current status "0" shows the trial-expired dialog; any other
        // combination shows nothing.
        if (loginModel.isTryAccount()) {
            if (loginModel.getCur_status_ext() != null && loginModel.getCur_status_ext().equals("01")) {
                registerSuccessDialog(loginModel);
            } else if (loginModel.getCur_status_ext() != null && loginModel.getCur_status_ext().equals("00") && loginModel.getCurStatus().equals("0")) {
                //体验商户机会用掉后
                isTryAccountOutDialog();
            }
        }

    }

    /**
     * Returns when there is no stored login; with any stored login, the certification status
     * request is sent whatever the current status.
     */
    public void checkIsReSigningStatusInfo() {
        LoginModel loginModel = LoginModel.load();
        if (loginModel == null) {
            return;
        }
        if (loginModel.getCurStatus() != null && loginModel.getCurStatus().equals("1")) {
            getCertStatus();
        } else {
            getCertStatus();
        }
    }

    public void defaultProcessingViolateExpireRemind() {
        HttpClient.post(HttpParamsUtil.defaultProcessingViolateExpireRemind(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                if (data != null) {
                    DefaultProcessingIsRemindModel defaultProcessingIsRemindModel = DefaultProcessingIsRemindModel.parse(data.toString());
                    // The dialog is shown only when the response has data, parses successfully and
                    // isRemind is true; failures fall back to the common listener's handling.
                    if ((defaultProcessingIsRemindModel != null) && defaultProcessingIsRemindModel.isRemind()) {
                        defaultProcessingViolateExpireRemindDialog();
                    }
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
            }
        });
    }

    /**
     * Dispatches on the certification response. An autheExpiry of "1" leads to the re-signing
     * checks; any other non-null value leads to the post-registration or post-login status dialog;
     * a null autheExpiry or winForce shows nothing. Whatever the branch, a successful response
     * ends by trying to open a shared car detail.
     */
    public void getCertStatus() {
        HttpClient.post(HttpParamsUtil.AuthenticationStatus(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                if (data != null) {
                    AuthenticationStatusModel authenticationStatusModel = AuthenticationStatusModel.parse(data.toString());
                    if (authenticationStatusModel != null) {
                        if (authenticationStatusModel.getAutheExpiry() != null) {
                            if ("1".equals(authenticationStatusModel.getAutheExpiry())) {
                                if (authenticationStatusModel.getWinForce() != null) {
                                    // A winForce of "1" shows the non-dismissable dialog. "0"
                                    // shows the dismissable notice only while the preference holds
                                    // "yes_reSigning", which its Cancel button clears. Other
                                    // values show nothing.
                                    String winForce = authenticationStatusModel.getWinForce();
                                        /*
                                            信息同步成功后判断是否需要重签
                                         */
                                    if ("1".equals(winForce)) {
                                        reSigningDialog();
                                    } else if ("0".equals(winForce)) {
                                        if ("yes_reSigning".equals(SharedPreferences.getString("reLogin_isShow_reSigning_dialog"))) {
                                            reSigningCanCancelDialog();
                                        }
                                    }
                                }

                            } else {
                                // Status 60 suppresses these dialogs.
                                if (authenticationStatusModel.getStatus() != 60) {
                                    Log.v("8888888888888=", "进来了");
                                    // The registration flag is reset after use, so the
                                    // registration dialog follows one registration only. The login
                                    // flag is not reset here, so checkStatusInfo can run again on
                                    // later resumes while it stays true. When both flags are set,
                                    // checkStatusInfo runs twice.
                                    if (RegisterActivity.registerSuccessFlag) {
                                        checkStatusInfo();
                                        RegisterActivity.registerSuccessFlag = false;
                                    }
                                    if (LoginActivity.loginSuccessFlag) {
                                        checkStatusInfo();
                                    }

                                }
                            }
                        }
                    }
                }
                // Runs even when data is null or unparsable, but not on request failure.
                openCarDetailActivityFromShare();
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
            }
        });
    }

    /**
     * Uses a plain listener, so a failure is silently ignored with no common error handling.
     */
    private void requestDisclaimerInfo() {
        HttpClient.post(HttpParamsUtil.disclaimer(), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {

                JSONObject data = result.getDataAsJSONObject();
                if (data != null) {
                    String id = ParserUtil.getString(data, "id");
                    String title = ParserUtil.getString(data, "title");
                    String content = ParserUtil.getString(data, "content");
                    String okText = ParserUtil.getString(data, "ok_text");

                    // An empty content means no notice. A missing title defaults to "公告" and a
                    // missing button text to "我知道了".
                    if (!TextUtils.isEmpty(content)) {
                        if (TextUtils.isEmpty(title)) {
                            title = "公告";
                        }
                        if (TextUtils.isEmpty(okText)) {
                            okText = "我知道了";
                        }
                        // Newlines become HTML line breaks, so the notice screen is expected to
                        // render content as HTML; for example "a\nb" becomes "a<br />b".
                        content = content.replaceAll("\n", "<br />");
                        DisclaimerActivity.openActivity(HomeActivity.this, title, content, okText, id);
                    }
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {

            }
        });
    }

    @Override
    public void onRequestPermissionSuccess() {
        AppBase.initConfigDb(mAppHandler);//申请权限通过后也需要加载下数据库配置
    }

    /**
     * Denial is ignored, so the config database is not loaded and the home screen runs without it.
     */
    @Override
    public void onRequestPermissionFailure(String[] permissions) {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The install permission request: on a grant the downloaded update is
        // installed; otherwise the settings screen is opened.
        if (requestCode == UpdateUtil.INSTALL_APK_REQUESTCODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UpdateUtil.installUpdate(thisActivity(), UpdateUtil.getDownloadedFile());
            } else {
                UpdateUtil.toInstallPermissionSettingIntent(thisActivity());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the install settings retries the install of the downloaded file, whatever the
        // result code.
        if (requestCode == UpdateUtil.INSTALL_APK_CALLBACK) {
            UpdateUtil.installUpdate(thisActivity(), UpdateUtil.getDownloadedFile());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放TRTC通话模块
        TRTCInitManager.getInstance().onDestroyInitTRTCLogin();
    }

    /*IM登录及初始化通话服务*/
    public void initTRTCUserLogin(){
        // Requires a stored login with a non-empty user number; otherwise no login is attempted.
        // The incoming-call service starts only after the profile login succeeds, and a failed
        // login is ignored.
        LoginModel loginModel = LoginModel.load();
        if (loginModel == null) {
            return;
        }
        String TRTCLoginUserModel = "";
        if (!TextUtils.isEmpty(loginModel.getUserNo())) {
            TRTCLoginUserModel = loginModel.getUserNo();
            //通过userId登录，登录成功后启动被叫服务
            ProfileManager.getInstance().login(TRTCLoginUserModel, null, new ProfileManager.ActionCallback() {
                @Override
                public void onSuccess() {
                    CallService.start(thisActivity());
                }

                @Override
                public void onFailed(int code, String msg) {
                }
            });
        }
    }

    //发起视频通话
    public void startCallSomeone(UserModel userModel){
        // Uses the profile manager's current user as the caller, so a prior successful profile
        // login is expected.
        UserModel selfModel = ProfileManager.getInstance().getUserModel();
        TRTCVideoCallActivity.UserInfo selfInfo = new TRTCVideoCallActivity.UserInfo();
        selfInfo.userId = selfModel.userId;
        selfInfo.userAvatar = selfModel.userAvatar;
        // The caller's display name is filled with its userId, not a user name.
        selfInfo.userName = selfModel.userId;
        List<TRTCVideoCallActivity.UserInfo> userInfos = new ArrayList<>();
        TRTCVideoCallActivity.UserInfo userInfo = new TRTCVideoCallActivity.UserInfo();
        userInfo.userId = userModel.userId;
        userInfo.userAvatar = userModel.userAvatar;
        userInfo.userName = userModel.userName;
        userInfos.add(userInfo);
        ToastUtils.showShort("视频呼叫:" + userInfo.userName);
        TRTCVideoCallActivity.startCallSomeone(this, selfInfo, userInfos);
    }
    /**
     * Static so it holds no reference to the activity. There are four fixed pages; getItem returns
     * null for any other index, which getCount keeps the pager from requesting.
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = CarsShowFragment.newInstance();
                    break;
                case 1:
                    fragment = AuctionFragment.newInstance();
                    break;
                case 2:
                    fragment = TradeFragment.newInstance();
                    break;
                case 3:
                    fragment = MyFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "参拍";
                case 1:
                    return "竞价";
                case 2:
                    return "交易";
                case 3:
                    return "我的";
            }
            return null;
        }
    }

}
