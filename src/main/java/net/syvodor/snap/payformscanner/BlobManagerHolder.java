/*
 * Carries one BlobManager, set once at construction and readable by classes in this package.
 */
package net.syvodor.snap.payformscanner;

import net.syvodor.snap.blob.BlobManager;

/**
 * Hands the BlobManager to the pay-form scanner.
 */
public class BlobManagerHolder {

    final BlobManager blobManager;

    public BlobManagerHolder(BlobManager blobManager) {
        this.blobManager = blobManager;
    }
}
