/*
 * Handlers are registered by object: addFrameHandler puts a handler in line for every later
 * preview frame, and removeFrameHandler takes it out. Each frame reaches a handler as a Frame
 * whose fields are final, though the contents of the byte array behind frame can still be written.
 */
package net.syvodor.snap.camera;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Hands each camera preview frame to the registered frame handlers.
 */
public interface PreviewBuffer {

    void addFrameHandler(FrameHandler frameHandler);

    void removeFrameHandler(FrameHandler frameHandler);

    interface FrameHandler {

        /**
         * Called on the frame thread for each preview frame.
         *
         * @return true if the frame was handled.
         */
        boolean handleFrame(Frame frame);

        /**
         * One NV21 preview frame with its size, display orientation, the finder rectangle in frame
         * pixels (null without a finder) and the visible part of the frame in 0..1.
         */
        class Frame {
            /**
             * NV21 stores the Y plane first, width * height bytes, then interleaved V and U at
             * quarter resolution. A full frame is therefore width * height * 3 / 2 bytes; 1920 x
             * 1080 gives 3110400.
             */
            public final byte[] frame;
            public final int width;
            public final int height;
            public final int frameOrientation;
            public final Rect finderRect;
            public final RectF previewViewport;

            public Frame(byte[] frame, int width, int height, int frameOrientation, Rect finderRect, RectF previewViewport) {
                this.frame = frame;
                this.width = width;
                this.height = height;
                this.frameOrientation = frameOrientation;
                this.finderRect = finderRect;
                this.previewViewport = previewViewport;
            }
        }
    }
}
