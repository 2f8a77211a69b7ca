/*
 * Robolectric tests that build pages through every PageFactory overload and check the stored
 * result by decoding the files again. The files sit where PageStoreStrategy puts them, and the
 * previews sit in the BitmapLruCache that the factory fills. Work that PageFactory and
 * PageImageProcessor queue on their static executors is drained through flush before any file is
 * read. Erasing is checked on a worker thread and on the main thread. Contour processing is
 * checked against synthetic bitmaps whose document rectangle is known in advance.
 */
package net.syvodor.snap.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.syvodor.snap.entity.OptimizationType;
import net.syvodor.snap.entity.Page;
import net.syvodor.snap.entity.Page.ImageType;
import net.syvodor.snap.entity.RotationType;
import net.syvodor.snap.lib.detector.ContourDetector;
import net.syvodor.snap.util.bitmap.BitmapLruCache;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Pages: built by PageFactory, located and erased by PageStoreStrategy, processed by PageImageProcessor. */
@RunWith(RobolectricTestRunner.class)
public class PageFactoryTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own factory, strategy and
     * cache. The factory is given the same strategy and cache that the assertions later query.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PageStoreStrategy strategy =
            new PageStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app));
    private final BitmapLruCache cache = new BitmapLruCache();
    private final PageFactory factory = new PageFactory(cache, strategy);

    /** Waits for the work queued so far on the class's static executor. */
    private static void flush(Class<?> owner) throws Exception {
        // The empty task can only finish after the earlier tasks if the executor runs its tasks
        // one at a time and in order, as a single-thread executor does.
        ExecutorService executor = ReflectionHelpers.getStaticField(owner, "executor");
        executor.submit(() -> { }).get();
    }

    @Test
    public void buildPageWithoutPreviewWritesTheOptimizedImage() throws Exception {
        // The byte overload stores the bytes unchanged as the OPTIMIZED file, with no decoding.
        byte[] bytes = {1, 2, 3};
        Page page = factory.buildPage(bytes);
        assertArrayEquals(bytes, FileUtils.readFileToByteArray(strategy.getImageFile(page.getId(), ImageType.OPTIMIZED)));

        // The bitmap overload encodes the bitmap, so only its decoded size can be compared: 30x20.
        page = factory.buildPage(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        assertArrayEquals(new int[]{30, 20}, size(page, ImageType.OPTIMIZED));
    }

    @Test
    public void everyPreviewOverloadWritesImageAndCachedPreview() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        byte[] bytes = jpeg(400, 200);
        // The first three calls, to buildPage, store ORIGINAL and PREVIEW. The last three, to
        // buildPageWithPreview, store OPTIMIZED and OPTIMIZED_PREVIEW. The calls at index 2 and
        // index 5 pass their own page ids.
        PageFactory.Result[] results = {
                factory.buildPage(bitmap, 100, 100),
                factory.buildPage(bytes, 100, 100),
                factory.buildPage("id-1", bytes, 100, 100),
                factory.buildPageWithPreview(bitmap, 100, 100),
                factory.buildPageWithPreview(bytes, 100, 100),
                factory.buildPageWithPreview("id-2", bytes, 100, 100)};
        assertEquals("id-1", results[2].page.getId());
        assertEquals("id-2", results[5].page.getId());
        // All file checks below come after the factory's executor has been drained.
        flush(PageFactory.class);

        for (int i = 0; i < results.length; i++) {
            Page page = results[i].page;
            ImageType image = i < 3 ? ImageType.ORIGINAL : ImageType.OPTIMIZED;
            ImageType preview = i < 3 ? ImageType.PREVIEW : ImageType.OPTIMIZED_PREVIEW;
            assertArrayEquals(new int[]{400, 200}, size(page, image));
            // Every overload creates an empty "filtered" folder in the page folder.
            assertTrue(new File(strategy.getPageDir(page.getId()), "filtered").isDirectory());

            // The Result's preview is the very bitmap cached under the preview file's path, not
            // just an equal copy.
            assertSame(results[i].preview, cache.get(strategy.getImageFile(page.getId(), preview).getPath()));
            // The preview keeps the aspect ratio inside 100x100: scale = min(100 / 400, 100 / 200)
            // = 0.25, which gives 100x50. The same size is recorded on the page and found in the
            // file.
            assertArrayEquals(new int[]{100, 50}, page.getImageSize(preview));
            assertArrayEquals(new int[]{100, 50}, size(page, preview));
        }
    }

    /** A page's image file that cannot be written (here a directory stands in its place) fails the build. */
    @Test
    public void bitmapOverloadsThrowWhenTheImageCannotBeWritten() throws Exception {
        File pageDir = new File(app.getCacheDir(), "unwritable");
        // Opening a directory as a FileOutputStream throws FileNotFoundException, which is an
        // IOException, so every write of these two image types fails.
        FileUtils.forceMkdir(new File(pageDir, ImageType.ORIGINAL.getFileName()));
        FileUtils.forceMkdir(new File(pageDir, ImageType.OPTIMIZED.getFileName()));
        PageFactory factory = new PageFactory(cache,
                new PageStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app)) {
                    // Every page id resolves to the one prepared folder, so each build hits the
                    // blocked file names.
                    @Override
                    public File getPageDir(String pageId) {
                        return pageDir;
                    }
                });
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

        // The failure must reach the caller as an exception, whichever image type the overload
        // writes.
        assertThrows(IOException.class, () -> factory.buildPage(bitmap, 10, 10));
        assertThrows(IOException.class, () -> factory.buildPageWithPreview(bitmap, 10, 10));
        assertThrows(IOException.class, () -> factory.buildPage(bitmap));
    }

    @Test
    public void buildPageFromFileCopiesItAndMapsExifOrientation() throws Exception {
        int[] orientations = {0, 6, 3, 8}; // none, then those of ROTATION_90, _180, _270
        // The assertion below indexes RotationType.values() with i, so it depends on the enum
        // being declared in the order none, 90, 180, 270.
        for (int i = 0; i < orientations.length; i++) {
            File source = new File(app.getCacheDir(), i + ".jpg");
            FileUtils.writeByteArrayToFile(source, jpeg(8, 6));
            // The first file gets no orientation tag at all and must map to values()[0].
            if (i > 0) {
                ExifInterface exif = new ExifInterface(source.getPath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientations[i]));
                exif.saveAttributes();
            }

            Page page = factory.buildPage(source);

            assertEquals(RotationType.values()[i], page.getRotationType());
            // The source is copied byte for byte, with its EXIF tag, rather than decoded and
            // encoded again.
            assertTrue(FileUtils.contentEquals(source, strategy.getImageFile(page.getId(), ImageType.OPTIMIZED)));
        }
    }

    @Test
    public void pagesLiveInTheAppFilesOrTheCustomFolder() throws Exception {
        // By default a page lives in files/gallero-sdk/sdk_snapping_pages/<id>. Each filtered
        // preview is a file in filtered/ named after its optimization type in lower case.
        File pages = new File(app.getFilesDir(), "gallero-sdk/sdk_snapping_pages");
        assertEquals(new File(pages, "p/optimized.jpg"), strategy.getImageFile("p", ImageType.OPTIMIZED));
        assertEquals(new File(pages, "p/filtered/grayscale"),
                strategy.getFilteredPreviewFile("p", OptimizationType.GRAYSCALE));

        File custom = new File(app.getCacheDir(), "custom");
        // commit writes the preference at once. The strategy built earlier sees it on its next
        // call, and the page folder then lies directly under the custom path, with no gallero-sdk
        // level.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("CUSTOM_SDK_FILES_PATH", custom.getPath()).commit();
        assertEquals(new File(custom, "sdk_snapping_pages/p"), strategy.getPageDir("p"));
    }

    @Test
    public void erasingIsImmediateOffTheMainThreadAndAsyncOnIt() throws Exception {
        File original = write("a", ImageType.ORIGINAL);
        File optimized = write("a", ImageType.OPTIMIZED);
        File other = write("b", ImageType.OPTIMIZED);
        // On a thread other than the main one, erasing happens inside the call, so the files are
        // already gone after join.
        Thread worker = new Thread(this::erase);
        worker.start();
        worker.join();
        // eraseTempPageData removes the page's ORIGINAL but keeps its OPTIMIZED image. erasePage
        // removes the page's whole folder.
        assertFalse(original.exists() || other.getParentFile().exists());
        assertTrue(optimized.exists());

        List<Runnable> queued = new ArrayList<>();
        // AsyncTask work is collected in a list instead of running, so it can be seen that on the
        // main thread (the test's own thread under Robolectric) erasing only queues work.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        write("a", ImageType.ORIGINAL);
        write("b", ImageType.OPTIMIZED);
        erase();
        // The files rewritten just above survive until the queued work runs.
        assertTrue(original.exists() && other.exists());
        queued.forEach(Runnable::run);
        assertFalse(original.exists() || other.getParentFile().exists());
        assertTrue(optimized.exists());
    }

    private void erase() {
        strategy.eraseTempPageData("a");
        strategy.erasePage("b");
    }

    private File write(String pageId, ImageType type) throws Exception {
        File file = strategy.getImageFile(pageId, type);
        FileUtils.writeStringToFile(file, "x", "UTF-8");
        return file;
    }

    /** Builds and processes a page of a dark 100x80 bitmap with a white w x h rectangle at (20,10). */
    private Page process(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        int[] white = new int[w * h];
        Arrays.fill(white, Color.WHITE);
        // With the stride set to w, the block is written as w x h white pixels starting at x 20, y
        // 10.
        bitmap.setPixels(white, 0, w, 20, 10, w, h);
        Page page = factory.buildPage(bitmap, 50, 50).page;

        new PageImageProcessor().detectContour(strategy, page, bitmap, new ContourDetector());
        flush(PageImageProcessor.class); // the detection, which queues the write
        // The detection queues its write only after the first flush's empty task has been
        // submitted. The first flush therefore does not wait for the write, and a second flush is
        // needed.
        flush(PageImageProcessor.class);
        return page;
    }

    @Test
    public void processingStoresThePolygonAndWritesTheCutImage() throws Exception {
        Page page = process(60, 40);

        // The 60x40 block covers pixels x 20..79 and y 10..49. The corners are taken at pixel
        // centres: (20 + 0.5) / 100 = 0.205, (79 + 0.5) / 100 = 0.795, (10 + 0.5) / 80 and (49 +
        // 0.5) / 80.
        float l = .205f, t = 10.5f / 80, r = .795f, b = 49.5f / 80;
        assertEquals(Arrays.asList(new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)),
                page.getPolygon());
        // The cut image is the polygon's area at the bitmap's full resolution, not at the 50x50
        // preview scale.
        assertArrayEquals(new int[]{60, 40}, size(page, ImageType.OPTIMIZED));

        // A 0x0 block leaves a uniform dark bitmap. Nothing is detected, the polygon stays empty
        // and no OPTIMIZED image is written.
        page = process(0, 0);
        assertTrue(page.getPolygon().isEmpty());
        assertFalse(strategy.getImageFile(page.getId(), ImageType.OPTIMIZED).exists());
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The bitmap is blank, so only its width and height matter.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    private int[] size(Page page, ImageType type) throws Exception {
        // decodeFile returns null for a missing or unreadable file, so this fails with a
        // NullPointerException rather than an assertion message.
        Bitmap image = BitmapFactory.decodeFile(strategy.getImageFile(page.getId(), type).getPath());
        return new int[]{image.getWidth(), image.getHeight()};
    }
}
