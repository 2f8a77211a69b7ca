/*
 * Wraps the overlay's setInitialFinderViewSize call in a Runnable so that the sizing can run
 * later.
 */
package io.gallero.sdk.ui.camera;

final class FinderOverlaySizeRunnable implements Runnable {
    final FinderOverlayView view;

    FinderOverlaySizeRunnable(FinderOverlayView finderOverlayView) {
        this.view = finderOverlayView;
    }

    @Override
    public final void run() {
        this.view.setInitialFinderViewSize();
    }
}
