/*
 * Plugs into the camera library's CameraHost: the library asks it for the picture size and the
 * device profile, and reports the finished JPEG to onPictureTaken. takePictureWithCallback stores
 * the app's callback before starting the capture, because onPictureTaken forwards to whatever
 * callback is stored at that moment.
 */
package net.syvodor.snap.camera;

import android.hardware.Camera;

import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.DeviceProfile;
import com.commonsware.cwac.camera.PictureTransaction;

/**
 * The camera host of the SDK's camera view: takes pictures at the largest supported size and
 * hands their JPEG bytes to the picture callback.
 */
class PreviewCameraHost implements CameraHost {

    private final CameraView cameraView;
    /**
     * One field serves all captures, so setting a new callback before an earlier picture arrives
     * sends that earlier picture to the new callback.
     */
    private PictureCallback pictureCallback;

    PreviewCameraHost(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    /**
     * The preview fills the view and is cropped, as the stand-in camera view lays it out.
     */
    public CameraPreviewMode getPreviewMode() {
        return CameraPreviewMode.FILL_IN;
    }

    public void takePictureWithCallback(PictureCallback callback) {
        setPictureCallback(callback);
        cameraView.takePicture(new PictureTransaction(this));
    }

    public void setPictureCallback(PictureCallback callback) {
        pictureCallback = callback;
    }

    @Override
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        // Picks by area and keeps the first of equal areas: 4000 x 3000 (12000000) beats 4608 x
        // 2592 (11943936). An empty list returns null.
        Camera.Size largest = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        return largest;
    }

    @Override
    public DeviceProfile getDeviceProfile() {
        return DeviceProfile.getInstance(cameraView.getContext());
    }

    /**
     * Hands the JPEG on with the turn that shows it upright, the same as the preview's.
     */
    @Override
    public void onPictureTaken(PictureTransaction xact, byte[] image) {
        pictureCallback.onPictureTaken(image, cameraView.getDisplayOrientation());
    }
}
