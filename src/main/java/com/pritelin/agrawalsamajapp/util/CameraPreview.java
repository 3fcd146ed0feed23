/*
 * SurfaceView that registers itself as its own holder callback in the constructor, so the system's
 * surface events drive the preview. surfaceCreated attaches the camera to the surface, and
 * surfaceChanged stops and restarts the preview on the same holder. The camera passed in must
 * already be open, and it must stay open as long as this view's surface exists.
 */
package com.pritelin.agrawalsamajapp.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the live picture of an opened camera. The preview starts when the surface is created and
 * restarts when the surface changes size. Opening and releasing the camera is left to the
 * activity.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface yet there is nothing to draw on, so the event is ignored.
        if (holder.getSurface() == null) {
            return;
        }
        // The preview is stopped before the display is set again; stopping a preview that is not
        // running is harmless.
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // preview was not running
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // A failed restart is only logged, and the preview stays stopped.
            Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The activity releases the camera in onPause.
    }
}
