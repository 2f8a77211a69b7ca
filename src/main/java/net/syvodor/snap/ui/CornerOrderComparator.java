/*
 * Sorts polygon corners by their angle around the centre that the editing view holds, so a polygon
 * is traversed in one consistent screen order.
 */
package net.syvodor.snap.ui;

import android.graphics.PointF;

import java.util.Comparator;

/**
 * Orders corners clockwise around the polygon's centre, starting at the top left.
 */
final class CornerOrderComparator implements Comparator<PointF> {

    /**
     * The centre is read at every comparison, so the view's centerX and centerY must be current
     * before sorting.
     */
    final EditPolygonImageView view;

    CornerOrderComparator(EditPolygonImageView view) {
        this.view = view;
    }

    /**
     * On screen (y down) atan2 grows clockwise from -PI at the left, so a corner above and left of
     * the centre comes first. Example: the centre (1,1) puts (0,0), (2,0), (2,2), (0,2) in this
     * order.
     */
    @Override
    public int compare(PointF a, PointF b) {
        // atan2 returns values in (-PI, PI], so a corner exactly left of the centre gets PI and
        // sorts last: with centre (1,1), the corner (0,1) comes after (0,2).
        return Double.compare(Math.atan2(a.y - view.centerY, a.x - view.centerX),
                Math.atan2(b.y - view.centerY, b.x - view.centerX));
    }
}
