/*
 * Tests WebViewActivity, opened through a publicity row the test adds under 更多, and its JavaScript
 * bridge. setUp adds the row to the state object MyCentre.signIn returns, before any screen is
 * opened. openPage walks 我的, 更多 and that row; post calls the bridge's postNotification by
 * reflection, as page script would, then idles the looper. The tests cover the toast, changeTitle,
 * finish and openH5Url commands, a command under a foreign address, and how a link's host decides
 * between the view and the browser.
 */
package com.solvero.kx.jingjiabao.AppCommon.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvero.appbase.ui.webview.NWebView;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.MyCentre;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page in the app's web view talks to the app through window.obj.postNotification(uri, data). */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {
    /**
     * The same host and port decide what counts as the same site in the link test.
     */
    private static final String PAGE = "http://127.0.0.1:18080/h5/activity.html";
    /**
     * Commands are obeyed only under this prefix, as the finish check shows.
     */
    private static final String API = "clcwapp://appapi.solvero.com.cn/";

    @Before
    public void setUp() throws Exception {
        JsonObject state = MyCentre.signIn("");
        // the server lists a web page among 更多's publicity rows
        state.getAsJsonArray("moreFiles").add(JsonParser.parseString("{\"id\":\"f3\",\"type\":10,\"title\":\"活动专区\",\"newFlag\":false,"
                + "\"openLink\":{\"JSFile\":\"AppCommon/webview/WebView.js\",\"paramsData\":{\"url\":\"" + PAGE + "\"}}}"));
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** 我的, 更多, then the web page's row. */
    private static WebViewActivity openPage() throws Exception {
        // openPage takes the untyped startNext, so the cast at its end throws if another screen
        // opened.
        Activity home = MyCentre.openMyTab().get();
        AppHost.clickRow(home.getWindow().getDecorView(), "更多");
        Activity settings = AppHost.startNext(home);
        // The settings rows come from the server, so the test waits for the row before tapping it.
        AppHost.idleUntil(() -> AppHost.texts(settings.getWindow().getDecorView()).contains("活动专区"));
        AppHost.clickRow(settings.getWindow().getDecorView(), "活动专区");
        return (WebViewActivity) AppHost.startNext(settings);
    }

    private static String loadedUrl(Activity page) {
        NWebView web = page.findViewById(R.id.web_view);
        // The shadow records the last URL handed to the view; nothing is fetched.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** What the page's script does: window.obj.postNotification(uri, data). */
    private static void post(Activity page, String uri, String data) throws Exception {
        // Returns the object registered under the name obj, the same name pages use.
        Object bridge = shadowOf((NWebView) page.findViewById(R.id.web_view)).getJavascriptInterface("obj");
        Method method = bridge.getClass().getMethod("postNotification", String.class, String.class);
        // getMethod finds only public methods, but the bridge's class itself may not be public, so
        // invoking it needs access turned on.
        method.setAccessible(true);
        method.invoke(bridge, uri, data);
        // Lets any work the call posted to the main looper, such as a toast or a title change, run
        // before the checks.
        AppHost.idleFor(100);
    }

    @Test
    public void thePageToastsRetitlesAndClosesItself() throws Exception {
        WebViewActivity page = openPage();
        assertEquals(PAGE, loadedUrl(page));
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("活动专区"));

        // The msg query value becomes the toast text.
        post(page, API + "toast?msg=报名成功", "");
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        post(page, API + "changeTitle?title=春季专场", "");
        assertEquals("春季专场", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // only the app's own address is obeyed
        post(page, "exampleapp://appapi.example/finish", "");
        assertFalse(page.isFinishing());
        post(page, API + "finish", "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLinkToTheSameSiteLoadsInTheViewAndOneToAnotherSiteOpensInTheBrowser() throws Exception {
        WebViewActivity page = openPage();
        NWebView web = page.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Called directly, as the view would be for a tapped link; same host and port, so the view
        // loads it.
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/h5/rules.html");
        assertEquals("http://127.0.0.1:18080/h5/rules.html", loadedUrl(page));

        client.shouldOverrideUrlLoading(web, "http://news.example/car.html");
        // A foreign host leaves the view's last URL unchanged and goes out as an ACTION_VIEW
        // intent.
        assertEquals("http://127.0.0.1:18080/h5/rules.html", loadedUrl(page));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/car.html", browser.getDataString());
    }

    @Test
    public void aPageNeedingLoginOpensWithTheDealersToken() throws Exception {
        WebViewActivity page = openPage();
        // The query carries the new page's title and the login flag; the data argument carries its
        // URL.
        post(page, API + "openH5Url?ViewTitle=我的报名&NeedLogin=yes", "http://127.0.0.1:18080/h5/mine.html");
        Activity mine = AppHost.startNext(page);
        assertTrue(mine instanceof WebViewActivity);
        assertTrue(AppHost.texts(mine.getWindow().getDecorView()).contains("我的报名"));
        String url = loadedUrl(mine);
        // The URL gains a query holding the signed-in user's token; the URL is the failure
        // message.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/h5/mine.html?") && url.contains("token=t-1001"));
    }
}
