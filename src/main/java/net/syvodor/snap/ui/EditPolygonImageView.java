/*
 * Shows an image with an editable four-corner polygon drawn over it, where the user drags a corner
 * or an edge midpoint and a dragged edge can snap to nearby lines. The corner points live in
 * drawing coordinates, meaning pixels of the fitted image with its top-left at the origin; the
 * view offset is added only when drawing and removed when reading touches. polygonHelper converts
 * between those corners and the polygon list supplied through setPolygon. Four edge objects hold
 * references to the same corner PointF instances, so corner moves show up in edges without
 * copying. Rotation in 90° steps rescales the view so the image still fits.
 */
package net.syvodor.snap.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import io.gallero.sdk.GalleroSDKInitializer;
import io.gallero.sdk.image.ImageScaleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

import net.syvodor.snap.R;
import net.syvodor.snap.lib.detector.Line2D;
import net.syvodor.snap.util.bitmap.BitmapUtils;
import net.syvodor.snap.util.snap.PolygonHelper;

public class EditPolygonImageView extends AppCompatImageView {
    /**
     * One shared instance; getDefaultPolygon returns a new one on each call.
     */
    public static final List<PointF> DEFAULT_POLYGON = new DefaultPolygon();
    private static final int CORNERS_COUNT = 4;
    /**
     * Optional; when set, it receives the dragged corner's position and is erased when the gesture
     * ends.
     */
    MagnifierView magnifierView;
    /**
     * Mean of the four corners, recomputed by calculateCenter before each reorder.
     */
    float centerX, centerY;
    EditPolygonAnimationEndListener editPolygonAnimationEndListener = null;
    /**
     * Index-parallel with horizontalLines: the equation at index i is used for distance tests, and
     * the Line2D at the same index supplies the snap endpoints.
     */
    final List<Line2D> horizontalLines2D = new ArrayList<>();
    final List<Line2D> verticalLines2D = new ArrayList<>();
    final List<LineEquation> horizontalLines = new ArrayList<>();
    final List<LineEquation> verticalLines = new ArrayList<>();
    private final int edgeColor;
    private final int edgeColorOnLine;
    private final Drawable cornerDrawable;
    private final Drawable edgeDrawable;
    /**
     * Distance in drawing pixels under which a dragged edge jumps onto the closest detected line.
     */
    private final float magneticLineTreshold;
    /**
     * Exactly four PointF objects, created once; reordering swaps their positions in the list but
     * never replaces them, so edges and selectedCorner stay valid.
     */
    List<PointF> corners;
    /**
     * Empty until a polygon is set; while empty nothing is drawn and layout does not map it onto
     * the corners.
     */
    List<PointF> polygon;
    PolygonHelper polygonHelper;
    private Paint paint;
    private Paint paintOnLine;
    private int handleSize;
    private Paint handlePaint;
    private Bitmap cornerBitmap, edgeBitmap;
    private PointF selectedCorner;
    private PolygonEdge selectedEdge;
    private float polygonStrokeWidth;
    private float offsetX, offsetY, rotationScale = 1;
    private List<PolygonEdge> edges;
    /**
     * Drag position of the selected edge's midpoint in drawing coordinates, moved by each event's
     * delta.
     */
    private PointF finger = new PointF();
    private PointF edgeStartBeforeMove = new PointF(), edgeEndBeforeMove = new PointF();
    /**
     * Empty between calls; ensureCornersOrder adds all four corners and removes all four again.
     */
    private PriorityQueue<PointF> pointsQueue = new PriorityQueue<>(CORNERS_COUNT, new CornerOrderComparator(this));
    private float[] imageMatrix = new float[9];
    private RectF touchRect = new RectF();
    /**
     * Starts at -1 so the first drawable whose intrinsic size is known counts as a size change.
     */
    private int lastKnownImageWidth = -1;
    private int lastKnownImageHeight = -1;
    /**
     * After onImageSizeUpdated, scalePortrait is 1 and scaleLandscape is the extra factor needed
     * when the view is turned by 90° or 270°.
     */
    private float scaleLandscape = 1, scalePortrait = 1;

