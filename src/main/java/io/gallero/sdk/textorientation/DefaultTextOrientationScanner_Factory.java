/*
 * Supplies DefaultTextOrientationScanner instances to Dagger; each get call pulls a BlobManager
 * from the stored provider and builds a new scanner, so no scanner is cached here.
 */
package io.gallero.sdk.textorientation;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.syvodor.snap.blob.BlobManager;

public final class DefaultTextOrientationScanner_Factory
    implements Factory<DefaultTextOrientationScanner> {
  private final Provider<BlobManager> blobManagerProvider;

  public DefaultTextOrientationScanner_Factory(Provider<BlobManager> blobManagerProvider) {
    this.blobManagerProvider = blobManagerProvider;
  }

  public static DefaultTextOrientationScanner_Factory create(
      Provider<BlobManager> blobManagerProvider) {
    return new DefaultTextOrientationScanner_Factory(blobManagerProvider);
  }

  /**
   * Takes a BlobManager that is already resolved, for callers that hold the dependency directly.
   */
  public static DefaultTextOrientationScanner newDefaultTextOrientationScanner(
      BlobManager blobManager) {
    return new DefaultTextOrientationScanner(blobManager);
  }

  /**
   * Calls get on the provider once for each scanner it builds.
   */
  public static DefaultTextOrientationScanner provideInstance(
      Provider<BlobManager> blobManagerProvider) {
    return new DefaultTextOrientationScanner(blobManagerProvider.get());
  }

  @Override
  public DefaultTextOrientationScanner get() {
    return provideInstance(blobManagerProvider);
  }
}
