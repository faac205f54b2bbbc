/*
 * Tests contract signing and viewing for a logged-in dealer. For signing, it reads the URL the web
 * screen loads and fetches the page over HTTP. It posts the page's form, reports the result page
 * to the web view's client, and checks the trade's new status on the server. It also covers a
 * contract that is already signed, and a signed contract whose PDF is downloaded and opened in the
 * document viewer.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    /**
     * The trade T03 awaiting signing in the server's data.
     */
    private static final String CAMRY = "2020款 丰田凯美瑞 2.0G 豪华版";

    @Before
    public void setUp() throws Exception {
        TradeHost.loginDealer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** What the web page at the URL answers (GET, or POST as a form submits). */
    private static String fetch(String url, String method) throws Exception {
        // Opens a direct connection to the page, outside the web view, the way the web view would
        // request it.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        // A failed page fails here, before its body is read.
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4096-byte chunks until read reports the end.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    @Test
    public void signingOnTheContractPageClosesTheScreenAndTheTradeThenAwaitsPayment() throws Exception {
        // The list is opened with its tab title and status code; here 待签约 pairs with 30.
        Activity list = TradeHost.open(TradeListActivity.class, "待签约", "30");
        TradeHost.waitFor(list, CAMRY);
        AppHost.click(list.getWindow().getDecorView(), "立即签约");

        Activity signing = TradeHost.startNext(list, CarSigningWebActivity.class);
        WebView web = signing.findViewById(R.id.mWebView);
        // The page loads asynchronously, so the test waits until a URL is set.
        AppHost.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        // The URL carries the trade's contract number as a query parameter.
        assertEquals("http://127.0.0.1:18080/contract/sign?contractNo=HT2024003", page);

        // the page the web view shows: the contract and its sign button, a form posting to previewSign
        String html = fetch(page, "GET");
        assertTrue(html, html.contains("车辆买卖合同 HT2024003") && html.contains("确认签署"));
        // Replaces only the path and keeps host and query, so sign becomes previewSign with the
        // same contractNo.
        String signed = Uri.parse(page).buildUpon().path("contract/previewSign").build().toString();
        // The form's relative action resolves against the contract path to the same previewSign
        // URL.
        assertTrue(html, html.contains("action=\"previewSign?contractNo=HT2024003\""));
        assertTrue(fetch(signed, "POST").contains("已签署"));
        // The test reports the finished page to the screen's client, as the web view would after
        // the form post; the screen then closes itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, signed);
        assertTrue(signing.isFinishing());
        // Signing moves the trade from status 30 to 40.
        assertEquals("40", TradeHost.trade("T03").get("statuscode").getAsString());

        TradeHost.returnTo(list);
        // Returning reloads the list, and the signed trade has left 待签约.
        AppHost.idleUntil(() -> !AppHost.texts(list).contains(CAMRY));
        Activity toPay = TradeHost.open(TradeListActivity.class, "待付款", "40");
        TradeHost.waitFor(toPay, CAMRY);
        assertTrue(AppHost.texts(toPay).toString(), AppHost.texts(toPay).contains("查看合同"));
    }

    @Test
    public void aContractSignedMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        Activity list = TradeHost.open(TradeListActivity.class, "待签约", "30");
        TradeHost.waitFor(list, CAMRY);
        // Marks the trade signed on the server before the screen asks for its contract.
        TradeHost.trade("T03").addProperty("signed", true);
        AppHost.click(list.getWindow().getDecorView(), "立即签约");

        Activity signing = TradeHost.startNext(list, CarSigningWebActivity.class);
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该合同已签署", ShadowToast.getTextOfLatestToast());
        // The server's refusal means the web view loads no page.
        assertNull(shadowOf((WebView) signing.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void viewingASignedContractOpensItsPdfInTheViewer() throws Exception {
        // The contract PDF is saved to external storage, which must report itself as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity list = TradeHost.open(TradeListActivity.class, "待付款", "40");
        TradeHost.waitFor(list, "2017款 奥迪A4L 40TFSI 时尚型");
        assertTrue(AppHost.texts(list).contains("2024-05-29签约"));
        AppHost.click(list.getWindow().getDecorView(), "查看合同");

        Activity lookAt = TradeHost.startNext(list, CarLookAtWebActivity.class);
        Activity viewer = TradeHost.startNext(lookAt, DocumentActivity.class);
        // The look-at screen hands the file to the viewer and closes itself.
        assertTrue(lookAt.isFinishing());
        assertTrue(AppHost.texts(viewer).contains("HT2024004.pdf"));
        // The viewer's intent data is the path of the downloaded file.
        File pdf = new File(viewer.getIntent().getData().getPath());
        // ISO-8859-1 maps each byte to one character, so the PDF's header and end markers can be
        // searched as text.
        String head = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(head, head.startsWith("%PDF-") && head.contains("%%EOF"));
    }
}
