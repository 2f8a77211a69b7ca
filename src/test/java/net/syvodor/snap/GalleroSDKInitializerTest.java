/*
 * Checks that both initializers, the one in io.gallero.sdk and the one in net.syvodor.snap, share
 * a single licence manager: the instance made by the first initialize stays in SapManagerHolder
 * after the second, and SapManagerProvider hands out that same instance. With no licence set up,
 * the manager reports the licence as not active.
 */
package net.syvodor.snap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.gallero.sap.SapManager;

import net.syvodor.snap.sap.SapManagerHolder;
import net.syvodor.snap.sap.SapManagerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleroSDKInitializerTest {

    @Test
    public void initializeMakesTheOneLicenceManagerWhichRefuses() {
        Application app = RuntimeEnvironment.getApplication();
        new io.gallero.sdk.GalleroSDKInitializer().initialize(app);
        SapManager sapManager = SapManagerHolder.sapManager();
        // A second initialize, through the other class, must not replace the manager made by the
        // first.
        new GalleroSDKInitializer().initialize(app);

        assertTrue(GalleroSDKInitializer.isInitialized());
        assertSame(sapManager, SapManagerHolder.sapManager());
        assertSame(sapManager, new SapManagerProvider(app).get());
        assertFalse(sapManager.isLicenseActive());
    }
}
