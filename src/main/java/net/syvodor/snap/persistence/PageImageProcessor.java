package net.syvodor.snap.persistence;

import android.graphics.Bitmap;

import java.io.IOException;

import net.syvodor.snap.entity.Page;
import net.syvodor.snap.lib.detector.ContourDetector;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

/**
 * Detects a page's polygon and writes the page image cut to it.
 */
public class PageImageProcessor {

    static final Logger logger = LoggerProvider.getLogger();

    public static void processPage(PageStoreStrategy strategy, Page page, Bitmap bitmap, ContourDetector detector)
            throws IOException {
        throw new UnsupportedOperationException("Page processing is not written yet");
    }
}
