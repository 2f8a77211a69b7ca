/*
 * Holds nothing and does nothing yet. Its empty injectable constructor exists so the injector can
 * provide it.
 */
package net.syvodor.snap.process;

import javax.inject.Inject;

/**
 * Turns pages into documents.
 */
public class DocumentProcessor {

    @Inject
    public DocumentProcessor() {
    }
}
