/*
 * Wraps one engine instance per scanner. Each camera frame, with its width, height and
 * orientation, goes straight to the engine, and the engine's detection result comes back
 * unchanged.
 */
package net.syvodor.snap.payformscanner;

/**
 * Pre-verifies pay forms on camera frames with the pay-form recognition engine.
 */
public class PayFormScanner {

    /**
     * Created with the scanner, so every call on one scanner reuses the same engine.
     */
    private final io.gallero.payformscanner.PayFormScanner engine = new io.gallero.payformscanner.PayFormScanner();

    public io.gallero.payformscanner.PayFormScanner.DetectionResult preVerifyForm(byte[] frame, int width, int height, int orientation) {
        return engine.preVerifyForm(frame, width, height, orientation);
    }
}
