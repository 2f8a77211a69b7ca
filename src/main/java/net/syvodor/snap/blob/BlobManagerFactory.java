/*
 * Dagger-style factory for BlobManager. get and newInstance read each of the three Providers once
 * per build, so every call yields a new BlobManager holding the BlobFactory its Provider returns
 * at that moment.
 */
package net.syvodor.snap.blob;

import android.content.res.AssetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.syvodor.snap.persistence.BlobStoreStrategy;

public final class BlobManagerFactory implements Factory<BlobManager> {
  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;
  private final Provider<AssetManager> assetManagerProvider;
  private final Provider<BlobFactory> blobFactoryProvider;

  public BlobManagerFactory(
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<BlobFactory> blobFactoryProvider) {
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.blobFactoryProvider = blobFactoryProvider;
  }

  @Override
  public BlobManager get() {
    return newInstance(blobStoreStrategyProvider, assetManagerProvider, blobFactoryProvider);
  }

  /**
   * Stores the Providers only; nothing is built until get is called.
   */
  public static BlobManagerFactory create(
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<BlobFactory> blobFactoryProvider) {
    return new BlobManagerFactory(blobStoreStrategyProvider, assetManagerProvider, blobFactoryProvider);
  }

  public static BlobManager newInstance(
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<BlobFactory> blobFactoryProvider) {
    // Arguments follow BlobManager's constructor order (strategy, asset manager, then blob
    // factory), which differs from the order BlobFactory takes.
    return new BlobManager(blobStoreStrategyProvider.get(),
        assetManagerProvider.get(), blobFactoryProvider.get());
  }

  /**
   * Builds directly for callers that already hold the dependencies, bypassing Providers.
   */
  public static BlobManager create(BlobStoreStrategy blobStoreStrategy,
      AssetManager assetManager, BlobFactory blobFactory) {
    return new BlobManager(blobStoreStrategy, assetManager, blobFactory);
  }
}
