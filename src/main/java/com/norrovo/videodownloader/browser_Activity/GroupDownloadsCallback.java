/*
 * Receives the result of a Fetch group query and passes it, together with the activity given at
 * construction, to the download list fragment's static showDownloads.
 */
package com.norrovo.videodownloader.browser_Activity;

import androidx.fragment.app.FragmentActivity;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2core.Func;

import java.util.List;

final class GroupDownloadsCallback implements Func<List<? extends Download>> {

        private FragmentActivity fragmentActivity;

public GroupDownloadsCallback(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        }

@Override
public final void call( List<? extends Download> downloads) {
            // The raw List cast turns the wildcard list into List<Download>. showDownloads copies
            // it before sorting, so this list is not reordered.
            browser_DownLoadProgressActivity1.showDownloads(fragmentActivity,(List) downloads);
        }
    }
