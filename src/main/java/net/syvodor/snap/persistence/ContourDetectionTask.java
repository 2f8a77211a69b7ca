/*
 * Runs PageImageProcessor.processPage for one page, bitmap and detector as a Runnable, so the
 * caller can hand contour processing to another thread.
 */
package net.syvodor.snap.persistence;

import android.graphics.Bitmap;

import java.io.IOException;

import net.syvodor.snap.entity.Page;
import net.syvodor.snap.lib.detector.ContourDetector;

final class ContourDetectionTask implements Runnable {

    final Bitmap bitmap;
    final ContourDetector detector;
    final Page page;
    final PageStoreStrategy strategy;

    ContourDetectionTask(PageStoreStrategy strategy, Page page, Bitmap bitmap,
                                 ContourDetector detector) {
        this.strategy = strategy;
        this.page = page;
        this.bitmap = bitmap;
        this.detector = detector;
    }

    @Override
    public void run() {
        try {
            PageImageProcessor.processPage(strategy, page, bitmap, detector);
        } catch (IOException e) {
            // run() cannot throw checked exceptions, so an IOException is logged through
            // PageImageProcessor's shared logger and dropped. Unchecked exceptions still escape.
            PageImageProcessor.logger.logException(e);
        }
    }
}
