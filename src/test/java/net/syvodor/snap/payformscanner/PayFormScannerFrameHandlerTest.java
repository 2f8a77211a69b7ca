/*
 * Robolectric tests of PayFormScannerFrameHandler, each starting the SDK through
 * GalleroSDKInitializer before building anything. While enabled, the handler throws on a frame
 * with an error that mentions the licence. Once disabled, it returns false. attach must put the
 * new handler into the camera view's preview buffer.
 */
package net.syvodor.snap.payformscanner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Set;

import net.syvodor.snap.GalleroSDKInitializer;
import net.syvodor.snap.camera.GalleroCameraView;
import net.syvodor.snap.camera.PreviewBuffer.FrameHandler.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PayFormScannerFrameHandlerTest {

    @Test
    public void throwsTheLicenceErrorUntilDisabled() {
        Application app = RuntimeEnvironment.getApplication();
        new GalleroSDKInitializer().initialize(app);
        PayFormScannerFrameHandler handler = new PayFormScannerFrameHandler(app, new PayFormScanner());
        handler.addResultHandler(result -> false);
        // 24 bytes is 4 * 4 * 3 / 2, the size of a 4x4 NV21 frame: 16 luminance bytes and 8 chroma
        // bytes.
        Frame frame = new Frame(new byte[24], 4, 4, 90, null, null);

        // assertThrows hands back the thrown exception, so its message can be checked. The handler
        // is enabled here, since nothing has disabled it yet.
        assertTrue(assertThrows(RuntimeException.class, () -> handler.handleFrame(frame)).getMessage().contains("license"));
        handler.setEnabled(false);
        assertFalse(handler.handleFrame(frame));
    }

    @Test
    public void attachRegistersWithTheCameraViewsPreviewBuffer() {
        Application app = RuntimeEnvironment.getApplication();
        new GalleroSDKInitializer().initialize(app);
        GalleroCameraView cameraView = new GalleroCameraView(app, null);

        PayFormScannerFrameHandler handler = PayFormScannerFrameHandler.attach(cameraView, new PayFormScanner());

        // frameHandlers is a private field read by reflection, so renaming it, or making it
        // something other than a Set, breaks this test.
        Set<?> frameHandlers = ReflectionHelpers.getField(cameraView.getPreviewBuffer(), "frameHandlers");
        assertTrue(frameHandlers.contains(handler));
    }
}
