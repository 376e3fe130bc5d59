package com.norrovo.videodownloader.browser_utils;

import android.util.Log;

import java.text.DecimalFormat;

public class browser_FormatUtils {

    /**
     * One "0.0" pattern for every unit, so 1536 shows as "1.5 KB"; DecimalFormat is not
     * thread-safe.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.0");

    public static String getReadableStringFromFileSize(long size) {
        Log.d("<<<<<<<<<<<<<<", "j :::  " + size);
        // Bounds are 1024^2, 1024^3 and 1024^4; values under 1 MB, including zero, always show in
        // KB, e.g. 512 gives "0.5 KB".
        if (size < 1048576) {
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append(decimalFormat.format(size / 1024.0d));
            stringBuilder1.append(" KB");
            Log.d("<<<<<<<<<<<<<<", "stringBuilder :::  " + stringBuilder1.toString());
            return stringBuilder1.toString();
        } else if (size < 1073741824) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(decimalFormat.format(size / 1048576.0d));
            stringBuilder2.append(" MB");
            return stringBuilder2.toString();
        } else if (size < 1099511627776L) {
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(decimalFormat.format(size / 1073741824.0d));
            stringBuilder3.append(" GB");
            return stringBuilder3.toString();
        } else {
            StringBuilder stringBuilder4 = new StringBuilder();
            stringBuilder4.append(decimalFormat.format(size / 1099511627776.0d));
            stringBuilder4.append(" TB");
            return stringBuilder4.toString();
        }
    }
}
