/* Stand-in for MobSDK's MobSDK entry class (MobSDK is not served by any registry). */
package com.mob;

/** Keeps the privacy-policy grant; there is no Mob server to report it to, so it completes at once. */
public class MobSDK {
    private static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
