/* Stand-in for the WeBank face-verification SDK's login listener (spelling as in the SDK; the SDK is not served by any registry). */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {

    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
