/*
 * Base callback for HTTP requests that routes failures. System errors show a toast and, for a
 * certificate error, start a chip config update. Application errors look up this package's
 * ErrorCode and let its handler act, otherwise the server message is toasted. After either path, a
 * loading dialog on a BaseActivity context is closed. The context is held softly, so handlers and
 * dialog closing are skipped once it has been cleared.
 */
package com.solvero.kx.jingjiabao.AppCommon.http;

import android.content.Context;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.UrlUtil;

import java.lang.ref.SoftReference;

/**
 * 网络请求公共回调
 * 网络错误会走
 *
 */
public abstract class HttpCommonCallbackListener implements HttpCallBackListener {

    /**
     * Held softly so a pending request does not keep the Activity strongly reachable; it is read
     * with get() each time and may return null.
     */
    private SoftReference<Context> mContextSoft;

    public HttpCommonCallbackListener(Context context) {
        mContextSoft = new SoftReference<Context>(context);
    }

    @Override
    public void onFailure(ErrorType type, HttpResult result) {

        // Any type other than APPLICATION, including the default branch, is treated as a system
        // error.
        switch (type) {
            case SYSTEM:
                onSystemError(result);
                break;
            case APPLICATION:
                onApplicationError(result);
                break;
            default:
                onSystemError(result);
                break;
        }

        // Runs after the error handling, so the loading dialog closes whichever branch was taken.
        Context context = mContextSoft.get();
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity)context).getLoadingDialogManager().closeLoadingDialog();
        }
    }

    /**
     * 系统错误
     * @param result
     */
    protected void onSystemError(HttpResult result) {
        // Uses the appbase ErrorCode enum, not the one in this package that onApplicationError
        // uses.
        switch (com.solvero.appbase.util.http.ErrorCode.valueOf(result.getCode())) {
            case CERT_ERROR:
                Toast.l(result.getMsg());
                // Static flag shared by every listener: while one chip update is in flight, later
                // certificate errors only toast, and the update callback resets the flag whatever
                // the outcome.
                if (mUpdateChipLoading) {
                    return;
                }
                mUpdateChipLoading = true;
                // 更新
                ChipConfigAction.getInstance().update(UrlUtil.gainChip, new ChipConfigAction.UpdateChipCallBack() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        mUpdateChipLoading = false;
                    }
                });

                break;
            default:
                Toast.l(result.getMsg());
                break;
        }
    }

    /**
     * 应用错误
     * @param result
     */
    private void onApplicationError(HttpResult result) {
        boolean dealed = false;
        ErrorCodeHandler errorCodeHandler = ErrorCode.valueOf(result.getCode()).getHandler();
        Context context = mContextSoft.get();
        // With no handler for the code, or with the context gone, dealed stays false and the
        // generic toast path runs.
        if (errorCodeHandler != null && context != null) {
            dealed = errorCodeHandler.deal(context, result);
        }
        if (!dealed) {
            onUnDealError(result);
        }
    }

    /**
     * 未处理的错误
     * @param result 错误结果
     */
    protected void onUnDealError(HttpResult result) {
        // 这两个错误码不提示
        if (result != null && result.getCode() == 100048 || result != null && result.getCode() == 205) {
            return;
        }
        Toast.l(result.getMsg());
    }

    // 是否正在更新芯片
    private static boolean mUpdateChipLoading = false;
}
