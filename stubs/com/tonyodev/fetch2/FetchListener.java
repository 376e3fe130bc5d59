// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/**
 * Download events, called on the main thread with a copy of the download at that moment.
 */
public interface FetchListener {
    void onAdded(Download download);

    void onQueued(Download download, boolean waitingOnNetwork);

    void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks);

    /** eta is -1 and speed 0 while they are not known. */
    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);

    void onPaused(Download download);

    void onResumed(Download download);

    void onCancelled(Download download);

    void onRemoved(Download download);

    void onDeleted(Download download);
}
