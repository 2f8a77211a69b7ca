/*
 * Checks the order of the gates in BarcodeDetectorFrameHandler.handleFrame: a disabled handler,
 * and then an enabled one whose interval flag is off, both skip the frame and return false without
 * reaching any result handler. IntervalResetTask sets the flag again, after which the frame goes
 * on to detection and, with no active licence, fails with a RuntimeException whose message
 * mentions the licence.
 */
package net.syvodor.snap.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.RectF;

import net.syvodor.snap.GalleroSDK;
import net.syvodor.snap.GalleroSDKInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarcodeDetectorFrameHandlerTest {

    @Test
    public void skipsFramesWhileDisabledOrPausedAndElseThrowsTheLicenceError() {
        Application app = RuntimeEnvironment.getApplication();
        new GalleroSDKInitializer().initialize(app);
        BarcodeDetectorFrameHandler handler = new BarcodeDetectorFrameHandler(app, new GalleroSDK(app));
        handler.addResultHandler(result -> {
            throw new AssertionError("no frame may reach the handlers");
        });
        // A 4x4 NV21 frame needs 4*4*3/2 = 24 bytes, and the viewport covers the whole preview.
        PreviewBuffer.FrameHandler.Frame frame = new PreviewBuffer.FrameHandler.Frame(new byte[24], 4, 4, 0, null, new RectF(0, 0, 1, 1));

        handler.setEnabled(false);
        assertFalse(handler.handleFrame(frame));
        handler.setEnabled(true);
        // Enabled again but with the interval flag cleared, the frame must still be skipped.
        handler.intervalEnabled.set(false);
        assertFalse(handler.handleFrame(frame));

        new IntervalResetTask(handler).run();
        assertTrue(assertThrows(RuntimeException.class, () -> handler.handleFrame(frame)).getMessage().contains("license"));
    }
}
