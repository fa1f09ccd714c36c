/*
 * Reads and writes strings and booleans in one private preferences file. The file is reached
 * through the application context, so every Activity or Service sees the same values.
 */
package com.example.xylogistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings, one preferences file whatever the Context. */
public class SpUtils {

    private static final String NAME = "xylogistics";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // defValue is returned only when the key has never been stored.
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply writes to disk in the background, and the next get sees the new value at once.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBooolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setBooolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
