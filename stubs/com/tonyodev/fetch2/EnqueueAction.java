// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2;

/**
 * What enqueue does when the request's file already exists.
 */
public enum EnqueueAction {
    /** Overwrite the file. */
    REPLACE_EXISTING,
    /** Save as "name (1).ext", "name (2).ext" ... the first name not taken. */
    INCREMENT_FILE_NAME
}
