/*
 * Supplies DraftPagesRepository instances to Dagger from one PageStorageProcessor dependency.
 * get() delegates to provideInstance, which reads the provider once and constructs a new
 * repository, so this class keeps no cached instance between calls.
 */
package io.gallero.sdk.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DraftPagesRepository_Factory implements Factory<DraftPagesRepository> {
  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  public DraftPagesRepository_Factory(
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
  }

  @Override
  public DraftPagesRepository get() {
    return provideInstance(pageStorageProcessorProvider);
  }

  public static DraftPagesRepository_Factory create(
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    return new DraftPagesRepository_Factory(pageStorageProcessorProvider);
  }

  /**
   * Skips the provider entirely; the given processor is passed straight to the constructor.
   */
  public static DraftPagesRepository newDraftPagesRepository(
      PageStorageProcessor pageStorageProcessor) {
    return new DraftPagesRepository(pageStorageProcessor);
  }

  public static DraftPagesRepository provideInstance(
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    // The provider is queried on every call; whether it hands back a shared processor depends on
    // how that provider was bound.
    return new DraftPagesRepository(pageStorageProcessorProvider.get());
  }
}
