/*
 * A lazily created singleton drives a two-step start. initServerTRTCUserLoginAndCall posts the
 * saved userNo, stores the returned sdkAppId and userSig in ProfileManager, and then asks
 * HomeActivity to log in, but only when the calling activity is one. onDestroyInitTRTCLogin undoes
 * this by cancelling a pending request, logging out of ProfileManager and stopping CallService.
 * The application context kept from the first accepted call is what lets the service be stopped
 * later without holding an activity.
 */
package com.solvero.kx.jingjiabao.trtc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpParamsUtil;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.UrlUtil;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.trtc.trtccalling.CallService;
import com.solvero.kx.jingjiabao.trtc.trtccalling.model.login.ProfileManager;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * TRTC通话模块: 从服务器取当前商户的 userSig, 再登录通话服务并启动被叫服务.
 */
public class TRTCInitManager {
    private static final String TAG = "TRTCInitManager";

    /**
     * getInstance is synchronized, so concurrent first calls still create a single instance.
     */
    private static TRTCInitManager sInstance;

    /**
     * Set only after the login check passes; while it is null, onDestroyInitTRTCLogin does not
     * stop CallService.
     */
    private Context mAppContext;
    /**
     * Holds the in-flight request; both callbacks clear it, and onDestroyInitTRTCLogin cancels it
     * if it is still set.
     */
    private Callback.Cancelable mUserSigRequest;

    public static synchronized TRTCInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new TRTCInitManager();
        }
        return sInstance;
    }

    public void initServerTRTCUserLoginAndCall(final BaseActivity activity) {
        LoginModel loginModel = LoginModel.load();
        // With no saved login or an empty userNo, nothing is requested and the stored context
        // stays as it was.
        if (loginModel == null || TextUtils.isEmpty(loginModel.getUserNo())) {
            return;
        }
        mAppContext = activity.getApplicationContext();

        RequestParams params = HttpParamsUtil.getRequestParams(new UrlUtil().getUserSig);
        params.addBodyParameter("userNo", loginModel.getUserNo());
        mUserSigRequest = HttpClient.post(params, new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                mUserSigRequest = null;
                // A reply without a data object leaves any earlier signature in ProfileManager and
                // skips the login step.
                JSONObject data = result.getDataAsJSONObject();
                if (data == null) {
                    return;
                }
                // optInt and optString give 0 and an empty string for absent keys, so a partial
                // reply still reaches login with those values.
                ProfileManager.getInstance().setUserSig(data.optInt("sdkAppId"), data.optString("userSig"));
                //登录通话账号, 成功后启动被叫服务
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).initTRTCUserLogin();
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                mUserSigRequest = null;
                Log.w(TAG, "getUserSig failed: " + result);
            }
        });
    }

    /**
     * The pending request is cancelled before logout clears the signature, and the service is
     * stopped last.
     */
    public void onDestroyInitTRTCLogin() {
        if (mUserSigRequest != null) {
            mUserSigRequest.cancel();
            mUserSigRequest = null;
        }
        ProfileManager.getInstance().logout();
        if (mAppContext != null) {
            mAppContext.stopService(new Intent(mAppContext, CallService.class));
        }
    }
}
