/*
 * Stand-in for the camera library's picture request (outside code that no registry serves).
 */
package com.commonsware.cwac.camera;

public class PictureTransaction {

    private final CameraHost host;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }

    public CameraHost getHost() {
        return host;
    }
}
