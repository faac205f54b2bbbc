/*
 * Runs a one-shot capture. onCreate checks the target path and camera count, surfaceCreated opens
 * the camera and starts a portrait preview, and the shutter button takes a single JPEG. The JPEG
 * callback writes the bytes to the path and finishes with that path as the result. Any failure
 * ends the activity through cancel, and the camera is released in both onPause and
 * surfaceDestroyed.
 */
package com.solvero.kx.jingjiabao.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.solvero.kx.jingjiabao.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 带取景框的拍照页面.
 * 启动时传入 extra "image_path"(照片保存路径); 拍照成功返回 resultCode {@link #RESULT_CAMERA},
 * extra "result" 为照片路径. 没有可用相机时返回 RESULT_CANCELED.
 */
public class CameraStickerActivity extends Activity implements SurfaceHolder.Callback {

    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_RESULT = "result";
    /**
     * 调用方以 resultCode == 3 判断拍照成功
     */
    public static final int RESULT_CAMERA = 3;

    private static final String TAG = "CameraStickerActivity";

    private String mImagePath;
    private Camera mCamera;
    /**
     * Set before takePicture and never reset, so only the first shutter tap is acted on; both
     * branches of the picture callback finish the activity.
     */
    private boolean mTaking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        // A missing path or no camera ends the flow before any layout is set, so no surface
        // callback is ever registered.
        if (TextUtils.isEmpty(mImagePath) || Camera.getNumberOfCameras() <= 0) {
            cancel();
            return;
        }
        setContentView(R.layout.activity_camera_sticker);
        ((SurfaceView) findViewById(R.id.sv_camera)).getHolder().addCallback(this);
        findViewById(R.id.btn_camera_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.btn_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none, hence the null check that follows.
            mCamera = Camera.open();
            if (mCamera == null) {
                cancel();
                return;
            }
            // 竖屏取景, 照片同样旋转
            mCamera.setDisplayOrientation(90);
            // Parameters must be read, changed and written back; changing the local copy alone
            // does not affect the camera.
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setRotation(90);
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            // 相机被占用或无权限
            Log.e(TAG, "open camera failed", e);
            cancel();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void takePicture() {
        // Ignores taps while no camera is open or a capture is already running.
        if (mCamera == null || mTaking) {
            return;
        }
        mTaking = true;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Success returns RESULT_CAMERA with the saved path; a null byte array or a write
                // error cancels instead.
                if (savePicture(data)) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_RESULT, mImagePath);
                    setResult(RESULT_CAMERA, intent);
                    finish();
                } else {
                    cancel();
                }
            }
        });
    }

    private boolean savePicture(byte[] data) {
        if (data == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // Overwrites any file already at the path; if the parent directory is missing, the
            // IOException cancels the capture.
            out = new FileOutputStream(mImagePath);
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save picture failed", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // Preview is stopped before release, and the field is cleared so that later calls and
            // takePicture see no camera.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
