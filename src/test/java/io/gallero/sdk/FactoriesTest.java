/*
 * Robolectric tests that build SDK objects through their factories and check that the results work
 * together. Each test wires the factories with lambdas or method references as providers, using
 * the Robolectric application and its default shared preferences. The blob test fetches an OCR
 * language blob through the manager. The SAP test checks that the provider hands out the holder's
 * manager. The last test builds the page storage chain under the app's cache dir, checks where it
 * puts a page image, and only checks that the remaining factories return objects.
 */
package io.gallero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.gallero.sdk.persistence.DraftPagesRepository_Factory;
import io.gallero.sdk.persistence.InternalPageStorage_Factory;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageFileStorage_Factory;
import io.gallero.sdk.persistence.PageStorageProcessor_Factory;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.process.GalleroPDFRenderer_Factory;
import io.gallero.sdk.process.PageProcessor_Factory;
import io.gallero.sdk.textorientation.DefaultTextOrientationScanner_Factory;
import io.gallero.sdk.textorientation.StubTextOrientationScanner_Factory;

import java.io.File;

import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.blob.BlobFactoryFactory;
import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.blob.BlobManagerFactory;
import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.PageFactory;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.persistence.cleanup.Cleaner;
import net.syvodor.snap.process.DocumentProcessor;
import net.syvodor.snap.process.draft.DocumentDraftExtractor;
import net.syvodor.snap.sap.SapManagerHolder;
import net.syvodor.snap.sap.SapManagerProviderFactory;
import net.syvodor.snap.storage.BlobsStorage;
import net.syvodor.snap.util.bitmap.BitmapLruCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FactoriesTest {

    /**
     * One application and preference store per test instance, shared by every object a test
     * builds.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void blobFactoriesGiveAManagerThatFetchesABlob() throws Exception {
        // One strategy feeds both factories, so the blob factory and the manager resolve the same
        // blobs directory.
        BlobStoreStrategy strategy = new BlobStoreStrategy(app, preferences);
        BlobFactory blobFactory = BlobFactoryFactory.create(() -> strategy, BlobsStorage::new, app::getAssets).get();
        BlobManager blobManager = BlobManagerFactory.create(() -> strategy, app::getAssets, () -> blobFactory).get();

        // Takes the first OCR language blob. The set must not be empty, or next throws.
        Blob font = blobFactory.ocrLanguageBlobs().iterator().next();
        blobManager.fetch(font);

        assertTrue(blobManager.isBlobAvailable(font));
    }

    @Test
    public void sapManagerProviderHandsOutTheInitializersManager() {
        // SapManagerHolder.init keeps the first manager it creates, so the provider must hand out
        // exactly that instance. assertSame checks identity, not equality.
        new GalleroSDKInitializer().initialize(app);

        assertSame(SapManagerHolder.sapManager(), SapManagerProviderFactory.create(() -> app).get().get());
    }

    @Test
    public void sdkFactoriesBuildWorkingObjects() throws Exception {
        // Page storage is rooted in the app's cache dir.
        PageStorageSettings settings = new PageStorageSettings(app.getCacheDir().getPath());
        InternalPageStorage_Factory storageFactory = InternalPageStorage_Factory.create(() -> app, () -> settings);
        PageStorageProcessor_Factory processorFactory = PageStorageProcessor_Factory.create(storageFactory::get, () -> settings);
        PageFileStorage_Factory fileStorageFactory = PageFileStorage_Factory.create(processorFactory, storageFactory::get);
        PageFileStorage fileStorage = fileStorageFactory.get();
        // PageFactory is built directly, with a real cache and strategy, for the PDF renderer
        // factory below.
        PageFactory pageFactory = new PageFactory(new BitmapLruCache(), new PageStoreStrategy(app, preferences));

        // The image sits in a directory named after the page id, and that directory's parent must
        // already exist once the factories have run.
        File image = new File(fileStorage.getImageURI("page-1", PageFileStorage.PageFileType.DOCUMENT).getPath());
        assertEquals("page-1", image.getParentFile().getName());
        assertTrue(image.getParentFile().getParentFile().isDirectory());

        assertNotNull(DraftPagesRepository_Factory.create(processorFactory).get());
        assertNotNull(PageProcessor_Factory.create(() -> app, fileStorageFactory).get());
        assertNotNull(GalleroPDFRenderer_Factory.create(() -> app, DocumentDraftExtractor::new, () -> pageFactory,
                DocumentProcessor::new, fileStorageFactory, Cleaner::new).get());
        // The provider here returns null. The test only needs construction to succeed.
        assertNotNull(DefaultTextOrientationScanner_Factory.create(() -> null).get());
        assertNotNull(StubTextOrientationScanner_Factory.create().get());
    }
}
