package net.syvodor.snap.persistence;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import net.syvodor.snap.entity.OptimizationType;
import net.syvodor.snap.entity.Page;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

import org.apache.commons.io.FileUtils;

/**
 * Resolves where pages live on disk and deletes page data, keeping file deletion off the main
 * thread.
 */
public class PageStoreStrategy {

    public static final String PAGES_DIR_NAME = "sdk_snapping_pages";
    public static final String FILTERED_DIR_NAME = "filtered";

    private final Logger logger = LoggerProvider.getLogger();

    private final Application application;
    private final SharedPreferences preferences;


    @Inject
    public PageStoreStrategy(Application application, SharedPreferences sharedPreferences) {
        this.application = application;
        this.preferences = sharedPreferences;
    }

    /**
     * Tries to delete the directory of a given page from the SDK files dir.
     * Deleting the directory of a given page deletes also the filtered image of this page.
     * In case of exceptions, these will be logged but will not be thrown.
     *
     * @param pageId the UUID of the page whose directory will be deleted.
     */
    public void erasePage(String pageId) {
        // On the main thread deletion runs in an AsyncTask, so the files can still exist after the
        // call returns. On any other thread it runs synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new PageDeleteTask(this).execute(pageId);
        } else {
            deletePageDir(pageId);
        }
    }

    /**
     * Tries to delete the original image of a given page from the SDK files dir.
     * In case of exceptions, these will be logged but will not be thrown.
     *
     * @param pageId the UUID of the page whose original image will be deleted.
     */
    public void eraseTempPageData(String pageId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new TempPageDataDeleteTask(this).execute(pageId);
        } else {
            deleteOriginalImage(pageId);
        }
    }

    public File getFilteredPreviewFile(String pageId, OptimizationType optimizationType) throws IOException {
        return FileUtils.getFile(getPageDir(pageId), FILTERED_DIR_NAME,
                optimizationType.getName());
    }

    /**
     * Only builds the path; the file may not exist. It resolves to the same place as
     * getPageDir(pageId) plus the type's file name.
     */
    public File getImageFile(String pageId, Page.ImageType imageType) throws IOException {
        return FileUtils.getFile(getPagesDir(), pageId, imageType.getFileName());
    }

    public File getPageDir(String pageId) throws IOException {
        return FileUtils.getFile(getPagesDir(), pageId);
    }

    /**
     * The preference is read on every call, so changing CUSTOM_SDK_FILES_PATH redirects later
     * lookups, and pages stored under the earlier location are no longer found.
     */
    public File getPagesDir() throws IOException {
        final String customLocationKey = "CUSTOM_SDK_FILES_PATH";
        String path = preferences.getString(customLocationKey, "");

        if (!path.isEmpty()) {
            return net.syvodor.snap.util.FileUtils.getFilesDirOrShowError(path, PAGES_DIR_NAME);
        }

        // fall back to the app files directory when no custom path is set
        final File filesDir = net.syvodor.snap.util.FileUtils.getAppFilesDirOrShowError(application,
                "gallero-sdk");
        return net.syvodor.snap.util.FileUtils.getFilesDirOrShowError(filesDir.getPath(), PAGES_DIR_NAME);
    }

    /**
     * Deletes the page-specific directory including all of its contents from the SDK files dir.
     * In case of exceptions, these will be logged but will not be thrown.
     *
     * @param pageId the UUID of the page whose directory will be deleted.
     */
    final void deletePageDir(String pageId) {
        try {
            File pageDir = getPageDir(pageId);
            // A page directory that does not exist is a no-op.
            if (pageDir.exists() && pageDir.isDirectory()) {
                FileUtils.deleteDirectory(pageDir);
            }
        } catch (IOException e) {
            logger.logException(e);
        }
    }

    /**
     * Deletes the original image that was used to create the corresponding page
     * (with the certain pageId).
     * In case of exceptions, these will be logged but will not be thrown.
     *
     * @param pageId the UUID of the page whose original image will be deleted.
     */
    final void deleteOriginalImage(String pageId) {
        try {
            File originalImageFile = getImageFile(pageId, Page.ImageType.ORIGINAL);
            // Removes only the ORIGINAL image. Previews, optimized and filtered files stay.
            if (originalImageFile.exists()) {
                FileUtils.deleteQuietly(originalImageFile);
            }
        } catch (IOException e) {
            logger.logException(e);
        }
    }

}
