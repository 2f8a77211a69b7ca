/*
 * Builds the pages directory in two steps: first a gallero-sdk folder that FileUtils gets for the
 * application, then sdk_pages inside it.
 */
package io.gallero.sdk.persistence;

import android.app.Application;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import net.syvodor.snap.util.FileUtils;

/**
 * Keeps pages in the app's own files dir.
 */
public class InternalPageStorage implements PageStorage {

    private final Application application;
    private final PageStorageSettings pageStorageSettings;

    @Inject
    public InternalPageStorage(Application application, PageStorageSettings pageStorageSettings) {
        this.application = application;
        this.pageStorageSettings = pageStorageSettings;
    }

    @Override
    public File getPagesDirectory() throws IOException {
        // The second call is built on the first one's path, so an IOException from either step
        // reaches the caller and no directory is returned.
        File sdkDir = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk");
        return FileUtils.getFilesDirOrShowError(sdkDir.getPath(), "sdk_pages");
    }
}
