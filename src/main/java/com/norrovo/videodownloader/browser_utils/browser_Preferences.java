/*
 * Writes a single boolean under the given key into a private preferences file, using commit so the
 * write finishes before returning.
 */
package com.norrovo.videodownloader.browser_utils;

import android.content.Context;
import android.content.SharedPreferences;

public class browser_Preferences {
    public static void saveBooleanInSP(Context context, String key, boolean flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, flag);
        editor.commit();
    }
}
