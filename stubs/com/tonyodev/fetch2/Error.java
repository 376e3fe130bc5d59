// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2;

/**
 * Why a download or an enqueue failed.
 */
public enum Error {
    UNKNOWN,
    /** The server answered with an HTTP status of 400 or more. */
    REQUEST_NOT_SUCCESSFUL,
    /** A download with the same id is already known. */
    REQUEST_WITH_ID_ALREADY_EXIST
}
