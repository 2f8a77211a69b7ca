package net.syvodor.snap.persistence;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import java.io.File;

import net.syvodor.snap.entity.Page;
import net.syvodor.snap.util.bitmap.BitmapLruCache;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageFactoryTest {

    @Test
    public void buildPageFromBytesWritesTheOptimizedImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PageStoreStrategy strategy = new PageStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app));
        PageFactory factory = new PageFactory(new BitmapLruCache(), strategy);
        byte[] bytes = {1, 2, 3};

        Page page = factory.buildPage(bytes);

        File image = strategy.getImageFile(page.getId(), Page.ImageType.OPTIMIZED);
        assertArrayEquals(bytes, FileUtils.readFileToByteArray(image));
    }
}
