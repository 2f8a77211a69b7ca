/*
 * Extends the CWAC camera view with tap-to-focus, a throttled autofocus cycle with a timeout,
 * picture parameter setup and a preview-frame pipeline. A tap builds a square focus rectangle,
 * draws it in dispatchDraw, maps it into the camera's -1000..1000 area space and starts autofocus;
 * onAutoFocus tints the square and signals the registered callback. onResume sets the
 * previewRunning flag that startPreviewSync, startPreview and stopPreview require, and
 * startPreviewSync resets focus state, applies parameters and arms the inner PreviewFrameBuffer.
 * Each preview frame is measured against the finder overlay found in the view's grandparent and
 * handed as tasks to a single-thread executor, which onDetachedFromWindow shuts down.
 */
package net.syvodor.snap.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.commonsware.cwac.camera.DeviceProfile;
import com.commonsware.cwac.camera.PictureTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.syvodor.snap.R;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;
import net.syvodor.snap.util.snap.Utils;

class CameraView extends com.commonsware.cwac.camera.CameraView {

    /**
     * An autofocus run not answered within this many milliseconds triggers the timeout task; a
     * successful focus blocks new runs for AUTOFOCUS_MIN_INTERVAL_MS.
     */
    private static final int AUTOFOCUS_TIMEOUT_MS = 5000;
    private static final int AUTOFOCUS_MIN_INTERVAL_MS = 3000;

    private static final int MAX_FOCUS_WEIGHT = 1000;
    /**
     * Half the side of the tap square in view pixels, and also the half side of the default
     * centered area in camera coordinates.
     */
    private static final int FOCUS_AREA_HALF_SIZE = 75;
    private static final int FOCUS_AREA_WEIGHT = 1000;
    /**
     * Camera focus and metering areas use a fixed space from -1000 to 1000 on both axes, whatever
     * the preview size.
     */
    private static final int COORDINATE_MIN = -1000;
    private static final int COORDINATE_MAX = 1000;
    private static final String SCENE_MODE_TEXT = "text";
    private static final int PREVIEW_ASPECT_FACTOR = 2;

    private final Handler handler = new Handler();
    /**
     * Posted when autofocus starts and removed when it completes or is cancelled, so at most one
     * timeout is pending at a time.
     */
    private final Runnable autofocusTimeoutTask = new AutofocusTimeoutTask(this);
    private final PreviewFrameBuffer previewBuffer = new PreviewFrameBuffer();

    final Paint paint = new Paint();
    final Logger log = LoggerProvider.getLogger();

    int innerThreshold;
    int outerThreshold;

    private Camera camera;
    private Rect focusRect;
    /**
     * Zero means no recent success, so the throttle in autoFocus never blocks the next attempt.
     */
    private long lastFocusTimeMs = 0;
    private List<PointF> touchPoints = Collections.emptyList();
    private boolean touchEnabled = true;
    /**
     * Set while an autofocus run is pending; it makes isAutoFocusAvailable report false, so taps
     * during a run fall through to the superclass.
     */
    private boolean isAutoFocusing = false;
    /**
     * Tracks the onResume/onPause window; preview start and stop calls outside it are ignored.
     */
    private boolean previewRunning = false;

    public interface AutofocusCallback {
        /**
         * Shared no-op instance used instead of null, so callers never need a null check.
         */
        AutofocusCallback NULL = new EmptyAutofocusCallback();

        void onAutoFocusCompleted();
    }

    private AutofocusCallback autofocusCallback = AutofocusCallback.NULL;

    public CameraView(Context context) {
        super(context);
        paint.setColor(getResources().getColor(android.R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.touch_focus_polygon_width));
        paint.setAntiAlias(true);

        // Pixel sizes are read once from dimension resources, so they follow the device density.
        innerThreshold = context.getResources().getDimensionPixelSize(R.dimen.default_finder_inner_threshold);
        outerThreshold = context.getResources().getDimensionPixelSize(R.dimen.default_finder_outer_threshold);
    }

    private void handleTouchFocus(final MotionEvent event) {
        // Resets the stroke to white, since showFocusIndicator treats a white paint as the start
        // of a new focus cycle.
        paint.setColor(getResources().getColor(android.R.color.white));

        final float x = event.getX();
        final float y = event.getY();

        // Builds a 150-pixel square centered on the touch; a tap at (300, 400) gives (225, 325,
        // 375, 475), which may extend past the view edges.
        focusRect = new Rect(
                (int) (x - FOCUS_AREA_HALF_SIZE),
                (int) (y - FOCUS_AREA_HALF_SIZE),
                (int) (x + FOCUS_AREA_HALF_SIZE),
                (int) (y + FOCUS_AREA_HALF_SIZE));

        // Requests a redraw so dispatchDraw paints the new square before focusing begins.
        invalidate();
        autoFocus();
    }

