/*
 * Wraps one inner CameraView, which is built and given its PreviewCameraHost in the constructor,
 * and forwards each public call to it unchanged. The host picks the picture size and delivers the
 * JPEG, so what an app gets back arrives through the callbacks set here. An activity calls
 * onResume and onPause from its own lifecycle methods.
 */
package net.syvodor.snap.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The SDK's camera view: holds the camera preview and hands on the calls an app needs.
 */
public class GalleroCameraView extends FrameLayout {

    private final CameraView cameraView;

    public GalleroCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraView = new CameraView(context);
        // The host is handed the same view it serves, and it is set before that view is added to
        // this layout.
        cameraView.setHost(new PreviewCameraHost(cameraView));
        addView(cameraView);
    }

    /**
     * Opens the camera and starts the preview; call it from the activity's onResume.
     */
    public void onResume() {
        cameraView.onResume();
    }

    /**
     * Stops the preview and releases the camera; call it from the activity's onPause.
     */
    public void onPause() {
        cameraView.onPause();
    }

    /**
     * Takes a picture and hands its JPEG bytes to the callback.
     */
    public void takePicture(PictureCallback callback) {
        cameraView.takePictureWithCallback(callback);
    }

    public void autoFocus() {
        cameraView.autoFocus();
    }

    public void enableContinuousFocus() {
        cameraView.enableContinuousFocus();
    }

    /**
     * Turns focusing on a tapped spot on or off.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        cameraView.setTouchEnabled(touchEnabled);
    }

    public void enableShutterSound(boolean enabled) {
        cameraView.enableShutterSound(enabled);
    }

    public void setCameraOpenCallback(CameraOpenCallback cameraOpenCallback) {
        cameraView.setCameraOpenCallback(cameraOpenCallback);
    }

    public void setAutofocusCallback(CameraView.AutofocusCallback autofocusCallback) {
        cameraView.setAutofocusCallback(autofocusCallback);
    }

    public PreviewBuffer getPreviewBuffer() {
        return cameraView.getPreviewBuffer();
    }
}
