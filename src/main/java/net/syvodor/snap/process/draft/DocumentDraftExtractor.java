/*
 * Has no logic yet. The empty constructor is annotated so the injector can create instances.
 */
package net.syvodor.snap.process.draft;

import javax.inject.Inject;

/**
 * Splits pages into document drafts.
 */
public class DocumentDraftExtractor {

    @Inject
    public DocumentDraftExtractor() {
    }
}
