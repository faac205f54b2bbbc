/* Stand-in for the vivo push SDK's PushClient (the SDK is not served by any registry). */
package com.vivo.push;

import android.content.Context;

/** There is no vivo push service here: initialize() only records that the client was started. */
public class PushClient {
    private static PushClient instance;

    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }
}
