/*
 * Turns a rectangle's size and a view's padded size into one uniform scale, swapping the
 * rectangle's sides first when the turn is a quarter turn.
 */
package io.gallero.sdk.image;

import android.graphics.RectF;
import android.view.View;

/**
 * Scales that fit an image into a view.
 */
public final class ImageScaleHelper {

    private ImageScaleHelper() {
    }

    /**
     * The scale that fits the rectangle, turned by the given degrees, inside the view's padded
     * content area.
     */
    public static float getFitScale(View view, float degrees, RectF rect) {
        boolean quarterTurn = Math.abs(degrees) % 180 == 90;
        float width = quarterTurn ? rect.height() : rect.width();
        float height = quarterTurn ? rect.width() : rect.height();
        float viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // An empty or inverted rectangle gives 1, so the ratios below are never taken over a zero
        // side.
        if (width <= 0 || height <= 0) {
            return 1;
        }
        // The smaller ratio keeps both sides inside: a 400 x 300 rectangle at 90 degrees in a 600
        // x 800 content area counts as 300 x 400 and gets min(2, 2) = 2.
        return Math.min(viewWidth / width, viewHeight / height);
    }
}
