package net.syvodor.snap.camera;

/**
 * A view that marks the finder area over the camera preview.
 */
public interface IFinderView {

    /**
     * Tells the view the size of the preview frame as it is displayed, and the preview mode.
     */
    void setCameraParameters(int previewWidth, int previewHeight, CameraPreviewMode previewMode);
}
