/*
 * Robolectric tests of the transfer voucher screen for trade T05. Each test logs in through
 * TransferSteps, installs the test photo folder as the album, walks Home to the 过户中 list and opens
 * the voucher screen from the trade card. A photo is placed by tapping a slot, choosing the album,
 * selecting the folder photos and one file, then resuming the voucher screen, which uploads it.
 * Results are read from the slot's URL in photoMap and from the server's uploads, transferVouchers
 * and trades arrays. The tests cover a full submit and the read-only screen after it, an album
 * with no storage or no images, a missing photo, a failed upload and a blurry invoice.
 */
package com.solvero.kx.jingjiabao.TransferCertificate;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppCommon.album.AlbumActivity;
import com.solvero.kx.jingjiabao.AppCommon.album.AlbumMediaStore;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The transfer voucher of trade T05 (过户中, self-handled): its photos are picked from the album
 * (a folder of test images standing in for the device's gallery), uploaded to the stand-in and
 * submitted.
 */
@RunWith(RobolectricTestRunner.class)
// The voucher screen loads the OpenCV native library, which a JVM lacks: Robolectric, which
// instruments this package, skips System.loadLibrary there as it does for the framework.
@Config(instrumentedPackages = "com.solvero.kx.jingjiabao.TransferCertificate")

public class TransferVoucherTest {
    /**
     * Title of trade T05 on the 过户中 list; transferTrades waits for it before a card button is
     * clicked.
     */
    private static final String TITLE = "2016款 本田雅阁 2.0L 舒适版";
    /**
     * Relative path, resolved from the directory the tests run in; the folder holds the four
     * images the album counts.
     */
    private static final File PHOTOS = new File("src/test/resources/transfer/photos");

    /**
     * The server from loggedIn; tests read its state and replace one of its routes.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TransferSteps.loggedIn();
        // The album sees this folder from the start of each test; one test swaps it for a gallery
        // without images.
        AlbumMediaStore.install(PHOTOS);
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** The trade card's 上传过户凭证 opens the voucher screen with the photo slots the server asks for. */
    private ActivityController<? extends Activity> openVoucher(String button) throws Exception {
        Activity trades = TransferSteps.transferTrades(TITLE);
        AppHost.click(trades.getWindow().getDecorView(), button);
        // A controller rather than an activity, so the tests can pause and resume the voucher
        // screen around the album as the system would.
        ActivityController<? extends Activity> voucher = AppHost.startNextController(trades);
        assertTrue(voucher.get() instanceof TransferCertificateUploadActivity);
        // 机动车登记证书 is the third slot's name, so seeing it means the slots asked for by the server
        // are laid out.
        TransferSteps.waitForText(voucher.get(), "机动车登记证书");
        return voucher;
    }

    /** Taps the slot and chooses 从相册选择: the album opens. */
    private static ActivityController<? extends Activity> openAlbum(ActivityController<? extends Activity> voucher, int slot) throws Exception {
        // Each grid child is a slot group whose first child is the tappable photo; in the dialog
        // it opens, item 1 is the album choice.
        ViewGroup grid = voucher.get().findViewById(R.id.gl_photos_container);
        ((ViewGroup) grid.getChildAt(slot)).getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1); // 从相册选择
        // Paused while the album is on top; callers resume it once the album is closed.
        voucher.pause();

        ActivityController<? extends Activity> album = AppHost.startNextController(voucher.get());
        assertTrue(album.get() instanceof AlbumActivity);
        return album;
    }

    /** Opens the album, picks the file in the folder "photos" and comes back. */
    private static void pick(ActivityController<? extends Activity> voucher, int slot, String file) throws Exception {
        ActivityController<? extends Activity> album = openAlbum(voucher, slot);
        // 全部 4张 means the album has counted all four images of the installed folder.
        TransferSteps.waitForText(album.get(), "全部 4张");
        // the folder popup lists the gallery's folders
        album.get().findViewById(R.id.tv_dirname).performClick();
        // The folder list lives in a popup window rather than in the activity, so it is reached
        // through the application's latest popup; populateItems makes the ListView create its rows
        // so they can be searched by text.
        ListView folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        shadowOf(folders).populateItems();
        // Clicks each row whose texts include photos; the album then shows only that folder's
        // images, 4 of them.
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (AppHost.texts(folders.getChildAt(i)).contains("photos")) {
                folders.performItemClick(folders.getChildAt(i), i, i);
            }
        }
        TransferSteps.waitForText(album.get(), "photos 4张");
        AppHost.idleFor(100); // the grid lays out its cells
        RecyclerView grid2 = album.get().findViewById(R.id.recycler_view);
        boolean found = false;
        for (int i = 0; i < grid2.getChildCount(); i++) {
            View select = grid2.getChildAt(i).findViewById(R.id.item_select);
            // Each cell's select box carries the full file path as a tag; matching a slash plus
            // the name requires the whole file name, so invoice.jpg never matches
            // invoice-blurry.jpg.
            if (((String) select.getTag(R.id.file_path)).endsWith("/" + file)) {
                select.performClick();
                found = true;
            }
        }
        // The failure message carries the number of cells laid out, to tell an unmatched file from
        // an empty grid.
        assertTrue(file + " shown in the album: " + grid2.getChildCount(), found);
        // 完成(1/1) reads one picked of one allowed. After it the album must be finishing; its
        // controller is then driven to destroy and the voucher screen resumed.
        AppHost.click(album.get().getWindow().getDecorView(), "完成(1/1)");
        assertTrue(album.get().isFinishing());
        album.pause().stop().destroy();
        voucher.resume();
    }

    /**
     * The slot's URL is empty until its upload succeeds, as the blurry-photo test checks; after a
     * successful upload it points at the local server.
     */
    private static String slotUrl(ActivityController<? extends Activity> voucher, int slot) {
        return ((TransferCertificateUploadActivity) voucher.get()).photoMap.get(slot).getUrl();
    }

    private static void pickAndUpload(ActivityController<? extends Activity> voucher, int slot, String file) throws Exception {
        pick(voucher, slot, file);
        // A URL on the local server's address means the upload for this slot has finished.
        AppHost.idleUntil(() -> slotUrl(voucher, slot).startsWith("http://127.0.0.1:"));
    }

    @Test
    public void photosPickedFromAFolderAndUploadedEndOnTheStandInAndShowInTheVoucherScreen() throws Exception {
        ActivityController<? extends Activity> voucher = openVoucher("上传过户凭证");
        pickAndUpload(voucher, 0, "invoice.jpg");
        pickAndUpload(voucher, 1, "license.jpg");
        pickAndUpload(voucher, 2, "registration.jpg");
        // Three slots filled, three uploads recorded by the server.
        assertEquals(3, server.state().getAsJsonArray("uploads").size());

        AppHost.click(voucher.get().getWindow().getDecorView(), "提交");
        // The screen finishes only after the server accepted the submission.
        AppHost.idleUntil(voucher.get()::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // the stand-in keeps the voucher in review, with the uploaded photos it serves
        JsonObject stored = TransferSteps.byTrade(server, "transferVouchers", "T05");
        // Both the voucher and the trade record read pzStatusCode 3; before submission the trade
        // reads 1, as the missing-photo test checks.
        assertEquals("3", stored.get("pzStatusCode").getAsString());
        assertEquals("3", TransferSteps.trade(server, "T05").get("pzStatusCode").getAsString());
        String[] names = {"发票", "过户后行驶证", "机动车登记证书"};
        int i = 0;
        // The stored photos keep the slot order, so their names follow the names array; each URL
        // is fetched back and decoded to check the server serves a 240 by 160 image.
        for (JsonElement e : stored.getAsJsonArray("pzarr")) {
            JsonObject photo = e.getAsJsonObject();
            assertEquals(names[i++], photo.get("name").getAsString());
            try (InputStream in = new URL(photo.get("url").getAsString()).openStream()) {
                Bitmap served = BitmapFactory.decodeStream(in);
                assertEquals(240, served.getWidth());
                assertEquals(160, served.getHeight());
            }
        }

        // the trade card now reads 凭证正在审核; the voucher screen shows the photos, read-only
        ActivityController<? extends Activity> again = openVoucher("凭证正在审核");
        // The leading spaces belong to the screen's text and must match exactly.
        TransferSteps.waitForText(again.get(), "      凭证已提交，正在审核");
        List<String> texts = AppHost.texts(again.get().getWindow().getDecorView());
        // In review the screen offers no 提交 button.
        assertFalse(texts.toString(), texts.contains("提交"));
        String invoiceUrl = stored.getAsJsonArray("pzarr").get(0).getAsJsonObject().get("url").getAsString();
        // Tapping the first slot opens the picture viewer, whose intent must carry the invoice URL
        // the server stored.
        ViewGroup grid = again.get().findViewById(R.id.gl_photos_container);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        Activity show = AppHost.startNext(again.get());
        assertTrue(show instanceof TransferCertificatePicShowActivity);
        TransferSteps.waitForText(show, "发票");
        assertEquals(invoiceUrl, EasyOpenUtil.createEasyParams(show.getIntent()).getString(TransferCertificatePicShowActivity.IMAGE_PATH));
    }

    @Test
    public void theAlbumWithNoStorageCardOrNoImagesOpensEmpty() throws Exception {
        ActivityController<? extends Activity> voucher = openVoucher("上传过户凭证");
        // With external storage unmounted, the album shows 当前存储卡不可用 and creates no folder popup,
        // so tapping the folder name opens nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ActivityController<? extends Activity> album = openAlbum(voucher, 0);
        assertEquals("当前存储卡不可用", ShadowToast.getTextOfLatestToast());
        album.get().findViewById(R.id.tv_dirname).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        album.pause().stop().destroy();
        voucher.resume();

        AlbumMediaStore.install(); // a gallery without images
        album = openAlbum(voucher, 0);
        TransferSteps.waitForText(album.get(), "全部 0张");
        album.get().findViewById(R.id.tv_dirname).performClick();
        ListView folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        shadowOf(folders).populateItems();
        // A gallery without images still lists one folder row, reading 0张.
        assertEquals(1, folders.getChildCount());
        assertTrue(AppHost.texts(folders.getChildAt(0)).contains("0张"));
    }

    @Test
    public void aMissingRequiredPhotoIsRefused() throws Exception {
        ActivityController<? extends Activity> voucher = openVoucher("上传过户凭证");
        pickAndUpload(voucher, 0, "invoice.jpg");
        pickAndUpload(voucher, 1, "license.jpg");

        AppHost.click(voucher.get().getWindow().getDecorView(), "提交");
        // The third slot is empty, so submitting names it in a toast, keeps the screen open,
        // stores no voucher and leaves the trade at 1.
        assertEquals("请添加(机动车登记证书)照片", ShadowToast.getTextOfLatestToast());
        assertFalse(voucher.get().isFinishing());
        assertNull(TransferSteps.byTrade(server, "transferVouchers", "T05"));
        assertEquals("1", TransferSteps.trade(server, "T05").get("pzStatusCode").getAsString());
    }

    @Test
    public void aPhotoWhoseUploadFailsIsNotSubmitted() throws Exception {
        ActivityController<? extends Activity> voucher = openVoucher("上传过户凭证");
        pickAndUpload(voucher, 0, "invoice.jpg");
        pickAndUpload(voucher, 1, "license.jpg");
        // From here every upload request gets a 500 error, so the third photo is picked but never
        // uploaded.
        server.route("Common/UploadFile", r -> { throw new AppServer.ApiError(500, "上传失败"); });
        pick(voucher, 2, "registration.jpg");
        // After the toast 图片上传失败 the slot still has no URL, and submitting is refused as if
        // nothing had been picked.
        AppHost.idleUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));

        AppHost.click(voucher.get().getWindow().getDecorView(), "提交");
        assertEquals("请添加(机动车登记证书)照片", ShadowToast.getTextOfLatestToast());
        assertNull(TransferSteps.byTrade(server, "transferVouchers", "T05"));
    }

    @Test
    public void aBlurryInvoicePhotoIsRefusedAndNotUploaded() throws Exception {
        ActivityController<? extends Activity> voucher = openVoucher("上传过户凭证");
        // The blurry invoice is refused before any upload: the toast asks for a retake, the slot's
        // URL stays empty and the server records no upload.
        pick(voucher, 0, "invoice-blurry.jpg");
        assertEquals("发票照片模糊，请重拍", ShadowToast.getTextOfLatestToast());
        assertEquals("", slotUrl(voucher, 0));
        assertEquals(0, server.state().getAsJsonArray("uploads").size());
    }
}
