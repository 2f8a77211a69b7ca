/*
 * Resolves the pages directory under the custom path from PageStorageSettings. It uses the same
 * sdk_pages subfolder name as InternalPageStorage, so page folders are laid out alike in both
 * storages.
 */
package io.gallero.sdk.persistence;

import android.app.Application;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import net.syvodor.snap.util.FileUtils;

/**
 * Keeps pages in the folder named by the settings.
 */
public class CustomPageStorage implements PageStorage {

    private final Application application;
    private final PageStorageSettings pageStorageSettings;

    @Inject
    public CustomPageStorage(Application application, PageStorageSettings pageStorageSettings) {
        this.application = application;
        this.pageStorageSettings = pageStorageSettings;
    }

    @Override
    public File getPagesDirectory() throws IOException {
        // Any IOException from FileUtils goes straight to the caller, who then gets no directory.
        return FileUtils.getFilesDirOrShowError(pageStorageSettings.getCustomStoragePath(), "sdk_pages");
    }
}
