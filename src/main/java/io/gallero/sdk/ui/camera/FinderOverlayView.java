/*
 * Draws a white stroked rectangle whose edges follow the view's padding, and works that padding
 * out from the preview size the camera reports. setCameraParameters stores the size and mode and
 * posts the sizing work. setInitialFinderViewSize reads the laid-out view size, so it has to run
 * after layout, and onDraw paints whatever padding is current.
 */
package io.gallero.sdk.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.syvodor.snap.R;
import net.syvodor.snap.camera.CameraPreviewMode;
import net.syvodor.snap.camera.IFinderView;

/**
 * Marks the finder over the camera preview: its padded content area is the finder.
 */
public class FinderOverlayView extends View implements IFinderView {

    private final Paint paint = new Paint();
    private final int finderMargin;

    private int previewWidth;
    private int previewHeight;
    private CameraPreviewMode previewMode;

    public FinderOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.touch_focus_polygon_width));
        finderMargin = getResources().getDimensionPixelSize(R.dimen.default_finder_outer_threshold);
    }

    @Override
    public void setCameraParameters(int previewWidth, int previewHeight, CameraPreviewMode previewMode) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.previewMode = previewMode;
        // Padding changes re-layout the view, so they wait for the current pass to end.
        post(new InitialFinderSizeRunnable(this));
    }

    /**
     * Pads the view so that the finder is the part of it that shows the preview (the frame scaled to
     * fill or fit the view, centred), less a margin.
     */
    void setInitialFinderViewSize() {
        // Example: for a 1000 x 2000 view and a 600 x 800 preview, the ratios are 1.67 and 2.5.
        // FIT_IN takes 1.67, so the preview shows as 1000 x 1333 and insetY is (2000 - 1333) / 2 =
        // 333, plus the margin.
        final float scaleX = (float) getWidth() / previewWidth;
        final float scaleY = (float) getHeight() / previewHeight;
        final float scale = previewMode == CameraPreviewMode.FILL_IN ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        // With FILL_IN the scaled preview can overflow the view, for example 1500 wide in a
        // 1000-wide view, which makes the half difference negative. The max clamps it to 0, so
        // only the margin remains.
        final int insetX = Math.max(0, (getWidth() - Math.round(previewWidth * scale)) / 2) + finderMargin;
        final int insetY = Math.max(0, (getHeight() - Math.round(previewHeight * scale)) / 2) + finderMargin;
        setPadding(insetX, insetY, insetX, insetY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
    }
}
