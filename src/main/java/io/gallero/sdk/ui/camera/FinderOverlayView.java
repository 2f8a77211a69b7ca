package io.gallero.sdk.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.syvodor.snap.camera.CameraPreviewMode;
import net.syvodor.snap.camera.IFinderView;

/**
 * Marks the finder over the camera preview: its padded content area is the finder.
 */
public class FinderOverlayView extends View implements IFinderView {

    public FinderOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCameraParameters(int previewWidth, int previewHeight, CameraPreviewMode previewMode) {
        throw new UnsupportedOperationException("Finder overlay is not written yet");
    }

    void setInitialFinderViewSize() {
        throw new UnsupportedOperationException("Finder overlay is not written yet");
    }
}
