/*
 * Creates InternalPageStorage objects for Dagger from the same Application and PageStorageSettings
 * pair that CustomPageStorage_Factory takes. Construction waits until get(), which forwards the
 * two stored providers to provideInstance and returns a new object on each call.
 */
package io.gallero.sdk.persistence;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternalPageStorage_Factory implements Factory<InternalPageStorage> {
  /**
   * Kept unresolved until get(); the constructor never reads it, so a provider whose value is not
   * yet available can still be passed in.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public InternalPageStorage_Factory(Provider<Application> applicationProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  @Override
  public InternalPageStorage get() {
    return provideInstance(applicationProvider, pageStorageSettingsProvider);
  }

  public static InternalPageStorage_Factory create(Provider<Application> applicationProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new InternalPageStorage_Factory(applicationProvider, pageStorageSettingsProvider);
  }

  public static InternalPageStorage newInternalPageStorage(Application application,
      PageStorageSettings pageStorageSettings) {
    return new InternalPageStorage(application, pageStorageSettings);
  }

  public static InternalPageStorage provideInstance(Provider<Application> applicationProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    // The application is fetched before the settings by left-to-right argument evaluation;
    // swapping the two would not compile because their types differ.
    return new InternalPageStorage(applicationProvider.get(), pageStorageSettingsProvider.get());
  }
}
