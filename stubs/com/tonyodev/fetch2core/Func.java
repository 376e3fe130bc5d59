// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2core;

/**
 * Callback that receives one result, on the main thread.
 */
public interface Func<R> {
    void call(R result);
}
