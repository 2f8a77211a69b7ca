package net.syvodor.snap.persistence;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import net.syvodor.snap.entity.Page;
import net.syvodor.snap.entity.RotationType;
import net.syvodor.snap.util.bitmap.BitmapLruCache;
import net.syvodor.snap.util.bitmap.BitmapUtils;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Creates page directories and writes each new page's image; previews are kept in the bitmap cache
 * and written to disk in the background.
 */
public class PageFactory {

    /**
     * Holds the new page and the same preview bitmap that was put into the cache.
     */
    public static class Result {
        public final Page page;
        public final Bitmap preview;

        public Result(Page page, Bitmap preview) {
            this.page = page;
            this.preview = preview;
        }
    }
    /**
     * One static single-thread executor is shared by all instances, so preview writes run one at a
     * time in submission order. A Result can therefore be returned before its preview file exists.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    
    final Logger logger = LoggerProvider.getLogger();
    private final BitmapLruCache bitmapCache;
    private final PageStoreStrategy pageStoreStrategy;

    @Inject
    public PageFactory(BitmapLruCache bitmapCache, PageStoreStrategy pageStoreStrategy) {
        this.bitmapCache = bitmapCache;
        this.pageStoreStrategy = pageStoreStrategy;
    }

    /**
     * Maps EXIF orientation values to page rotations. Every other value, including the
     * ORIENTATION_UNDEFINED used when the tag is missing, gives ROTATION_0.
     */
    private static RotationType rotationTypeFromOrientation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: return RotationType.ROTATION_90;
            case ExifInterface.ORIENTATION_ROTATE_180: return RotationType.ROTATION_180;
            case ExifInterface.ORIENTATION_ROTATE_270: return RotationType.ROTATION_270;
            default: return RotationType.ROTATION_0;
        }
    }

    /**
     * Warning: This executes a long-running task and therefore should only be called from a
     * background thread.
     *
     * @param originalBitmap the bitmap that is used for the new page.
     * @param targetWidth the maximum width that the preview should have.
     * @param targetHeight the maximum height that the preview should have.
     * @return a Result with the new Page and its preview.
     * @throws IOException if resources could not be created or if it was not possible to write data
     *                     to the Page's local file store.
     */
    @Deprecated
    public final Result buildPage(Bitmap originalBitmap, int targetWidth, int targetHeight)
            throws IOException {
        Page page = new Page();
        final File pageDir = pageStoreStrategy.getPageDir(page.getId());
        // forceMkdir accepts a directory that already exists and throws IOException when the path
        // cannot be created.
        FileUtils.forceMkdir(pageDir);

        // getFilteredPreviewFile looks for filtered images there.
        File filteredDir = FileUtils.getFile(pageDir, PageStoreStrategy.FILTERED_DIR_NAME);
        FileUtils.forceMkdir(filteredDir);

        FileOutputStream output = null;
        // The original is written at JPEG quality 100. If the file cannot be opened, the error is
        // logged and thrown to the caller.
        try {
            File imageFile = new File(pageDir, Page.ImageType.ORIGINAL.getFileName());
            output = new FileOutputStream(imageFile);
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        } catch (IOException e) {
            logger.logException(e);
            throw e;
        } finally {
            IOUtils.closeQuietly(output);
        }

        Bitmap preview = BitmapUtils.createPreview(originalBitmap, targetWidth, targetHeight);
        // The size recorded is that of the preview actually produced, not targetWidth and
        // targetHeight.
        page.setImageSize(Page.ImageType.PREVIEW, preview.getWidth(), preview.getHeight());

        File previewFile = pageStoreStrategy.getImageFile(page.getId(), Page.ImageType.PREVIEW);
        String previewFilePath = previewFile.getPath();

        // The preview is cached under its file path before the write is queued, so readers using
        // that path get the bitmap while the file is still being written.
        bitmapCache.put(previewFilePath, preview);
        executor.execute(new PreviewSaveTask(this, previewFilePath, preview));
        return new Result(page, preview);
    }

    /**
     * Warning: This executes a long-running task and therefore should only be called from a
     * background thread.
     *
     * @param originalBitmap the bitmap that is used for the new page.
     * @param targetWidth the maximum width that the preview should have.
     * @param targetHeight the maximum height that the preview should have.
     * @return a Result with the new Page and its preview.
     * @throws IOException if resources could not be created or if it was not possible to write data
     *                     to the Page's local file store.
     */
    public final Result buildPageWithPreview(Bitmap originalBitmap, int targetWidth, int targetHeight)
            throws IOException {
        Page page = new Page();
        final File pageDir = pageStoreStrategy.getPageDir(page.getId());
        FileUtils.forceMkdir(pageDir);

        File filteredDir = FileUtils.getFile(pageDir, PageStoreStrategy.FILTERED_DIR_NAME);
        FileUtils.forceMkdir(filteredDir);

        FileOutputStream output = null;
        try {
            // Unlike buildPage, this stores the image as OPTIMIZED and its preview as
            // OPTIMIZED_PREVIEW, not as ORIGINAL and PREVIEW.
            File imageFile = new File(pageDir, Page.ImageType.OPTIMIZED.getFileName());
            output = new FileOutputStream(imageFile);
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        } catch (IOException e) {
            logger.logException(e);
            throw e;
        } finally {
            IOUtils.closeQuietly(output);
        }

        Bitmap preview = BitmapUtils.createPreview(originalBitmap, targetWidth, targetHeight);
        page.setImageSize(Page.ImageType.OPTIMIZED_PREVIEW, preview.getWidth(), preview.getHeight());

        File previewFile = pageStoreStrategy.getImageFile(page.getId(), Page.ImageType.OPTIMIZED_PREVIEW);
        String previewFilePath = previewFile.getPath();

        bitmapCache.put(previewFilePath, preview);
        executor.execute(new OptimizedPreviewSaveTask(this, previewFilePath, preview));
        return new Result(page, preview);
    }

    /**
     * Warning: This executes a long-running task and therefore should only be called from a
     * background thread.
     *
     * @param imageBytes the bytes that represent the original image.
     * @param targetWidth the maximum width that the preview should have.
     * @param targetHeight the maximum height that the preview should have.
     * @return a Result with the new Page and its preview.
     * @throws IOException if resources could not be created or if it was not possible to write data
     *                     to the Page's local file store.
     */
    @Deprecated
    public Result buildPage(byte[] imageBytes, int targetWidth, int targetHeight) throws IOException {
        // Uses a random UUID as the page id.
        return buildPage(UUID.randomUUID().toString(), imageBytes, targetWidth, targetHeight);
    }

    /**
     * Warning: This executes a long-running task and therefore should only be called from a
     * background thread.
     *
     * @param imageBytes the bytes that represent the original image.
     * @param targetWidth the maximum width that the preview should have.
     * @param targetHeight the maximum height that the preview should have.
     * @return a Result with the new Page and its preview.
     * @throws IOException if resources could not be created or if it was not possible to write data
     *                     to the Page's local file store.
     */
    public Result buildPageWithPreview(byte[] imageBytes, int targetWidth, int targetHeight) throws IOException {
        return buildPageWithPreview(UUID.randomUUID().toString(), imageBytes, targetWidth, targetHeight);
    }

    /**
     * Warning: This executes a long-running task and therefore should only be called from a
     * background thread.
     *
     * @param pageId the UUID to set to the page.
     * @param imageBytes the bytes that represent the original image.
     * @param targetWidth the maximum width that the preview should have.
     * @param targetHeight the maximum height that the preview should have.
     * @return a Result with the new Page and its preview.
     * @throws IOException if resources could not be created or if it was not possible to write data
     *                     to the Page's local file store.
     */
    @Deprecated
    public Result buildPage(String pageId, byte[] imageBytes, int targetWidth, int targetHeight) throws IOException {
        // The given id is used as is. An existing page directory is reused and its files are
        // overwritten.
        Page page = new Page(pageId);
        final File pageDir = pageStoreStrategy.getPageDir(page.getId());
        FileUtils.forceMkdir(pageDir);

        File filteredDir = FileUtils.getFile(pageDir, PageStoreStrategy.FILTERED_DIR_NAME);
        FileUtils.forceMkdir(filteredDir);

        File imageFile = new File(pageDir, Page.ImageType.ORIGINAL.getFileName());
        // The bytes are stored exactly as given; they are not re-encoded as in the Bitmap
        // overload.
        FileUtils.writeByteArrayToFile(imageFile, imageBytes);

        Bitmap preview = BitmapUtils.createPreview(imageBytes, targetWidth, targetHeight);
        page.setImageSize(Page.ImageType.PREVIEW, preview.getWidth(), preview.getHeight());

        File previewFile = pageStoreStrategy.getImageFile(page.getId(), Page.ImageType.PREVIEW);
        String previewFilePath = previewFile.getPath();

        bitmapCache.put(previewFilePath, preview);
        // The preview is saved at JPEG quality 90 on the shared executor; a failed save is only
        // logged.
        executor.execute(new BytesPreviewSaveTask(this, previewFilePath, preview));
        return new Result(page, preview);
    }

    /**
     * Warning: This executes a long-running task and therefore should only be called from a
     * background thread.
     *
     * @param pageId the UUID to set to the page.
     * @param imageBytes the bytes that represent the original image.
     * @param targetWidth the maximum width that the preview should have.
     * @param targetHeight the maximum height that the preview should have.
     * @return a Result with the new Page and its preview.
     * @throws IOException if resources could not be created or if it was not possible to write data
     *                     to the Page's local file store.
     */
    public Result buildPageWithPreview(String pageId, byte[] imageBytes, int targetWidth, int targetHeight) throws IOException {
        Page page = new Page(pageId);
        final File pageDir = pageStoreStrategy.getPageDir(page.getId());
        FileUtils.forceMkdir(pageDir);

        File filteredDir = FileUtils.getFile(pageDir, PageStoreStrategy.FILTERED_DIR_NAME);
        FileUtils.forceMkdir(filteredDir);

        File imageFile = new File(pageDir, Page.ImageType.OPTIMIZED.getFileName());
        // A write failure here is thrown to the caller.
        FileUtils.writeByteArrayToFile(imageFile, imageBytes);

        Bitmap preview = BitmapUtils.createPreview(imageBytes, targetWidth, targetHeight);
        page.setImageSize(Page.ImageType.OPTIMIZED_PREVIEW, preview.getWidth(), preview.getHeight());

        File previewFile = pageStoreStrategy.getImageFile(page.getId(), Page.ImageType.OPTIMIZED_PREVIEW);
        String previewFilePath = previewFile.getPath();

        bitmapCache.put(previewFilePath, preview);
        executor.execute(new OptimizedBytesPreviewSaveTask(this, previewFilePath, preview));
        return new Result(page, preview);
    }

    /**
     * Warning: This executes a long-running task and therefore should only be called from a
     * background thread.
     *
     * @param originalBitmap the bitmap that is used for the new page.
     * @return a new instance of Page.
     * @throws IOException if resources could not be created or if it was not possible to write data
     *                     to the Page's local file store.
     */
    public final Page buildPage(Bitmap originalBitmap) throws IOException {
        // This builds no filtered directory and no preview, and records no image size.
        Page page = new Page();
        final File pageDir = pageStoreStrategy.getPageDir(page.getId());
        FileUtils.forceMkdir(pageDir);

        FileOutputStream output = null;
        try {
            File imageFile = new File(pageDir, Page.ImageType.OPTIMIZED.getFileName());
            output = new FileOutputStream(imageFile);
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        } catch (IOException e) {
            logger.logException(e);
            throw e;
        } finally {
            IOUtils.closeQuietly(output);
        }

        return page;
    }

    /**
     * Warning: This executes a long-running task and therefore should only be called from a
     * background thread.
     *
     * @param imageBytes the bytes that represent the original image.
     * @return a new instance of Page.
     * @throws IOException if resources could not be created or if it was not possible to write data
     *                     to the Page's local file store.
     */
    public Page buildPage(byte[] imageBytes) throws IOException {
        // Writes the bytes as OPTIMIZED with no preview. Write failures are thrown.
        Page page = new Page();
        final File pageDir = pageStoreStrategy.getPageDir(page.getId());
        FileUtils.forceMkdir(pageDir);
        File imageFile = new File(pageDir, Page.ImageType.OPTIMIZED.getFileName());
        FileUtils.writeByteArrayToFile(imageFile, imageBytes);
        return page;
    }

    /**
     * Warning: This executes a long-running task and therefore should only be called from a
     * background thread.
     *
     * @param imageFile the image file that is used for the new page.
     * @return a new instance of Page.
     * @throws IOException if resources could not be created or if it was not possible to write data
     *                     to the Page's local file store.
     */
    public final Page buildPage(File imageFile) throws IOException {
        return buildPage(UUID.randomUUID().toString(), imageFile);
    }

    /**
     * Warning: This executes a long-running task and therefore should only be called from a
     * background thread.
     *
     * @param pageId the UUID to set to the page.
     * @param imageFile the image file that is used for the new page.
     * @return a new instance of Page.
     * @throws IOException if resources could not be created or if it was not possible to write data
     *                     to the Page's local file store.
     */
    public final Page buildPage(String pageId, File imageFile) throws IOException {
        Page page = new Page(pageId);
        final File pageDir = pageStoreStrategy.getPageDir(page.getId());
        FileUtils.forceMkdir(pageDir);

        File optimizedImageFile = new File(pageDir, Page.ImageType.OPTIMIZED.getFileName());
        // The source file is copied, not moved, and it is left in place.
        FileUtils.copyFile(imageFile, optimizedImageFile);

        // Orientation is read from the source file and stored only as the page's rotation type;
        // the copied image is not rotated.
        final ExifInterface exifInterface = new ExifInterface(imageFile.getPath());
        final int orientation =
                exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        page.setRotationType(rotationTypeFromOrientation(orientation));

        return page;
    }

}
