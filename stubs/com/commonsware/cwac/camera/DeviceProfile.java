/*
 * Stand-in for the camera library's device profile (outside code that no registry serves).
 */
package com.commonsware.cwac.camera;

import android.content.Context;

public class DeviceProfile {

    private static final DeviceProfile INSTANCE = new DeviceProfile();

    public static DeviceProfile getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isCustomRom() {
        return false;
    }
}
