package net.syvodor.snap.camera.barcode;

import android.graphics.Rect;

import com.google.zxing.Result;

/**
 * Reads barcodes from NV21 camera frames with zxing.
 */
public class GalleroBarcodeDetector {

    public Result decodeWithState(byte[] nv21, int width, int height, int orientation) {
        throw new UnsupportedOperationException("Barcode detection is not written yet");
    }

    public Result decodeWithState(byte[] nv21, int width, int height, int orientation, Rect finderRect) {
        throw new UnsupportedOperationException("Barcode detection is not written yet");
    }
}
