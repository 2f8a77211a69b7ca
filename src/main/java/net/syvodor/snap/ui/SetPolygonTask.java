/*
 * Installs a polygon as the editing view's corners. The points are copied first, the copy becomes
 * the view's polygon, the view's corners are set to its drawing-pixel positions, and a redraw is
 * requested.
 */
package net.syvodor.snap.ui;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a 0..1 polygon as the view's corners.
 */
final class SetPolygonTask implements Runnable {

    final EditPolygonImageView view;
    /**
     * Fractions of the image, 0 to 1, on each axis.
     */
    final List<PointF> polygon;

    SetPolygonTask(EditPolygonImageView view, List<PointF> polygon) {
        this.view = view;
        this.polygon = polygon;
    }

    /**
     * Keeps a copy: getPolygon() writes the edited corners into the view's polygon, which must not
     * be the caller's list (e.g. the shared DEFAULT_POLYGON).
     */
    @Override
    public void run() {
        List<PointF> copy = new ArrayList<>();

        for (PointF point : polygon) {
            copy.add(new PointF(point.x, point.y));
        }

        view.polygon = copy;
        // Only as many corners as both lists hold are written, so view.corners must already have
        // one point per polygon point.
        view.polygonHelper.getDrawingPolygon(copy, view.corners);
        // The new corners show only after this redraw.
        view.invalidate();
    }
}
