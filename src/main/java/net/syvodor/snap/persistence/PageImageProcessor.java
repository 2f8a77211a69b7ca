/*
 * Queues contour detection and image writes on one background thread that every instance shares.
 * detectContour and saveImage only wrap their arguments in task objects and hand them to the
 * executor. processPage does the actual work: it runs the detector, stores the found polygon on
 * the page, crops the bitmap to the polygon's bounding box and queues a write of that crop to the
 * page's OPTIMIZED image file.
 */
package net.syvodor.snap.persistence;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.syvodor.snap.entity.Page;
import net.syvodor.snap.lib.detector.ContourDetector;
import net.syvodor.snap.lib.detector.DetectionResult;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

/**
 * Detects a page's polygon and writes the page image cut to it.
 */
public class PageImageProcessor {

    static final Logger logger = LoggerProvider.getLogger();

    /**
     * Shared by all instances, like PageFactory's: detections and image writes run one at a time
     * in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Detects the page's polygon in the background and writes the page image cut to it.
     */
    public void detectContour(PageStoreStrategy strategy, Page page, Bitmap bitmap, ContourDetector detector) {
        // Returns at once. The task runs after any work queued before it.
        executor.execute(new ContourDetectionTask(strategy, page, bitmap, detector));
    }

    /**
     * Writes the bitmap to path in the background.
     */
    public void saveImage(String path, Bitmap bitmap) {
        executor.execute(new PageImageSaveTask(this, path, bitmap));
    }

    /**
     * Runs the detector on the bitmap, stores the polygon it found (0..1 points) on the page and
     * writes the bounding crop of that polygon as the page's OPTIMIZED image. When nothing is found
     * the page and its files stay as they are.
     */
    public static void processPage(PageStoreStrategy strategy, Page page, Bitmap bitmap, ContourDetector detector)
            throws IOException {
        // Only OK goes on. Every other result is logged with the page id, and the method returns.
        if (detector.detect(bitmap) != DetectionResult.OK) {
            logger.e("PageImageProcessor", "No contour detected on page " + page.getId());
            return;
        }
        List<PointF> polygon = detector.getPolygonF();
        // The polygon is stored before the crop is made, so the page keeps it even if the crop or
        // the write fails later.
        page.setPolygon(polygon);

        // Starting each bound at the opposite extreme of the 0..1 range lets the first point set
        // all four bounds.
        float left = 1, top = 1, right = 0, bottom = 0;
        for (PointF point : polygon) {
            left = Math.min(left, point.x);
            top = Math.min(top, point.y);
            right = Math.max(right, point.x);
            bottom = Math.max(bottom, point.y);
        }
        // Floor on the near edges and ceil on the far edges round outward, so the crop covers the
        // whole polygon. Example: x from 0.25 to 0.75 and y from 0.5 to 1 on an 800x600 bitmap
        // give x=200, y=300, width 600-200=400 and height 600-300=300.
        int x = (int) Math.floor(left * bitmap.getWidth());
        int y = (int) Math.floor(top * bitmap.getHeight());
        Bitmap cut = Bitmap.createBitmap(bitmap, x, y,
                (int) Math.ceil(right * bitmap.getWidth()) - x, (int) Math.ceil(bottom * bitmap.getHeight()) - y);

        File imageFile = strategy.getImageFile(page.getId(), Page.ImageType.OPTIMIZED);
        // The write is queued, not done here, so the file is written after processPage returns.
        // The new instance still uses the one shared executor, so ordering is kept.
        new PageImageProcessor().saveImage(imageFile.getPath(), cut);
    }
}
