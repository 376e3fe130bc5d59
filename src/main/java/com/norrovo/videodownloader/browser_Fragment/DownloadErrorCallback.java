package com.norrovo.videodownloader.browser_Fragment;

import android.content.Context;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.Func;

/**
 * Fetch callback that forwards a download error, together with the context captured at
 * construction, to Browser_Fragment.onDownloadError.
 */
final class DownloadErrorCallback implements Func {
    private final Context context;

    public DownloadErrorCallback(Context context2) {
        this.context = context2;
    }

    public final void call(Object obj) {
        Browser_Fragment.onDownloadError(this.context, (Error) obj);
    }
}
