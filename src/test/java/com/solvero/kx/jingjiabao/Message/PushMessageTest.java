/*
 * Checks that tapping a pushed notification leads to the message detail, both while Home is shown
 * and after Home has been paused and stopped. tapNotification reports the notification first as
 * shown and then as opened, passing the same extras. showsTheMessage checks that the resulting
 * intent targets MessageDetailActivity, builds that activity from it and waits for the message's
 * heading and car title. In the background case the test plays the system's part: it waits for
 * Home to finish, destroys it, runs the splash the app asked for, and builds the new Home from the
 * splash's intent.
 */
package com.solvero.kx.jingjiabao.Message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.MainMenu.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.push.PushSender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A message pushed as a notification: tapping it opens the message's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PushMessageTest {
    /**
     * Push extras carrying type 1 and data.msg_id msg3, the message the detail is expected to
     * show.
     */
    private static final String EXTRAS = "{\"type\":1,\"data\":{\"msg_id\":\"msg3\"}}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        MessageHost.signIn();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private void tapNotification() {
        // The id returned for the shown notification is handed to the opened call, so both calls
        // refer to the same notification.
        int id = PushSender.notificationShown(app, "新车上拍", "您关注的车型有新车上拍，欢迎参拍", EXTRAS);
        PushSender.notificationOpened(app, id, "新车上拍", "您关注的车型有新车上拍，欢迎参拍", EXTRAS);
    }

    private static void showsTheMessage(Intent intent) throws InterruptedException {
        assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records a requested activity and does not start it, so the test builds
        // the activity from the intent itself.
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        AppHost.idleUntil(() -> AppHost.texts(detail.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("新车上拍", "大众 帕萨特 2018款 330TSI 豪华版")));
    }

    @Test
    public void tappedWhileTheAppIsShownItOpensTheMessage() throws Exception {
        Activity home = MessageHost.startApp().get();
        // Drains the intents Home asked for at its start, so that started() later returns the one
        // caused by the tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what Home opened at its start
        }
        tapNotification();
        showsTheMessage(MessageHost.started(home));
    }

    @Test
    public void tappedWhileTheAppIsInTheBackgroundItStartsTheAppThenOpensTheMessage() throws Exception {
        ActivityController<HomeActivity> home = MessageHost.startApp();
        // Same draining as in the first test, for the same reason.
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // what Home opened at its start
        }
        // Pausing and stopping without destroying leaves Home in the background, still alive, when
        // the notification is tapped.
        home.pause().stop();
        tapNotification();

        // the app starts again from its splash
        AppHost.idleUntil(() -> home.get().isFinishing());
        home.destroy();
        // The splash request is recorded on the application rather than on Home, hence
        // shadowOf(app).
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        ActivityController<SplashActivity> splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // The same 2500 ms wait that startApp uses, after which the splash has asked for Home.
        AppHost.idleFor(2500);
        Intent homeIntent = MessageHost.started(splashActivity.get());
        splashActivity.pause().stop().destroy();
        Activity newHome = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();

        // Home shows the message
        showsTheMessage(MessageHost.started(newHome));
    }
}
