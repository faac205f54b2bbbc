/*
 * Checks Home's 竞价 tab in Robolectric against the test server started by HallHost.start, with
 * dealer 1001 logged in. Each test builds Home and finds the AuctionFragment. It then waits until
 * the fragment's list holds one exact, ordered set of cars before it reads any card text. The
 * server field lets a test edit the server's JSON state while Home is running. tearDown destroys
 * Home if a test built it, then stops the server.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Dialog;

import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.CarsShow.FilterManager;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.AppServer;

import static com.solvero.kx.jingjiabao.MainMenu.HallHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home's 竞价 tab: the cars the dealer has not bid on and those he has. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AuctionListTest {
    private AppServer server;
    /**
     * Stays null until a test builds Home; HallHost.stop destroys it only when it is set.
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
    public void unbidAndBidTabsListTheDealersCars() throws Exception {
        home = HallHost.home();
        AppHost.click(home.get().findViewById(R.id.tab_layout), "竞价");
        // Throws an AssertionError if Home's fragment manager holds no AuctionFragment.
        AuctionFragment auction = HallHost.fragment(home.get(), AuctionFragment.class);

        // 未出价: the auction cars (not the 商城 ones) he has not bid on, ending soonest first
        HallHost.waitForCars(auction, BMW, PASSAT, COROLLA, AUDI, ACCORD);
        List<String> shown = AppHost.texts(auction.getView());
        // The count line must agree with the five cars just waited for.
        assertTrue(shown.toString(), shown.contains("共5辆"));
        List<String> audi = AppHost.texts(HallHost.card(auction, AUDI));
        assertTrue(audi.toString(), audi.contains("已有1人出价"));
        // ACCORD is among the cars he has not bid on, yet its card offers no bid.
        assertTrue(AppHost.texts(HallHost.card(auction, ACCORD)).contains("不可出价"));

        // 已出价: the car he bid on
        auction.getView().findViewById(R.id.ll_cat_bid).performClick();
        // The 已出价 list must settle to SYLPHY alone.
        HallHost.waitForCars(auction, SYLPHY);
        assertTrue(AppHost.texts(HallHost.card(auction, SYLPHY)).contains("已有1人出价"));
    }

    @Test
    public void theCityFilterListsLocalOrOtherCars() throws Exception {
        home = HallHost.home();
        AppHost.click(home.get().findViewById(R.id.tab_layout), "竞价");
        AuctionFragment auction = HallHost.fragment(home.get(), AuctionFragment.class);
        HallHost.waitForCars(auction, BMW, PASSAT, COROLLA, AUDI, ACCORD);
        // The city popup takes its entries from this chip config, so pick would find no 本地 before
        // the config arrives.
        HallHost.waitForChip("car_filter_location");

        // 本地: the cars in his business city, 北京
        AppHost.click(auction.getView(), "全部");
        HallHost.pick("本地");
        // The 未出价 list keeps its own FilterManager instance, under "auction_no_bid"; picking 本地
        // stores "10" as its business city value.
        assertEquals("10", FilterManager.getInstance("auction_no_bid").getBusinessCityValue());
        HallHost.waitForCars(auction, BMW, PASSAT);

        AppHost.click(auction.getView(), "全部");
        HallHost.pick("其它");
        // 其它 gives the other three of the five unfiltered cars: 本地's two plus these three make up
        // the full list.
        HallHost.waitForCars(auction, COROLLA, AUDI, ACCORD);
    }

    @Test
    public void anExpiredLoginAsksToLogInAgain() throws Exception {
        home = HallHost.home();
        AuctionFragment auction = HallHost.fragment(home.get(), AuctionFragment.class);
        // The lists first load while the token is still valid, so the later dialog comes only from
        // the server-side change.
        HallHost.waitForCars(auction, BMW, PASSAT, COROLLA, AUDI, ACCORD);
        // the dealer's session ends on the server
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "");

        // Switching tabs makes new requests with the saved token t-1001, which no longer matches
        // the server's copy.
        AppHost.click(home.get().findViewById(R.id.tab_layout), "竞价");
        // A one-element array, because the lambda cannot assign a local variable.
        Dialog[] dialog = new Dialog[1];
        AppHost.idleUntil(() -> (dialog[0] = shownDialog("登录超时，请重新登录")) != null);
        AppHost.click(dialog[0].getWindow().getDecorView(), "重新登陆");
        // After 重新登陆 the saved login is gone.
        assertEquals(null, com.solvero.kx.jingjiabao.Account.LoginModel.load());
        // The next activity Home starts must be the splash screen.
        assertTrue(AppHost.startNext(home.get()) instanceof SplashActivity);
    }

    /**
     * Returns the first recorded dialog that is still showing and has a text exactly equal to the
     * given one; it returns null otherwise, and the null keeps idleUntil polling.
     */
    private static Dialog shownDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppHost.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }
}
