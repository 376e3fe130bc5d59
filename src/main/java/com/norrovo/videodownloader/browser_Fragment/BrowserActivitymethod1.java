package com.norrovo.videodownloader.browser_Fragment;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

/**
 * Stateless Fetch callback shared through INSTANCE; it forwards each enqueued Request to
 * Browser_Fragment.downloadVideo3.
 */
final class BrowserActivitymethod1 implements Func {
    public static final BrowserActivitymethod1 INSTANCE = new BrowserActivitymethod1();

    private BrowserActivitymethod1() {
    }

    public final void call(Object obj) {
        Browser_Fragment.downloadVideo3((Request) obj);
    }
}
