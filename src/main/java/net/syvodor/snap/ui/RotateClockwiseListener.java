package net.syvodor.snap.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a quarter-turn animation of the view.
 */
final class RotateClockwiseListener extends AnimatorListenerAdapter {

    final EditPolygonImageView view;

    RotateClockwiseListener(EditPolygonImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        throw new UnsupportedOperationException("Polygon editor is not written yet");
    }
}
