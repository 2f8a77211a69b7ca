/*
 * Turns the frame's Y plane upright, crops it to the finder, binarizes it with HybridBinarizer and
 * hands it to one MultiFormatReader. The four-argument call decodes the whole turned frame by
 * passing a null finder. The reader is reset after every attempt, whatever the outcome.
 */
package net.syvodor.snap.camera.barcode;

import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Reads barcodes from NV21 camera frames with zxing.
 */
public class GalleroBarcodeDetector {

    /**
     * Keeps its readers between frames, as decodeWithState expects.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Decodes the whole frame; see {@link #decodeWithState(byte[], int, int, int, Rect)}.
     */
    public Result decodeWithState(byte[] nv21, int width, int height, int orientation) {
        return decodeWithState(nv21, width, height, orientation, null);
    }

    /**
     * Decodes the luminance of the frame turned by the orientation (degrees clockwise) and cut to
     * the finder rectangle, which is given in the turned frame's pixels.
     *
     * @return the result, or null if no code was found.
     */
    public Result decodeWithState(byte[] nv21, int width, int height, int orientation, Rect finderRect) {
        // Quarter turns swap the sides: a 640 x 480 frame at 90 becomes 480 wide and 640 tall. Any
        // orientation other than 90, 180 or 270 is treated as 0.
        boolean sideways = orientation == 90 || orientation == 270;
        int turnedWidth = sideways ? height : width;
        int turnedHeight = sideways ? width : height;
        byte[] luminance = turn(nv21, width, height, orientation);
        Rect area = finderRect != null ? finderRect : new Rect(0, 0, turnedWidth, turnedHeight);
        // The crop must fit inside the turned frame, or zxing's source throws
        // IllegalArgumentException, which is not caught here. The final false means no horizontal
        // mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, turnedWidth, turnedHeight,
                area.left, area.top, area.width(), area.height(), false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs after a hit, a miss or any other exception alike, so no state is carried into
            // the next frame.
            reader.reset();
        }
    }

    /**
     * Returns the Y plane of the frame turned clockwise by the orientation.
     */
    private static byte[] turn(byte[] nv21, int width, int height, int orientation) {
        // Reads only the first width * height bytes, the NV21 Y plane; chroma is dropped because
        // zxing decodes luminance alone.
        byte[] turned = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int target;
                switch (orientation) {
                    case 90:
                        // At 90 degrees, pixel (x, y) lands at row x, column height - 1 - y of the
                        // turned image, which is height wide. In a 4 x 2 frame, (0, 0) goes to
                        // index 1, the turned image's top-right pixel.
                        target = x * height + (height - 1 - y);
                        break;
                    case 180:
                        target = (height - 1 - y) * width + (width - 1 - x);
                        break;
                    case 270:
                        target = (width - 1 - x) * height + y;
                        break;
                    default:
                        target = y * width + x;
                }
                turned[target] = nv21[y * width + x];
            }
        }
        return turned;
    }
}
