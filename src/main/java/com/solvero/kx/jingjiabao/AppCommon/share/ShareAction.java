/*
 * Fetches share data for a content type and id from the server and keeps the parsed result in one
 * static cache. A repeat request for the same type and non-empty id returns at once while the
 * cached model is non-null. Otherwise a loading dialog is shown when the caller is a BaseActivity
 * and closed on success or failure. Only the latest successful response is kept, so asking for a
 * different item replaces it.
 */
package com.solvero.kx.jingjiabao.AppCommon.share;

import android.app.Activity;

import com.solvero.appbase.model.common.ShareModel;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;

/**
 * 分享动作
 */
public class ShareAction {

    /**
     * A single cache slot shared by all calls; each successful response overwrites it, and a
     * failure leaves it unchanged.
     */
    private static ShareCache sShareCache;

    public static void share(Activity activity, final ShareType type,
                             final String id) {
        // A cache hit skips both the loading dialog and the network request.
        if ((sShareCache != null) && sShareCache.isValid(type, id)) {
            return;
        }
        // Callers that are not a BaseActivity get no loading dialog, but the raw activity is still
        // passed to the listener.
        BaseActivity baseActivity = activity instanceof BaseActivity ?
                (BaseActivity) activity : null;
        if (baseActivity != null) {
            baseActivity.getLoadingDialogManager().showLoadingDialog();
        }
        final BaseActivity finalBaseActivity = baseActivity;
        HttpClient.post(
                HttpParamsUtil.share(type, id),
                new HttpCommonCallbackListener(activity) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        if (finalBaseActivity != null) {
                            finalBaseActivity.getLoadingDialogManager()
                                    .closeLoadingDialog();
                        }
                        ShareModel model = ShareModel.parserModel(
                                result.getDataAsJSONObject());
                        // A null model is still stored here, but isValid then rejects it, so the
                        // next call requests again.
                        sShareCache = new ShareCache(
                                type, id, model
                        );
                    }

                    @Override
                    public void onFailure(ErrorType errorType,
                                          HttpResult result) {
                        // The base listener handles the failure first; the cache is not touched,
                        // so a later call retries.
                        super.onFailure(errorType, result);
                        if (finalBaseActivity != null) {
                            finalBaseActivity.getLoadingDialogManager()
                                    .closeLoadingDialog();
                        }
                    }
                });
    }

}
