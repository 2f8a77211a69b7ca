package net.syvodor.snap.ui;

import android.graphics.PointF;

import java.util.List;

/**
 * Shows a 0..1 polygon as the view's corners.
 */
final class SetPolygonTask implements Runnable {

    final EditPolygonImageView view;
    final List<PointF> polygon;

    SetPolygonTask(EditPolygonImageView view, List<PointF> polygon) {
        this.view = view;
        this.polygon = polygon;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("Polygon editor is not written yet");
    }
}
