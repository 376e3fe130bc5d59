/*
 * Turns download progress figures into localized strings: a remaining time split into hours,
 * minutes and seconds, and a speed shown in MB, KB or bytes.
 */
package com.norrovo.videodownloader.browser_utils;

import android.content.Context;

import com.norrovo.videodownloader.R;

import java.text.DecimalFormat;

public final class browser_Utils {

    private browser_Utils() {}

    public static String getETAString(Context context, long etaInMilliSeconds) {
        if (etaInMilliSeconds < 0) {
            return "";
        }
        // Whole seconds are split by subtraction: 3725000 ms is 3725 s, giving 1 hour, then 2
        // minutes, leaving 5 seconds.
        int seconds = (int) (etaInMilliSeconds / 1000);
        long hours = seconds / 3600;
        seconds -= (int) (3600 * hours);
        long minutes = seconds / 60;
        seconds -= (int) (60 * minutes);
        // Only the largest nonzero unit picks the string, so 0 hours with 0 minutes falls through
        // to seconds alone.
        if (hours > 0) {
            return context.getString(R.string.download_eta_hrs, hours, minutes, seconds);
        }
        if (minutes > 0) {
            return context.getString(R.string.download_eta_min, minutes, seconds);
        }
        return context.getString(R.string.download_eta_sec, seconds);
    }

    public static String getDownloadSpeedString(Context context, long downloadSpeedInBytes) {
        if (downloadSpeedInBytes < 0) {
            return "";
        }
        // Units step by 1000, not 1024: 1500000 bytes gives 1.5 MB, and the ".##" pattern keeps at
        // most two decimals.
        double kb = downloadSpeedInBytes / 1000D;
        double mb = kb / 1000D;
        DecimalFormat decimalFormat = new DecimalFormat(".##");
        if (mb >= 1) {
            return context.getString(R.string.download_speed_mb, decimalFormat.format(mb));
        }
        if (kb >= 1) {
            return context.getString(R.string.download_speed_kb, decimalFormat.format(kb));
        }
        return context.getString(R.string.download_speed_bytes, downloadSpeedInBytes);
    }
}
