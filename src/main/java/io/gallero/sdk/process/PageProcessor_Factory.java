/*
 * Supplies PageProcessor objects to Dagger from a Context and a PageFileStorage. get() passes the
 * two stored providers to provideInstance, which reads each once and constructs a new
 * PageProcessor; newPageProcessor does the same from values the caller already holds.
 */
package io.gallero.sdk.process;

import android.content.Context;

import dagger.internal.Factory;

import io.gallero.sdk.persistence.PageFileStorage;

import javax.inject.Provider;

public final class PageProcessor_Factory implements Factory<PageProcessor> {
  private final Provider<Context> contextProvider;

  /**
   * Same provider type that GalleroPDFRenderer_Factory takes, so both consumers draw on whatever
   * PageFileStorage binding the graph supplies.
   */
  private final Provider<PageFileStorage> pageFileStorageProvider;

  public PageProcessor_Factory(Provider<Context> contextProvider,
      Provider<PageFileStorage> pageFileStorageProvider) {
    this.contextProvider = contextProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
  }

  @Override
  public PageProcessor get() {
    return provideInstance(contextProvider, pageFileStorageProvider);
  }

  public static PageProcessor_Factory create(Provider<Context> contextProvider,
      Provider<PageFileStorage> pageFileStorageProvider) {
    return new PageProcessor_Factory(contextProvider, pageFileStorageProvider);
  }

  public static PageProcessor newPageProcessor(Context context, PageFileStorage pageFileStorage) {
    return new PageProcessor(context, pageFileStorage);
  }

  public static PageProcessor provideInstance(Provider<Context> contextProvider,
      Provider<PageFileStorage> pageFileStorageProvider) {
    // Context is read before page file storage, per left-to-right argument evaluation.
    return new PageProcessor(contextProvider.get(), pageFileStorageProvider.get());
  }
}
