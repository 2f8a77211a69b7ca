package net.syvodor.snap.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The SDK's camera view: holds the camera preview and hands on the calls an app needs.
 */
public class GalleroCameraView extends FrameLayout {

    public GalleroCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewBuffer getPreviewBuffer() {
        throw new UnsupportedOperationException("Camera is not written yet");
    }
}
