/*
 * Writes one string into the private "config" preferences file; commit finishes the write before
 * the method returns.
 */
package com.eltania.zhwmtransfer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves single values in the "config" preferences file.
 */
public class PreUtils {

    public static void saveStringPreference(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).commit();
    }
}
