/*
 * Runs SapManagerHolder.init with the application, then records in a static flag, shared by all
 * instances, that setup has run.
 */
package net.syvodor.snap;

import android.app.Application;

import net.syvodor.snap.sap.SapManagerHolder;

/**
 * The SDK's start: call initialize once, from the app's Application, before any other SDK class.
 */
public class GalleroSDKInitializer {

    /**
     * Volatile and written only after init returns, so a thread that reads true also sees the
     * writes made by init. If init throws, the flag stays false.
     */
    private static volatile boolean initialized = false;

    public void initialize(Application application) {
        SapManagerHolder.init(application);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
