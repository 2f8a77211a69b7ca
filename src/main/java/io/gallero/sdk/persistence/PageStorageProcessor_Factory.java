/*
 * Builds PageStorageProcessor objects for Dagger by combining a PageStorage with
 * PageStorageSettings. get() resolves both providers through provideInstance and constructs a new
 * processor per call. DraftPagesRepository_Factory and PageFileStorage_Factory both take a
 * provider of this processor type.
 */
package io.gallero.sdk.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageStorageProcessor_Factory implements Factory<PageStorageProcessor> {
  /**
   * Declared as PageStorage, so which storage object the processor receives is decided by the
   * provider passed in here, not by this class.
   */
  private final Provider<PageStorage> pageStorageProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public PageStorageProcessor_Factory(Provider<PageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.pageStorageProvider = pageStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  @Override
  public PageStorageProcessor get() {
    return provideInstance(pageStorageProvider, pageStorageSettingsProvider);
  }

  public static PageStorageProcessor_Factory create(Provider<PageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new PageStorageProcessor_Factory(pageStorageProvider, pageStorageSettingsProvider);
  }

  public static PageStorageProcessor newPageStorageProcessor(PageStorage pageStorage,
      PageStorageSettings pageStorageSettings) {
    return new PageStorageProcessor(pageStorage, pageStorageSettings);
  }

  public static PageStorageProcessor provideInstance(Provider<PageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    // Storage is resolved before settings, following left-to-right argument evaluation.
    return new PageStorageProcessor(pageStorageProvider.get(), pageStorageSettingsProvider.get());
  }
}
