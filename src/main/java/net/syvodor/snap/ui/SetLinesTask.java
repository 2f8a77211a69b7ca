/*
 * Replaces the editor's snapping lines from two lists of 0..1 lines. Each line is converted to
 * drawing pixels through the view's PolygonHelper and stored next to a LineEquation built from its
 * ends, horizontal and vertical sets alike.
 */
package net.syvodor.snap.ui;

import android.graphics.PointF;

import java.util.Arrays;
import java.util.List;

import net.syvodor.snap.lib.detector.Line2D;

/**
 * Sets the detected lines that edges snap to.
 */
final class SetLinesTask implements Runnable {

    /**
     * Runs on whatever thread posts it and writes the view's line lists directly.
     */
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
        setLines(horizontal, view.horizontalLines2D, view.horizontalLines);
        setLines(vertical, view.verticalLines2D, view.verticalLines);
    }

    /**
     * Lines come in 0..1 of the image, as polygons do, and are kept in the corners' drawing pixels
     * at the current image size; each line's equation is at the same index as the line.
     */
    private void setLines(List<Line2D> lines, List<Line2D> lines2D, List<EditPolygonImageView.LineEquation> equations) {
        // Cleared first, so each run replaces the previous lines rather than adding to them.
        lines2D.clear();
        equations.clear();

        for (Line2D line : lines) {
            // Fresh points are needed because getDrawingPolygon only writes into existing entries:
            // an empty list would stay empty. Example: the line (0,0.5)-(1,0.5) on a 1000x500
            // image becomes (0,250)-(1000,250).
            List<PointF> ends = Arrays.asList(new PointF(), new PointF());
            view.polygonHelper.getDrawingPolygon(Arrays.asList(line.getStart(), line.getEnd()), ends);
            lines2D.add(new Line2D(ends.get(0), ends.get(1)));

            // LineEquation is an inner class, so it needs the view instance to be created.
            EditPolygonImageView.LineEquation equation = view.new LineEquation();
            equation.setThroughPoints(ends.get(0), ends.get(1));
            equations.add(equation);
        }
    }
}
