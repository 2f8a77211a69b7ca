/*
 * Drives GalleroCameraView through Robolectric's shadow camera: resuming opens the camera and
 * starts the preview once the surface reports its size, taps request autofocus on a square around
 * the touch, preview frames pass through PreviewBuffer to every registered FrameHandler on a
 * background thread, and pictures come back as JPEG. setUp registers camera 0 with orientation 90
 * and stacks the view and a FinderOverlayView with the finder_overlay id in a 240x240 layout, then
 * adds the Recorder. start must run before a test touches the camera, since the CameraView child
 * and its camera exist only after onResume and the surface change.
 */
package net.syvodor.snap.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.gallero.sdk.ui.camera.FinderOverlayView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import net.syvodor.snap.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleroCameraViewTest {

    private GalleroCameraView view;
    private FinderOverlayView finder;
    private CameraView cameraView;
    private Camera camera;
    /**
     * Registered in setUp, so it receives every frame of every test.
     */
    private final Recorder recorder = new Recorder();

    /** A frame handler that keeps what it gets; it waits for the gate before returning. */
    static class Recorder implements PreviewBuffer.FrameHandler {
        /**
         * Frames are added on the frame thread and read on the test thread, hence the concurrent
         * list and the volatile fields.
         */
        final List<PreviewBuffer.FrameHandler.Frame> frames = new CopyOnWriteArrayList<>();
        /**
         * Released once per frame before waiting at the gate, so the test can count frames even
         * while they are being held.
         */
        final Semaphore handled = new Semaphore(0);
        /**
         * A count of zero lets every frame through at once; a test swaps in a count of one to hold
         * frames in processing.
         */
        volatile CountDownLatch gate = new CountDownLatch(0);
        volatile String thread;

        @Override
        public boolean handleFrame(Frame frame) {
            frames.add(frame);
            thread = Thread.currentThread().getName();
            handled.release();
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return true;
        }

        void await(int count) throws InterruptedException {
            // Fails the test if count frames have not been handled within 5 seconds.
            assertTrue(handled.tryAcquire(count, 5, TimeUnit.SECONDS));
        }
    }

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // This sensor orientation is what the frames and the picture later report as their
        // orientation.
        info.orientation = 90;
        info.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(0, info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        view = new GalleroCameraView(activity, null);
        finder = new FinderOverlayView(activity, null);
        // With this id the overlay is the one whose padding gives the frames their finderRect, as
        // the last test checks.
        finder.setId(R.id.finder_overlay);
        layout.addView(view);
        layout.addView(finder);
        activity.setContentView(layout, new ViewGroup.LayoutParams(240, 240));
        // Runs the posted layout so the view is measured at 240x240 before any test starts.
        idleMainLooper();
        view.getPreviewBuffer().addFrameHandler(recorder);
    }

    /** Resumes the view and lets the preview surface appear, as the device does. */
    private ShadowCamera start() {
        view.onResume();
        cameraView = (CameraView) view.getChildAt(0);
        // The preview starts only once the surface reports its size, 240x240 here, as it would on
        // a device.
        shadowOf((SurfaceView) cameraView.getChildAt(0)).getFakeSurfaceHolder().emitSurfaceChanged(0, 240, 240);
        idleMainLooper();
        // The camera is a private field of CameraView, read by reflection so the test can check
        // its parameters and shadow.
        camera = ReflectionHelpers.getField(cameraView, "camera");
        return shadowOf(camera);
    }

    private void tap() {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 120, 0));
    }

    @Test
    public void resumeStartsThePreviewAndPauseStopsIt() throws Exception {
        int[] opened = {0};
        view.setCameraOpenCallback(() -> opened[0]++);
        ShadowCamera shadow = start();

        assertEquals(1, opened[0]);
        assertTrue(shadow.isPreviewing());
        Camera.Parameters parameters = camera.getParameters();
        assertEquals(800, parameters.getPictureSize().width);
        assertEquals(ImageFormat.JPEG, parameters.getPictureFormat());
        assertEquals(100, parameters.getJpegQuality());
        // A 640x480 NV21 preview frame needs 640*480*3/2 = 460800 bytes, the size of the first
        // callback buffer.
        assertEquals(640 * 480 * 3 / 2, shadow.getAddedCallbackBuffers().get(0).length);

        view.onPause();
        assertFalse(shadow.isPreviewing());
        assertTrue(shadow.isReleased());
        // A preview callback after pause must not reach the handlers; 200 ms with no release shows
        // the frame was dropped.
        shadow.invokePreviewCallback(new byte[1]);
        assertFalse(recorder.handled.tryAcquire(200, TimeUnit.MILLISECONDS));

        // Resumed again on the surface that stayed: the preview starts at once.
        view.onResume();
        idleMainLooper();
        // The field is read again because pause released the previous camera; the reopened one is
        // previewing without a new surface change.
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(cameraView, "camera")).isPreviewing());
    }

    @Test
    public void tapFocusesOnItsSquareShowsTheResultAndThrottles() {
        int[] completed = {0};
        view.setAutofocusCallback(() -> completed[0]++);
        ShadowCamera shadow = start();

        tap();
        // The tap lands on the centre of the 240x240 view.
        assertTrue(shadow.hasRequestedAutoFocus());
        // 150 px around (120, 120) in a 240 px view: 45..195 px, which is -625..625.
        assertEquals(new Rect(-625, -625, 625, 625), camera.getParameters().getFocusAreas().get(0).rect);
        // Metering uses the same square as focusing.
        assertEquals(new Rect(-625, -625, 625, 625), camera.getParameters().getMeteringAreas().get(0).rect);

        // A successful focus result runs the callback once and turns the indicator paint green.
        shadow.invokeAutoFocusCallback(true, camera);
        assertEquals(1, completed[0]);
        assertEquals(view.getContext().getColor(android.R.color.holo_green_light), cameraView.paint.getColor());
        // A second of main looper time later the indicator has faded to alpha 0.
        idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, cameraView.paint.getAlpha());

        // A tap right after the last one requests no new focus, but the callback still runs, which
        // makes the count 2.
        tap();
        assertFalse(shadow.hasRequestedAutoFocus());
        assertEquals(2, completed[0]);
    }

    @Test
    public void focusThatNeverEndsIsCancelledAndContinuousFocusIsSet() {
        ShadowCamera shadow = start();

        tap();
        // With no autofocus result, five seconds later the request is cancelled and the indicator
        // turns red.
        idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(shadow.hasRequestedAutoFocus());
        assertEquals(view.getContext().getColor(android.R.color.holo_red_light), cameraView.paint.getColor());

        Camera.Parameters parameters = camera.getParameters();
        // The shadow parameters list continuous-picture as a supported mode before continuous
        // focus is asked for.
        shadowOf(parameters).setSupportedFocusModes("auto", "continuous-picture");
        view.enableContinuousFocus();
        assertEquals("continuous-picture", camera.getParameters().getFocusMode());
    }

    @Test
    public void frameReachesEveryHandlerOnTheFrameThreadAndItsBufferGoesBack() throws Exception {
        // A second handler added before start, so both receive the same frame.
        Recorder second = new Recorder();
        view.getPreviewBuffer().addFrameHandler(second);
        ShadowCamera shadow = start();
        List<byte[]> buffers = shadow.getAddedCallbackBuffers();
        byte[] data = buffers.get(0);

        // Passing the very buffer the camera was given lets the test check that the same array is
        // handed on and later returned.
        shadow.invokePreviewCallback(data);
        recorder.await(1);
        second.await(1);

        PreviewBuffer.FrameHandler.Frame frame = second.frames.get(0);
        assertSame(data, frame.frame);
        assertEquals(640, frame.width);
        assertEquals(480, frame.height);
        assertEquals(90, frame.frameOrientation);
        // The 480x640 upright frame fills the 240x240 layout at half size: 40 px are cut off
        // above and below.
        assertEquals(new RectF(0, 0.125f, 1, 0.875f), frame.previewViewport);
        // Handlers run on the GalleroFrameThread, not on the main thread.
        assertEquals("GalleroFrameThread", second.thread);
        // Polls for up to 5 s until the buffer is added back after both handlers have returned.
        for (int i = 0; i < 500 && buffers.size() < 2; i++) {
            Thread.sleep(10);
        }
        // The same array is handed back to the camera as the second callback buffer, so it is
        // reused.
        assertSame(data, buffers.get(1));
    }

    @Test
    public void framesAreDroppedWhileTwoAreInProcessing() throws Exception {
        // A closed gate holds the first frame inside the recorder.
        recorder.gate = new CountDownLatch(1);
        ShadowCamera shadow = start();
        byte[] first = new byte[1];
        byte[] second = new byte[1];
        byte[] dropped = new byte[1];
        byte[] later = new byte[1];

        shadow.invokePreviewCallback(first);
        shadow.invokePreviewCallback(second);
        // With first in the handler and second waiting, this third frame is dropped rather than
        // queued.
        shadow.invokePreviewCallback(dropped);
        recorder.gate.countDown();
        // Opening the gate lets first and second through, so exactly two frames are counted, not
        // three.
        recorder.await(2);
        shadow.invokePreviewCallback(later);
        // Once those finish, a new frame is accepted again, giving three frames in all.
        recorder.await(1);

        assertEquals(3, recorder.frames.size());
        assertSame(second, recorder.frames.get(1).frame);
        assertSame(later, recorder.frames.get(2).frame);
    }

    @Test
    public void pictureDeliversTheJpegAndShutterSoundTurnsOff() {
        ShadowCamera shadow = start();
        // setUp marked the camera as able to disable its shutter sound, so the shadow records the
        // change.
        view.enableShutterSound(false);
        assertFalse(shadow.isShutterSoundEnabled());

        Object[] taken = new Object[2];
        view.takePicture((image, orientation) -> {
            taken[0] = image;
            taken[1] = orientation;
        });
        // The shadow calls back before takePicture returns, with JPEG bytes and the orientation 90
        // from the camera info.
        assertTrue(taken[0] instanceof byte[]);
        assertEquals(90, taken[1]);
        // The preview is running again after the picture has been taken.
        assertTrue(shadow.isPreviewing());
    }

    @Test
    public void finderIsTheOverlaysPaddedAreaAndReachesTheHandlers() throws Exception {
        ShadowCamera shadow = start();
        // The overlay is told the upright 480x640 frame, which fills it; the finder is inset by
        // default_finder_outer_threshold (32 px).
        assertEquals(32, finder.getPaddingLeft());
        assertEquals(32, finder.getPaddingTop());

        shadow.invokePreviewCallback(new byte[1]);
        // A single frame is enough for the finder rectangle to be checked.
        recorder.await(1);
        // 32..208 px of 240 wide is 64..416 of 480; 32..208 of the 320 px high (40 px cut off
        // at the top) preview is 144..496 of 640.
        assertEquals(new Rect(64, 144, 416, 496), recorder.frames.get(0).finderRect);
    }
}
