/*
 * Runs the OCR layer against a real English Tesseract model under Robolectric: images with known
 * words are drawn with AWT, recognized through OpticalCharacterRecognizerImpl from pages or from
 * URIs, and the text and the searchable PDF are checked. The fields build one chain of stores,
 * factories and managers over the default shared preferences, and the recognizer gets the same
 * TextRecognition, PageFactory and BlobManager that the tests inspect directly. installEnglish
 * runs before each test so that the OCR blob directory holds the fetched asset blobs plus
 * eng.traineddata, which is read from the system's Tesseract data directory.
 */
package io.gallero.sdk.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.net.Uri;
import android.preference.PreferenceManager;

import io.gallero.sdk.persistence.InternalPageStorage;
import io.gallero.sdk.persistence.Page;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.PDFPageSize;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.entity.Document;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.entity.OcrStatus;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.PageFactory;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.process.OcrResult;
import net.syvodor.snap.process.TextRecognition;
import net.syvodor.snap.storage.BlobsStorage;
import net.syvodor.snap.util.bitmap.BitmapLruCache;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpticalCharacterRecognizerImplTest {

    /**
     * Only English is installed, so this is the set the recognizer should both report and accept.
     */
    private static final Set<Language> ENG = EnumSet.of(Language.ENG);

    private final Application app = RuntimeEnvironment.getApplication();
    private final BlobStoreStrategy blobStore = new BlobStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app));
    private final BlobFactory blobFactory = new BlobFactory(blobStore, new BlobsStorage(), app.getAssets());
    private final BlobManager blobManager = new BlobManager(blobStore, app.getAssets(), blobFactory);
    private final PageStoreStrategy pageStore = new PageStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app));
    private final PageFactory pageFactory = new PageFactory(new BitmapLruCache(), pageStore);
    private final TextRecognition recognition = new TextRecognition(blobManager, pageStore);
    /**
     * Its image URIs give the path of each page's DOCUMENT image, which is where
     * recognizeTextFromPages reads the page from.
     */
    private final PageFileStorage fileStorage = new PageFileStorage(null, new InternalPageStorage(app, null));
    private final OpticalCharacterRecognizerImpl ocr = new OpticalCharacterRecognizerImpl(recognition, pageFactory, blobManager, fileStorage);

    @Before
    public void installEnglish() throws IOException {
        // Fetches every OCR blob from the assets, then puts the English model beside them; the
        // installed languages are then read from the traineddata files found in this directory.
        for (Blob blob : blobFactory.ocrLanguageBlobs()) {
            blobManager.fetch(blob);
        }
        FileUtils.copyFileToDirectory(new File("/usr/share/tesseract-ocr/5/tessdata/eng.traineddata"), blobManager.getOCRBlobsDirectory());
    }

    /** A small white image with the words in large black letters. */
    private static File image(File file, String words) throws IOException {
        // A 420x90 grey image with 40 pt bold text starting at x 20 on baseline 60 leaves margins
        // all round the words. The graphics of a new BufferedImage draw in white, so fillRect
        // paints the background before the colour switches to black.
        BufferedImage image = new BufferedImage(420, 90, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.fillRect(0, 0, 420, 90);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
        g.drawString(words, 20, 60);
        file.getParentFile().mkdirs();
        // The image format follows the file extension, so a .png name gets real PNG content and a
        // .jpg name gets JPEG.
        ImageIO.write(image, FilenameUtils.getExtension(file.getName()), file);
        return file;
    }

    private Uri uri(String words) throws IOException {
        // The words also become the file name, so each text gets its own file in the cache
        // directory.
        return Uri.fromFile(image(new File(app.getCacheDir(), words + ".jpg"), words));
    }

    private static String words(String text) {
        // Collapses every run of whitespace, including the newlines that end each page's text, so
        // several pages compare as one line.
        return text.trim().replaceAll("\\s+", " ");
    }

    @Test
    public void installedLanguagesComeFromTheTraineddataFiles() throws IOException {
        assertEquals(ENG, ocr.getInstalledLanguages());
        assertEquals(blobManager.getOCRBlobsDirectory(), ocr.getLanguageDataPath());

        List<Uri> uris = Arrays.asList(uri("HELLO WORLD"));
        // DEU has no traineddata file, so the call fails; the empty pages directory shows no page
        // was left behind from the URI.
        assertThrows(LanguageNotInstalledException.class, () -> ocr.recognizeTextFromUris(uris, EnumSet.of(Language.ENG, Language.DEU)));
        assertEquals(0, pageStore.getPagesDir().list().length);
    }

    @Test
    public void recognizesTheTextOfPagesAndUris() throws IOException {
        Page first = new Page();
        Page second = new Page();
        // Draws each image where the file storage places that page's DOCUMENT image, the file
        // recognizeTextFromPages reads.
        image(new File(fileStorage.getImageURI(first.getPageId(), PageFileStorage.PageFileType.DOCUMENT).getPath()), "HELLO WORLD");
        image(new File(fileStorage.getImageURI(second.getPageId(), PageFileStorage.PageFileType.DOCUMENT).getPath()), "GOOD MORNING");

        OcrResult result = ocr.recognizeTextFromPages(Arrays.asList(first, second), ENG);
        // Each page's text ends with a newline, and the texts keep the order of the input pages.
        assertEquals(Arrays.asList("HELLO WORLD\n", "GOOD MORNING\n"), result.pageTexts);
        assertEquals("HELLO WORLD GOOD MORNING", words(result.recognizedText));

        // A PNG among the URIs is read by its content, though its page keeps it as optimized.jpg.
        Uri png = Uri.fromFile(image(new File(app.getCacheDir(), "red.png"), "RED SUN"));
        // The two URIs become two pages in list order, so the JPEG's words come before the PNG's
        // in the joined text.
        assertEquals("BLUE SKY RED SUN", words(ocr.recognizeTextFromUris(Arrays.asList(uri("BLUE SKY"), png), ENG).recognizedText));
    }

    @Test
    public void writesOneSearchablePdfOfAllPages() throws IOException {
        // A4 in PDF points is 595 by 842, which every page's media box is checked against to
        // within one point.
        OcrResult result = ocr.recognizeTextWithPdfFromUris(Arrays.asList(uri("HELLO WORLD"), uri("GOOD MORNING")), PDFPageSize.A4, ENG);

        assertEquals(Arrays.asList("HELLO WORLD\n", "GOOD MORNING\n"), result.pageTexts);
        try (PDDocument pdf = Loader.loadPDF(result.sandwichedPdfDocumentFile)) {
            assertEquals(2, pdf.getNumberOfPages());
            for (PDPage page : pdf.getPages()) {
                assertEquals(595, page.getMediaBox().getWidth(), 1);
                assertEquals(842, page.getMediaBox().getHeight(), 1);
            }
            // The PDF's text layer holds the recognized words of both pages in order, which makes
            // it searchable.
            assertEquals("HELLO WORLD GOOD MORNING", words(new PDFTextStripper().getText(pdf)));
        }
    }

    @Test
    public void documentStatusEndsDoneOrError() throws IOException {
        Document document = new Document();
        document.setName("a.pdf");
        // Builds the page straight through PageFactory from the image file, without the
        // recognizer.
        net.syvodor.snap.entity.Page page = pageFactory.buildPage(image(new File(app.getCacheDir(), "a.jpg"), "HELLO"));
        // With withPDF the OCR outcome is recorded on the document itself as its OCR status.
        recognition.withPDF(document, Arrays.asList(page), ENG).recognize();
        assertEquals(OcrStatus.DONE, document.getOcrStatus());

        // A new Page has no image on disk, so recognition throws IOException; the document's
        // status must still be set, to ERROR.
        List<net.syvodor.snap.entity.Page> missing = Arrays.asList(new net.syvodor.snap.entity.Page());
        assertThrows(IOException.class, () -> recognition.withPDF(document, missing, ENG).recognize());
        assertEquals(OcrStatus.ERROR, document.getOcrStatus());
    }
}
