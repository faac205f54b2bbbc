/*
 * login falls back to the signature saved by setUserSig when no token is given, so setUserSig has
 * to run first in that case. logout clears the signature and the user model but keeps the app id.
 */
package com.solvero.kx.jingjiabao.trtc.trtccalling.model.login;

import android.text.TextUtils;

import com.tencent.trtc.TRTCCalling;

/**
 * 通话账号管理: 用服务器签发的 userSig 登录通话服务, 保存当前登录用户.
 */
public class ProfileManager {

    public interface ActionCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    private static ProfileManager sInstance;

    /**
     * Stays 0 until setUserSig is called; login passes it on unchanged.
     */
    private int mSdkAppId;
    private String mUserSig;
    private UserModel mUserModel;

    public static synchronized ProfileManager getInstance() {
        if (sInstance == null) {
            sInstance = new ProfileManager();
        }
        return sInstance;
    }

    /**
     * 保存服务器返回的签名, login 传入的 token 为空时使用
     */
    public void setUserSig(int sdkAppId, String userSig) {
        mSdkAppId = sdkAppId;
        mUserSig = userSig;
    }

    public void login(final String userId, String token, final ActionCallback callback) {
        // Example: after setUserSig(app, sig), login(id, "", cb) signs in with sig, while a
        // non-empty token takes precedence.
        String userSig = TextUtils.isEmpty(token) ? mUserSig : token;
        TRTCCalling.sharedInstance().login(mSdkAppId, userId, userSig, new TRTCCalling.ActionCallBack() {
            @Override
            public void onSuccess() {
                UserModel model = new UserModel();
                model.userId = userId;
                model.userName = userId;
                mUserModel = model;
                // callback is used without a null check in both outcomes, so callers must pass
                // one.
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public void logout() {
        // A null callback means the outcome of the logout is not observed here.
        TRTCCalling.sharedInstance().logout(null);
        mUserModel = null;
        mUserSig = null;
    }

    public UserModel getUserModel() {
        return mUserModel;
    }
}
