package net.syvodor.snap.ui;

import android.graphics.PointF;

import java.util.Comparator;

/**
 * Orders corners clockwise around the polygon's median, starting at the top left.
 */
final class CornerOrderComparator implements Comparator<PointF> {

    final EditPolygonImageView view;

    CornerOrderComparator(EditPolygonImageView view) {
        this.view = view;
    }

    @Override
    public int compare(PointF a, PointF b) {
        throw new UnsupportedOperationException("Polygon editor is not written yet");
    }
}
