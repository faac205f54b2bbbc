package com.solvero.kx.jingjiabao.Certification;

import android.webkit.WebView;

import com.solvero.kx.jingjiabao.AppHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser's part on the signing page the WebView was asked to load (a Robolectric WebView loads
 * nothing): the dealer taps 签署, the page moves on to its previewSign page, and the WebView reports
 * that page finished.
 */
public class SigningPage {

    /** Signs on the page loaded in the WebView; returns the address of the page it ended on. */
    public static String sign(WebView web) throws Exception {
        String[] page = new String[1];
        AppHost.idleUntil(() -> (page[0] = shadowOf(web).getLastLoadedUrl()) != null);
        assertTrue(page[0], page[0].startsWith("http://127.0.0.1:18080/sign/"));
        String contract = get(page[0]);
        Matcher sign = Pattern.compile("href=\"([^\"]+)\">签署<").matcher(contract);
        assertTrue(contract, sign.find());
        String confirmed = get(new URL(new URL(page[0]), sign.group(1)).toString());
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(confirmed);
        assertTrue(confirmed, next.find());
        String preview = new URL(new URL(page[0]), next.group(1)).toString();
        assertTrue(get(preview).contains("签署完成"));
        shadowOf(web).getWebViewClient().onPageFinished(web, preview);
        return preview;
    }

    static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
