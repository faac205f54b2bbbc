package com.solvero.kx.jingjiabao.camera.ui;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stands in for the phone's camera (a device): one back camera whose pictures are a test image
 * file. The camera screen's own code does the rest.
 */
@Implements(Camera.class)
public class CameraPictureSource extends ShadowCamera {
    private static File picture;

    /** The phone has one camera; what it photographs is this file. */
    public static void install(File file) {
        picture = file;
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            try {
                jpeg.onPictureTaken(Files.readAllBytes(picture.toPath()), null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
