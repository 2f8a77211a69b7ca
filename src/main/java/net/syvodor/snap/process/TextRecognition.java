/*
 * Runs Tesseract over the OPTIMIZED images of a list of pages and returns their text, both page by
 * page and joined. A Task, built by withoutPDF or withPDF, carries the pages, the languages and an
 * optional document. recognize gets the OCR blobs directory from the BlobManager and the image
 * files from the PageStoreStrategy. Without a document, each image is decoded and recognised in
 * memory. With one, the engine writes a PDF and a text file from a temporary list file, and
 * fitPagesToPageSize then resizes the PDF pages. The document's OCR status is set to RUNNING first
 * and to DONE or ERROR at the end.
 */
package net.syvodor.snap.process;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.inject.Inject;

import io.gallero.sdk.process.PDFPageSize;
import net.sourceforge.tess4j.ITesseract.RenderedFormat;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;
import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.entity.Document;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.entity.OcrStatus;
import net.syvodor.snap.entity.Page;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.util.Matrix;

/**
 * Recognises the text of pages with the OCR engine, optionally writing a searchable PDF.
 */
public class TextRecognition {

    /**
     * Created as a sibling of the pages directory, so documents and pages share one parent.
     */
    public static final String DOCUMENTS_DIR_NAME = "sdk_documents";

    private final Logger logger = LoggerProvider.getLogger();

    private final BlobManager blobManager;
    private final PageStoreStrategy pageStoreStrategy;

    @Inject
    public TextRecognition(BlobManager blobManager, PageStoreStrategy pageStoreStrategy) {
        this.blobManager = blobManager;
        this.pageStoreStrategy = pageStoreStrategy;
    }

    /**
     * No document means no PDF is written and no OCR status is changed.
     */
    public Task withoutPDF(List<Page> pages, Set<Language> languages) {
        return new Task(null, pages, languages);
    }

    /**
     * The document names the output files and receives the OCR status updates.
     */
    public Task withPDF(Document document, List<Page> pages, Set<Language> languages) {
        return new Task(document, pages, languages);
    }

    /**
     * One recognition over a list of pages.
     */
    public class Task {

        /**
         * Null for a text-only task. recognize branches on it, and setStatus checks it.
         */
        private final Document document;
        private final List<Page> pages;
        private final Set<Language> languages;

        Task(Document document, List<Page> pages, Set<Language> languages) {
            this.document = document;
            this.pages = pages;
            this.languages = languages;
        }

        /**
         * Reads each page's OPTIMIZED image with Tesseract over the OCR blobs directory, the
         * languages in the set's order (the first one leads). With a document, one searchable PDF
         * of all pages is written under the SDK files dir, named by the document, and the
         * document's OCR status ends as DONE or ERROR.
         */
        public OcrResult recognize() throws IOException {
            // RUNNING is set before the try block. endStatus starts as ERROR and only changes once
            // every step has succeeded, so any exception, checked or not, ends with ERROR through
            // the finally block.
            setStatus(OcrStatus.RUNNING);
            OcrStatus endStatus = OcrStatus.ERROR;
            try {
                Tesseract tesseract = new Tesseract();
                tesseract.setDatapath(blobManager.getOCRBlobsDirectory().getPath());
                List<String> isoCodes = new ArrayList<>();
                for (Language language : languages) {
                    isoCodes.add(language.getIso());
                }
                // Codes are joined with plus signs; for example, codes x and y give "x+y".
                tesseract.setLanguage(String.join("+", isoCodes));
                // Images without a resolution would otherwise give huge PDF pages.
                tesseract.setVariable("user_defined_dpi", "300");

                List<String> imagePaths = new ArrayList<>();
                // Every image is checked before any recognition starts, so one missing file fails
                // the whole task before any output is written.
                for (Page page : pages) {
                    File image = pageStoreStrategy.getImageFile(page.getId(), Page.ImageType.OPTIMIZED);
                    // The engine only logs an image it cannot read and goes on with an empty page.
                    if (!image.isFile()) {
                        throw new IOException("Can't read page image " + image.getPath());
                    }
                    imagePaths.add(image.getPath());
                }
                List<String> pageTexts = new ArrayList<>();
                File pdfFile = null;
                if (document == null) {
                    for (String imagePath : imagePaths) {
                        // Read by content: the engine's file reader goes by the name, and a page
                        // keeps its source bytes (PNG or JPEG) as optimized.jpg.
                        BufferedImage image = ImageIO.read(new File(imagePath));
                        if (image == null) {
                            throw new IOException("Can't read page image " + imagePath);
                        }
                        // One doOCR call per image, in list order, so pageTexts lines up index by
                        // index with pages.
                        pageTexts.add(tesseract.doOCR(image));
                    }
                } else {
                    // The parent of the pages directory is the SDK files dir: pages under root R
                    // give R/sdk_documents.
                    File documentsDir = net.syvodor.snap.util.FileUtils.getFilesDirOrShowError(
                            pageStoreStrategy.getPagesDir().getParent(), DOCUMENTS_DIR_NAME);
                    // The engine names its outputs by a base plus ".pdf" / ".txt"; document names end in ".pdf".
                    String outputBase = FilenameUtils.removeExtension(new File(documentsDir, document.getName()).getPath());
                    // The engine takes a text file naming one image per line as a multi-page input.
                    File listFile = new File(outputBase + ".list");
                    // For a document named scan.pdf, the base is .../sdk_documents/scan, which
                    // gives scan.list, scan.txt and scan.pdf side by side.
                    File textFile = new File(outputBase + ".txt");
                    // One image path per line, in page order. This order decides which PDF page
                    // matches which Page later.
                    FileUtils.writeLines(listFile, StandardCharsets.UTF_8.name(), imagePaths);
                    // A single call renders both formats from the same recognition pass.
                    tesseract.createDocuments(new String[]{listFile.getPath()}, new String[]{outputBase},
                            Arrays.asList(RenderedFormat.PDF, RenderedFormat.TEXT));
                    // The text output separates the pages with a form feed; blank pages stay.
                    pageTexts.addAll(Arrays.asList(FileUtils.readFileToString(textFile, StandardCharsets.UTF_8).split("\f", -1)));
                    // The list and text files are only intermediates. The PDF is the one output
                    // kept and returned.
                    FileUtils.deleteQuietly(listFile);
                    FileUtils.deleteQuietly(textFile);
                    pdfFile = new File(outputBase + ".pdf");
                    // Runs only after the engine has finished writing, and rewrites the PDF in
                    // place.
                    fitPagesToPageSize(pdfFile);
                }
                endStatus = OcrStatus.DONE;
                return new OcrResult(String.join("\n", pageTexts), pageTexts, pdfFile);
            } catch (TesseractException e) {
                logger.logException(e);
                throw new IOException(e);
            } finally {
                setStatus(endStatus);
            }
        }

