package net.syvodor.snap.camera;

/**
 * Counts a frame as in processing.
 */
final class FrameStartTask implements Runnable {

    final CameraView.PreviewFrameBuffer buffer;

    FrameStartTask(CameraView.PreviewFrameBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void run() {
        buffer.framesInProcessing.incrementAndGet();
    }
}
