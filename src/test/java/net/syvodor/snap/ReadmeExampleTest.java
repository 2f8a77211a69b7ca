/*
 * Runs the usage example end to end under Robolectric: the SDK is initialized, a page is built
 * from an image file, its text is recognized with the English Tesseract model, and a barcode frame
 * handler is attached to a camera view. The code before the marked example draws a JPEG with known
 * words and locates the system's English model; the code after it checks the recognized text and
 * that the handler was registered with the view's preview buffer. The code between the markers is
 * the example itself, so changes there should keep it a self-contained usage sample.
 */
package net.syvodor.snap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import javax.imageio.ImageIO;

import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.camera.BarcodeDetectorFrameHandler;
import net.syvodor.snap.camera.GalleroCameraView;
import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.entity.Page;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.PageFactory;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.process.OcrResult;
import net.syvodor.snap.process.TextRecognition;
import net.syvodor.snap.storage.BlobsStorage;
import net.syvodor.snap.util.bitmap.BitmapLruCache;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReadmeExampleTest {

    @Test
    public void readmeExampleRuns() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File engTraineddata = new File("/usr/share/tesseract-ocr/5/tessdata/eng.traineddata");
        File imageFile = new File(application.getCacheDir(), "scan.jpg");
        // A 360x80 grey image whose graphics draw white at first, so fillRect gives the white
        // background before the colour turns black for the 40 pt bold words.
        BufferedImage image = new BufferedImage(360, 80, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D graphics = image.createGraphics();
        graphics.fillRect(0, 0, 360, 80);
        graphics.setColor(java.awt.Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
        graphics.drawString("HELLO SDK", 20, 55);
        ImageIO.write(image, "jpg", imageFile);

        // README example, from here
        new GalleroSDKInitializer().initialize(application);
        // The page store and the blob store below both work over these same default preferences.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);

        // A page from an image file (call it off the main thread).
        PageStoreStrategy pageStore = new PageStoreStrategy(application, preferences);
        PageFactory pageFactory = new PageFactory(new BitmapLruCache(), pageStore);
        Page page = pageFactory.buildPage(imageFile);

        // OCR of it: fetch the OCR blobs from the assets, put <iso>.traineddata files beside them.
        BlobStoreStrategy blobStore = new BlobStoreStrategy(application, preferences);
        BlobFactory blobFactory = new BlobFactory(blobStore, new BlobsStorage(), application.getAssets());
        BlobManager blobManager = new BlobManager(blobStore, application.getAssets(), blobFactory);
        // Every OCR blob must be fetched from the assets before recognition, and the English model
        // is copied next to them.
        for (Blob blob : blobFactory.ocrLanguageBlobs()) {
            blobManager.fetch(blob);
        }
        FileUtils.copyFileToDirectory(engTraineddata, blobManager.getOCRBlobsDirectory());
        // withoutPDF recognizes the listed pages in the given languages and returns only text,
        // with no PDF file.
        OcrResult result = new TextRecognition(blobManager, pageStore)
                .withoutPDF(Collections.singletonList(page), EnumSet.of(Language.ENG))
                .recognize();
        String text = result.recognizedText;

        // Barcodes on the preview frames of a camera view (call its onResume/onPause from the activity's).
        GalleroCameraView cameraView = new GalleroCameraView(activity, null);
        // attach builds the handler and registers it on the camera view's preview buffer, which is
        // what the reflection check below looks at.
        BarcodeDetectorFrameHandler barcodes = BarcodeDetectorFrameHandler.attach(cameraView, new GalleroSDK(activity));
        // This handler only accepts non-null barcodes; no frames are fed here, so it is only
        // registered, never called.
        barcodes.addResultHandler(barcode -> barcode != null);
        // README example, to here

        assertEquals("HELLO SDK", text.trim());
        // frameHandlers is a private field of the preview buffer, so it is read by reflection.
        Set<?> frameHandlers = ReflectionHelpers.getField(cameraView.getPreviewBuffer(), "frameHandlers");
        assertTrue(frameHandlers.contains(barcodes));
    }
}
