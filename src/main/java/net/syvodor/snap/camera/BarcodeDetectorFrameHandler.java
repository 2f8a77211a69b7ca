package net.syvodor.snap.camera;

import android.content.Context;

import com.google.zxing.Result;

import io.gallero.sap.SapManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import net.syvodor.snap.GalleroSDK;
import net.syvodor.snap.sap.SapManagerHolder;
import net.syvodor.snap.camera.barcode.GalleroBarcodeDetector;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

/**
 * Camera FrameHandler which detects QR and Barcodes in incoming camera frames and notifies listeners
 * about the {@link com.google.zxing.Result} of the most recent scanned frame.
 *
 * @see PreviewBuffer
 * @see PreviewBuffer.FrameHandler
 * @see ResultHandler
 */
@Deprecated
public class BarcodeDetectorFrameHandler implements PreviewBuffer.FrameHandler {

    /**
     * 1000 * 10 = 10 000 ms, so detection pauses for ten seconds after a hit.
     */
    private static final int DEFAULT_BARCODE_DETECTION_INTERVAL_IN_MS = 1000 * 10;
    /**
     * Notification follows registration order; adding the same handler twice has no effect.
     */
    private final Set<ResultHandler> handlers = new LinkedHashSet<ResultHandler>();
    private final Logger logger = LoggerProvider.getLogger();
    private final GalleroBarcodeDetector barcodeDetector;
    private final SapManager sapManager;
    private boolean enabled = true;

    /**
     * Cleared on a hit and set again from other threads, such as the timer task or
     * setDetectionInterval, hence atomic.
     */
    AtomicBoolean intervalEnabled = new AtomicBoolean(true);
    private long detectionIntervalInMs = DEFAULT_BARCODE_DETECTION_INTERVAL_IN_MS;
    private final Timer intervalTimer = new Timer(true);

    /**
     * Creates a FrameHandler, attaches it to the given GalleroCameraView and returns the created instance.
     */
    public static BarcodeDetectorFrameHandler attach(GalleroCameraView galleroCameraView, GalleroSDK galleroSDK) {
        BarcodeDetectorFrameHandler frameHandler = new BarcodeDetectorFrameHandler(galleroCameraView.getContext(), galleroSDK);
        galleroCameraView.getPreviewBuffer().addFrameHandler(frameHandler);
        return frameHandler;
    }

    public BarcodeDetectorFrameHandler(Context context, GalleroSDK galleroSDK) {
        barcodeDetector = galleroSDK.barcodeDetector();
        // The license manager is captured once, at construction.
        sapManager = SapManagerHolder.sapManager();
    }

    private boolean notifyHandlers(Result scanResult) {
        // Locks the set so add and remove calls from other threads cannot change it during
        // iteration.
        synchronized (handlers) {
            boolean handled = false;
            // A copy is iterated, so a handler may add or remove handlers inside handleResult.
            for (ResultHandler handler : new ArrayList<ResultHandler>(handlers)) {
                // Non-short-circuit |= calls every handler even after one has returned true.
                handled |= handler.handleResult(scanResult);
            }
            return handled;
        }
    }

    /**
     * Adds a ResultHandler which gets notified about the {@link com.google.zxing.Result} of processed camera frames.
     */
    public void addResultHandler(ResultHandler resultHandler) {
        synchronized (handlers) {
            handlers.add(resultHandler);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public synchronized boolean handleFrame(Frame frame) {
        logger.logMethod();

        if (enabled && intervalEnabled.get()) {
            // Checked only when detection would run; this throws an unchecked exception instead of
            // returning false.
            if (!sapManager.isLicenseActive()) {
                throw new RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.");
            }

            Result scanResult;
            // With no finder rectangle, the whole frame is decoded.
            if (frame.finderRect == null) {
                scanResult = barcodeDetector.decodeWithState(frame.frame, frame.width, frame.height, frame.frameOrientation);
            } else {
                scanResult = barcodeDetector.decodeWithState(frame.frame, frame.width, frame.height, frame.frameOrientation, frame.finderRect);
            }

            // after a hit, pause detection until the interval has passed
            if (scanResult != null) {
                intervalEnabled.set(false);
                // Every hit is scheduled on the handler's one timer. The interval is read now, so a
                // later change only affects future pauses.
                intervalTimer.schedule(new IntervalResetTask(this), detectionIntervalInMs);
            }

            // Handlers are also called with null when nothing was found. Returns true if any
            // handler reported the result handled.
            return notifyHandlers(scanResult);
        }
        // While disabled or paused, handlers are not called at all.
        return false;
    }

    /**
     * @return true if this frame handler is currently enabled. False otherwise.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Removes a ResultHandler without notifying it further.
     */
    public void removeResultHandler(ResultHandler resultHandler) {
        synchronized (handlers) {
            handlers.remove(resultHandler);
        }
    }

    /**
     * Set interval for the detection of new positives
     *
     * @param detectionIntervalInMs - milliseconds
     */
    public void setDetectionInterval(long detectionIntervalInMs) {
        this.detectionIntervalInMs = detectionIntervalInMs;
        // Also ends any current pause at once.
        intervalEnabled.set(true);
    }

    /**
     * Enables or disables this FrameHandler.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Listener for recognition preview event.
     */
    public interface ResultHandler {
        /**
         * Called for each processed frame with the recognition result, which is {@code null} if nothing was found.
         *
         * @return {@code true} if event was handled,
         * {@code false} otherwise
         */
        boolean handleResult(Result result);
    }
}
