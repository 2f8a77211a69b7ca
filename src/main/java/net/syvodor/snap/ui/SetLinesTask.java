package net.syvodor.snap.ui;

import java.util.List;

import net.syvodor.snap.lib.detector.Line2D;

/**
 * Sets the detected lines that edges snap to.
 */
final class SetLinesTask implements Runnable {

    final EditPolygonImageView view;
    final List<Line2D> horizontal;
    final List<Line2D> vertical;

    SetLinesTask(EditPolygonImageView view, List<Line2D> horizontal, List<Line2D> vertical) {
        this.view = view;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("Polygon editor is not written yet");
    }
}
