/*
 * Tests CameraStickerActivity with the Camera shadow CameraPictureSource, whose single back camera
 * returns the bytes of license.jpg. The first test opens the voucher screen of the 本田雅阁 trade and
 * chooses 拍照 on the second slot. It builds the camera activity from the recorded intent, fires the
 * surface callbacks and takes the picture. Each result is then handed back to the voucher screen
 * by hand, through the preview screen, until the photo is uploaded into slot 过户后行驶证. The second
 * test removes every camera and checks that the screen cancels at once.
 */
package com.solvero.kx.jingjiabao.camera.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.solvero.kx.jingjiabao.AppCommon.album.PreviewActivity;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TransferCertificate.TransferCertificateUploadActivity;
import com.solvero.kx.jingjiabao.TransferCertificate.TransferSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import standin.server.AppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen, opened from a voucher photo slot's 拍照 (the phone's camera is a stand-in picture source). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvero.kx.jingjiabao.TransferCertificate", shadows = CameraPictureSource.class)
public class CameraStickerTest {
    /**
     * The picture the shadow camera returns; the saved file is compared with it byte for byte.
     */
    private static final File PICTURE = new File("src/test/resources/transfer/photos/license.jpg");

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TransferSteps.loggedIn();
        // Installs one back camera that photographs this file, for each test.
        CameraPictureSource.install(PICTURE);
    }

    @After
    public void tearDown() {
        // Camera info is kept in static ShadowCamera state, so it is cleared to keep it out of
        // later tests.
        ShadowCamera.clearCameraInfo();
        AppHost.stopServer();
    }

    @Test
    public void aPhotoTakenWithTheCameraIsPreviewedAndUploadedIntoTheVoucherSlot() throws Exception {
        Activity trades = TransferSteps.transferTrades("2016款 本田雅阁 2.0L 舒适版");
        AppHost.click(trades.getWindow().getDecorView(), "上传过户凭证");
        ActivityController<? extends Activity> voucher = AppHost.startNextController(trades);
        TransferSteps.waitForText(voucher.get(), "过户后行驶证");
        ViewGroup grid = voucher.get().findViewById(R.id.gl_photos_container);
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0); // 拍照

        // Robolectric records the started activity instead of running it, so the camera screen is
        // built here from that recorded intent.
        ShadowActivity.IntentForResult forCamera = shadowOf(voucher.get()).getNextStartedActivityForResult();
        assertEquals(CameraStickerActivity.class.getName(), forCamera.intent.getComponent().getClassName());
        ActivityController<CameraStickerActivity> camera = Robolectric.buildActivity(CameraStickerActivity.class, forCamera.intent).setup();
        // the system creates the preview surface
        SurfaceView surface = camera.get().findViewById(R.id.sv_camera);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Under Robolectric no surface is created, so each callback the screen registered on the
        // holder is called by hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        AppHost.click(camera.get().getWindow().getDecorView(), "拍照");
        assertTrue(camera.get().isFinishing());
        // The camera screen finishes with result code 3 and the saved path in the extra result.
        // That path must equal the image_path the voucher screen asked for and hold the picture's
        // exact bytes.
        assertEquals(3, shadowOf(camera.get()).getResultCode());
        Intent taken = shadowOf(camera.get()).getResultIntent();
        File saved = new File(taken.getStringExtra("result"));
        assertEquals(forCamera.intent.getStringExtra("image_path"), saved.getPath());
        assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), Files.readAllBytes(saved.toPath()));

        // the voucher screen previews the photo; 完成 keeps it
        voucher.pause();
        // The voucher screen receives the camera result under the same request intent and code 3,
        // and in reply starts the preview screen for a result.
        shadowOf(voucher.get()).receiveResult(forCamera.intent, 3, taken);
        ShadowActivity.IntentForResult forPreview = shadowOf(voucher.get()).getNextStartedActivityForResult();
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class, forPreview.intent).setup();
        // 完成(1/1) keeps the single photo; the preview's result code and intent go back to the
        // voucher screen unchanged before it is resumed.
        AppHost.click(preview.get().getWindow().getDecorView(), "完成(1/1)");
        assertTrue(preview.get().isFinishing());
        shadowOf(voucher.get()).receiveResult(forPreview.intent, shadowOf(preview.get()).getResultCode(),
                shadowOf(preview.get()).getResultIntent());
        voucher.resume();

        // and uploads it into the slot 过户后行驶证
        AppHost.idleUntil(() -> ((TransferCertificateUploadActivity) voucher.get()).photoMap.get(1).getUrl().startsWith("http://127.0.0.1:"));
        // The slot keeps its name 过户后行驶证 and gets the server URL. The server has one upload, and
        // the image fetched back from it is 240 pixels wide.
        String url = ((TransferCertificateUploadActivity) voucher.get()).photoMap.get(1).getUrl();
        assertEquals("过户后行驶证", ((TransferCertificateUploadActivity) voucher.get()).photoMap.get(1).getName());
        assertEquals(1, server.state().getAsJsonArray("uploads").size());
        try (InputStream in = new URL(url).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            assertEquals(240, served.getWidth());
        }
    }

    @Test
    public void withoutACameraTheScreenCancels() {
        // With every camera removed, the screen finishes during setup with RESULT_CANCELED; the
        // intent carries an image_path in the temp directory, like the one the voucher screen
        // passes.
        ShadowCamera.clearCameraInfo();
        Intent intent = new Intent().putExtra("image_path", new File(System.getProperty("java.io.tmpdir"), "camera.jpg").getAbsolutePath());
        CameraStickerActivity camera = Robolectric.buildActivity(CameraStickerActivity.class, intent).setup().get();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }
}
