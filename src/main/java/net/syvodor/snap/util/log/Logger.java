/*
 * Thin wrapper over android.util.Log. logMethod and logException use the class's single tag, while
 * e lets the caller choose the tag.
 */
package net.syvodor.snap.util.log;

import android.util.Log;

/**
 * Writes the SDK's log lines through android.util.Log under one tag.
 */
public class Logger {

    private static final String TAG = "GalleroSDK";

    /**
     * Logs the name of the method that called this one.
     */
    public void logMethod() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // The length check keeps a short stack from throwing. In that case nothing is logged.
        if (stack.length > 3) {
            Log.d(TAG, stack[3].getClassName() + "." + stack[3].getMethodName());
        }
    }

    public void logException(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    /**
     * Uses the caller's tag, not TAG.
     */
    public void e(String tag, String message) {
        Log.e(tag, message);
    }
}
