package com.solvero.kx.jingjiabao.MainMenu;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.AuctionCarItemViewHolder1;
import com.solvero.kx.jingjiabao.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.AppServer;
import standin.server.PushServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the hall and bidding-list tests: the server and push stand-ins running, dealer 1001
 * (business city 北京) logged in, Home started; and what the lists show.
 */
class HallHost {
    // the stand-in's cars, as their cards title them
    static final String PASSAT = "大众 帕萨特 2018款 330TSI 豪华版";
    static final String COROLLA = "丰田 卡罗拉 2016款 1.2T 手动先锋版";
    static final String ACCORD = "本田 雅阁 2020款 260TURBO 精英版";
    static final String SYLPHY = "日产 轩逸 2019款 1.6XL CVT豪华版";
    static final String BMW = "宝马 3系 2019款 325Li M运动套装";
    static final String AUDI = "奥迪 A4L 2017款 40TFSI 进取型";

    static AppServer start() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        AppServer server = AppHost.startServer();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"businessCity\":\"北京\",\"onArea\":\"北京市\",\"token\":\"t-1001\"}").save();
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1001");
        // the halls' sort and filter outlive a test
        for (com.google.gson.JsonElement hall : server.state().getAsJsonArray("halls")) {
            HomeFilterManager.clearInstance(hall.getAsJsonObject().get("hallName").getAsString(), hall.getAsJsonObject().get("hallValue").getAsString());
        }
        return server;
    }

    static void stop(ActivityController<HomeActivity> home) throws Exception {
        if (home != null) {
            home.pause().stop().destroy();
        }
        AppHost.stopServer();
    }

    static ActivityController<HomeActivity> home() {
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    static <T extends Fragment> T fragment(HomeActivity home, Class<T> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The titles of the cars the list holds, in order. */
    static List<String> titles(DetailPageFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (Object o : fragment.getAdapter().getDataList()) {
            if (o instanceof AuctionCarItemViewHolder1.BaseCarItemModel) {
                titles.add(((AuctionCarItemViewHolder1.BaseCarItemModel) o).title);
            }
        }
        return titles;
    }

    /**
     * Waits until the list holds exactly these cars, in this order, and keeps them for half a
     * second (a list asked for twice, e.g. on view creation and on showing, takes the later reply).
     */
    static void waitForCars(DetailPageFragment fragment, String... titles) throws InterruptedException {
        List<String> wanted = java.util.Arrays.asList(titles);
        try {
            for (int settled = 0; settled < 5; settled++) {
                AppHost.idleUntil(() -> titles(fragment).equals(wanted));
                AppHost.idleFor(100);
                Thread.sleep(100);
                if (!titles(fragment).equals(wanted)) {
                    settled = -1;
                }
            }
        } catch (AssertionError e) {
            throw new AssertionError("list shows " + titles(fragment) + ", expected " + wanted);
        }
    }

    /** The card on screen showing the car's title. */
    static View card(DetailPageFragment fragment, String title) {
        RecyclerView list = fragment.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (AppHost.texts(child).contains(title)) {
                return child;
            }
        }
        throw new AssertionError("no card shows " + title);
    }

    /** Waits for the config chips (sort and city lists) from the server. */
    static void waitForChip(String name) throws InterruptedException {
        AppHost.idleUntil(() -> {
            String chip = ChipConfigAction.getInstance().getChipInfoByName(name);
            return chip != null && !chip.isEmpty();
        });
    }

    /** Picks the entry of the radio list popup just shown. */
    static void pick(String name) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppHost.texts(row).contains(name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("the popup has no " + name);
    }

    /**
     * Waits until the app's socket.io client is connected to the push stand-in (after a restart of
     * the push server the client reconnects on its own back-off, which may take half a minute).
     */
    static void waitForPushClient() throws InterruptedException {
        long end = System.currentTimeMillis() + 45000;
        while (PushServer.clients() == 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app's socket.io client did not connect");
            }
            AppHost.idleFor(100);
            Thread.sleep(50);
        }
    }
}
