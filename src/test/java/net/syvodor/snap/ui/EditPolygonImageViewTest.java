/*
 * Robolectric tests of EditPolygonImageView and the MagnifierView tied to it. Both sit in a real
 * activity: the image view measures 300x200 and the magnifier 50x50. Synthetic touch events drag
 * corners and edges of the polygon, and the results are checked in fractions of the image. The
 * main looper is idled after each change so that posted layout and animations finish. The
 * magnifier is checked through the legacy canvas description and through its matrix. Rotation
 * tests count the calls to the animation end listener.
 */
package net.syvodor.snap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import io.gallero.sdk.GalleroSDKInitializer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.syvodor.snap.R;
import net.syvodor.snap.lib.detector.Line2D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EditPolygonImageViewTest {

    private EditPolygonImageView view;
    private MagnifierView magnifier;
    /**
     * Counts finished edit animations; each completed quarter turn adds one.
     */
    private int animationsEnded;

    /**
     * A 300x200 view; no edge handle drawable in its style, so attaching must cope without one.
     */
    @Before
    public void setUp() {
        new GalleroSDKInitializer().initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new EditPolygonImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cornerImageSrc, "@android:drawable/ic_menu_add").build());
        view.setEditPolygonAnimationEndListener(() -> animationsEnded++);
        magnifier = new MagnifierView(activity, null);
        magnifier.setEditPolygonImageView(view);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(300, 200));
        root.addView(magnifier, new FrameLayout.LayoutParams(50, 50));
        activity.setContentView(root);
    }

    /**
     * A 200x200 image sits at x 50..250 of the view at scale 1.
     */
    @Test
    public void cornerDragStaysInImageKeepsOrderAndIsMagnified() {
        show(200, 200, EditPolygonImageView.DEFAULT_POLYGON);

        // The top-left corner of DEFAULT_POLYGON lies at view point (50, 0), so the press grabs
        // that corner.
        touch(MotionEvent.ACTION_DOWN, 50, 0);
        // x (240 - 50) / 200 = 0.95; y -50 is clamped from -0.25 to 0, so the corner cannot leave
        // the image.
        touch(MotionEvent.ACTION_MOVE, 240, -50);
        assertPoint(0.95f, 0, view.getPolygon().get(0));

        // Past the top-right corner's angle: that corner comes first now.
        touch(MotionEvent.ACTION_MOVE, 240, 50);
        List<PointF> polygon = view.getPolygon();
        assertPoint(1, 0, polygon.get(0));
        // (240 - 50) / 200 = 0.95 and 50 / 200 = 0.25: the dragged corner is now second, after the
        // corner at (1, 0).
        assertPoint(0.95f, 0.25f, polygon.get(1));
        // The drag never changes the shared DEFAULT_POLYGON list.
        assertPoint(0, 0, EditPolygonImageView.DEFAULT_POLYGON.get(0));

        // The view is drawn once so that the magnifier has the image to draw.
        view.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        assertTrue(drawMagnifier().contains("Bitmap (200 x 200)"));
        // (190, 50) is the finger's point in image pixels (240 less the 50 px margin), and the
        // matrix puts it at the centre of the 50x50 magnifier.
        assertPoint(25, 25, magnified(190, 50));

        touch(MotionEvent.ACTION_UP, 240, 50);
        // After the finger lifts, the magnifier stops drawing the image.
        assertFalse(drawMagnifier().contains("Bitmap (200 x 200)"));
    }

    /**
     * The trapezoid's top edge slides along its slanted sides; it snaps to the horizontal line at
     * y 0.3 within the threshold (10 px), never to the vertical line under the finger.
     */
    @Test
    public void edgeDragMovesAlongNeighboursAndSnapsToLine() {
        // The top edge runs from view x 70 to 230 at y 0, so a press at (150, 0) grabs that edge
        // and not a corner.
        show(200, 200, Arrays.asList(new PointF(0.1f, 0), new PointF(0.9f, 0), new PointF(1, 1), new PointF(0, 1)));
        view.setLines(Collections.singletonList(new Line2D(new PointF(0, 0.3f), new PointF(1, 0.3f))),
                Collections.singletonList(new Line2D(new PointF(0.5f, 0), new PointF(0.5f, 1))));
        // Idling runs the work that the view posts when it is given lines.
        ShadowLooper.idleMainLooper();

        touch(MotionEvent.ACTION_DOWN, 150, 0);
        // y 100 / 200 = 0.5. The left side runs from (0.1, 0) to (0, 1), so at 0.5 it gives x
        // 0.05, and the right side mirrors it at 0.95.
        touch(MotionEvent.ACTION_MOVE, 150, 100);
        assertPoint(0.05f, 0.5f, view.getPolygon().get(0));
        assertPoint(0.95f, 0.5f, view.getPolygon().get(1));

        // 62 / 200 = 0.31, which is within the 10 px threshold of the line at 60 px, so y snaps to
        // 0.3. The left side then gives x 0.1 - 0.1 * 0.3 = 0.07, and the right 0.93.
        touch(MotionEvent.ACTION_MOVE, 150, 62);
        assertPoint(0.07f, 0.3f, view.getPolygon().get(0));
        assertPoint(0.93f, 0.3f, view.getPolygon().get(1));
    }

    /**
     * A 200x100 image fits at 1.5; turned, at 1 (2/3 of that). A quarter turn back from 0 is -90,
     * where a new 100x200 image (fit 1, turned 1.5) must rescale the view too.
     */
    @Test
    public void rotateAnimatesQuarterTurnsWithScale() {
        show(200, 100, EditPolygonImageView.DEFAULT_POLYGON);

        view.rotateClockwise();
        ShadowLooper.idleMainLooper();
        assertEquals(90, view.getRotation(), 0);
        // 200x100 fits 300x200 at min(1.5, 2) = 1.5. Turned to 100x200, it fits at min(3, 1) = 1,
        // so the view scales by 1 / 1.5.
        assertEquals(2 / 3f, view.getScaleX(), 1e-4);
        assertEquals(1, animationsEnded);
        magnifier.drawMagnifier(new PointF(0.5f, 0.5f));
        assertTrue(drawMagnifier().contains("Bitmap (200 x 100)"));
        // With the view turned, one image pixel right of the centre (100, 50) lands 2 px below the
        // magnifier's centre (25, 25), so the magnifier follows the turn.
        assertPoint(25, 27, magnified(101, 50));

        view.rotateCounterClockwise();
        ShadowLooper.idleMainLooper();
        view.rotateCounterClockwise();
        ShadowLooper.idleMainLooper();
        // Turning back twice gives -90, not 270: the angle is not wrapped into 0..360.
        assertEquals(-90, view.getRotation(), 0);
        assertEquals(3, animationsEnded);

        show(100, 200, EditPolygonImageView.DEFAULT_POLYGON);
        // At -90 the new 100x200 image fits at 1, and turned it fits at min(1.5, 2) = 1.5.
        assertEquals(1.5f, view.getScaleX(), 1e-4);

        view.setRotation(45);
        // A turn that is not a quarter turn leaves the rotation unchanged.
        assertEquals(-90, view.getRotation(), 0);
        view.setRotation(180);
        // A half turn keeps the image's own fit, so the scale goes back to 1.
        assertEquals(1, view.getScaleX(), 0);
    }

    private void show(int width, int height, List<PointF> polygon) {
        view.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        view.setPolygon(polygon);
        ShadowLooper.idleMainLooper();
    }

    private void touch(int action, float x, float y) {
        // A zero down time, event time and meta state are enough for the view's touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * What the magnifier draws, as the legacy canvas describes it (its own bitmap, then the image).
     */
    private String drawMagnifier() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        magnifier.draw(canvas);
        // The legacy shadow canvas records draw calls as text, which the tests search for the
        // drawn bitmap's size.
        return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDescription();
    }

    private PointF magnified(float x, float y) {
        float[] point = {x, y};
        // The magnifier's matrix field is read directly. It maps image pixels to magnifier pixels.
        magnifier.matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    private static void assertPoint(float x, float y, PointF point) {
        assertEquals(x, point.x, 1e-3);
        assertEquals(y, point.y, 1e-3);
    }
}
