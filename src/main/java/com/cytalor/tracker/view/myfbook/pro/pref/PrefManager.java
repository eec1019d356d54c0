/*
 * Static helpers that read and write one SharedPreferences file named app_pref, in private mode.
 * Each write opens a new editor and calls commit, which stores to disk synchronously and blocks
 * the calling thread until it is done. When a key is absent, the readers return false, -1, -1 or
 * null, or the given default for the three-argument getBoolean.
 */
package com.cytalor.tracker.view.myfbook.pro.pref;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefManager {

    private static final String PREF_NAME = "app_pref";

    /**
     * The private constructor prevents instances, since only the static helpers are meant to be
     * used.
     */
    private PrefManager() {

    }

    static public void clearAll(Context mContext) {
        SharedPreferences.Editor editor = getPreferenceEditor(mContext);
        // Removes every key in app_pref, not just the keys listed in Keys.
        editor.clear();
        editor.commit();
    }

    static public void clearPref(Context mContext, String key) {
        SharedPreferences.Editor editor = getPreferenceEditor(mContext);
        editor.remove(key);
        editor.commit();
    }

    static public boolean getBoolean(Context mContext, String tag) {
        return getSharedPreferences(mContext).getBoolean(tag, false);
    }

    static public boolean getBoolean(Context mContext, String tag, boolean defaultValue) {
        return getSharedPreferences(mContext).getBoolean(tag, defaultValue);
    }

    static public int getInt(Context mContext, String tag) {

        // A missing key returns -1, which cannot be told apart from a stored -1.
        return getSharedPreferences(mContext).getInt(tag, -1);
    }

    static public long getLong(Context mContext, String tag) {
        return getSharedPreferences(mContext).getLong(tag, -1);
    }

    private static SharedPreferences.Editor getPreferenceEditor(Context mContext) {
        SharedPreferences pref = getSharedPreferences(mContext);
        return pref.edit();
    }

    private static SharedPreferences getSharedPreferences(Context mContext) {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    static public String getString(Context mContext, String tag) {
        return getSharedPreferences(mContext).getString(tag, null);
    }

    /**
     * The overload is chosen by the value's static type: 5 picks the int version and 5L the long
     * version. Reading a key with a getter of a different type than the one it was stored with
     * throws ClassCastException.
     */
    static public void put(Context mContext, String tag, final int value) {
        SharedPreferences.Editor editor = getPreferenceEditor(mContext);
        editor.putInt(tag, value);
        editor.commit();
    }

    static public void put(Context mContext, String tag, final long value) {
        SharedPreferences.Editor editor = getPreferenceEditor(mContext);
        editor.putLong(tag, value);
        editor.commit();
    }

    static public void put(Context mContext, String tag, final String value) {
        SharedPreferences.Editor editor = getPreferenceEditor(mContext);
        editor.putString(tag, value);
        editor.commit();
    }

    static public void put(Context mContext, String tag, final boolean value) {
        SharedPreferences.Editor editor = getPreferenceEditor(mContext);
        editor.putBoolean(tag, value);
        editor.commit();
    }
}
