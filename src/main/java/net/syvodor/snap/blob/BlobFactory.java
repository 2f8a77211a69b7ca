/*
 * Builds Blob descriptors for the app's bundled data. Each single-file method asks
 * BlobStoreStrategy for the on-device File and pairs its path with a fixed asset name.
 * ocrLanguageBlobs instead lists the asset directory named by BlobsStorage and pairs each entry
 * with a same-named file in the OCR data directory. Nothing is read or copied here; BlobManager
 * takes these Blobs to check for and copy the local files.
 */
package net.syvodor.snap.blob;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import net.syvodor.snap.storage.BlobsStorage;
import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.persistence.BlobStoreStrategy;

public class BlobFactory {

    /**
     * Each constant is the second value passed to Blob by one method below, while the first value,
     * the local path, comes from BlobStoreStrategy.
     */
    private static final String CHEQUE_MICR_TRAINEDDATA_FILENAME = "micr.traineddata";
    private static final String CHEQUE_OCRA_TRAINEDDATA_FILENAME = "ocra.traineddata";
    private static final String MRZ_TRAINEDDATA_FILENAME = "ocrb.traineddata";
    private static final String MRZ_CASCADE_FILENAME = "mrz.xml";
    private static final String PDF_FONT = "pdf.ttf";
    private static final String BANKS_DATA_FILENAME = "banks.csv";

    private final BlobStoreStrategy blobStoreStrategy;
    private final BlobsStorage blobsStorage;
    private final AssetManager assetManager;

    @Inject
    public BlobFactory(BlobStoreStrategy blobStoreStrategy, BlobsStorage blobsStorage, AssetManager assetManager) {
        this.blobStoreStrategy = blobStoreStrategy;
        this.blobsStorage = blobsStorage;
        this.assetManager = assetManager;
    }

    public Blob bankDataBlob() throws IOException {
        final File localBanksDataFile = blobStoreStrategy.getBanksDataFile();
        return new Blob(localBanksDataFile.getPath(), BANKS_DATA_FILENAME);
    }

    public Blob chequeMICRTraineddataBlob() throws IOException {
        final File localChequeMICRTraindataFile = blobStoreStrategy.getChequeMICRTraindataFile();
        return new Blob(localChequeMICRTraindataFile.getPath(), CHEQUE_MICR_TRAINEDDATA_FILENAME);
    }

    public Blob chequeOCRATraineddataBlob() throws IOException {
        final File localChequeOCRATraindataFile = blobStoreStrategy.getChequeOCRATraindataFile();
        return new Blob(localChequeOCRATraindataFile.getPath(), CHEQUE_OCRA_TRAINEDDATA_FILENAME);
    }

    public Blob mrzCascadeBlob() throws IOException {
        final File localMRZCascadeFile = blobStoreStrategy.getMRZCascadeFile();
        return new Blob(localMRZCascadeFile.getPath(), MRZ_CASCADE_FILENAME);
    }

    public Blob mrzTraineddataBlob() throws IOException {
        final File localMRZTraindataFile = blobStoreStrategy.getMRZTraindataFile();
        return new Blob(localMRZTraindataFile.getPath(), MRZ_TRAINEDDATA_FILENAME);
    }

    public Collection<Blob> ocrLanguageBlobs() throws IOException {
        // A set is used, so the order of the returned Blobs is not defined.
        Set<Blob> blobs = new HashSet<Blob>();
        File ocrBlobsRoot = blobStoreStrategy.getOCRDataDirectory();
        String remoteOcrBlobsRoot = blobsStorage.getDirectory().toString();
        // AssetManager.list takes a path inside the assets and returns entry names only, so each
        // name is joined back onto both roots. Example: root "r" and entry "a.dat" give the pair
        // "<OCR dir>/a.dat" and "r/a.dat".
        String[] files = assetManager.list(remoteOcrBlobsRoot);
        // A null listing skips the loop, which leaves only the font blob.
        if (files != null) {
            for (String file : files) {
                File sourceFile = new File(remoteOcrBlobsRoot, file);
                blobs.add(new Blob(new File(ocrBlobsRoot, sourceFile.getName()).getPath(), sourceFile.getPath()));
            }
        }
        // The font is added whatever the listing held, with its bare name rather than a path under
        // the asset root, so the result is never empty.
        blobs.add(new Blob(new File(ocrBlobsRoot, PDF_FONT).getPath(), PDF_FONT));
        return blobs;
    }
}
