/*
 * Orders Fetch downloads by creation time, oldest first. A single shared instance is used because
 * the comparator holds no state.
 */
package com.norrovo.videodownloader.browser_Activity;

import com.tonyodev.fetch2.Download;

import java.util.Comparator;

final class DownloadCreatedComparator implements Comparator<Download> {
    public static final DownloadCreatedComparator INSTANCE = new DownloadCreatedComparator();

    private DownloadCreatedComparator() {
    }

    @Override
    public final int compare(Download o1, Download o2) {
        // Compares explicitly instead of subtracting the long timestamps, whose difference cast to
        // int could overflow; equal times give 0.
        if (o1.getCreated() > o2.getCreated()) {
            return 1;
        }
        return o1.getCreated() == o2.getCreated() ? 0 : -1;
    }
}
