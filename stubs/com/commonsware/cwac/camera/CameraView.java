/*
 * Stand-in for the camera library's view (outside code that no registry serves): a small working
 * replacement over android.hardware.Camera, written from what the SDK's camera view calls. It
 * shows the preview of camera 0 in a SurfaceView child, scaled to fill the view.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;

public class CameraView extends ViewGroup implements Camera.AutoFocusCallback {

    /**
     * This stub always opens camera 0, whereas in the library the host chooses which camera to
     * open.
     */
    private static final int CAMERA_ID = 0;

    private final SurfaceView previewView;
    private CameraHost host;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private int displayOrientation;
    private boolean inPreview;
    private boolean callbackBuffers;

    public CameraView(Context context) {
        super(context);
        previewView = new SurfaceView(context);
        previewView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // The preview starts once the surface has a size, and restarts when it changes.
                stopPreview();
                surfaceHolder = holder;
                startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                stopPreview();
                surfaceHolder = null;
            }
        });
        addView(previewView);
    }

    /**
     * Lays the preview out at the frame's aspect ratio, scaled to fill this view and centred.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        final Camera.Size size = getPreviewSize();
        if (size != null) {
            final boolean turned = displayOrientation % 180 != 0;
            final int frameWidth = turned ? size.height : size.width;
            final int frameHeight = turned ? size.width : size.height;
            final float scale = Math.max((float) width / frameWidth, (float) height / frameHeight);
            width = Math.round(frameWidth * scale);
            height = Math.round(frameHeight * scale);
        }
        previewView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        final int left = (r - l - width) / 2;
        final int top = (b - t - height) / 2;
        previewView.layout(left, top, left + width, top + height);
    }

    public CameraHost getCameraHost() {
        return host;
    }

    public void setHost(CameraHost host) {
        this.host = host;
    }

    /**
     * Opens the camera; the preview starts when the surface is ready (at once if it already is).
     */
    public void onResume() {
        camera = Camera.open(CAMERA_ID);
        callbackBuffers = false;
        onCameraOpen(camera);
        if (surfaceHolder != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    startPreview();
                }
            });
        }
    }

    /**
     * Stops the preview and its callback and releases the camera.
     */
    public synchronized void onPause() {
        if (camera != null) {
            stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Turns the preview upright for the current display rotation.
     */
    public void onCameraOpen(Camera camera) throws RuntimeException {
        final Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CAMERA_ID, info);
        final int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation() * 90;
        displayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + rotation) % 360) % 360
                : (info.orientation - rotation + 360) % 360;
        camera.setDisplayOrientation(displayOrientation);
    }

    public void autoFocus() {
        camera.autoFocus(this);
    }

    public void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    /**
     * True while the preview runs on a camera that can focus on demand.
     */
    public boolean isAutoFocusAvailable() {
        return inPreview && camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * Called when a focus started by autoFocus() ends; subclasses react to it.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * @return the open camera's parameters, or null while no camera is open.
     */
    public Camera.Parameters getCameraParameters() {
        return camera == null ? null : camera.getParameters();
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        setCameraParametersSync(parameters);
    }

    public void setCameraParametersSync(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    /**
     * @return the size of the preview frames, or null while no camera is open.
     */
    public Camera.Size getPreviewSize() {
        final Camera.Parameters parameters = getCameraParameters();
        return parameters == null ? null : parameters.getPreviewSize();
    }

    /**
     * @return the clockwise turn in degrees that shows the camera's frames upright.
     */
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void startPreview() {
        if (camera != null && surfaceHolder != null && !inPreview) {
            startPreviewSync();
        }
    }

    /**
     * Starts the preview on the surface; subclasses prepare the camera before calling it.
     */
    protected void startPreviewSync() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        camera.startPreview();
        inPreview = true;
        requestLayout();
    }

    public void stopPreview() {
        if (camera != null && inPreview) {
            camera.stopPreview();
            inPreview = false;
        }
    }

    /**
     * Takes a JPEG picture, hands it to the transaction's host and starts the preview again (the
     * camera stops it to take the picture).
     */
    public void takePicture(final PictureTransaction xact) {
        // Unlike the library's view, this stub never asks the host for getPictureSize or sets a
        // picture size, so the camera's current picture size is used.
        inPreview = false;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                xact.getHost().onPictureTaken(xact, data);
                startPreview();
            }
        });
    }

    /**
     * Sets the frame callback (null removes it); it receives the added buffers once one is added.
     */
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera == null) {
            return;
        }
        if (callbackBuffers) {
            camera.setPreviewCallbackWithBuffer(callback);
        } else {
            camera.setPreviewCallback(callback);
        }
    }

    /**
     * Gives the camera a buffer to fill with a preview frame; may be called from any thread.
     */
    public synchronized void addPreviewCallbackBuffer(byte[] buffer) {
        if (camera != null) {
            camera.addCallbackBuffer(buffer);
            callbackBuffers = true;
        }
    }
}
