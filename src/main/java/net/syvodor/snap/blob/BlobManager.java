/*
 * Makes the Blobs from BlobFactory present on the device. fetch copies a Blob's asset to its local
 * path unless a file is already there, and availability is judged only by whether that local file
 * exists. The file getters return strategy-chosen files and throw IOException when one is missing.
 * The language query scans the OCR data directory and checks the scan against the full OCR blob
 * set from BlobFactory.
 */
package net.syvodor.snap.blob;

import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import javax.inject.Inject;

import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class BlobManager {

    private final Logger logger = LoggerProvider.getLogger();

    private final BlobStoreStrategy blobStoreStrategy;
    private final AssetManager assetManager;
    private final BlobFactory blobFactory;

    @Inject
    public BlobManager(BlobStoreStrategy blobStoreStrategy, AssetManager assetManager, BlobFactory blobFactory) {
        this.blobStoreStrategy = blobStoreStrategy;
        this.assetManager = assetManager;
        this.blobFactory = blobFactory;
    }

    /**
     * An empty collection yields true; the loop stops at the first Blob whose local file is
     * missing.
     */
    public boolean allBlobsAvailable(Collection<Blob> blobs) {
        for (Blob blob : blobs) {
            if (!isBlobAvailable(blob)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the asset at the Uri's path component and writes it over the local file; the -1 result
     * carries no byte count.
     */
    private long copyFromAssets(Blob blob, Uri srcPath) throws IOException {
        InputStream inputStream = assetManager.open(srcPath.getPath());
        File destinationFile = new File(blob.getLocalPath());
        FileUtils.copyInputStreamToFile(inputStream, destinationFile);
        return -1L;
    }

    private void ensureDirectoryCreated(Blob blob) throws IOException {
        File localDestinationFile = new File(blob.getLocalPath());
        File destinationDirectory = localDestinationFile.getParentFile();
        if (!destinationDirectory.exists()) {
            if (!destinationDirectory.mkdirs()) {
                throw new IOException("Can't create destination directory");
            }
        }
    }

    /**
     * Copies the blob from the assets if it is not available locally yet. Always returns -1.
     */
    public long fetch(Blob blob) throws IOException {

        // An existing file is kept as is and is never compared with the asset, so fetch does not
        // overwrite.
        if (isBlobAvailable(blob)) {
            return -1L;
        }

        // The parent directory must exist before the copy writes the destination file.
        ensureDirectoryCreated(blob);
        Uri assetsUri = Uri.parse(blob.getRemotePath());
        return copyFromAssets(blob, assetsUri);
    }

    public Set<Language> getAllLanguagesWithAvailableOcrBlobs() throws IOException {
        final Set<Language> result = EnumSet.noneOf(Language.class);
        File[] files = blobStoreStrategy.getOCRDataDirectory().listFiles();
        // listFiles gives null when the directory is missing or unreadable, which yields an empty
        // set rather than an error.
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            // Example: "eng.traineddata" becomes "eng", which is looked up as an ISO code; files
            // that match no Language are skipped.
            final String fileNameWithoutExtension = FilenameUtils.removeExtension(file.getName());
            final Language language = Language.languageByIso(fileNameWithoutExtension);
            // The check covers every blob from ocrLanguageBlobs, not just this file, and the
            // assets are listed again for each matched file. The EnumSet keeps a language only
            // once if several of its files match.
            if (language != null && allBlobsAvailable(blobFactory.ocrLanguageBlobs())) {
                result.add(language);
            }
        }
        return result;
    }

    public File getBanksDataFile() throws IOException {
        File file = blobStoreStrategy.getBanksDataFile();
        if (!file.exists()) {
            throw new IOException("Can't get banks data file");
        }
        return file;
    }

    public File getMRZCascadeFile() throws IOException {
        File file = blobStoreStrategy.getMRZCascadeFile();
        if (!file.exists()) {
            throw new IOException("Can't get MRZ cascade file");
        }
        return file;
    }

    public File getMRZTraineddataFile() throws IOException {
        File file = blobStoreStrategy.getMRZTraindataFile();
        if (!file.exists()) {
            throw new IOException("Can't get MRZ traineddata file");
        }
        return file;
    }

    public File getOCRBlobsDirectory() throws IOException {
        File directory = blobStoreStrategy.getOCRDataDirectory();
        // Unlike the file getters, a missing directory is created here; IOException comes only
        // when mkdirs fails.
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                throw new IOException("Can't get OCR blobs directory");
            }
        }
        return directory;
    }

    public boolean isBlobAvailable(Blob blob) {
        File file = new File(blob.getLocalPath());
        return file.exists();
    }
}
