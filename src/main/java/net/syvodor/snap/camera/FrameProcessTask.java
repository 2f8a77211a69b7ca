/*
 * Returns the frame's byte array to its PreviewFrameBuffer, then lowers framesInProcessing, which
 * undoes the increment made when the frame's FrameStartTask was built.
 */
package net.syvodor.snap.camera;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ends the processing of one frame: its buffer goes back to the camera to be filled again.
 */
final class FrameProcessTask implements Runnable {

    final CameraView.PreviewFrameBuffer buffer;
    final AtomicBoolean once;
    final byte[] data;

    FrameProcessTask(CameraView.PreviewFrameBuffer buffer, AtomicBoolean once, byte[] data) {
        this.buffer = buffer;
        this.once = once;
        this.data = data;
    }

    @Override
    public void run() {
        buffer.returnFrameBuffer(data);
        buffer.framesInProcessing.decrementAndGet();
    }
}
