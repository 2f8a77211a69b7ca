/*
 * Defers the overlay's setInitialFinderViewSize call by wrapping it in a Runnable that can be
 * scheduled.
 */
package io.gallero.sdk.ui.camera;

final class InitialFinderSizeRunnable implements Runnable {
    final FinderOverlayView view;

    InitialFinderSizeRunnable(FinderOverlayView finderOverlayView) {
        this.view = finderOverlayView;
    }

    @Override
    public final void run() {
        this.view.setInitialFinderViewSize();
    }
}
