/*
 * Formats a byte count as a one-decimal string in KB, MB, GB or TB, stepping by powers of 1024.
 */
package com.norrovo.videodownloader.browser_utils;

import android.util.Log;

import java.text.DecimalFormat;

public class browser_FormatUtils {

    private static final DecimalFormat decimalFormat = new DecimalFormat("0.0");

    public static String getReadableStringFromFileSize(long size) {
        Log.d("<<<<<<<<<<<<<<", "j :::  " + size);
        // Anything under 1 MB, even a few bytes, is shown in KB: 512 gives 0.5 KB and 1048575
        // rounds to 1024.0 KB.
        if (size < 1048576) {
            String readable = decimalFormat.format(size / 1024.0d) + " KB";
            Log.d("<<<<<<<<<<<<<<", "stringBuilder :::  " + readable);
            return readable;
        } else if (size < 1073741824) {
            return decimalFormat.format(size / 1048576.0d) + " MB";
        } else if (size < 1099511627776L) {
            return decimalFormat.format(size / 1073741824.0d) + " GB";
        } else {
            return decimalFormat.format(size / 1099511627776.0d) + " TB";
        }
    }
}
