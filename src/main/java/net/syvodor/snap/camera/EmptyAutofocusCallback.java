/*
 * Has no state, so one instance can serve any number of camera views.
 */
package net.syvodor.snap.camera;

/**
 * The callback used when none is given: it does nothing.
 */
final class EmptyAutofocusCallback implements CameraView.AutofocusCallback {

    @Override
    public void onAutoFocusCompleted() {
    }
}
