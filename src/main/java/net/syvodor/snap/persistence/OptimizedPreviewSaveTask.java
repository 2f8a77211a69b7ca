/*
 * Saves the OPTIMIZED_PREVIEW bitmap that the Bitmap-based buildPageWithPreview created. It writes
 * the file as JPEG at quality 90 on PageFactory's single-thread executor.
 */
package net.syvodor.snap.persistence;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

class OptimizedPreviewSaveTask implements Runnable {

    final Bitmap bitmap;
    final PageFactory factory;
    final String path;

    OptimizedPreviewSaveTask(PageFactory factory, String path, Bitmap bitmap) {
        this.factory = factory;
        this.path = path;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        } catch (IOException e) {
            // An open failure is only logged, so the caller's Result still holds the preview.
            factory.logger.logException(e);
        } finally {
            // closeQuietly also accepts the null left when opening failed.
            IOUtils.closeQuietly(output);
        }
    }
}
