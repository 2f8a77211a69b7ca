/*
 * Converts between polygon points given as 0..1 fractions of the image and corners in image
 * pixels, using the size set last. Both directions write into existing PointF entries instead of
 * creating lists.
 */
package net.syvodor.snap.util.snap;

import android.graphics.PointF;

import java.util.List;

/**
 * Maps a 0..1 polygon to corners in image pixels and back.
 */
public class PolygonHelper {

    /**
     * Zero until setImageSize is called. It must be set before any conversion.
     */
    private int imageWidth;
    private int imageHeight;

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    /**
     * Sets each drawing corner to its polygon point scaled to the image size.
     */
    public void getDrawingPolygon(List<PointF> polygon, List<PointF> corners) {
        // Stops at the shorter list. Example: point (0.5, 0.25) on an 800x600 image becomes (400,
        // 150).
        for (int i = 0; i < polygon.size() && i < corners.size(); i++) {
            corners.get(i).set(polygon.get(i).x * imageWidth, polygon.get(i).y * imageHeight);
        }
    }

    /**
     * Sets each polygon point to its drawing corner as a fraction of the image size.
     */
    public void getPolygonFromDrawingPolygon(List<PointF> corners, List<PointF> polygon) {
        // The inverse of getDrawingPolygon, so setImageSize needs non-zero sizes before this is
        // called.
        for (int i = 0; i < polygon.size() && i < corners.size(); i++) {
            polygon.get(i).set(corners.get(i).x / imageWidth, corners.get(i).y / imageHeight);
        }
    }
}
