/*
 * Stand-in for the document edge detection engine (outside code that cannot be had): it finds the
 * quadrilateral of the document in the bitmap it is given. No edge detection: the document is the
 * bright region on a darker ground, and its corners are the bright pixels lying furthest towards
 * each corner of the image.
 */
package net.syvodor.snap.lib.detector;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class ContourDetector {

    /** Smallest difference of luminance (0..255) between document and ground. */
    private static final int MIN_CONTRAST = 64;

    private List<PointF> polygon = new ArrayList<>();

    /**
     * Looks for the document in the bitmap; on OK its corners are given by getPolygonF().
     */
    public DetectionResult detect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int min = 255;
        int max = 0;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            min = Math.min(min, pixels[i]);
            max = Math.max(max, pixels[i]);
        }
        polygon = new ArrayList<>();
        if (max - min < MIN_CONTRAST) {
            return DetectionResult.ERROR_NOTHING_DETECTED;
        }
        // top-left, top-right, bottom-right, bottom-left: the bright pixels that go furthest
        // towards (-1,-1), (1,-1), (1,1) and (-1,1)
        int[] corners = new int[4];
        int[] best = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] * 2 < min + max) {
                continue;
            }
            int x = i % width;
            int y = i / width;
            int[] keys = {-x - y, x - y, x + y, y - x};
            for (int k = 0; k < 4; k++) {
                if (keys[k] > best[k]) {
                    best[k] = keys[k];
                    corners[k] = i;
                }
            }
        }
        for (int corner : corners) {
            polygon.add(new PointF((corner % width + 0.5f) / width, (corner / width + 0.5f) / height));
        }
        return DetectionResult.OK;
    }

    /**
     * The corners found by the last detect() as fractions (0..1) of the bitmap's width and height,
     * clockwise from the top left; empty when nothing was found.
     */
    public List<PointF> getPolygonF() {
        return polygon;
    }
}
