/*
 * Takes a BlobManager by injection and holds it as its only state; no work is done at
 * construction.
 */
package io.gallero.sdk.textorientation;

import javax.inject.Inject;

import net.syvodor.snap.blob.BlobManager;

/**
 * Finds the orientation of the text on a page with the OCR blobs.
 */
public class DefaultTextOrientationScanner {

    private final BlobManager blobManager;

    @Inject
    public DefaultTextOrientationScanner(BlobManager blobManager) {
        this.blobManager = blobManager;
    }
}
