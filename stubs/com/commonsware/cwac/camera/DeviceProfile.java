/*
 * Stand-in for the camera library's device profile (outside code that no registry serves): what
 * the SDK asks about the device it runs on.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.os.Build;

public class DeviceProfile {

    private static final DeviceProfile INSTANCE = new DeviceProfile();

    /**
     * Firmware signed with the platform's public test keys rather than a maker's keys.
     */
    private final boolean customRom = Build.TAGS != null && Build.TAGS.contains("test-keys");

    /**
     * The context is ignored and one shared profile is returned, whereas the library picks a
     * profile by device model.
     */
    public static DeviceProfile getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isCustomRom() {
        return customRom;
    }
}
