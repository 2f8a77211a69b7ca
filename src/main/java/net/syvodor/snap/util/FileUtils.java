/*
 * Resolves directories under a given path, creating them and any missing parents. Failures are
 * logged and thrown as IOException.
 */
package net.syvodor.snap.util;

import android.app.Application;

import java.io.File;
import java.io.IOException;

import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

/**
 * Resolves the SDK's directories, creating them when they are missing.
 */
public final class FileUtils {

    private static final Logger logger = LoggerProvider.getLogger();

    private FileUtils() {
    }

    public static File getFilesDirOrShowError(String path, String dirName) throws IOException {
        File directory = new File(path, dirName);
        // An existing directory skips mkdirs. If mkdirs fails, for example because a plain file
        // has that name, the call throws instead of returning an unusable path.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            logger.e("FileUtils", "Can't create directory " + directory.getPath());
            throw new IOException("Can't create directory " + directory.getPath());
        }
        return directory;
    }

    /**
     * Example: dirName d gives <app files dir>/d.
     */
    public static File getAppFilesDirOrShowError(Application application, String dirName) throws IOException {
        return getFilesDirOrShowError(application.getFilesDir().getPath(), dirName);
    }
}
