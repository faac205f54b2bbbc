/*
 * Holds one share model together with the type and id it was fetched for, so a caller can check
 * whether it answers a request.
 */
package com.solvero.kx.jingjiabao.AppCommon.share;

import android.text.TextUtils;

import com.solvero.appbase.model.common.ShareModel;

/**
 * 分享缓存
 */
public class ShareCache {

    private ShareType mType;
    private String mId;
    private ShareModel mShareModel;

    public ShareCache(ShareType type, String id, ShareModel shareModel) {
        mType = type;
        mId = id;
        mShareModel = shareModel;
    }

    /**
     * For example, NEWS with id "12" matches only NEWS and "12"; an empty id or a null model never
     * matches.
     */
    public boolean isValid(ShareType type, String id) {
        return (mType == type)
                && !TextUtils.isEmpty(mId)
                && mId.equals(id)
                && (mShareModel != null);
    }

    public ShareModel get() {
        return mShareModel;
    }
}
