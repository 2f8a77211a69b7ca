/*
 * Builds CustomPageStorage objects for Dagger from an Application and a PageStorageSettings. get()
 * reads both stored providers through provideInstance and passes the values to the constructor, so
 * each call yields a new CustomPageStorage.
 */
package io.gallero.sdk.persistence;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomPageStorage_Factory implements Factory<CustomPageStorage> {
  private final Provider<Application> applicationProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public CustomPageStorage_Factory(Provider<Application> applicationProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  @Override
  public CustomPageStorage get() {
    return provideInstance(applicationProvider, pageStorageSettingsProvider);
  }

  public static CustomPageStorage_Factory create(Provider<Application> applicationProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new CustomPageStorage_Factory(applicationProvider, pageStorageSettingsProvider);
  }

  /**
   * Takes values the caller already holds instead of providers, so no provider is read and the
   * given objects go straight to the constructor.
   */
  public static CustomPageStorage newCustomPageStorage(Application application,
      PageStorageSettings pageStorageSettings) {
    return new CustomPageStorage(application, pageStorageSettings);
  }

  public static CustomPageStorage provideInstance(Provider<Application> applicationProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    // Java evaluates arguments left to right, so applicationProvider.get() runs before
    // pageStorageSettingsProvider.get(); if the first throws, the second is never called.
    return new CustomPageStorage(applicationProvider.get(), pageStorageSettingsProvider.get());
  }
}
