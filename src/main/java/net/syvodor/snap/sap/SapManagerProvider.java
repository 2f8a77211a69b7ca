/*
 * Lets injection obtain a SapManager: each get call returns whatever SapManagerHolder.sapManager()
 * supplies, so reuse of the instance is up to the holder.
 */
package net.syvodor.snap.sap;

import android.app.Application;

import io.gallero.sap.SapManager;

import javax.inject.Inject;
import javax.inject.Provider;

public class SapManagerProvider implements Provider<SapManager> {

    private final Application application;

    @Inject
    public SapManagerProvider(Application application) {
        this.application = application;
    }

    @Override
    public SapManager get() {
        return SapManagerHolder.sapManager();
    }
}
