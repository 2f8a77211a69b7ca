/*
 * Finds, and creates when missing, the directory that holds the SDK's downloaded blobs, and names
 * each blob file inside it. Every getter resolves the directory again through getBlobsDir, so a
 * change to the preference takes effect on the next call. A directory that cannot be created
 * surfaces as IOException from any getter.
 */
package net.syvodor.snap.persistence;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Resolves the local files of the SDK's blobs, under the same SDK files dir as the pages.
 */
public class BlobStoreStrategy {

    public static final String BLOBS_DIR_NAME = "sdk_blobs";
    public static final String OCR_DIR_NAME = "ocr";

    private final Application application;
    private final SharedPreferences preferences;

    @Inject
    public BlobStoreStrategy(Application application, SharedPreferences sharedPreferences) {
        this.application = application;
        this.preferences = sharedPreferences;
    }

    /**
     * Like PageStoreStrategy.getPagesDir: under CUSTOM_SDK_FILES_PATH when it is set, otherwise
     * under the app's files dir.
     */
    public File getBlobsDir() throws IOException {
        // The empty default stands for "not set", so only a non-empty path switches the root.
        String path = preferences.getString("CUSTOM_SDK_FILES_PATH", "");
        if (!path.isEmpty()) {
            // Example: a custom path R gives the directory R/sdk_blobs.
            return net.syvodor.snap.util.FileUtils.getFilesDirOrShowError(path, BLOBS_DIR_NAME);
        }
        // Without a custom path, the root is a fixed subdirectory of the app's files dir, created
        // on demand like the blobs dir itself.
        final File filesDir = net.syvodor.snap.util.FileUtils.getAppFilesDirOrShowError(application,
                "gallero-sdk");
        return net.syvodor.snap.util.FileUtils.getFilesDirOrShowError(filesDir.getPath(), BLOBS_DIR_NAME);
    }

    /**
     * The file object is built whether or not the file exists. Callers check presence themselves.
     */
    public File getBanksDataFile() throws IOException {
        return new File(getBlobsDir(), "banks.csv");
    }

    public File getChequeMICRTraindataFile() throws IOException {
        return new File(getBlobsDir(), "micr.traineddata");
    }

    public File getChequeOCRATraindataFile() throws IOException {
        return new File(getBlobsDir(), "ocra.traineddata");
    }

    public File getMRZCascadeFile() throws IOException {
        return new File(getBlobsDir(), "mrz.xml");
    }

    public File getMRZTraindataFile() throws IOException {
        return new File(getBlobsDir(), "ocrb.traineddata");
    }

    /**
     * The OCR data is a directory inside the blobs dir. Only its parent is created here, not the
     * directory itself.
     */
    public File getOCRDataDirectory() throws IOException {
        return new File(getBlobsDir(), OCR_DIR_NAME);
    }
}
