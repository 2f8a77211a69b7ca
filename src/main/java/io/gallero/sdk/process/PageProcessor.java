/*
 * Takes a context and a PageFileStorage by injection; the latter gives the file URI of a page's
 * original or document image from its id.
 */
package io.gallero.sdk.process;

import android.content.Context;

import io.gallero.sdk.persistence.PageFileStorage;

import javax.inject.Inject;

/**
 * Processes the images of stored pages.
 */
public class PageProcessor {

    private final Context context;
    private final PageFileStorage pageFileStorage;

    @Inject
    public PageProcessor(Context context, PageFileStorage pageFileStorage) {
        this.context = context;
        this.pageFileStorage = pageFileStorage;
    }
}
