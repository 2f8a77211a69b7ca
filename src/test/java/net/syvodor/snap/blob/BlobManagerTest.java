/*
 * Checks how BlobManager copies blobs from the app's assets into the OCR blob directory and how
 * its file getters behave. The manager, factory and store strategy share the default preferences;
 * ocrLanguageBlobs lists the PDF font first, and allBlobsAvailable turns true only once every
 * listed blob has a local file.
 */
package net.syvodor.snap.blob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.storage.BlobsStorage;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlobManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BlobStoreStrategy strategy = new BlobStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app));
    private final BlobFactory factory = new BlobFactory(strategy, new BlobsStorage(), app.getAssets());
    private final BlobManager manager = new BlobManager(strategy, app.getAssets(), factory);

    @Test
    public void fetchCopiesTheFontFromTheAssetsOnce() throws Exception {
        Collection<Blob> blobs = factory.ocrLanguageBlobs();
        // The first OCR blob is the PDF font, whose local path is pdf.ttf inside the OCR blob
        // directory.
        Blob font = blobs.iterator().next();
        File local = new File(manager.getOCRBlobsDirectory(), "pdf.ttf");
        assertEquals(local.getPath(), font.getLocalPath());
        assertFalse(manager.allBlobsAvailable(blobs));

        manager.fetch(font);
        // The fetched file holds exactly the bytes of the pdf.ttf asset.
        assertArrayEquals(IOUtils.toByteArray(app.getAssets().open("pdf.ttf")), FileUtils.readFileToByteArray(local));
        assertTrue(manager.allBlobsAvailable(blobs));

        // Overwriting the local copy and fetching again shows that fetch leaves a blob alone once
        // its file exists.
        FileUtils.write(local, "kept", "UTF-8");
        manager.fetch(font);
        assertEquals("kept", FileUtils.readFileToString(local, "UTF-8"));
    }

    @Test
    public void fileGettersNeedTheFile() throws Exception {
        // Both getters throw IOException while their file is missing instead of returning a path
        // to nothing.
        assertThrows(IOException.class, manager::getMRZTraineddataFile);
        assertThrows(IOException.class, manager::getBanksDataFile);
        // Once the banks data file exists at the strategy's path, the getter returns that same
        // file.
        FileUtils.touch(strategy.getBanksDataFile());
        assertEquals(strategy.getBanksDataFile(), manager.getBanksDataFile());
    }
}
