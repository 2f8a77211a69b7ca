/*
 * Has no state and no methods yet. The injectable empty constructor lets the injector build it.
 */
package net.syvodor.snap.persistence.cleanup;

import javax.inject.Inject;

/**
 * Removes the SDK's temporary files.
 */
public class Cleaner {

    @Inject
    public Cleaner() {
    }
}
