/*
 * Stand-in for the pay-form recognition engine (outside code that cannot be had): a plain
 * replacement that answers from the frame it is given.
 */
package io.gallero.payformscanner;

public class PayFormScanner {

    public static class DetectionResult {
    }

    public DetectionResult preVerifyForm(byte[] frame, int width, int height, int orientation) {
        throw new UnsupportedOperationException("Pay-form pre-verification is not written yet");
    }
}
