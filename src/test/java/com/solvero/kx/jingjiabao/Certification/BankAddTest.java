/*
 * Tests the settlement-account form reached from the personal certification form, against a test
 * server. setUp clears preferences, grants permissions, starts the server, mounts the fake card,
 * agrees to the declaration and saves a login. It gives the server's first user the same token,
 * sets that user to type 0 and status 10, and starts with no certification records. openBankForm
 * and pickBank carry the shared steps: tap 添加银行卡, stop the form as it would be behind the new
 * screen, wait for the bank list and holder name, then pick a bank from the drop-down. One test
 * saves an account and reopens the form; the other checks two refusals.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settlement bank account a dealer adds from the certification form. */
@RunWith(RobolectricTestRunner.class)
public class BankAddTest {
    /**
     * Kept so the tests can read and change the server's JSON state.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        server = AppHost.startServer();
        CertDevice.init();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\"}").save();
        JsonObject user = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("token", "t-1001");
        JsonObject auth = user.getAsJsonObject("authentication");
        auth.addProperty("type", 0);
        auth.addProperty("status", 10);
        // Starts as an empty list, so a submitted form shows up as element 0 and a refused one
        // leaves the size at 0.
        server.state().add("dealerCertifications", new JsonArray());
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void aBoundAccountIsShownWhenTheBankFormOpensAgain() throws Exception {
        ActivityController<CertApplyActivity> cert = Robolectric.buildActivity(CertApplyActivity.class).setup();
        View form = CertPersonalTest.personalForm(cert.get());
        ((EditText) form.findViewById(R.id.et_name)).setText("李明");
        // The holder field is filled from the name typed on the certification form.
        ActivityController<? extends Activity> bank = openBankForm(cert, form);
        EditText account = bank.get().findViewById(R.id.et_bank_account);
        TextView bankName = bank.get().findViewById(R.id.tv_bank_name);

        // the card's number read from its photo, the bank picked from the server's list
        CertDevice.photo("bankcard.png");
        CertDevice.pickFromAlbum(bank, bank.get().findViewById(R.id.iv_bankCardOcr));
        // OCR of the photo finishes later; the number appears in the account field once it is
        // done.
        AppHost.idleUntil(() -> "6222021001122334455".equals(account.getText().toString()));
        pickBank(bankName, "中国工商银行");
        bank.get().findViewById(R.id.tv_submit).performClick();
        // A successful submit closes the bank form.
        AppHost.idleUntil(() -> bank.get().isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject app = server.state().getAsJsonArray("dealerCertifications").get(0).getAsJsonObject();
        assertEquals("6222021001122334455", app.get("bankAccount").getAsString());
        // The bank form is torn down and the certification form brought back, as when the user
        // returns to it.
        bank.pause().stop().destroy();
        cert.start().resume();

        ActivityController<? extends Activity> again = openBankForm(cert, form);
        EditText shownAccount = again.get().findViewById(R.id.et_bank_account);
        AppHost.idleUntil(() -> "6222021001122334455".equals(shownAccount.getText().toString()));
        // The second opening shows the saved account, bank and holder, with the yes option
        // checked.
        assertEquals("中国工商银行", CertDevice.text(again.get().findViewById(R.id.tv_bank_name)));
        assertEquals("李明", CertDevice.text(again.get().findViewById(R.id.et_bank_account_name)));
        assertTrue(((RadioButton) again.get().findViewById(R.id.yes)).isChecked());
    }

    @Test
    public void anotherHoldersAccountNeedsTheLetterAndAShortNumberIsRefused() throws Exception {
        ActivityController<CertApplyActivity> cert = Robolectric.buildActivity(CertApplyActivity.class).setup();
        View form = CertPersonalTest.personalForm(cert.get());
        ((EditText) form.findViewById(R.id.et_name)).setText("李明");
        ActivityController<? extends Activity> bank = openBankForm(cert, form);
        pickBank(bank.get().findViewById(R.id.tv_bank_name), "招商银行");
        View submit = bank.get().findViewById(R.id.tv_submit);

        ((EditText) bank.get().findViewById(R.id.et_bank_account)).setText("6225880011223344");
        ((EditText) bank.get().findViewById(R.id.et_bank_account_name)).setText("王芳");
        submit.performClick();
        // A holder name that differs from the one on the certification form brings up the
        // letter-of-authority prompt and shows its photo section instead of submitting.
        assertEquals("所填银行账号与注册人姓名不一致，需要委托书拍照上传。", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, bank.get().findViewById(R.id.ll_sqwts).getVisibility());

        ((EditText) bank.get().findViewById(R.id.et_bank_account_name)).setText("李明");
        ((EditText) bank.get().findViewById(R.id.et_bank_account)).setText("62258800");
        submit.performClick();
        // With matching names, an 8-digit number is refused as having the wrong length.
        assertEquals("银行卡号位数不正确", ShadowToast.getTextOfLatestToast());
        AppHost.idleFor(500);
        assertFalse(bank.get().isFinishing());
        // Neither click reached the server.
        assertEquals(0, server.state().getAsJsonArray("dealerCertifications").size());
    }

    /** 添加银行卡 on the form; the bank form has its bank list and the holder's name. */
    private static ActivityController<? extends Activity> openBankForm(ActivityController<CertApplyActivity> cert, View form) throws Exception {
        form.findViewById(R.id.tv_bank_add).performClick();
        // The form is paused and stopped first, as Android does when another screen covers it.
        cert.pause().stop();
        ActivityController<? extends Activity> bank = AppHost.startNextController(cert.get());
        assertTrue(bank.get() instanceof BankAddActivity);
        TextView holder = bank.get().findViewById(R.id.et_bank_account_name);
        // Waits for both the bank list and the holder's name, which the bank form fills after it
        // opens.
        AppHost.idleUntil(() -> !((BankAddActivity) bank.get()).mBankCardList.isEmpty() && holder.getText().length() > 0);
        return bank;
    }

    /** Taps the bank field and the bank's row in the list that drops down. */
    private static void pickBank(TextView field, String name) {
        field.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built directly from the adapter rather than read from the list on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(CertDevice.text(row.findViewById(R.id.tv_name)))) {
                // The loop continues after a match; if no row matches, nothing is clicked and the
                // assertions below fail.
                list.performItemClick(row, i, i);
            }
        }
        // Choosing a row closes the popup and writes the bank's name into the field.
        assertFalse(popup.isShowing());
        assertEquals(name, field.getText().toString());
    }
}