    @Override
    public void autoFocus() {
        log.logMethod();
        // A success within the last 3000 ms, or focus being unavailable or already running,
        // reports completion right away so the caller's flow goes on without a new run.
        if (System.currentTimeMillis() - lastFocusTimeMs < AUTOFOCUS_MIN_INTERVAL_MS || !isAutoFocusAvailable()) {
            autofocusCallback.onAutoFocusCompleted();
            return;
        }

        // Removing before posting keeps a single pending timeout even when autofocus is restarted.
        handler.removeCallbacks(autofocusTimeoutTask);
        handler.postDelayed(autofocusTimeoutTask, AUTOFOCUS_TIMEOUT_MS);
        isAutoFocusing = true;

        // Parameter access can throw RuntimeException when the camera is not ready; it is logged
        // and the flag and timeout set above stay in place for the timeout task.
        try {
            final Camera.Parameters cameraParameters = getCameraParameters();
            Utils.enableAutoFocus(cameraParameters);
            applyFocusAreas(cameraParameters);
            setCameraParameters(cameraParameters);
            super.autoFocus();
        } catch (RuntimeException e) {
            log.logException(e);
        }
    }

    /**
     * Cancels any pending run first, clearing the focusing flag and timeout, before switching the
     * camera's focus mode.
     */
    public void enableContinuousFocus() {
        log.logMethod();
        cancelAutoFocus();
        try {
            final Camera.Parameters cameraParameters = getCameraParameters();
            Utils.enableContinuousFocus(cameraParameters);
            setCameraParameters(cameraParameters);
        } catch (RuntimeException e) {
            log.logException(e);
        }
    }

    /**
     * Each area list is set only when the device reports support for at least one area of that
     * kind; two separate lists are built for focus and metering.
     */
    private void applyFocusAreas(Camera.Parameters cameraParameters) {
        if (cameraParameters.getMaxNumFocusAreas() > 0) {
            cameraParameters.setFocusAreas(buildFocusAreas());
        }

        if (cameraParameters.getMaxNumMeteringAreas() > 0) {
            cameraParameters.setMeteringAreas(buildFocusAreas());
        }
    }

    /**
     * Picks the area source in priority order: the tap square, then the stored touch points, then
     * a fixed square at the frame center.
     */
    private List<Camera.Area> buildFocusAreas() {
        Rect rect;

        if (focusRect != null) {
            // View pixels are divided by the view size to get a 0..1 fraction before conversion;
            // on a 1000-pixel-wide view, left 225 gives 0.225 and then -550.
            int left = toFocusCoordinate((float) focusRect.left / getWidth());
            int top = toFocusCoordinate((float) focusRect.top / getHeight());
            int right = toFocusCoordinate((float) focusRect.right / getWidth());
            int bottom = toFocusCoordinate((float) focusRect.bottom / getHeight());
            rect = new Rect(left, top, right, bottom);
        } else if (!touchPoints.isEmpty()) {
            float d = 0.075f;
            // Seeding the minimums at 1 and the maximums at 0 makes the loop produce the bounding
            // box of points on the 0..1 scale.
            float left = 1f, right = 0f, top = 1f, bottom = 0f;

            for (PointF point : touchPoints) {
                if (point.x < left) {
                    left = point.x;
                }
                if (point.x > right) {
                    right = point.x;
                }
                if (point.y < top) {
                    top = point.y;
                }
                if (point.y > bottom) {
                    bottom = point.y;
                }
            }

            float centerX = (right - left) / 2;

            rect = new Rect(
                    toFocusCoordinate(centerX - d),
                    toFocusCoordinate(top),
                    toFocusCoordinate(centerX + d),
                    toFocusCoordinate(bottom));
        } else {
            // Already in camera coordinates: (-75, -75, 75, 75) is a small square at the center of
            // the frame.
            rect = new Rect(-FOCUS_AREA_HALF_SIZE, -FOCUS_AREA_HALF_SIZE, FOCUS_AREA_HALF_SIZE, FOCUS_AREA_HALF_SIZE);
        }

        // One area at full weight; the list stays mutable.
        final Camera.Area area = new Camera.Area(rect, FOCUS_AREA_WEIGHT);
        final List<Camera.Area> areas = new ArrayList<>();
        areas.add(area);
        return areas;
    }

