package net.syvodor.snap.camera;

import android.hardware.Camera;

import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.DeviceProfile;
import com.commonsware.cwac.camera.PictureTransaction;

/**
 * The camera host of the SDK's camera view.
 */
class PreviewCameraHost implements CameraHost {

    public CameraPreviewMode getPreviewMode() {
        throw new UnsupportedOperationException("Camera is not written yet");
    }

    public void takePictureWithCallback(PictureCallback callback) {
        throw new UnsupportedOperationException("Camera is not written yet");
    }

    public void setPictureCallback(PictureCallback callback) {
        throw new UnsupportedOperationException("Camera is not written yet");
    }

    @Override
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        throw new UnsupportedOperationException("Camera is not written yet");
    }

    @Override
    public DeviceProfile getDeviceProfile() {
        throw new UnsupportedOperationException("Camera is not written yet");
    }
}
