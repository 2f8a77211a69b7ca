/*
 * Stand-in for the document edge detection engine's line type (outside code that cannot be had).
 */
package net.syvodor.snap.lib.detector;

import android.graphics.PointF;

public class Line2D {

    private final PointF start;
    private final PointF end;

    public Line2D(PointF start, PointF end) {
        this.start = start;
        this.end = end;
    }

    public PointF getStart() {
        return start;
    }

    public PointF getEnd() {
        return end;
    }
}
