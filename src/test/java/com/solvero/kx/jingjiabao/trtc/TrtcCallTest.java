/*
 * Checks that a signed-in dealer is registered for calls and can open a video call. Setup saves a
 * login and accepted-declaration flag, then starts a test server whose first user gets the same
 * token. The test opens HomeActivity and waits for the profile manager to hold the user. It then
 * checks that CallService was started, places a call to a second user, and opens the call screen
 * from the started Intent to find the callee's name in its text.
 */
package com.solvero.kx.jingjiabao.trtc;

import android.app.Activity;
import android.content.Intent;

import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.trtc.trtccalling.CallService;
import com.solvero.kx.jingjiabao.trtc.trtccalling.model.login.ProfileManager;
import com.solvero.kx.jingjiabao.trtc.trtccalling.model.login.UserModel;
import com.solvero.kx.jingjiabao.trtc.trtccalling.ui.videocall.TRTCVideoCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrtcCallTest {

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        // The saved login has id 1001 and userNo 13800000001; the test later expects the userNo,
        // not the id, as the call user id.
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\"}").save();
        // Gives the server's first user token t-1001, so the server state and the saved login
        // share one token.
        AppHost.startServer().state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1001");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void homesStartSignsTheDealerInAndACallOpensTheCallScreen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idles until the profile's user model is set; reading it at once could give null and
        // throw on the next line.
        AppHost.idleUntil(() -> ProfileManager.getInstance().getUserModel() != null);
        assertEquals("13800000001", ProfileManager.getInstance().getUserModel().userId);
        // getNextStartedService pops the oldest queued service start, so this fails if any other
        // service was started before CallService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CallService.class.getName(), service.getComponent().getClassName());

        UserModel callee = new UserModel();
        callee.userId = "13800000002";
        callee.userName = "李经理";
        home.startCallSomeone(callee);
        Intent call = null;
        // The call may queue more than one activity start; the loop drains them all and keeps the
        // last one aimed at TRTCVideoCallActivity.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (TRTCVideoCallActivity.class.getName().equals(next.getComponent().getClassName())) {
                call = next;
            }
        }
        // Building the screen from the captured Intent passes its extras to the activity; the
        // check then searches the whole view tree's text for the callee's name.
        Activity screen = Robolectric.buildActivity(TRTCVideoCallActivity.class, call).setup().get();
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).toString(),
                AppHost.texts(screen.getWindow().getDecorView()).toString().contains("李经理"));
    }
}
