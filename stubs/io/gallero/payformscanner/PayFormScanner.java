/*
 * Stand-in for the pay-form recognition engine (outside code that cannot be had): a plain
 * replacement that answers from the frame it is given. It recognises no form; it only measures
 * the contrast of the frame's luminance, which is near 0 for a blank frame and high where printed
 * content is in view.
 */
package io.gallero.payformscanner;

public class PayFormScanner {

    public static class DetectionResult {

        /**
         * Standard deviation of the frame's luminance (0..127.5).
         */
        public final double contrast;

        DetectionResult(double contrast) {
            this.contrast = contrast;
        }
    }

    /**
     * Measures the Y plane of the NV21 frame; the orientation does not change the measure.
     */
    public DetectionResult preVerifyForm(byte[] frame, int width, int height, int orientation) {
        int count = width * height;
        double sum = 0;
        double sumOfSquares = 0;
        for (int i = 0; i < count; i++) {
            int luminance = frame[i] & 0xff;
            sum += luminance;
            sumOfSquares += luminance * luminance;
        }
        double mean = sum / count;
        return new DetectionResult(Math.sqrt(sumOfSquares / count - mean * mean));
    }
}
