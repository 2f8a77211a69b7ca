/*
 * Stand-in for the SDK's licence manager (outside code that cannot be had). It always refuses:
 * no key, setting or date makes the licence active.
 */
package io.gallero.sap;

import android.app.Application;

public class SapManager {

    public SapManager(Application application) {
    }

    public boolean isLicenseActive() {
        return false;
    }
}
