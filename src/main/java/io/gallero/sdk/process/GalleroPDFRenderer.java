/*
 * Takes its six collaborators through constructor injection and keeps each in a final field, so a
 * renderer works with one fixed set for its whole life.
 */
package io.gallero.sdk.process;

import android.content.Context;

import io.gallero.sdk.persistence.PageFileStorage;

import javax.inject.Inject;

import net.syvodor.snap.persistence.PageFactory;
import net.syvodor.snap.persistence.cleanup.Cleaner;
import net.syvodor.snap.process.DocumentProcessor;
import net.syvodor.snap.process.draft.DocumentDraftExtractor;

/**
 * Renders stored pages into PDF documents.
 */
public class GalleroPDFRenderer {

    private final Context context;
    private final DocumentDraftExtractor documentDraftExtractor;
    private final PageFactory pageFactory;
    private final DocumentProcessor documentProcessor;
    /**
     * Gives the file URI of each page's original or document image, found from the page id under
     * the pages directory.
     */
    private final PageFileStorage pageFileStorage;
    private final Cleaner cleaner;

    @Inject
    public GalleroPDFRenderer(Context context, DocumentDraftExtractor documentDraftExtractor, PageFactory pageFactory,
                              DocumentProcessor documentProcessor, PageFileStorage pageFileStorage, Cleaner cleaner) {
        this.context = context;
        this.documentDraftExtractor = documentDraftExtractor;
        this.pageFactory = pageFactory;
        this.documentProcessor = documentProcessor;
        this.pageFileStorage = pageFileStorage;
        this.cleaner = cleaner;
    }
}
