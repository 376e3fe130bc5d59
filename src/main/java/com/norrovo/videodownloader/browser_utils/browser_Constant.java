/*
 * Static helpers for download files: building the save directory under external storage, naming a
 * file from its URL, and turning a byte count into a localized size string.
 */
package com.norrovo.videodownloader.browser_utils;

import android.content.Context;
import android.os.Environment;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;

public class browser_Constant {
    public static String getSaveDir() {
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), browser_MainActivity.DOWNLOAD_DIRECTORY);
        if (!f.exists()) {
            // mkdir makes only this last level, and the path below is returned whether or not it
            // succeeds.
            f.mkdir();
        }
        return f.getAbsolutePath();
    }

    public static String getTitleOfUrl(String url) {
        String title = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(System.currentTimeMillis());
        try {
            // Takes the text between the last slash and the last ".mp4", so "a/b/clip.mp4" gives
            // "clip"; a missing ".mp4", a null url or a slash after it throws, and the timestamp
            // is used instead.
            return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".mp4"));
        } catch (Exception e) {
            e.printStackTrace();
            return title;
        }
    }

    public static String getFileSize(long sizeInBytes, Context context) {
        if (context == null) {
            return "";
        }
        if (sizeInBytes < 1024) {
            return String.format(context.getString(R.string.app_size_b), (double) sizeInBytes);
        } else if (sizeInBytes < Math.pow(1024.0d, 2.0d)) {
            return String.format(context.getString(R.string.app_size_kib), sizeInBytes / 1024.0d);
        } else if (sizeInBytes < Math.pow(1024.0d, 3.0d)) {
            return String.format(context.getString(R.string.app_size_mib), sizeInBytes / Math.pow(1024.0d, 2.0d));
        } else {
            return String.format(context.getString(R.string.app_size_gib), sizeInBytes / Math.pow(1024.0d, 3.0d));
        }
    }
}
