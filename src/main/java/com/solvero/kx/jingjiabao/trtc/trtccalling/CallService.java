/*
 * CallService is the TRTCCalling delegate only between onCreate and onDestroy, so invitations open
 * the call screen only while the service runs. Start commands do no work of their own and the
 * service cannot be bound.
 */
package com.solvero.kx.jingjiabao.trtc.trtccalling;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.solvero.kx.jingjiabao.trtc.trtccalling.ui.videocall.TRTCVideoCallActivity;
import com.tencent.trtc.TRTCCalling;

import java.util.List;

/**
 * 被叫服务: 登录成功后启动, 收到来电时打开通话界面.
 */
public class CallService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, CallService.class));
    }

    /**
     * Only the sponsor is shown, with its id reused as the display name; the other ids in
     * userIdList are not used.
     */
    private final TRTCCalling.Delegate mDelegate = new TRTCCalling.Delegate() {
        @Override
        public void onInvited(String sponsor, List<String> userIdList) {
            TRTCVideoCallActivity.UserInfo sponsorInfo = new TRTCVideoCallActivity.UserInfo();
            sponsorInfo.userId = sponsor;
            sponsorInfo.userName = sponsor;
            // Starting from a service context works because startBeingCalled adds
            // FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity.
            TRTCVideoCallActivity.startBeingCalled(CallService.this, sponsorInfo);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        TRTCCalling.sharedInstance().setDelegate(mDelegate);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With NOT_STICKY, a killed process does not bring the service back; it needs a fresh
        // start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clearing the shared delegate means a destroyed service no longer receives invitations.
        TRTCCalling.sharedInstance().setDelegate(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
