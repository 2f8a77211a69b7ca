/*
 * Static helpers that either scale an image down to a preview that fits a box or draw a drawable
 * into a new bitmap. The byte-array preview decodes at full size and then reuses the bitmap
 * version.
 */
package net.syvodor.snap.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Scales images to previews and turns drawables into bitmaps.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Scales the bitmap to fit within maxWidth x maxHeight, keeping its aspect ratio; a bitmap that
     * already fits is returned as is.
     */
    public static Bitmap createPreview(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio keeps the aspect ratio. Example: 4000x3000 into 1000x1000 gives
        // min(0.25, 0.333) = 0.25, so the preview is 1000x750.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        // The floor of 1 keeps thin images valid: 10000x1 into 100x100 scales the height to
        // round(0.01) = 0, which becomes 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap createPreview(byte[] imageBytes, int maxWidth, int maxHeight) {
        // The full image is decoded before it is scaled down.
        return createPreview(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length), maxWidth, maxHeight);
    }

    /**
     * No drawable (e.g. an unset style attribute) gives a transparent 1x1 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        // Drawables without an intrinsic size report -1, which becomes 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before draw, or the drawable would not fill the bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
