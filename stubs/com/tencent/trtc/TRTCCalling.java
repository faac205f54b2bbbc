/*
 * Stand-in for Tencent's TRTC real-time audio/video calling SDK (TRTC + IM signalling; a device
 * service no registry serves). Only the members the app calls. It keeps the signed-in user and
 * the current call in memory; there is no network, signalling or media, so no invitation ever
 * arrives and a call never connects to anyone.
 */
package com.tencent.trtc;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TRTCCalling {

    public interface ActionCallBack {
        void onSuccess();

        void onError(int code, String msg);
    }

    /** Incoming-call listener. */
    public interface Delegate {
        void onInvited(String sponsor, List<String> userIdList);
    }

    public static final int ERR_INVALID_PARAMETER = -1;
    public static final int ERR_NOT_LOGIN = -2;
    public static final int ERR_BUSY = -3;

    private static TRTCCalling sInstance;

    private int mSdkAppId;
    private String mUserId;
    private String mUserSig;
    private Delegate mDelegate;
    private final List<String> mCallUserIds = new ArrayList<>();

    public static synchronized TRTCCalling sharedInstance() {
        if (sInstance == null) {
            sInstance = new TRTCCalling();
        }
        return sInstance;
    }

    public void login(int sdkAppId, String userId, String userSig, ActionCallBack callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            if (callback != null) {
                callback.onError(ERR_INVALID_PARAMETER, "userId or userSig is empty");
            }
            return;
        }
        mSdkAppId = sdkAppId;
        mUserId = userId;
        mUserSig = userSig;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(ActionCallBack callback) {
        hangup();
        mSdkAppId = 0;
        mUserId = null;
        mUserSig = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void call(List<String> userIds, ActionCallBack callback) {
        if (TextUtils.isEmpty(mUserId)) {
            callback.onError(ERR_NOT_LOGIN, "not logged in");
            return;
        }
        if (userIds == null || userIds.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETER, "no callee");
            return;
        }
        if (!mCallUserIds.isEmpty()) {
            callback.onError(ERR_BUSY, "already in a call");
            return;
        }
        mCallUserIds.addAll(userIds);
        callback.onSuccess();
    }

    public void hangup() {
        mCallUserIds.clear();
    }
}
