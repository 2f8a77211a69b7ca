package net.syvodor.snap.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the image under a dragged corner of an EditPolygonImageView.
 */
public class MagnifierView extends View {

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawMagnifier(PointF point) {
        throw new UnsupportedOperationException("Polygon editor is not written yet");
    }

    public void eraseMagnifier() {
        throw new UnsupportedOperationException("Polygon editor is not written yet");
    }

    public void setImageRotation(float rotation) {
        throw new UnsupportedOperationException("Polygon editor is not written yet");
    }
}
