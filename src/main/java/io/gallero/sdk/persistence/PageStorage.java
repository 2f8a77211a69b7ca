/*
 * Implemented by InternalPageStorage and CustomPageStorage; PageFileStorage resolves every page
 * file against the directory returned here.
 */
package io.gallero.sdk.persistence;

import java.io.File;
import java.io.IOException;

/**
 * Where stored pages live: each page is a folder named by its id in the pages directory.
 */
public interface PageStorage {

    File getPagesDirectory() throws IOException;
}
