/*
 * Stand-in for the WeBank (Tencent Cloud) face-verification SDK's WbCloudFaceVerifySdk (the SDK is
 * a camera and identity service no registry serves). There is no camera and no WeBank server:
 * - initSdk logs in when the Bundle's "inputData" is an InputData whose fields are all non-empty,
 *   else it calls onLoginFailed with domain "WBFaceErrorDomainParams";
 * - startWbFaceVeirifySdk after a login reports success (sign = the InputData's sign, live rate and
 *   similarity empty, no user image), unless the JVM setting webank.face.fail is set: then it
 *   reports a failure in domain "WBFaceErrorDomainCompareServer". Without a login it reports a
 *   failure in domain "WBFaceErrorDomainParams".
 * Error codes are this stand-in's own. Listeners are called on the main thread, as the SDK does.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final String DOMAIN_PARAMS = "WBFaceErrorDomainParams";
    private static final String DOMAIN_COMPARE = "WBFaceErrorDomainCompareServer";

    private static WbCloudFaceVerifySdk instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InputData loggedIn;

    public static synchronized WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            instance = new WbCloudFaceVerifySdk();
        }
        return instance;
    }

    public void initSdk(Context context, Bundle data, final WbCloudFaceVeirfyLoginListner listener) {
        Serializable input = data == null ? null : data.getSerializable("inputData");
        final String missing = input instanceof InputData ? ((InputData) input).missingField() : "inputData";
        loggedIn = missing == null ? (InputData) input : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (missing == null) {
                    listener.onLoginSuccess();
                } else {
                    listener.onLoginFailed(new WbFaceError(DOMAIN_PARAMS, "11000", "传入参数为空", missing + " is empty"));
                }
            }
        });
    }

    public void startWbFaceVeirifySdk(Context context, final WbCloudFaceVeirfyResultListener listener) {
        final InputData input = loggedIn;
        loggedIn = null;
        final WbFaceVerifyResult result;
        if (input == null) {
            result = new WbFaceVerifyResult(false, null, null, null, null,
                    new WbFaceError(DOMAIN_PARAMS, "11001", "未登录", "initSdk did not log in"));
        } else if (System.getProperty("webank.face.fail") != null) {
            result = new WbFaceVerifyResult(false, null, "", "", null,
                    new WbFaceError(DOMAIN_COMPARE, "1", "比对失败", "webank.face.fail is set"));
        } else {
            result = new WbFaceVerifyResult(true, input.openApiSign, "", "", null, null);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(result);
            }
        });
    }

    /** Parameters of one verification, put in the initSdk Bundle under "inputData". */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }

        /** Name of the first empty field, or null when all are filled. */
        String missingField() {
            if (TextUtils.isEmpty(faceId)) return "faceId";
            if (TextUtils.isEmpty(agreementNo)) return "agreementNo";
            if (TextUtils.isEmpty(openApiAppId)) return "openApiAppId";
            if (TextUtils.isEmpty(openApiAppVersion)) return "openApiAppVersion";
            if (TextUtils.isEmpty(openApiNonce)) return "openApiNonce";
            if (TextUtils.isEmpty(openApiUserId)) return "openApiUserId";
            if (TextUtils.isEmpty(openApiSign)) return "openApiSign";
            if (verifyMode == null) return "verifyMode";
            if (TextUtils.isEmpty(keyLicence)) return "keyLicence";
            return null;
        }
    }
}
