/*
 * Pairs with FrameProcessTask: the increment here and the decrement there bracket one frame, from
 * queueing until its buffer is returned.
 */
package net.syvodor.snap.camera;

/**
 * Counts a frame as in processing from the moment it is queued, on the camera's thread, so that
 * onPreviewFrame also sees the frames still waiting in the queue.
 */
final class FrameStartTask implements Runnable {

    final CameraView.PreviewFrameBuffer buffer;

    FrameStartTask(CameraView.PreviewFrameBuffer buffer) {
        this.buffer = buffer;
        // Because the increment sits in the constructor, it happens on whichever thread builds the
        // task, before the executor runs anything.
        buffer.framesInProcessing.incrementAndGet();
    }

    /**
     * Nothing is left to do on the frame thread: the frame was counted when queued.
     */
    @Override
    public void run() {
    }
}
