/*
 * Stand-in for the camera library's host interface (outside code that no registry serves): what
 * the stand-in CameraView asks of the app's side of the camera.
 */
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public interface CameraHost {

    /**
     * @return the picture size to take, one of the parameters' supported sizes.
     */
    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    DeviceProfile getDeviceProfile();

    /**
     * Receives the JPEG bytes of a picture taken for the transaction.
     */
    void onPictureTaken(PictureTransaction xact, byte[] image);
}
