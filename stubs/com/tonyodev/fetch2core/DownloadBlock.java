// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2core;

/**
 * One part of a download. This stand-in downloads in a single part and passes an empty list.
 */
public interface DownloadBlock {
}
