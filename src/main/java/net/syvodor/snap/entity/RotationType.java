/*
 * Each constant's ordinal times 90 equals the degrees in its name.
 */
package net.syvodor.snap.entity;

/**
 * Quarter turns of a page image.
 */
public enum RotationType {
    ROTATION_0,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}
