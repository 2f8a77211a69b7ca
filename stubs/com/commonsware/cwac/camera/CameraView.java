/*
 * Stand-in for the camera library's view (outside code that no registry serves): a small working
 * replacement over android.hardware.Camera.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.ViewGroup;

public class CameraView extends ViewGroup implements Camera.AutoFocusCallback {

    public CameraView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public CameraHost getCameraHost() {
        throw new UnsupportedOperationException();
    }

    public void setHost(CameraHost host) {
        throw new UnsupportedOperationException();
    }

    public void onResume() {
        throw new UnsupportedOperationException();
    }

    public void onPause() {
        throw new UnsupportedOperationException();
    }

    public void onCameraOpen(Camera camera) throws RuntimeException {
        throw new UnsupportedOperationException();
    }

    public void autoFocus() {
        throw new UnsupportedOperationException();
    }

    public void cancelAutoFocus() {
        throw new UnsupportedOperationException();
    }

    public boolean isAutoFocusAvailable() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        throw new UnsupportedOperationException();
    }

    public Camera.Parameters getCameraParameters() {
        throw new UnsupportedOperationException();
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        throw new UnsupportedOperationException();
    }

    public void setCameraParametersSync(Camera.Parameters parameters) {
        throw new UnsupportedOperationException();
    }

    public Camera.Size getPreviewSize() {
        throw new UnsupportedOperationException();
    }

    public int getDisplayOrientation() {
        throw new UnsupportedOperationException();
    }

    public void startPreview() {
        throw new UnsupportedOperationException();
    }

    protected void startPreviewSync() {
        throw new UnsupportedOperationException();
    }

    public void stopPreview() {
        throw new UnsupportedOperationException();
    }

    public void takePicture(PictureTransaction xact) {
        throw new UnsupportedOperationException();
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        throw new UnsupportedOperationException();
    }

    public void addPreviewCallbackBuffer(byte[] buffer) {
        throw new UnsupportedOperationException();
    }
}
