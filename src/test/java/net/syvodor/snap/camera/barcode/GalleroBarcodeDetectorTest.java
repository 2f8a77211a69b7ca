/*
 * Checks GalleroBarcodeDetector.decodeWithState on NV21 frames built from ZXing QR codes: one code
 * in a frame gives its text and an empty frame gives null, and with a finder rectangle the frame
 * is first turned by its orientation and only then cut to the finder. The frame helper writes only
 * the luminance plane, painting the dark modules of each 100x100 code black on a white frame.
 */
package net.syvodor.snap.camera.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import net.syvodor.snap.GalleroSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleroBarcodeDetectorTest {

    private final GalleroBarcodeDetector detector = new GalleroSDK(RuntimeEnvironment.getApplication()).barcodeDetector();

    /**
     * A white NV21 frame with a 100x100 QR code of each text at its (left, top) pair.
     */
    private static byte[] frame(int width, int height, Object... codes) throws Exception {
        // NV21 is a full luminance plane followed by half as many chroma bytes, hence
        // width*height*3/2; filling with 0xff makes the luminance white.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xff);
        // The codes come in triples of text, left and top.
        for (int i = 0; i < codes.length; i += 3) {
            BitMatrix code = new QRCodeWriter().encode((String) codes[i], BarcodeFormat.QR_CODE, 100, 100);
            for (int y = 0; y < 100; y++) {
                for (int x = 0; x < 100; x++) {
                    if (code.get(x, y)) {
                        // The luminance index is row times width plus column; for example, in a
                        // 200-wide frame, module (0, 0) of a code at (60, 30) is byte 30*200+60 =
                        // 6060.
                        nv21[((int) codes[i + 2] + y) * width + (int) codes[i + 1] + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void readsTheQrCodeOfAFrameAndNothingFromAnEmptyFrame() throws Exception {
        assertEquals("hello", detector.decodeWithState(frame(200, 150, "hello", 60, 30), 200, 150, 0).getText());
        // A frame with no code gives null rather than an empty result.
        assertNull(detector.decodeWithState(frame(200, 150), 200, 150, 0));
    }

    @Test
    public void turnsTheFrameBeforeCuttingItToTheFinder() throws Exception {
        // Displayed 200x100: code "A" on the left half, "B" on the right half, which the finder holds.
        Rect finder = new Rect(100, 0, 200, 100);
        // Not turned, B drawn at x 100 already lies inside the finder's right half.
        assertEquals("B", detector.decodeWithState(frame(200, 100, "A", 0, 0, "B", 100, 0), 200, 100, 0, finder).getText());
        // Turned 180 degrees, the left of the raw frame becomes the right of the displayed one, so
        // B drawn at x 0 is the code read.
        assertEquals("B", detector.decodeWithState(frame(200, 100, "A", 100, 0, "B", 0, 0), 200, 100, 180, finder).getText());
        // A 100x200 raw frame turned 90 degrees clockwise shows as 200x100, and its top half
        // becomes the right half, so B drawn at the top is read.
        assertEquals("B", detector.decodeWithState(frame(100, 200, "A", 0, 100, "B", 0, 0), 100, 200, 90, finder).getText());
        // Turned 270 degrees, the bottom half of the raw frame becomes the right half, so B drawn
        // at y 100 is read.
        assertEquals("B", detector.decodeWithState(frame(100, 200, "A", 0, 0, "B", 0, 100), 100, 200, 270, finder).getText());
    }
}