    public void setAutofocusCallback(AutofocusCallback autofocusCallback) {
        log.logMethod();
        // Null is replaced with the no-op instance so onAutoFocus and autoFocus can call the
        // callback unconditionally.
        if (autofocusCallback == null) {
            autofocusCallback = AutofocusCallback.NULL;
        }
        this.autofocusCallback = autofocusCallback;
    }

    private CameraOpenCallback cameraOpenCallback = CameraOpenCallback.NULL;

    public void setCameraOpenCallback(CameraOpenCallback cameraOpenCallback) {
        log.logMethod();
        // Null maps to the shared no-op instance, as with the autofocus callback.
        if (cameraOpenCallback == null) {
            cameraOpenCallback = CameraOpenCallback.NULL;
        }
        this.cameraOpenCallback = cameraOpenCallback;
    }

    public PreviewBuffer getPreviewBuffer() {
        return previewBuffer;
    }

    @Override
    protected void startPreviewSync() {
        log.logMethod();
        // Runs only between onResume and onPause; otherwise the request is ignored.
        if (previewRunning) {
            // Clears the tap square, touch points and focusing flag so the restarted preview
            // begins with the default center area and no indicator.
            touchPoints = Collections.emptyList();
            focusRect = null;
            isAutoFocusing = false;

            final Camera.Parameters cameraParameters = getCameraParameters();
            if (cameraParameters != null) {
                configurePictureParameters(cameraParameters);
                applyFocusAreas(cameraParameters);
                // Applies the parameters synchronously so the picture size, scene mode and areas
                // are in effect before the frame callback and preview start.
                setCameraParametersSync(cameraParameters);
                final Camera.Size previewSize = getPreviewSize();
                if (previewSize != null) {
                    // Arms the frame buffer with the current preview size before the superclass
                    // starts the preview, so the first frames reach the buffer.
                    previewBuffer.startPreviewCallback(previewSize.width, previewSize.height);
                    updateFinderOverlay(previewSize);
                }

                super.startPreviewSync();
            }
        }
    }

