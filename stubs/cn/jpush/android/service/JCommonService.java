/*
 * Stand-in for JPush's JCommonService (the JPush Android SDK is not served by any registry):
 * the user service base class the app's PushService extends; it binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
