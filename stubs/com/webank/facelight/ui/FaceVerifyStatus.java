/* Stand-in for the WeBank face-verification SDK's FaceVerifyStatus (the SDK is not served by any registry). */
package com.webank.facelight.ui;

public class FaceVerifyStatus {

    /** Liveness check mode passed in InputData. */
    public enum Mode {
        REFLECTION
    }
}
