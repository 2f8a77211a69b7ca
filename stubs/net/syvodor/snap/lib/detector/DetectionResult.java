/*
 * Stand-in for the document edge detection engine's result codes (outside code that cannot be had).
 */
package net.syvodor.snap.lib.detector;

public enum DetectionResult {
    OK,
    ERROR_NOTHING_DETECTED
}
