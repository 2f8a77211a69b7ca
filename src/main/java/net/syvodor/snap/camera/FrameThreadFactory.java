/*
 * Names each thread GalleroFrameThread so that frame work is easy to pick out in thread dumps.
 */
package net.syvodor.snap.camera;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the thread that runs the frame handlers.
 */
final class FrameThreadFactory implements ThreadFactory {

    final CameraView.PreviewFrameBuffer buffer;

    FrameThreadFactory(CameraView.PreviewFrameBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "GalleroFrameThread");
        // As a daemon, the thread does not keep the process alive on its own.
        thread.setDaemon(true);
        return thread;
    }
}
