/*
 * Builds the full-image polygon top-left first and then clockwise on screen, the same order
 * CornerOrderComparator sorts corners into. Each instance is a new mutable list.
 */
package net.syvodor.snap.ui;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * The polygon of the whole image: (0,0), (1,0), (1,1), (0,1).
 */
class DefaultPolygon extends ArrayList<PointF> {

    DefaultPolygon() {
        add(new PointF(0, 0));
        add(new PointF(1, 0));
        add(new PointF(1, 1));
        add(new PointF(0, 1));
    }
}
