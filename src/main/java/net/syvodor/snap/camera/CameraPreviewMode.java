/*
 * FinderOverlayView scales by the larger view-to-frame ratio for FILL_IN and by the smaller ratio
 * for FIT_IN.
 */
package net.syvodor.snap.camera;

/**
 * How the preview fills its view: cropped to fill it, or fitted inside it.
 */
public enum CameraPreviewMode {
    FILL_IN,
    FIT_IN
}
