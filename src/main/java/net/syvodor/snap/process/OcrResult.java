/*
 * Immutable holder filled in by TextRecognition.Task.recognize; its fields are public and final.
 */
package net.syvodor.snap.process;

import java.io.File;
import java.util.List;

/**
 * The text recognised on the pages, page by page and as a whole, and the searchable PDF when one
 * was made.
 */
public class OcrResult {

    /**
     * The entries of pageTexts joined with newlines.
     */
    public final String recognizedText;
    public final List<String> pageTexts;
    /**
     * Null when the task was built without a document.
     */
    public final File sandwichedPdfDocumentFile;

    public OcrResult(String recognizedText, List<String> pageTexts, File sandwichedPdfDocumentFile) {
        this.recognizedText = recognizedText;
        this.pageTexts = pageTexts;
        this.sandwichedPdfDocumentFile = sandwichedPdfDocumentFile;
    }
}
