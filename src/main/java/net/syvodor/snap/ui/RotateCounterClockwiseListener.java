/*
 * Inherits all its behaviour, so both turn directions finish through the same onAnimationEnd.
 */
package net.syvodor.snap.ui;

/**
 * Ends a counter-clockwise quarter turn; the end of a turn is the same either way.
 */
final class RotateCounterClockwiseListener extends RotateClockwiseListener {

    RotateCounterClockwiseListener(EditPolygonImageView view) {
        super(view);
    }
}
