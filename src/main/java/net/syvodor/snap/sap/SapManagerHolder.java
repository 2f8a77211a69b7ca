/*
 * Keeps one process-wide SapManager behind class-level locks. init creates it from the application
 * once, and sapManager reads it.
 */
package net.syvodor.snap.sap;

import android.app.Application;

import io.gallero.sap.SapManager;

/**
 * Holds the one SapManager that GalleroSDKInitializer creates.
 */
public final class SapManagerHolder {

    /**
     * Static, so every caller in the process shares the same manager.
     */
    private static SapManager sapManager;

    private SapManagerHolder() {
    }

    /**
     * Creates the manager on the first call; later calls keep it.
     */
    public static synchronized void init(Application application) {
        if (sapManager == null) {
            sapManager = new SapManager(application);
        }
    }

    /**
     * Returns null until init has run. Synchronizing here means a reader sees the instance that
     * init set.
     */
    public static synchronized SapManager sapManager() {
        return sapManager;
    }
}
