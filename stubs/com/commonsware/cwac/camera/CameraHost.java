/*
 * Stand-in for the camera library's host interface (outside code that no registry serves).
 */
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public interface CameraHost {

    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    DeviceProfile getDeviceProfile();
}
