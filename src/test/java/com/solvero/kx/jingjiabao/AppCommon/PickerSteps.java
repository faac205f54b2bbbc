package com.solvero.kx.jingjiabao.AppCommon;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvero.appbase.AppBase;
import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.server.AppServer;


/** Steps shared by the pickers' tests: a signed-in dealer, the config database, opening screens. */
public class PickerSteps {

    /** Server running, dealer 1001 signed in, config database unzipped as Home does at the start. */
    public static AppServer signedIn() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\"}").save();
        AppServer server = AppHost.startServer();
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1001");
        AppBase.initConfigDb(new Handler());
        AppHost.idleUntil(() -> AppConfigDbManager.getDbVersion() > 0);
        return server;
    }

    /** Opens the screen as another screen does (EasyOpenUtil) and starts it. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Object... params) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EasyOpenUtil.open(host, screen, params);
        return AppHost.startNext(host, screen);
    }

    /** Waits until the list shows the text. */
    public static List<String> waitFor(Activity screen, int list, String text) throws Exception {
        AppHost.idleUntil(() -> AppHost.texts(screen.findViewById(list)).contains(text));
        return AppHost.texts(screen.findViewById(list));
    }

    /** Taps the row at the adapter position. */
    public static void tapRow(Activity screen, int list, int position) {
        RecyclerView view = screen.findViewById(list);
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in " + AppHost.texts(view));
        }
        holder.itemView.performClick();
        AppHost.idleFor(100);
    }

    public static void confirm(Activity screen) {
        AppHost.click(screen.getWindow().getDecorView(), "确定");
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
