// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2;

/**
 * Told of every change of every download, on the main thread.
 */
public interface FetchNotificationManager {
    void postDownloadUpdate(Download download);
}
