package net.syvodor.snap.camera;

/**
 * Listener, which informs subscriber about notable camera events.
 */
public interface CameraOpenCallback {

    /**
     * Single shared instance for callers that need a callback but supply none.
     */
    CameraOpenCallback NULL = new EmptyCameraOpenCallback();

    /**
     * Called when camera has successfully opened.
     */
    void onCameraOpened();
}
