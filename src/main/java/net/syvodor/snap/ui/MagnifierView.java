/*
 * Draws an enlarged, rotated view of the editor's image around one point. setEditPolygonImageView
 * links the two views both ways. drawMagnifier and eraseMagnifier set or clear the point and
 * request a redraw, and setImageRotation keeps the turn in step with the editor. onDraw does
 * nothing until both a point and an image are present.
 */
package net.syvodor.snap.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the image under a dragged corner of an EditPolygonImageView.
 */
public class MagnifierView extends View {

    /**
     * Relative to the editor's current zoom, not to the image's own pixels.
     */
    private static final float ZOOM = 2;
    /**
     * Rebuilt from scratch on every draw, since setTranslate replaces its previous contents.
     */
    final Matrix matrix = new Matrix();
    /**
     * Reused buffer for the editor's image matrix, so no array is allocated on each draw.
     */
    private final float[] imageMatrix = new float[9];
    private EditPolygonImageView editPolygonView;
    private PointF point;
    private float imageRotation;

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image of the given view while one of its corners is dragged.
     */
    public void setEditPolygonImageView(EditPolygonImageView editPolygonView) {
        this.editPolygonView = editPolygonView;
        // The editor gets a reference back, so it can drive this view while a corner is dragged.
        editPolygonView.setMagnifier(this);
    }

    /**
     * The point is a fraction (0 to 1) of the image on each axis.
     */
    public void drawMagnifier(PointF point) {
        this.point = point;
        invalidate();
    }

    public void eraseMagnifier() {
        point = null;
        invalidate();
    }

    /**
     * Degrees, as passed to Matrix.postRotate.
     */
    public void setImageRotation(float rotation) {
        imageRotation = rotation;
        invalidate();
    }

    /**
     * Puts the image point at the centre, ZOOM times as large as the editor shows it and turned as
     * the editor is. Example: point (0.5,0.5) of a 100x100 image shown at scale 1 maps image pixel
     * (50,50) to the centre and (51,50) one pixel further: 2 pixels right, or 2 down at 90 degrees.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // No linked editor, or an editor without a drawable, draws nothing.
        Drawable image = editPolygonView == null ? null : editPolygonView.getDrawable();

        if (point == null || image == null) {
            return;
        }

        editPolygonView.getImageMatrix().getValues(imageMatrix);
        // Only the horizontal scale of the image matrix is read, so the image is taken to be
        // scaled equally on both axes. The view's own scaleX folds in any scaling applied to the
        // editor itself.
        float scale = ZOOM * imageMatrix[Matrix.MSCALE_X] * editPolygonView.getScaleX();
        // The order matters: moving the chosen image point to the origin first makes the scale and
        // the rotation turn around that point, and the last translate puts it at this view's
        // centre.
        matrix.setTranslate(-point.x * image.getIntrinsicWidth(), -point.y * image.getIntrinsicHeight());
        matrix.postScale(scale, scale);
        matrix.postRotate(imageRotation);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);

        // The save and restore keep the matrix from affecting anything drawn later on this canvas.
        canvas.save();
        canvas.concat(matrix);
        image.draw(canvas);
        canvas.restore();
    }
}
