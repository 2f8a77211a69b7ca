/*
 * Works through the view's shared paint: zero alpha hides the square and invalidate schedules the
 * redraw, so the task has to run on the UI thread.
 */
package net.syvodor.snap.camera;

/**
 * Hides the focus square once its result colour has been shown.
 */
final class FocusIndicatorResetTask implements Runnable {

    final CameraView view;

    FocusIndicatorResetTask(CameraView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.paint.setAlpha(0);
        view.invalidate();
    }
}
