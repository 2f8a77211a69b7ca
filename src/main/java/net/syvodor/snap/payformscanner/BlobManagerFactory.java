/*
 * Wraps a BlobManager in a BlobManagerHolder for Dagger injection. get() asks the provider for a
 * manager and wraps it in a new holder on every call, and this class caches nothing. The static
 * helpers build a holder directly from a manager or a provider without creating a factory.
 */
package net.syvodor.snap.payformscanner;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.syvodor.snap.blob.BlobManager;

public final class BlobManagerFactory implements Factory<BlobManagerHolder> {
    private final Provider<BlobManager> blobManagerProvider;

    public BlobManagerFactory(Provider<BlobManager> blobManagerProvider) {
        this.blobManagerProvider = blobManagerProvider;
    }

    public static BlobManagerFactory create(Provider<BlobManager> blobManagerProvider) {
        return new BlobManagerFactory(blobManagerProvider);
    }

    @Override
    public BlobManagerHolder get() {
        return createFromProvider(blobManagerProvider);
    }

    public static BlobManagerHolder createFromManager(BlobManager blobManager) {
        return new BlobManagerHolder(blobManager);
    }

    public static BlobManagerHolder createFromProvider(Provider<BlobManager> blobManagerProvider) {
        // The provider is queried once for each holder built.
        return new BlobManagerHolder(blobManagerProvider.get());
    }
}
