/*
 * Picks a camera focus mode only when the device lists it as supported. Callers still have to
 * apply the parameters to the camera.
 */
package net.syvodor.snap.util.snap;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera parameter helpers.
 */
public final class Utils {

    private Utils() {
    }

    public static void enableAutoFocus(Camera.Parameters parameters) {
        setFocusModeIfSupported(parameters, Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public static void enableContinuousFocus(Camera.Parameters parameters) {
        setFocusModeIfSupported(parameters, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    private static void setFocusModeIfSupported(Camera.Parameters parameters, String focusMode) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        // A null list counts as unsupported. An unsupported mode leaves the parameters unchanged.
        if (focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
    }
}
