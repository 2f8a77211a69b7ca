/*
 * Each call to barcodeDetector builds a new detector, so detectors obtained by separate calls
 * never share a reader's state.
 */
package net.syvodor.snap;

import android.content.Context;

import net.syvodor.snap.camera.barcode.GalleroBarcodeDetector;

/**
 * Entry point to the SDK's detectors.
 */
public class GalleroSDK {

    private final Context context;

    public GalleroSDK(Context context) {
        this.context = context;
    }

    public GalleroBarcodeDetector barcodeDetector() {
        return new GalleroBarcodeDetector();
    }
}
