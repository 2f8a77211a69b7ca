/*
 * Carries one frame's bytes, size, orientation, finder rectangle and viewport to the frame thread.
 * There, run wraps them in a Frame and calls the handler.
 */
package net.syvodor.snap.camera;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands one frame to one frame handler.
 */
final class FrameHandlerTask implements Runnable {

    final CameraView.PreviewFrameBuffer buffer;
    final AtomicBoolean once;
    final PreviewBuffer.FrameHandler frameHandler;
    final byte[] data;
    final int width;
    final int height;
    final int orientation;
    final Rect finderRect;
    final RectF previewViewport;

    FrameHandlerTask(CameraView.PreviewFrameBuffer buffer, AtomicBoolean once, PreviewBuffer.FrameHandler frameHandler,
                     byte[] data, int width, int height, int orientation, Rect finderRect, RectF previewViewport) {
        this.buffer = buffer;
        this.once = once;
        this.frameHandler = frameHandler;
        this.data = data;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.finderRect = finderRect;
        this.previewViewport = previewViewport;
    }

    @Override
    public void run() {
        // The Frame keeps this same byte array, not a copy, and FrameProcessTask hands that array
        // back to be refilled. A handler that needs the bytes after handleFrame returns must
        // therefore copy them.
        frameHandler.handleFrame(new PreviewBuffer.FrameHandler.Frame(data, width, height, orientation, finderRect, previewViewport));
    }
}
