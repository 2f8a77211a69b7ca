/*
 * Holds no state; the empty injectable constructor lets the injector build it with no
 * dependencies.
 */
package io.gallero.sdk.textorientation;

import javax.inject.Inject;

/**
 * The text orientation scanner used where none is available.
 */
public class StubTextOrientationScanner {

    @Inject
    public StubTextOrientationScanner() {
    }
}
