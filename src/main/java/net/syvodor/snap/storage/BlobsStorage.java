/*
 * Gives a relative path that names the folder. The File is resolved against no directory here; it
 * only carries the name.
 */
package net.syvodor.snap.storage;

import java.io.File;

import javax.inject.Inject;

/**
 * Names the assets folder that holds the OCR blobs.
 */
public class BlobsStorage {

    private static final String OCR_BLOBS_ASSETS_DIR = "ocr_blobs";

    @Inject
    public BlobsStorage() {
    }

    public File getDirectory() {
        return new File(OCR_BLOBS_ASSETS_DIR);
    }
}