        /**
         * Sets each PDF page to its page's size (A4, LETTER), the image scaled to fit inside and
         * centred; FROM_IMAGE (or none) keeps the size the image gives.
         */
        private void fitPagesToPageSize(File pdfFile) throws IOException {
            // The whole file is read into memory first, so the loaded document keeps nothing open
            // on the file that save rewrites at the end.
            try (PDDocument pdf = Loader.loadPDF(FileUtils.readFileToByteArray(pdfFile))) {
                // PDF page i is taken to show pages.get(i), because the list file gave the engine
                // the images in that order.
                for (int i = 0; i < pages.size(); i++) {
                    PDFPageSize pageSize = pages.get(i).getPageSize();
                    // Only A4 and LETTER have a target size. Any other size, or null, leaves the
                    // page untouched.
                    PDRectangle target = pageSize == PDFPageSize.A4 ? PDRectangle.A4
                            : pageSize == PDFPageSize.LETTER ? PDRectangle.LETTER : null;
                    if (target == null) {
                        continue;
                    }
                    PDPage pdfPage = pdf.getPage(i);
                    PDRectangle box = pdfPage.getMediaBox();
                    // Example: a 1224x792 box fitted to LETTER 612x792 gives scale min(0.5, 1) =
                    // 0.5 and content of 612x396, so x = 0 and y = (792-396)/2 = 198, centring the
                    // content vertically.
                    float scale = Math.min(target.getWidth() / box.getWidth(), target.getHeight() / box.getHeight());
                    // Subtracting the scaled lower-left corner first moves a box that does not
                    // start at 0,0 onto the origin.
                    float x = (target.getWidth() - box.getWidth() * scale) / 2 - box.getLowerLeftX() * scale;
                    float y = (target.getHeight() - box.getHeight() * scale) / 2 - box.getLowerLeftY() * scale;
                    // The transform before the engine's content moves its image and text layer alike.
                    try (PDPageContentStream stream = new PDPageContentStream(pdf, pdfPage, PDPageContentStream.AppendMode.PREPEND, false)) {
                        stream.transform(new Matrix(scale, 0, 0, scale, x, y));
                    }
                    // Set after the transform is added. Dropping the crop box makes the visible
                    // area fall back to the new media box.
                    pdfPage.setMediaBox(target);
                    pdfPage.setCropBox(null);
                }
                pdf.save(pdfFile);
            }
        }

        /**
         * Does nothing for text-only tasks.
         */
        private void setStatus(OcrStatus status) {
            if (document != null) {
                document.setOcrStatus(status);
            }
        }
    }
}
