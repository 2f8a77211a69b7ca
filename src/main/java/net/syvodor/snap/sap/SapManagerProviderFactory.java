/*
 * Dagger-style factory that builds a new SapManagerProvider on each get, passing in the
 * Application its Provider returns at that moment.
 */
package net.syvodor.snap.sap;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SapManagerProviderFactory implements Factory<SapManagerProvider> {
  private final Provider<Application> applicationProvider;

  public SapManagerProviderFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SapManagerProvider get() {
    return newInstance(applicationProvider);
  }

  /**
   * Keeps the Provider for later builds without calling it.
   */
  public static SapManagerProviderFactory create(Provider<Application> applicationProvider) {
    return new SapManagerProviderFactory(applicationProvider);
  }

  public static SapManagerProvider newInstance(Provider<Application> applicationProvider) {
    // The Provider is read once per build, so each SapManagerProvider holds the Application
    // current at its creation.
    return new SapManagerProvider(applicationProvider.get());
  }

  /**
   * Builds directly from an Application already at hand.
   */
  public static SapManagerProvider create(Application application) {
    return new SapManagerProvider(application);
  }
}
