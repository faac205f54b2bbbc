/*
 * Opens the transfer voucher list directly and waits for a known voucher number. It checks the
 * order of the rows and that both a 待充值 and a 充值成功 voucher are listed, then taps the settled
 * voucher and checks its detail screen. TransferSteps.loggedIn prepares the login and the server,
 * and tearDown stops the server.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.app.Activity;

import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.TransferCertificate.TransferSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The dealer's bank-transfer vouchers (转账凭证; no menu entry opens this list in the app). */
@RunWith(RobolectricTestRunner.class)
public class TransferCertListTest {

    @Before
    public void setUp() throws Exception {
        TransferSteps.loggedIn();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    @Config(qualifiers = "h1000dp") // a tall phone: the whole detail fits on screen
    public void theVouchersAreListedNewestFirstAndASettledOneShowsItsResult() throws Exception {
        Activity list = Robolectric.buildActivity(TransferCertListActivity.class).setup().get();
        List<String> texts = AppHost.texts(TransferSteps.waitForText(list, "回单编号：HD202405010001").getWindow().getDecorView());
        // Newest first means the number ending 0002 is collected before the one ending 0001, so
        // its index is lower.
        assertTrue(texts.toString(), texts.indexOf("回单编号：HD202405080002") < texts.indexOf("回单编号：HD202405010001"));
        assertTrue(texts.toString(), texts.contains("待充值") && texts.contains("充值成功"));

        AppHost.clickRow(list.getWindow().getDecorView(), "回单编号：HD202405010001");
        // The row click starts the next activity, which must be the detail screen.
        Activity detail = AppHost.startNext(list);
        assertTrue(detail instanceof TransferCertDetailActivity);
        // Once 充值金额 shows, the detail must show the amount 5000.00 and the result 已充值到钱包.
        texts = AppHost.texts(TransferSteps.waitForText(detail, "充值金额").getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("5000.00") && texts.contains("已充值到钱包"));
    }
}
