/*
 * Finishes a rotation animation of the editor by reapplying its final rotation and then notifying
 * its optional end listener.
 */
package net.syvodor.snap.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a quarter-turn animation of the view.
 */
class RotateClockwiseListener extends AnimatorListenerAdapter {

    /**
     * The editor whose rotation and end listener are used.
     */
    final EditPolygonImageView view;

    RotateClockwiseListener(EditPolygonImageView view) {
        this.view = view;
    }

    /**
     * The animator turns the view past its setRotation, so the end rotation goes through it once
     * (scale, magnifier); then the listener hears of it.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        view.setRotation(view.getRotation());

        // The listener is optional. Without one, the animation simply ends after the rotation is
        // reapplied.
        if (view.editPolygonAnimationEndListener != null) {
            view.editPolygonAnimationEndListener.onAnimationEnded();
        }
    }
}
