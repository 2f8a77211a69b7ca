/*
 * AsyncTask that deletes only a page's ORIGINAL image in the background. eraseTempPageData starts
 * it when called on the main thread.
 */
package net.syvodor.snap.persistence;

import android.os.AsyncTask;

class TempPageDataDeleteTask extends AsyncTask<String, Void, Void> {

    final PageStoreStrategy strategy;

    TempPageDataDeleteTask(PageStoreStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Only the first id is used; any others are ignored.
        String pageId = params[0];
        strategy.deleteOriginalImage(pageId);
        return null;
    }
}
