// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/**
 * FetchListener whose methods do nothing, so subclasses override only what they need.
 */
public abstract class AbstractFetchListener implements FetchListener {
    @Override
    public void onAdded(Download download) {
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
    }

    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
    }

    @Override
    public void onCompleted(Download download) {
    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
    }

    @Override
    public void onPaused(Download download) {
    }

    @Override
    public void onResumed(Download download) {
    }

    @Override
    public void onCancelled(Download download) {
    }

    @Override
    public void onRemoved(Download download) {
    }

    @Override
    public void onDeleted(Download download) {
    }
}
