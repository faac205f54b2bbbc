/*
 * Runs one app start from the launcher intent and records what ends up on screen. It gives the
 * splash 3 s of looper time, follows at most one screen the splash asked for, and then captures a
 * showing dialog in preference to the activity window. The NATIVE graphics mode makes drawing
 * produce real pixels for the PNG.
 */
package com.solvero.kx.jingjiabao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solvero.kx.jingjiabao.MainMenu.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command's host: starts the server stand-in, lets Robolectric create the application
 * and launch the manifest's launcher (SplashActivity), lets the app run its start, then prints the
 * texts of what it shows and saves a PNG of it to target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppHost.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // 3000 ms of looper time is longer than a 2 s splash timer.
        AppHost.idleFor(3000);
        // Peeking leaves the intent queued for startNext. Taking it here would leave startNext
        // waiting until its 15 s timeout.
        Intent next = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            activity = AppHost.startNext(activity);
            AppHost.idleFor(3000);
        }
        Dialog dialog = AppHost.latestDialog();
        // A dialog that is still showing covers the activity, so it is what gets printed and
        // saved.
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + (screen != activity.getWindow().getDecorView() ? " (dialog)" : ""));
        for (String text : AppHost.texts(screen)) {
            System.out.println("  " + text.replace("\n", "\n  "));
        }
        screenshot(screen, new File("target/screenshots/launch.png"));
        AppHost.stopServer();
    }

    static void screenshot(View view, File file) throws Exception {
        file.getParentFile().mkdirs();
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getPath());
    }
}