    public EditPolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Construction fails unless one of the two SDK initializers reports it is ready.
        if (!GalleroSDKInitializer.isInitialized() && !net.syvodor.snap.GalleroSDKInitializer.isInitialized()) {
            throw new IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer.class for the first SDK initialization.");
        }

        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditPolygonImageView, 0, 0);
        try {
            edgeColor = a.getColor(R.styleable.EditPolygonImageView_edgeColor, Color.TRANSPARENT);
            // Falls back to the normal edge colour, so snapped edges look the same unless this
            // attribute is given.
            edgeColorOnLine = a.getColor(R.styleable.EditPolygonImageView_edgeColorOnLine, edgeColor);
            cornerDrawable = a.getDrawable(R.styleable.EditPolygonImageView_cornerImageSrc);
            edgeDrawable = a.getDrawable(R.styleable.EditPolygonImageView_edgeImageSrc);
            magneticLineTreshold = a.getDimension(R.styleable.EditPolygonImageView_magneticLineTreshold, getResources().getDimension(R.dimen.magnetic_line_treshold));
            polygonStrokeWidth = a.getDimension(R.styleable.EditPolygonImageView_editPolygonStrokeWidth, getResources().getDimension(R.dimen.polygon_stroke_width));
            handleSize = a.getDimensionPixelSize(R.styleable.EditPolygonImageView_editPolygonHandleSize, getResources().getDimensionPixelSize(R.dimen.edit_polygon_handle_size));
        } finally {
            // The TypedArray is released even when reading an attribute throws.
            a.recycle();
        }

        polygon = Collections.emptyList();

        paint = new Paint();
        paint.setColor(edgeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(polygonStrokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        paintOnLine = new Paint();
        paintOnLine.setColor(edgeColorOnLine);
        paintOnLine.setStyle(Paint.Style.STROKE);
        paintOnLine.setStrokeWidth(polygonStrokeWidth);
        paintOnLine.setAntiAlias(true);
        paintOnLine.setStrokeCap(Paint.Cap.SQUARE);

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setFilterBitmap(true);

        polygonHelper = new PolygonHelper();

        corners = new ArrayList<>();

        for (int i = 0; i < CORNERS_COUNT; i++) {
            corners.add(new PointF());
        }

        edges = new ArrayList<>();

        // Edge i runs from corner i to corner i+1; previous is corner i-1 and opposite is corner
        // i+2. For i = 0 these are corners 0, 1, 3 and 2.
        for (int i = 0; i < corners.size(); i++) {
            PolygonEdge edge = new PolygonEdge();
            edge.start = corners.get(i);
            edge.end = corners.get((i + 1) % CORNERS_COUNT);
            edge.previous = corners.get((i + CORNERS_COUNT - 1) % CORNERS_COUNT);
            edge.opposite = corners.get((i + CORNERS_COUNT - 2) % CORNERS_COUNT);
            edges.add(edge);
        }
    }

    private void calculateCenter() {
        float mx = 0, my = 0;
        PointF corner;

        for (int i = 0; i < CORNERS_COUNT; i++) {
            corner = corners.get(i);
            mx += corner.x;
            my += corner.y;
        }

        centerX = mx / CORNERS_COUNT;
        centerY = my / CORNERS_COUNT;
    }

    private void checkWhetherImageSizeUpdated() {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        if (drawable.getIntrinsicWidth() != lastKnownImageWidth || drawable.getIntrinsicHeight() != lastKnownImageHeight) {
            lastKnownImageWidth = drawable.getIntrinsicWidth();
            lastKnownImageHeight = drawable.getIntrinsicHeight();
            onImageSizeUpdated();
        }
    }

    private void drawHandle(Canvas canvas, PointF point, Bitmap bitmap, float rotation) {

        canvas.save();
        if (rotation != 0)
            canvas.rotate(rotation, point.x, point.y);
        // The handle is shrunk by the scale for the current rotation. The aim is to keep handles
        // the same size on screen when the whole view is scaled.
        float scale = 1f / getRotationScale(getRotation(), 0);
        canvas.scale(scale, scale, point.x, point.y);
        // Centres the bitmap on the point; >> 1 halves its width and height.
        canvas.drawBitmap(bitmap, point.x - (bitmap.getWidth() >> 1), point.y - (bitmap.getHeight() >> 1), handlePaint);
        canvas.restore();
    }

    /**
     * Puts the corners back into the order set by the queue's comparator. It reports whether any
     * index now holds a point with different coordinates, since PointF.equals compares values.
     */
    private boolean ensureCornersOrder() {
        pointsQueue.addAll(corners);
        boolean changed = false;

        for (int i = 0; i < CORNERS_COUNT; i++) {
            PointF result = pointsQueue.remove();

            if (!result.equals(corners.get(i))) {
                changed = true;
            }

            // Only list slots change, not the point objects, so a corner being dragged stays
            // selected even after it moves to another index.
            corners.set(i, result);
        }

        return changed;
    }

    /**
     * Run after any reorder, because edge i must again point at corners i, i+1, i-1 and i+2.
     */
    private void ensureEdgesOrder() {
        PolygonEdge edge;

        for (int i = 0; i < CORNERS_COUNT; i++) {
            edge = edges.get(i);
            edge.start = corners.get(i);
            edge.end = corners.get((i + 1) % CORNERS_COUNT);
            edge.previous = corners.get((i + CORNERS_COUNT - 1) % CORNERS_COUNT);
            edge.opposite = corners.get((i + CORNERS_COUNT - 2) % CORNERS_COUNT);
        }
    }

    /**
     * The centre is refreshed from the moved corner before the corners are reordered; edges are
     * rewired only when the order changed, since they hold direct corner references.
     */
    private void ensureNoPolygonIntersection() {
        calculateCenter();

        if (ensureCornersOrder()) {
            ensureEdgesOrder();
        }
    }

    public static List<PointF> getDefaultPolygon() {
        return new DefaultPolygon();
    }

    /**
     * Picks the fit scale from the number of quarter turns in currentRotation + amount. Example: 0
     * + 90 gives 1 quarter turn, which is odd, so scaleLandscape is used; 90 + 90 gives 2, which
     * is even, so scalePortrait is used.
     */
    private float getRotationScale(float currentRotation, float amount) {

        float rounds = Math.abs((currentRotation + amount) % 360) / 90;
        return rounds % 2 == 0 ? scalePortrait : scaleLandscape;
    }

    /**
     * Clamps into the fitted image area. The offsets are equal margins on both sides, so its size
     * is the view size minus twice each offset.
     */
    private void keepInsideView(PointF point) {
        point.set(Math.max(0, Math.min(point.x, getWidth() - offsetX * 2)), Math.max(0, Math.min(point.y, getHeight() - offsetY * 2)));
    }

    /**
     * Recomputes the fit scales, the centring offsets and the corner positions whenever the layout
     * or the drawable size changes.
     */
    private void onImageSizeUpdated() {
        if (getDrawable() == null) {
            return;
        }

        offsetX = 0;
        offsetY = 0;
        getImageMatrix().getValues(imageMatrix);

        int dw = getDrawable().getIntrinsicWidth();
        int dh = getDrawable().getIntrinsicHeight();
        RectF rect = new RectF(0, 0, dw * getScaleX(), dh * getScaleY());
        scalePortrait = ImageScaleHelper.getFitScale(this, 0, rect) * getScaleX();
        scaleLandscape = ImageScaleHelper.getFitScale(this, 90, rect) * getScaleY();

        // Centres the image when the fitted width is narrower than the view. Example: a view 1080
        // wide, a drawable 1000 wide and a scale of 0.96 give 960, so offsetX = (1080 − 960) >> 1
        // = 60.
        if (dw * scalePortrait < getWidth()) {
            offsetX = (getWidth() - (int) (dw * scalePortrait)) >> 1;
        }

        if (dh * scalePortrait < getHeight()) {
            offsetY = (getHeight() - (int) (dh * scalePortrait)) >> 1;
        }

        // polygonHelper maps between polygon and corners using the fitted image size in pixels.
        polygonHelper.setImageSize((int) (dw * scalePortrait), (int) (dh * scalePortrait));
        // Landscape is made relative to portrait because portrait fitting is already built into
        // the drawing coordinates.
        scaleLandscape /= scalePortrait;
        scalePortrait = 1;

        // For 90°, 270° or -90° the quarter-turn count is odd, so the landscape scale is applied
        // at once.
        if (Math.abs(getRotation() / 90 % 2) == 1) {
            setScaleX(scaleLandscape);
            setScaleY(scaleLandscape);
        }

        if (!polygon.isEmpty()) {
            polygonHelper.getDrawingPolygon(polygon, corners);
        }
    }

    /**
     * Puts the edge back to where it was before the current move event and rebuilds its line to
     * match.
     */
    private void restoreSelectedEdge() {
        selectedEdge.start.set(edgeStartBeforeMove);
        selectedEdge.end.set(edgeEndBeforeMove);
        selectedEdge.edgeLine.setThroughPoints(selectedEdge.start, selectedEdge.end);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing is where a changed drawable size is noticed, because setting a new drawable may
        // not trigger a layout.
        checkWhetherImageSizeUpdated();

        if (polygon.isEmpty()) {
            return;
        }

        canvas.save();
        // Lets corner coordinates, which are relative to the image, be drawn straight onto view
        // space.
        canvas.translate(offsetX, offsetY);

        // Draw the polygon boundary:
        for (PolygonEdge edge : edges) {
            canvas.drawLine(edge.start.x, edge.start.y, edge.end.x, edge.end.y, edge.snappedToLine ? paintOnLine : paint);
        }

        // Draw an individual handle for every corner or for the selected edge line:
        if (selectedCorner != null) {
            drawHandle(canvas, selectedCorner, cornerBitmap, 0);
            canvas.save();
            canvas.translate(-offsetX, -offsetY);

            if (magnifierView != null) {
                // The magnifier gets the corner as fractions of the image area. For example, the
                // corner at (480, 960) in a 960×1920 area gives (0.5, 0.5).
                PointF pos = new PointF(selectedCorner.x / (getWidth() - offsetX * 2), selectedCorner.y / (getHeight() - offsetY * 2));
                magnifierView.drawMagnifier(pos);
            }

            canvas.restore();
        } else if (selectedEdge != null) {
            drawHandle(canvas, selectedEdge.midpoint(), edgeBitmap, selectedEdge.angle());
        } else {
            for (PolygonEdge edge : edges) {
                drawHandle(canvas, edge.midpoint(), edgeBitmap, edge.angle());
            }

            for (PointF point : corners) {
                drawHandle(canvas, point, cornerBitmap, 0);
            }
        }

        canvas.restore();
    }

    /**
     * Refreshes polygon from the current corners through polygonHelper, then returns the list the
     * view itself holds rather than a separate result.
     */
    public List<PointF> getPolygon() {
        if (!corners.isEmpty() && !polygon.isEmpty()) {
            polygonHelper.getPolygonFromDrawingPolygon(corners, polygon);
        }

        return polygon;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handle bitmaps drawn by drawHandle are made here from the style drawables.
        cornerBitmap = BitmapUtils.drawableToBitmap(cornerDrawable);
        edgeBitmap = BitmapUtils.drawableToBitmap(edgeDrawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cornerBitmap.recycle();
        edgeBitmap.recycle();
        editPolygonAnimationEndListener = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass re-fits the image, because the view size and the offsets may have
        // changed.
        onImageSizeUpdated();
    }

    @Override
    @SuppressWarnings("SuspiciousNameCombination")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit tests use a square of handleSize around the touch, moved into drawing
                // coordinates by subtracting the offsets.
                int halfSize = handleSize >> 1;
                touchRect.set(
                        event.getX() - offsetX - halfSize,
                        event.getY() - offsetY - halfSize,
                        event.getX() - offsetX + halfSize,
                        event.getY() - offsetY + halfSize
                );

                // Corners are tested before edge midpoints, and the first hit in list order wins.
                for (PointF point : corners) {
                    if (touchRect.contains(point.x, point.y)) {
                        selectedCorner = point;
                        invalidate();
                        return true;
                    }
                }

                for (PolygonEdge edge : edges) {
                    PointF midpoint = edge.midpoint();

                    if (touchRect.contains(midpoint.x, midpoint.y)) {
                        selectedEdge = edge;
                        edge.lastTouchX = event.getX();
                        edge.lastTouchY = event.getY();
                        // These two lines are the neighbouring edges. Their directions stay fixed
                        // while this edge is dragged, and the new endpoints are found on them.
                        edge.startLine.setThroughPoints(edge.start, edge.previous);
                        edge.endLine.setThroughPoints(edge.end, edge.opposite);
                        finger.set(midpoint);
                        invalidate();
                        return true;
                    }
                }

                // Returning false for ACTION_DOWN means the rest of this gesture is not delivered
                // to the view.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (selectedCorner != null) {
                    selectedCorner.set(event.getX() - offsetX, event.getY() - offsetY);
                    keepInsideView(selectedCorner);
                    // Dragging one corner past another can reorder them so the outline does not
                    // cross itself.
                    ensureNoPolygonIntersection();
                    invalidate();
                } else if (selectedEdge != null) {
                    // lastTouch is reset to the last event below, so this is the movement since
                    // the previous event, not since ACTION_DOWN.
                    float translationX = event.getX() - selectedEdge.lastTouchX;
                    float translationY = event.getY() - selectedEdge.lastTouchY;
                    finger.offset(translationX, translationY);
                    edgeStartBeforeMove.set(selectedEdge.start);
                    edgeEndBeforeMove.set(selectedEdge.end);

                    Line2D closest = null;
                    double minDist = Double.MAX_VALUE;

                    // An edge counts as horizontal when its vertical span is smaller than its
                    // horizontal one. For example, (0,0) to (100,10) is horizontal, and only lines
                    // of the same kind are considered.
                    if (selectedEdge.isHorizontal()) {
                        double d;

                        for (int i = 0; i < horizontalLines.size(); i++) {
                            d = horizontalLines.get(i).distanceTo(finger);
                            if (d < minDist) {
                                minDist = d;
                                closest = horizontalLines2D.get(i);
                            }
                        }
                    } else {
                        double d;

                        for (int i = 0; i < verticalLines.size(); i++) {
                            d = verticalLines.get(i).distanceTo(finger);
                            if (d < minDist) {
                                minDist = d;
                                closest = verticalLines2D.get(i);
                            }
                        }
                    }

                    // If no lines are set, closest stays null and the edge simply follows the
                    // finger.
                    if (closest != null && minDist < magneticLineTreshold) {
                        //snapping to the closest line
                        selectedEdge.start.set(closest.getStart());
                        selectedEdge.end.set(closest.getEnd());
                        selectedEdge.snappedToLine = true;
                    } else {
                        //snapping off
                        selectedEdge.snappedToLine = false;
                        PointF midpoint = selectedEdge.midpoint();
                        // Shifts both endpoints by the gap between the finger and the current
                        // midpoint, so the edge moves parallel to itself.
                        float shiftX = finger.x - midpoint.x;
                        float shiftY = finger.y - midpoint.y;
                        selectedEdge.start.offset(shiftX, shiftY);
                        selectedEdge.end.offset(shiftX, shiftY);
                    }

                    selectedEdge.edgeLine.setThroughPoints(selectedEdge.start, selectedEdge.end);

                    // The endpoints are moved onto the neighbouring edges' lines, which keeps the
                    // outline closed. newStart is the edgeLine's shared result object, so it is
                    // copied into start before the second intersectWith call overwrites it.
                    PointF newStart = selectedEdge.edgeLine.intersectWith(selectedEdge.startLine);

                    if (Float.isNaN(newStart.x) || Float.isNaN(newStart.y)) {
                        // A NaN intersection throws away this move and returns false; the
                        // selection and lastTouch are kept for the next event.
                        restoreSelectedEdge();
                        return false;
                    }

                    selectedEdge.start.set(newStart);
                    PointF newEnd = selectedEdge.edgeLine.intersectWith(selectedEdge.endLine);

                    if (Float.isNaN(newEnd.x) || Float.isNaN(newEnd.y)) {
                        restoreSelectedEdge();
                        return false;
                    }

                    selectedEdge.end.set(newEnd);
                    keepInsideView(selectedEdge.start);
                    keepInsideView(selectedEdge.end);

                    selectedEdge.lastTouchX = event.getX();
                    selectedEdge.lastTouchY = event.getY();
                    invalidate();
                }

                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending or cancelling the gesture clears the selection, so the next draw shows
                // all handles again.
                selectedCorner = null;
                selectedEdge = null;
                if (magnifierView != null) {
                    magnifierView.eraseMagnifier();
                }
                invalidate();
                return true;
        }

        return super.onTouchEvent(event);
    }

    public void rotateClockwise() {
        float currentRotation = getRotation();

        // A rotation that is not a multiple of 90° means an animation is still running, so the
        // request is ignored.
        if (currentRotation % 90 != 0) {
            return;
        }

        // The target scale is chosen for the orientation after the turn. For example, starting at
        // 0° it is the landscape scale for 90°.
        float rotationScale = getRotationScale(currentRotation, 90);

        animate()
                .rotationBy(90)
                .scaleX(rotationScale)
                .scaleY(rotationScale)
                .setListener(new RotateClockwiseListener(this))
                .start();
    }

    public void rotateCounterClockwise() {
        float currentRotation = getRotation();

        if (currentRotation % 90 != 0) {
            return;
        }

        float rotationScale = getRotationScale(currentRotation, -90);

        animate()
                .rotationBy(-90)
                .scaleX(rotationScale)
                .scaleY(rotationScale)
                .setListener(new RotateCounterClockwiseListener(this))
                .start();
    }

    public void setEdgeColor(int color) {
        paint.setColor(color);
    }

    public void setEdgeColorOnLine(int color) {
        paintOnLine.setColor(color);
    }

    public void setEdgeWidth(float edgeWidth) {
        polygonStrokeWidth = edgeWidth;
        paint.setStrokeWidth(polygonStrokeWidth);
        paintOnLine.setStrokeWidth(polygonStrokeWidth);
    }

    public void setEditPolygonAnimationEndListener(EditPolygonAnimationEndListener editPolygonAnimationEndListener) {
        this.editPolygonAnimationEndListener = editPolygonAnimationEndListener;
    }

    public void setLines(List<Line2D> horizontal, List<Line2D> vertical) {
        // Posted to the view's message queue, so the lines are applied later on the UI thread,
        // after any layout already queued.
        post(new SetLinesTask(this, horizontal, vertical));
    }


    void setMagnifier(MagnifierView magnifierView) {
        this.magnifierView = magnifierView;
        invalidate();
    }

    public void setPolygon(List<PointF> polygon) {
        // Deferred in the same way as setLines.
        post(new SetPolygonTask(this, polygon));
    }

    @Override
    public void setRotation(float rotation) {
        // Only multiples of 90° are accepted; any other value is dropped without changing the
        // view.
        if (rotation % 90 != 0) {
            return;
        }

        float currentRotation = getRotation();
        float rotationAmount = currentRotation - rotation;
        float rotationScale = getRotationScale(currentRotation, rotationAmount);

        if (magnifierView != null) {
            // The magnifier receives the requested angle before the view's own rotation is
            // changed.
            magnifierView.setImageRotation(rotation);
        }

        setScaleX(rotationScale);
        setScaleY(rotationScale);
        invalidate();
        super.setRotation(rotation);
    }

    public interface EditPolygonAnimationEndListener {
        void onAnimationEnded();
    }

    private class PolygonEdge {
        private LineEquation edgeLine = new LineEquation();
        private LineEquation startLine = new LineEquation();
        private LineEquation endLine = new LineEquation();
        private PointF start;
        private PointF end;
        private PointF previous;
        private PointF opposite;
        private float lastTouchX, lastTouchY;
        private PointF midpoint = new PointF();

        //is this edge snapped to one of the detected lines?
        private boolean snappedToLine = false;

        /**
         * Compares the absolute spans, so direction does not matter: (100,10) to (0,0) is also
         * horizontal.
         */
        boolean isHorizontal() {
            return Math.abs(end.y - start.y) < Math.abs(end.x - start.x);
        }

        /**
         * Reuses one PointF per edge, so callers get a value that changes on the next call; the
         * touch code copies it with finger.set.
         */
        PointF midpoint() {
            midpoint.x = (start.x + end.x) / 2;
            midpoint.y = (start.y + end.y) / 2;

            return midpoint;
        }

        float angle() {
            // Adds 90° to the edge direction. A left-to-right horizontal edge gives atan2(0, 100)
            // = 0, so it returns 90, and a downward vertical edge returns 180.
            return (float) (Math.toDegrees(Math.atan2(end.y - start.y, end.x - start.x)) + 90);
        }
    }

    class LineEquation {

        //line equation for Ax+By+C=0
        private double coefA, coefB, coefC;
        private PointF intersection = new PointF();

        /**
         * Solves the two line equations by Cramer's rule. Example: y = 0 (A=0, B=10, C=0) with x =
         * 5 (A=-10, B=0, C=50) gives dX = -100, x = (0 − 500)/-100 = 5 and y = 0. Parallel lines
         * give dX = 0, so the division does not give a finite point.
         */
        PointF intersectWith(LineEquation anotherLine) {
            double dX = coefB * anotherLine.coefA - anotherLine.coefB * coefA;
            intersection.x = (float) ((coefC * anotherLine.coefB - coefB * anotherLine.coefC) / dX);
            intersection.y = (float) ((coefA * anotherLine.coefC - coefC * anotherLine.coefA) / dX);

            return intersection;
        }

        /**
         * Chooses A, B and C so both points satisfy Ax + By + C = 0. From (0,0) to (10,0) this
         * gives A = 0, B = 10, C = 0, which is the line y = 0.
         */
        void setThroughPoints(PointF a, PointF b) {
            coefA = a.y - b.y;
            coefB = b.x - a.x;
            coefC = (a.x - b.x) * a.y + (b.y - a.y) * a.x;
        }

        /**
         * Perpendicular distance |Ax + By + C| / √(A² + B²). For y = 0 above and the point (5,3)
         * this is 30/10 = 3. A line built from two identical points has A = B = 0 and reports
         * distance 0.
         */
        double distanceTo(PointF finger) {
            if (coefA == 0 && coefB == 0) {
                return 0;
            }

            return Math.abs(coefA * finger.x + coefB * finger.y + coefC)
                    / Math.sqrt(coefA * coefA + coefB * coefB);
        }
    }
}
