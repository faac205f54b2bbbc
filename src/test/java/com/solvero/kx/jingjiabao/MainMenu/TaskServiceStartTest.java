/*
 * Builds Home for a signed-in dealer, then drains the services started on the application until
 * one of them targets TaskService. The test creates that service from the captured intent and
 * delivers a single start command. With nothing queued, the service must stop itself.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Application;
import android.content.Intent;

import com.solvero.appbase.service.TaskService;
import com.solvero.kx.jingjiabao.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's start: once the Weex config reply succeeds, the background task service is started. */
@RunWith(RobolectricTestRunner.class)
public class TaskServiceStartTest {

    @Before
    public void setUp() throws Exception {
        MyCentre.signIn("");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void theWeexConfigReplyStartsTheTaskServiceWhichStopsWithNothingQueued() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeActivity.class).setup();

        Intent[] started = new Intent[1];
        // Each call of getNextStartedService removes the intent from the queue, so a match must be
        // kept in started; it cannot be found again on a later poll.
        AppHost.idleUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (TaskService.class.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });

        // Delivers the captured intent with flags 0 and start id 1, as a first start would.
        TaskService service = Robolectric.buildService(TaskService.class, started[0]).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
