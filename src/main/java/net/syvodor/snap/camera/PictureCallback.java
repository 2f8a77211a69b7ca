/*
 * PreviewCameraHost calls it with the camera view's display orientation, in degrees, as
 * imageOrientation.
 */
package net.syvodor.snap.camera;

/**
 * Receives the JPEG bytes of a picture taken by the camera.
 */
public interface PictureCallback {

    void onPictureTaken(byte[] image, int imageOrientation);
}
