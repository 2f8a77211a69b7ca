/*
 * Turns a page id and an image kind into a file URI of the form pages directory / page id / file
 * name, under the directory that PageStorage gives. Only the path is built; nothing is created or
 * checked on disk.
 */
package io.gallero.sdk.persistence;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Names the image files of stored pages.
 */
public class PageFileStorage {

    public enum PageFileType {
        ORIGINAL("original.jpg"),
        DOCUMENT("document.jpg");

        private final String fileName;

        PageFileType(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    private final PageStorageProcessor pageStorageProcessor;
    private final PageStorage pageStorage;

    @Inject
    public PageFileStorage(PageStorageProcessor pageStorageProcessor, PageStorage pageStorage) {
        this.pageStorageProcessor = pageStorageProcessor;
        this.pageStorage = pageStorage;
    }

    /**
     * The file URI of the page's image of the given type; the file may not exist.
     */
    public Uri getImageURI(String pageId, PageFileType fileType) throws IOException {
        // For page id abc and DOCUMENT the URI points to abc/document.jpg inside the pages
        // directory. A null id makes the File constructor throw NullPointerException.
        File pageDir = new File(pageStorage.getPagesDirectory(), pageId);
        return Uri.fromFile(new File(pageDir, fileType.getFileName()));
    }
}
