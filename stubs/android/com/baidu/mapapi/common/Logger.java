// Replacement for the Baidu Map SDK logger: writes to android.util.Log.
package com.baidu.mapapi.common;

import android.util.Log;

public class Logger {

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
