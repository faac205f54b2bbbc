/*
 * Each test opens Home through HallHost, waits for a car list and for the push client, then
 * changes auction state on the server through HallRoutes and waits for the screen to react. Three
 * events are covered. A bid by another dealer updates the bid count on a card in the 竞价 tab. A
 * newly added car raises a popup tip, and tapping it reloads the hall with the new car first. A
 * hall's last-five-minutes event starts a 剩余 countdown on its cards, after which the cars that
 * ended leave the list.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.server.AppServer;
import standin.server.HallRoutes;

import static com.solvero.kx.jingjiabao.MainMenu.HallHost.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live updates pushed over socket.io when the server's auction state changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SocketEventsTest {
    /**
     * Set in setUp; HallRoutes uses it to change the auction state the app is watching.
     */
    private AppServer server;
    /**
     * Assigned inside each test, so tearDown stops whatever controller was built.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        server = HallHost.start();
    }

    @After
    public void tearDown() throws Exception {
        HallHost.stop(home);
    }

    @Test
    public void anotherDealersBidUpdatesTheCardsBidText() throws Exception {
        home = HallHost.home();
        AppHost.click(home.get().findViewById(R.id.tab_layout), "竞价");
        AuctionFragment auction = HallHost.fragment(home.get(), AuctionFragment.class);
        HallHost.waitForCars(auction, BMW, PASSAT, COROLLA, AUDI, ACCORD);
        // Waits until the app's push client is ready, so that the server change below is not made
        // before the app can receive it.
        HallHost.waitForPushClient();

        // User "1002" is not the signed-in dealer (1001), so the card should count one bidder
        // without it being the dealer's own bid.
        HallRoutes.bid(server, "c101", "1002", "66000");

        AppHost.idleUntil(() -> AppHost.texts(HallHost.card(auction, PASSAT)).contains("已有1人出价"));
    }

    @Test
    public void aNewCarInTheHallShowsATipWhichReloadsTheList() throws Exception {
        home = HallHost.home();
        CarsShowFragment halls = HallHost.fragment(home.get(), CarsShowFragment.class);
        HallHost.waitForCars(halls, PASSAT, COROLLA, SYLPHY, ACCORD);
        HallHost.waitForPushClient();

        JsonObject car = JsonParser.parseString("{\"id\":\"c105\",\"hall\":\"10\",\"title\":\"别克 君威 2018款 28T 豪华型\","
                + "\"iconurl\":\"\",\"carrank\":\"B\",\"carmileage\":\"47000\",\"gearbox\":\"自动\",\"registerdate\":\"2018-02-02\","
                + "\"registerlocation\":\"北京\",\"curlocation\":\"北京\",\"city\":\"北京\",\"status\":\"竞拍\",\"tag\":\"\","
                + "\"newAdded\":true,\"iscanpai\":true,\"endsInMinutes\":100,\"readBy\":[],\"bids\":[]}").getAsJsonObject();
        // newAdded is true and hall "10" is the hall named 普通场, which is the name the tip must
        // show.
        HallRoutes.addCar(server, car);

        PopupWindow[] tip = new PopupWindow[1];
        AppHost.idleUntil(() -> (tip[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && tip[0].isShowing());
        List<String> texts = AppHost.texts(tip[0].getContentView());
        // The tip names the hall and the number of new cars: one car added, so 1辆.
        assertTrue(texts.toString(), texts.contains("新车上架\n普通场新上架1辆车，点击刷新"));

        // Tapping the tip's content view is what triggers the reload; without it the list would
        // keep its four cars.
        tip[0].getContentView().performClick();
        // After the reload the new car is listed first, ahead of the four that were already there.
        HallHost.waitForCars(halls, "别克 君威 2018款 28T 豪华型", PASSAT, COROLLA, SYLPHY, ACCORD);
    }

    @Test
    public void aHallsLastFiveMinutesCountDownAndEndedCarsDropOut() throws Exception {
        home = HallHost.home();
        CarsShowFragment halls = HallHost.fragment(home.get(), CarsShowFragment.class);
        HallHost.waitForCars(halls, PASSAT, COROLLA, SYLPHY, ACCORD);
        HallHost.waitForPushClient();

        // Starts the final five minutes for hall "10", the hall listed on screen.
        HallRoutes.lastFiveMinutes(server, "10");

        // The first tick after the event shows 4:59, one second below five minutes.
        AppHost.idleUntil(() -> AppHost.texts(HallHost.card(halls, PASSAT)).contains("剩余4:59"));
        assertTrue(AppHost.texts(HallHost.card(halls, SYLPHY)).contains("剩余4:59"));

        // Five minutes plus 6 s of idle time runs the countdown past zero with some margin, after
        // which only one of the four cars is still listed.
        AppHost.idleFor(5 * 60 * 1000 + 6000);
        HallHost.waitForCars(halls, ACCORD);
    }
}
