/*
 * Clears WebView data by wiping all WebStorage origins, then deleting every file under the app's
 * cache folder while keeping its directories; it returns the bytes freed, or -1 when that folder
 * is absent.
 */
package com.norrovo.videodownloader.browser_utils;

import android.content.Context;
import android.webkit.WebStorage;

import java.io.File;

public class browser_FileUtils {
    public static long clearCache(Context context) {
        WebStorage.getInstance().deleteAllData();
        return deleteWebViewCacheDirectory(context);
    }

    private static long deleteWebViewCacheDirectory(Context context) {
        File directory = new File(context.getApplicationInfo().dataDir, "cache");
        if (directory.exists()) {
            return deleteContentOnly(directory);
        }
        return -1;
    }

    // Deletes the files below the directory, keeping the directories; returns the number of bytes freed.
    private static long deleteContentOnly(File directory) {
        // list returns null when the path is not a readable directory, which leaves the total at
        // 0.
        String[] names = directory.list();
        long freed = 0L;
        if (names != null) {
            for (String name : names) {
                File file = new File(directory, name);
                if (file.isDirectory()) {
                    freed += deleteContentOnly(file);
                    continue;
                }
                // Length is read before deletion because a deleted file reports 0; files that fail
                // to delete add nothing.
                long length = file.length();
                if (!file.delete()) continue;
                freed += length;
            }
        }
        return freed;
    }
}