    /**
     * Finds the overlay with the finder_overlay id in the grandparent of this view and passes it
     * preview dimensions matched to the display orientation.
     */
    private void updateFinderOverlay(Camera.Size previewSize) {
        if (getParent() == null || getParent().getParent() == null) {
            return;
        }

        final ViewParent finderLayout = getParent().getParent();

        if (!(finderLayout instanceof ViewGroup)) {
            return;
        }

        final View finderOverlay = ((ViewGroup) finderLayout).findViewById(R.id.finder_overlay);

        if (finderOverlay == null) {
            return;
        }

        int fixedWidth;
        int fixedHeight;
        int cameraOrientation = getDisplayOrientation();

        // At 0 or 180 degrees the larger side is the width; otherwise it is the height, so
        // 1280x720 at 90 degrees becomes 720x1280.
        if (cameraOrientation == 0 || cameraOrientation == 180) {
            fixedWidth = previewSize.width < previewSize.height ? previewSize.height : previewSize.width;
            fixedHeight = previewSize.width < previewSize.height ? previewSize.width : previewSize.height;
        } else {
            fixedWidth = previewSize.width > previewSize.height ? previewSize.height : previewSize.width;
            fixedHeight = previewSize.width > previewSize.height ? previewSize.width : previewSize.height;
        }

        if (finderOverlay instanceof IFinderView) {
            // Casting the host assumes it is a PreviewCameraHost; any other host throws
            // ClassCastException.
            final CameraPreviewMode previewMode = ((PreviewCameraHost)getCameraHost()).getPreviewMode();
            ((IFinderView) finderOverlay).setCameraParameters(fixedWidth, fixedHeight, previewMode);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        log.logMethod();
        // Only a run started through autoFocus tints the indicator, cancels the timeout and is
        // passed to the superclass; the timestamp and callback below are updated either way.
        if (isAutoFocusing) {
            showFocusIndicator(success);
            handler.removeCallbacks(autofocusTimeoutTask);
            isAutoFocusing = false;
            super.onAutoFocus(success, camera);
        }
        // A failure resets the timestamp to zero so the next request is not throttled.
        lastFocusTimeMs = success ? System.currentTimeMillis() : 0;
        autofocusCallback.onAutoFocusCompleted();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press of a gesture starts focus, and only when focus is available, no
        // run is pending and touch is enabled.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isAutoFocusAvailable() && touchEnabled) {
            handleTouchFocus(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        log.logMethod();
        super.onDetachedFromWindow();
        // After shutdown, dispatchFrame sees isShutdown and drops frames instead of submitting to
        // a closed executor.
        previewBuffer.shutdownExecutor();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The tap square is drawn over the children so it stays above the preview surface.
        if (focusRect != null) {
            canvas.drawRect(focusRect, paint);
        }
    }

    @Override
    public void onResume() {
        log.logMethod();
        super.onResume();
        // Set after the superclass resumes, so a preview start issued from within super.onResume
        // is ignored.
        previewRunning = true;
    }

    @Override
    public void onPause() {
        log.logMethod();
        super.onPause();
        // Clears the flag before detaching the frame callback, so preview start and stop calls
        // after this point do nothing.
        previewRunning = false;
        previewBuffer.stopPreviewCallback();
    }

    @Override
    public void onCameraOpen(Camera camera) throws RuntimeException {
        log.logMethod();
        super.onCameraOpen(camera);
        // Kept for enableShutterSound, which needs the opened camera directly.
        this.camera = camera;
        cameraOpenCallback.onCameraOpened();
    }

    @Override
    public void takePicture(PictureTransaction xact) {
        log.logMethod();
        super.takePicture(xact);
    }

    public void takePictureWithCallback(PictureCallback callback) {
        log.logMethod();
        ((PreviewCameraHost) getCameraHost()).takePictureWithCallback(callback);
    }

    /**
     * Maps a 0..1 fraction linearly onto -1000..1000 and clamps: 0.25 gives -500, 1.2 gives 1400
     * and is clamped to 1000.
     */
    private int toFocusCoordinate(float value) {
        int result = Math.round(COORDINATE_MIN + COORDINATE_MAX * 2 * value);

        if (result > COORDINATE_MAX) {
            result = COORDINATE_MAX;
        }

        if (result < COORDINATE_MIN) {
            result = COORDINATE_MIN;
        }

        return result;
    }

    public void setPictureCallback(PictureCallback callback) {
        log.logMethod();
        ((PreviewCameraHost) getCameraHost()).setPictureCallback(callback);
    }

    @Override
    public boolean isAutoFocusAvailable() {
        log.logMethod();
        // Also false while a run is pending, so autoFocus and onTouchEvent do not start
        // overlapping runs.
        return super.isAutoFocusAvailable() && !isAutoFocusing;
    }

    @Override
    public void cancelAutoFocus() {
        log.logMethod();
        super.cancelAutoFocus();
        // Passing false tints or hides any visible square before the focusing flag and timeout are
        // cleared.
        showFocusIndicator(false);
        isAutoFocusing = false;
        handler.removeCallbacks(autofocusTimeoutTask);
    }

    @Override
    public void startPreview() {
        log.logMethod();
        // Also requires parameters, which are unavailable while no camera is open.
        if (previewRunning && getCameraParameters() != null) {
            super.startPreview();
        }
    }

    @Override
    public void stopPreview() {
        log.logMethod();
        if (previewRunning) {
            super.stopPreview();
        }
    }

    private void configurePictureParameters(final Camera.Parameters cameraParameters) {
        // The host chooses the picture size from the current parameters; a null result would fail
        // on the next line.
        final Camera.Size pictureSize = getCameraHost().getPictureSize(null, cameraParameters);
        cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
        cameraParameters.setPictureFormat(ImageFormat.JPEG);

        // JPEG quality is forced to 100 only on devices whose profile is not a custom ROM.
        if (!getCameraHost().getDeviceProfile().isCustomRom()) {
            cameraParameters.setJpegQuality(100);
        }

        final List<String> sceneModes = cameraParameters.getSupportedSceneModes();

        // The "text" scene mode is set only when the device lists it as supported; the list itself
        // can be null.
        if (sceneModes != null && sceneModes.contains(SCENE_MODE_TEXT)) {
            cameraParameters.setSceneMode(SCENE_MODE_TEXT);
        }
    }

    public void setTouchEnabled(final boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void enableShutterSound(boolean enabled) {
        log.logMethod();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Queries camera index 0 only, whatever camera is open, to check whether the shutter sound
        // may be turned off.
        Camera.getCameraInfo(0, cameraInfo);

        if (cameraInfo.canDisableShutterSound) {
            if (camera != null) {
                try {
                    camera.enableShutterSound(enabled);
                } catch (RuntimeException e) {
                    Log.e(CameraView.class.getSimpleName(), "Could not work with camera?", e);
                }
            }
        }
    }

    /**
     * With a white paint the square turns green or red and a reset task is posted after one
     * second; with any other color the paint is made fully transparent.
     */
    private void showFocusIndicator(final boolean autoFocusSucceed) {
        if (focusRect != null) {
            if (paint.getColor() != Color.WHITE) {
                paint.setAlpha(0);
                invalidate();
            } else {
                paint.setColor(getResources().getColor(autoFocusSucceed ? android.R.color.holo_green_light : android.R.color.holo_red_light));
                invalidate();
                postDelayed(new FocusIndicatorResetTask(this), 1000);
            }
        }
    }

    /**
     * Receives camera preview frames, optionally through a reused callback buffer, and hands each
     * one to the registered handlers on a single background thread.
     */
    class PreviewFrameBuffer implements PreviewBuffer, Camera.PreviewCallback {

        /**
         * Holds the callback buffer between preview restarts so it is reallocated only when the
         * frame size changes.
         */
        final AtomicReference<byte[]> frameBuffer = new AtomicReference<byte[]>();
        /**
         * When this reaches 2, onPreviewFrame drops incoming frames.
         */
        final AtomicInteger framesInProcessing = new AtomicInteger(0);
        private final ExecutorService frameExecutor;
        /**
         * Insertion-ordered, so handler tasks for a frame are queued in the order handlers were
         * added; guarded by its own monitor.
         */
        private final Set<PreviewBuffer.FrameHandler> frameHandlers = new LinkedHashSet<PreviewBuffer.FrameHandler>();

        private int previewWidth = 0;
        private int previewHeight = 0;

        public PreviewFrameBuffer() {
            // A single thread runs the tasks of each frame in the order they are submitted.
            frameExecutor = Executors.newSingleThreadExecutor(new FrameThreadFactory(this));
        }

        @Override
        public void addFrameHandler(final PreviewBuffer.FrameHandler frameHandler) {
            log.logMethod();
            synchronized (frameHandlers) {
                frameHandlers.add(frameHandler);
            }
        }

        @Override
        public void removeFrameHandler(final PreviewBuffer.FrameHandler frameHandler) {
            log.logMethod();
            synchronized (frameHandlers) {
                frameHandlers.remove(frameHandler);
            }
        }

        /**
         * Callback buffers are used only on devices whose profile is not a custom ROM.
         */
        private boolean shouldUsePreviewCallbackBuffer() {
            return !DeviceProfile.getInstance(getContext()).isCustomRom();
        }

        private boolean isTooManyFramesInProcessing() {
            return framesInProcessing.get() >= 2;
        }

        private  byte[] allocateFrameBuffer(int width, int height) {
            // NV21 uses 12 bits per pixel, so a 1280x720 frame needs 1280 * 720 * 12 / 8 =
            // 1,382,400 bytes.
            return new byte[width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
        }

        private synchronized void startPreviewCallback(int previewWidth, int previewHeight) {
            // Detaches the old callback before reconfiguring, so no frame arrives with a mix of
            // old and new sizes.
            stopPreviewCallback();

            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;

            if (shouldUsePreviewCallbackBuffer()) {
                byte[] buffer = allocateFrameBuffer(previewWidth, previewHeight);

                // The existing buffer is kept when its length already matches the new size.
                if (frameBuffer.get() == null || buffer.length != frameBuffer.get().length) {
                    frameBuffer.set(buffer);
                }
                CameraView.this.addPreviewCallbackBuffer(frameBuffer.get());
            }

            CameraView.this.setPreviewCallback(PreviewFrameBuffer.this);
        }

        private void shutdownExecutor() {
            frameExecutor.shutdown();
        }

        private synchronized void stopPreviewCallback() {
            CameraView.this.setPreviewCallback(null);
        }

        /**
         * Hands a processed frame's array back to the camera for reuse, but only when callback
         * buffers are in use.
         */
        void returnFrameBuffer(byte[] data) {
            if (shouldUsePreviewCallbackBuffer()) {
                CameraView.this.addPreviewCallbackBuffer(data);
            }
        }

        @Override
        public synchronized void onPreviewFrame(final byte[] data, final Camera camera) {
            // Rejected frames are logged and not queued.
            if (isTooManyFramesInProcessing()) {
                log.e("Camera", "Frame rejected - too many frames in processing");
                return;
            }

            // Holding the handler set lock keeps add and remove from changing the set while tasks
            // are created for it.
            synchronized (frameHandlers) {
                dispatchFrame(data);
            }
        }

        private void dispatchFrame(byte[] data) {
            if (frameExecutor.isShutdown()) {
                return;
            }

            // Queued ahead of the handler tasks for this frame; the single thread runs it first.
            frameExecutor.execute(new FrameStartTask(this));

            // One flag shared by every task created for this frame.
            final AtomicBoolean once = new AtomicBoolean(false);
            // Size and orientation are captured now, so every task for the frame sees the same
            // values even if the preview restarts.
            final int width = previewWidth;
            final int height = previewHeight;
            final int displayOrientation = getDisplayOrientation();
            Rect finderRect = null;
            RectF previewViewport = new RectF(0, 0, 1, 1);

            final Camera.Parameters cameraParameters = CameraView.this.getCameraParameters();
            if (cameraParameters != null) {
                final Camera.Size previewSize = cameraParameters.getPreviewSize();

                int fixedWidth;
                int fixedHeight;

                // Same orientation rule as updateFinderOverlay: landscape dimensions at 0 or 180
                // degrees, portrait otherwise.
                if (displayOrientation == 0 || displayOrientation == 180) {
                    fixedWidth = previewSize.width < previewSize.height ? previewSize.height : previewSize.width;
                    fixedHeight = previewSize.width < previewSize.height ? previewSize.width : previewSize.height;
                } else {
                    fixedWidth = previewSize.width > previewSize.height ? previewSize.height : previewSize.width;
                    fixedHeight = previewSize.width > previewSize.height ? previewSize.width : previewSize.height;
                }

                final CameraPreviewMode previewMode = ((PreviewCameraHost)getCameraHost()).getPreviewMode();
                final RectF finderArea = getFinderRect(fixedWidth, fixedHeight, previewMode);
                previewViewport = getPreviewViewport(fixedWidth, fixedHeight, previewMode);

                if (finderArea != null) {
                    // Scales the unit finder rectangle to pixels of the oriented frame; with
                    // 720x1280 and a left of 0.25, the left edge is 180.
                    finderRect = new Rect((int) (finderArea.left * fixedWidth), (int) (finderArea.top * fixedHeight), (int) (fixedWidth * finderArea.right), (int) (fixedHeight * finderArea.bottom));

                    // Any edge outside the frame or an empty rectangle means the overlay layout
                    // and the frame disagree, and the frame is aborted with an exception.
                    if (finderRect.left < 0 || finderRect.left > fixedWidth ||
                        finderRect.top < 0 || finderRect.top > fixedHeight ||
                        finderRect.right < 0 || finderRect.right > fixedWidth ||
                        finderRect.bottom < 0 || finderRect.bottom > fixedHeight ||
                        finderRect.width() <= 0 || finderRect.height() <= 0) {
                        log.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.");
                        throw new IllegalStateException("Finder overlay layout does not fit to the Camera preview frame.");
                    }
                }
            }

            for (final PreviewBuffer.FrameHandler frameHandler : frameHandlers) {
                frameExecutor.execute(new FrameHandlerTask(this, once, frameHandler, data, width, height, displayOrientation, finderRect, previewViewport));
            }
            // Queued after all handler tasks, so it runs last for this frame.
            frameExecutor.execute(new FrameProcessTask(this, once, data));
        }
    }

    /**
     * Returns the visible finder overlay's content area as fractions of the scaled preview frame,
     * or null when there is no grandparent ViewGroup or no visible overlay.
     */
    private RectF getFinderRect(int previewWidth, int previewHeight, CameraPreviewMode cameraPreviewMode) {
        if (getParent() == null || getParent().getParent() == null) {
            return null;
        }

        ViewParent parent;
        View finderOverlay;

        parent = getParent().getParent();

        if (parent instanceof ViewGroup) {
            ViewGroup finderLayout = (ViewGroup) parent;
            finderOverlay = finderLayout.findViewById(R.id.finder_overlay);

            if (finderOverlay == null) {
                return null;
            }

            if (finderOverlay.getVisibility() != View.VISIBLE) {
                return null;
            }

            final int parentWidth = finderLayout.getMeasuredWidth();
            final int parentHeight = finderLayout.getMeasuredHeight();

            // The preview is scaled by one of these ratios to meet the parent's height or width.
            final double propX = (double) parentHeight / (double) previewHeight;
            final double propY = (double) parentWidth / (double) previewWidth;

            final Rect drawingRect = new Rect();
            finderOverlay.getDrawingRect(drawingRect);
            // Converts the overlay's rectangle into the coordinates of the grandparent layout.
            finderLayout.offsetDescendantRectToMyCoords(finderOverlay, drawingRect);

            // Padding is removed so only the overlay's inner content area counts.
            drawingRect.set(drawingRect.left + finderOverlay.getPaddingLeft(), drawingRect.top + finderOverlay.getPaddingTop(),
                    drawingRect.right - finderOverlay.getPaddingRight(), drawingRect.bottom - finderOverlay.getPaddingBottom());

            int newWidth, newHeight;

            // FILL_IN picks the larger ratio so the preview covers the parent and overflows on one
            // axis; other modes pick the smaller ratio so it fits inside.
            if (cameraPreviewMode == CameraPreviewMode.FILL_IN ? !(propX > propY) : propX > propY) {
                newWidth = parentWidth;
                newHeight = (int) (previewHeight * propY);
            } else {
                newWidth = (int) (previewWidth * propX);
                newHeight = parentHeight;
            }

            // Half the overflow lies off each side of a centered preview; for parent 1080x2000 and
            // preview 720x1280 in FILL_IN, newWidth is 1125 and offsetX 22.
            final int offsetX = (newWidth - parentWidth) / 2;
            final int offsetY = (newHeight - parentHeight) / 2;

            // Each edge is shifted by the offset and divided by the scaled size; clamping keeps
            // fractions within 0..1 when the overlay reaches past the preview.
            return new RectF(
                clampUnit((drawingRect.left + offsetX) / (float) newWidth),
                clampUnit((drawingRect.top + offsetY) / (float) newHeight),
                clampUnit((drawingRect.right + offsetX) / (float) newWidth),
                clampUnit((drawingRect.bottom + offsetY) / (float) newHeight)
            );
        } else {
            return null;
        }
    }

    /*
     * Return camera preview viewport
    */
    private RectF getPreviewViewport(int previewWidth, int previewHeight, CameraPreviewMode previewMode) {
        // Returns null when the view has no grandparent ViewGroup.
        if (getParent() == null || getParent().getParent() == null) {
            return null;
        }

        final ViewParent parent = getParent().getParent();

        if (!(parent instanceof ViewGroup)) {
            return null;
        }

        final View view = (View) parent;
        final int parentWidth = view.getMeasuredWidth();
        final int parentHeight = view.getMeasuredHeight();

        // Same ratios as getFinderRect, so both methods scale the preview in the same way.
        final double propX = (double) parentHeight / (double) previewHeight;
        final double propY = (double) parentWidth / (double) previewWidth;

        // Only FILL_IN crops the preview; other modes show the whole frame, given as the full unit
        // rectangle.
        if (previewMode == CameraPreviewMode.FILL_IN) {
            int newWidth, newHeight;

            if (propX > propY) {
                newWidth = (int) (previewWidth * propX);
                newHeight = parentHeight;
            } else {
                newWidth = parentWidth;
                newHeight = (int) (previewHeight * propY);
            }

            // For parent 1080x2000 and preview 720x1280, newWidth 1125 gives offsetX 22 and a
            // viewport of about (0.0196, 0, 0.9804, 1).
            final int offsetX = (newWidth - parentWidth) / 2;
            final int offsetY = (newHeight - parentHeight) / 2;

            return new RectF(
                    clampUnit((offsetX) / (float) newWidth),
                    clampUnit((offsetY) / (float) newHeight),
                    clampUnit((newWidth - offsetX) / (float) newWidth),
                    clampUnit((newHeight - offsetY) / (float) newHeight)
            );
        } else {
            return new RectF(0, 0, 1, 1);
        }
    }

    /**
     * Clamps a fraction to 0..1; values already in range pass unchanged.
     */
    private float clampUnit(float changedValue) {
        if (changedValue < 0) {
            return 0;
        } else if (changedValue > 1) {
            return 1;
        } else {
            return changedValue;
        }
    }
}
