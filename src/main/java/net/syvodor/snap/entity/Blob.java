/*
 * Holds two paths that are fixed at construction and stored as given, with no check that either
 * file exists.
 */
package net.syvodor.snap.entity;

/**
 * A data file of the SDK: where it lives on the device and where it comes from in the assets.
 */
public class Blob {

    private final String localPath;
    private final String remotePath;

    public Blob(String localPath, String remotePath) {
        this.localPath = localPath;
        this.remotePath = remotePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }
}
