/*
 * Stand-in for the document edge detection engine (outside code that cannot be had): it finds the
 * quadrilateral of the document in the bitmap it is given.
 */
package net.syvodor.snap.lib.detector;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

public class ContourDetector {

    public DetectionResult detect(Bitmap bitmap) {
        throw new UnsupportedOperationException("Contour detection is not written yet");
    }

    public List<PointF> getPolygonF() {
        throw new UnsupportedOperationException("Contour detection is not written yet");
    }
}
