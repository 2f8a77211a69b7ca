/*
 * Stateless, so one instance can be shared by any number of views.
 */
package net.syvodor.snap.camera;

/**
 * The callback used when none is given: it does nothing.
 */
final class EmptyCameraOpenCallback implements CameraOpenCallback {

    @Override
    public void onCameraOpened() {
    }
}
