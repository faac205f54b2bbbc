/* Stand-in for the WeBank face-verification SDK's result listener (spelling as in the SDK; the SDK is not served by any registry). */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {

    void onFinish(WbFaceVerifyResult result);
}
