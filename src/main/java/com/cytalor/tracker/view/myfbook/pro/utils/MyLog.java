/*
 * Forwards a message to the Android error log under the given tag.
 */
package com.cytalor.tracker.view.myfbook.pro.utils;

import android.util.Log;

public class MyLog {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
