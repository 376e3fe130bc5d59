package com.norrovo.videodownloader.browser_Fragment;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

/**
 * Stateless Fetch callback shared through INSTANCE; it forwards each enqueued Request to
 * Browser_Fragment.onDownloadEnqueued.
 */
final class DownloadEnqueuedCallback implements Func<Request> {
    /**
     * The callback has no fields, so one instance is shared by every enqueue.
     */
    public static final DownloadEnqueuedCallback INSTANCE = new DownloadEnqueuedCallback();

    private DownloadEnqueuedCallback() {
    }

    public final void call(Request request) {
        Browser_Fragment.onDownloadEnqueued(request);
    }
}
