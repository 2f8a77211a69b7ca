/*
 * Holds one path, fixed at construction and stored as given, which CustomPageStorage uses as the
 * parent of its sdk_pages folder.
 */
package io.gallero.sdk.persistence;

/**
 * Settings of the page storage: the folder of a custom storage.
 */
public class PageStorageSettings {

    private final String customStoragePath;

    public PageStorageSettings(String customStoragePath) {
        this.customStoragePath = customStoragePath;
    }

    public String getCustomStoragePath() {
        return customStoragePath;
    }
}
