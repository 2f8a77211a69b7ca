/*
 * Takes the page storage and its settings by injection and keeps both; PageFileStorage and
 * DraftPagesRepository receive it the same way.
 */
package io.gallero.sdk.persistence;

import javax.inject.Inject;

/**
 * Processes the files of stored pages.
 */
public class PageStorageProcessor {

    private final PageStorage pageStorage;
    private final PageStorageSettings pageStorageSettings;

    @Inject
    public PageStorageProcessor(PageStorage pageStorage, PageStorageSettings pageStorageSettings) {
        this.pageStorage = pageStorage;
        this.pageStorageSettings = pageStorageSettings;
    }
}
