package com.norrovo.videodownloader.browser_Fragment;

import android.content.Context;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.Func;

/**
 * Fetch callback that forwards a download error, together with the context captured at
 * construction, to Browser_Fragment.onDownloadError.
 */
final class DownloadErrorCallback implements Func<Error> {
    /**
     * Held for as long as the callback lives and passed on with every error.
     */
    private final Context context;

    public DownloadErrorCallback(Context context) {
        this.context = context;
    }

    public final void call(Error error) {
        Browser_Fragment.onDownloadError(this.context, error);
    }
}
