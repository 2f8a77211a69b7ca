/*
 * Takes a PageStorageProcessor by injection and keeps it as its only state.
 */
package io.gallero.sdk.persistence;

import javax.inject.Inject;

/**
 * Keeps the pages of a document that is not finished yet.
 */
public class DraftPagesRepository {

    private final PageStorageProcessor pageStorageProcessor;

    @Inject
    public DraftPagesRepository(PageStorageProcessor pageStorageProcessor) {
        this.pageStorageProcessor = pageStorageProcessor;
    }
}
