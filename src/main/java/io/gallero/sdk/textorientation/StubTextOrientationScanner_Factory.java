/*
 * Supplies StubTextOrientationScanner instances to Dagger; the scanner takes no dependencies, so
 * every caller of create shares one factory, yet each get call still builds a new scanner.
 */
package io.gallero.sdk.textorientation;

import dagger.internal.Factory;

public final class StubTextOrientationScanner_Factory implements Factory<StubTextOrientationScanner> {
  /**
   * Holds no state, so create can hand out this single instance.
   */
  private static final StubTextOrientationScanner_Factory INSTANCE = new StubTextOrientationScanner_Factory();

  public static StubTextOrientationScanner_Factory create() {
    return INSTANCE;
  }

  public static StubTextOrientationScanner newStubTextOrientationScanner() {
    return new StubTextOrientationScanner();
  }

  public static StubTextOrientationScanner provideInstance() {
    return new StubTextOrientationScanner();
  }

  @Override
  public StubTextOrientationScanner get() {
    return provideInstance();
  }
}
