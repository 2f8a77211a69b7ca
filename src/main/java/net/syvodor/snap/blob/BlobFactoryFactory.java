/*
 * Dagger-style factory that builds a BlobFactory from three Providers. get and the static
 * newInstance call each Provider's get once per build and pass the values to the constructor.
 * Every get therefore returns a new BlobFactory holding whatever instances the Providers hand out
 * at that moment.
 */
package net.syvodor.snap.blob;

import android.content.res.AssetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.syvodor.snap.storage.BlobsStorage;
import net.syvodor.snap.persistence.BlobStoreStrategy;

public final class BlobFactoryFactory implements Factory<BlobFactory> {
  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;
  private final Provider<BlobsStorage> blobsStorageProvider;
  private final Provider<AssetManager> assetManagerProvider;

  public BlobFactoryFactory(
      Provider<BlobStoreStrategy> blobStoreStrategyProvider, Provider<BlobsStorage> blobsStorageProvider, Provider<AssetManager> assetManagerProvider) {
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.blobsStorageProvider = blobsStorageProvider;
    this.assetManagerProvider = assetManagerProvider;
  }

  @Override
  public BlobFactory get() {
    return newInstance(blobStoreStrategyProvider, blobsStorageProvider, assetManagerProvider);
  }

  /**
   * Only wraps the Providers for later builds; none of them is called yet.
   */
  public static BlobFactoryFactory create(
      Provider<BlobStoreStrategy> blobStoreStrategyProvider, Provider<BlobsStorage> blobsStorageProvider, Provider<AssetManager> assetManagerProvider) {
    return new BlobFactoryFactory(blobStoreStrategyProvider, blobsStorageProvider, assetManagerProvider);
  }

  public static BlobFactory newInstance(
      Provider<BlobStoreStrategy> blobStoreStrategyProvider, Provider<BlobsStorage> blobsStorageProvider, Provider<AssetManager> assetManagerProvider) {
    // Argument order must match BlobFactory's constructor: strategy, storage, then asset manager.
    return new BlobFactory(blobStoreStrategyProvider.get(), blobsStorageProvider.get(), assetManagerProvider.get());
  }

  /**
   * Builds directly for callers that already hold the three dependencies, with no Providers
   * involved.
   */
  public static BlobFactory create(BlobStoreStrategy blobStoreStrategy, BlobsStorage blobsStorage, AssetManager assetManager) {
    return new BlobFactory(blobStoreStrategy, blobsStorage, assetManager);
  }
}
