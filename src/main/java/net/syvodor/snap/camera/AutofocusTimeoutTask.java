/*
 * Holds its CameraView and, when run, only calls its cancelAutoFocus; the delay is chosen by
 * whoever schedules it.
 */
package net.syvodor.snap.camera;

/**
 * Cancels a focus that has not ended in time.
 */
final class AutofocusTimeoutTask implements Runnable {

    final CameraView view;

    AutofocusTimeoutTask(CameraView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.cancelAutoFocus();
    }
}
