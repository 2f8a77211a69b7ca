/*
 * AsyncTask that deletes a page's whole directory in the background. PageStoreStrategy.erasePage
 * starts it only when called on the main thread.
 */
package net.syvodor.snap.persistence;

import android.os.AsyncTask;

class PageDeleteTask extends AsyncTask<String, Void, Void> {

    final PageStoreStrategy strategy;

    PageDeleteTask(PageStoreStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Only the first id is used.
        String pageId = params[0];
        strategy.deletePageDir(pageId);
        return null;
    }
}
