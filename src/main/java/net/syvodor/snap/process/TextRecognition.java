package net.syvodor.snap.process;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.entity.Document;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.entity.Page;
import net.syvodor.snap.persistence.PageStoreStrategy;

/**
 * Recognises the text of pages with the OCR engine, optionally writing a searchable PDF.
 */
public class TextRecognition {

    private final BlobManager blobManager;
    private final PageStoreStrategy pageStoreStrategy;

    @Inject
    public TextRecognition(BlobManager blobManager, PageStoreStrategy pageStoreStrategy) {
        this.blobManager = blobManager;
        this.pageStoreStrategy = pageStoreStrategy;
    }

    public Task withoutPDF(List<Page> pages, Set<Language> languages) {
        return new Task(null, pages, languages);
    }

    public Task withPDF(Document document, List<Page> pages, Set<Language> languages) {
        return new Task(document, pages, languages);
    }

    /**
     * One recognition over a list of pages.
     */
    public class Task {

        private final Document document;
        private final List<Page> pages;
        private final Set<Language> languages;

        Task(Document document, List<Page> pages, Set<Language> languages) {
            this.document = document;
            this.pages = pages;
            this.languages = languages;
        }

        public OcrResult recognize() {
            throw new UnsupportedOperationException("Text recognition is not written yet");
        }
    }
}
