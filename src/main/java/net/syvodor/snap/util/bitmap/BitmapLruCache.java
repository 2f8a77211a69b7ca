/*
 * Bounded bitmap cache whose capacity and entry sizes are both counted in kilobytes, so the two
 * units must stay in step.
 */
package net.syvodor.snap.util.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

import javax.inject.Inject;

/**
 * Keeps recently used bitmaps by file path, within an eighth of the heap (sized in kilobytes).
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    @Inject
    public BitmapLruCache() {
        // Example: a 256 MB heap gives 262144 KB / 8 = 32768 KB of capacity.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Example: a 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes, which counts as 3906 KB.
        return bitmap.getByteCount() / 1024;
    }
}
