/*
 * Runs on the Timer's own thread and only sets intervalEnabled to true through its set call,
 * leaving the handler's other state alone.
 */
package net.syvodor.snap.camera;

import java.util.TimerTask;

/**
 * Ends the detection pause that BarcodeDetectorFrameHandler starts after a hit.
 */
final class IntervalResetTask extends TimerTask {

    final BarcodeDetectorFrameHandler frameHandler;

    IntervalResetTask(BarcodeDetectorFrameHandler frameHandler) {
        this.frameHandler = frameHandler;
    }

    @Override
    public void run() {
        frameHandler.intervalEnabled.set(true);
    }
}
