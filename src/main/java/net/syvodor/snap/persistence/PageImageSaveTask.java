/*
 * Writes a bitmap to a path as JPEG at quality 90 when run. Open failures are logged through
 * PageImageProcessor's static logger rather than thrown, because run() cannot throw checked
 * exceptions.
 */
package net.syvodor.snap.persistence;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

class PageImageSaveTask implements Runnable {

    final Bitmap bitmap;
    final PageImageProcessor writer;
    final String path;

    PageImageSaveTask(PageImageProcessor writer, String path, Bitmap bitmap) {
        this.writer = writer;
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
            // The error is logged and swallowed, so the caller gets no sign that the file is
            // missing.
            PageImageProcessor.logger.logException(e);
        } finally {
            // closeQuietly also accepts a null stream.
            IOUtils.closeQuietly(output);
        }
    }
}
