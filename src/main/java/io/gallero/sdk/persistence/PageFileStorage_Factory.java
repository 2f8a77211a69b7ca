/*
 * Produces PageFileStorage objects for Dagger from a PageStorageProcessor and a PageStorage. Each
 * get() asks both providers for a value, processor first, and builds a new PageFileStorage;
 * newPageFileStorage does the same construction from values already in hand.
 */
package io.gallero.sdk.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageFileStorage_Factory implements Factory<PageFileStorage> {
  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  /**
   * PageStorageProcessor_Factory also builds the processor from a PageStorage, so a
   * PageFileStorage reaches a storage both directly and through its processor; whether those are
   * one object depends on the bindings behind the two providers.
   */
  private final Provider<PageStorage> pageStorageProvider;

  public PageFileStorage_Factory(Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider) {
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.pageStorageProvider = pageStorageProvider;
  }

  @Override
  public PageFileStorage get() {
    return provideInstance(pageStorageProcessorProvider, pageStorageProvider);
  }

  public static PageFileStorage_Factory create(
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider) {
    return new PageFileStorage_Factory(pageStorageProcessorProvider, pageStorageProvider);
  }

  public static PageFileStorage newPageFileStorage(PageStorageProcessor pageStorageProcessor,
      PageStorage pageStorage) {
    return new PageFileStorage(pageStorageProcessor, pageStorage);
  }

  public static PageFileStorage provideInstance(
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider) {
    return new PageFileStorage(pageStorageProcessorProvider.get(), pageStorageProvider.get());
  }
}
