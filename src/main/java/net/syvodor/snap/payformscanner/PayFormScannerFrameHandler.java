package net.syvodor.snap.payformscanner;

import android.content.Context;

import io.gallero.sap.SapManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import net.syvodor.snap.camera.PreviewBuffer;
import net.syvodor.snap.camera.GalleroCameraView;
import net.syvodor.snap.sap.SapManagerHolder;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

/**
 * Runs pay-form pre-verification on camera preview frames and hands each detection result to every
 * registered ResultHandler.
 */
public class PayFormScannerFrameHandler implements PreviewBuffer.FrameHandler {

    private final Logger logger = LoggerProvider.getLogger();
    /**
     * A LinkedHashSet calls handlers in the order they were registered, and adding the same
     * handler twice registers it only once.
     */
    private final Set<ResultHandler> handlers = new LinkedHashSet<>();
    private final SapManager sapManager;
    private boolean enabled = true;
    private PayFormScanner payFormScanner;

    public PayFormScannerFrameHandler(Context context, PayFormScanner payFormScanner) {
        this.payFormScanner = payFormScanner;
        sapManager = SapManagerHolder.sapManager();
    }

    /**
     * Registers the new handler with the view's preview buffer. Keep the returned instance to add
     * result handlers or to disable it later.
     */
    public static PayFormScannerFrameHandler attach(GalleroCameraView cameraView, PayFormScanner payFormScanner) {
        PayFormScannerFrameHandler payFormScannerFrameHandler = new PayFormScannerFrameHandler(cameraView.getContext(), payFormScanner);
        cameraView.getPreviewBuffer().addFrameHandler(payFormScannerFrameHandler);
        return payFormScannerFrameHandler;
    }

    private boolean notifyHandlers(io.gallero.payformscanner.PayFormScanner.DetectionResult result) {
        boolean handled = false;
        synchronized (handlers) {
            // A copy is iterated, so a handler may add or remove handlers inside handleResult.
            for (ResultHandler resultHandler : new ArrayList<>(handlers)) {
                // The non-short-circuit OR calls every handler even after one returns true, and
                // the frame counts as handled if any of them did.
                handled |= resultHandler.handleResult(result);
            }
        }
        return handled;
    }

    public void addResultHandler(ResultHandler payFormResultHandler) {
        synchronized (handlers) {
            handlers.add(payFormResultHandler);
        }
    }

    @Override
    public synchronized boolean handleFrame(Frame frame) {
        logger.logMethod();

        // When disabled, this skips both the license check and detection and reports the frame as
        // not handled.
        if (!enabled) {
            return false;
        }

        // An inactive license throws on the frame-delivery thread instead of returning false.
        if (!sapManager.isLicenseActive()) {
            throw new RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.");
        }

        io.gallero.payformscanner.PayFormScanner.DetectionResult result =
                payFormScanner.preVerifyForm(frame.frame, frame.width, frame.height, frame.frameOrientation);
        return notifyHandlers(result);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void removeResultHandler(ResultHandler payFormResultHandler) {
        synchronized (handlers) {
            handlers.remove(payFormResultHandler);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public interface ResultHandler {
        /**
         * This method is called whenever a pre-verification of the pay-form was completed.
         *
         * @param result The result that is returned by the pre-verification of the pay-form.
         * @return True, if the result was handled, otherwise false.
         */
        boolean handleResult(io.gallero.payformscanner.PayFormScanner.DetectionResult result);
    }
}
