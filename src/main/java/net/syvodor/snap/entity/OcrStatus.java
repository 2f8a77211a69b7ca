/*
 * Document starts with a null status, not PENDING, until one is set.
 */
package net.syvodor.snap.entity;

/**
 * Where a document's text recognition stands.
 */
public enum OcrStatus {
    PENDING,
    RUNNING,
    DONE,
    ERROR
}
