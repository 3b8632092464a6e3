/*
 * Superclass of AppContext holding the process-wide helpers that need no login state: the
 * application context, the SharedPreferences helpers for boolean, numeric and text switches
 * (the main file "huochai.pref", plus named files such as readed_article_list.pref for read
 * marks and refresh_time.pref for list refresh times), and the toast helpers. The "Short"
 * toasts use Toast.LENGTH_SHORT, the others Toast.LENGTH_LONG.
 */
package com.pririlor.huochai.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.pririlor.huochai.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BaseApplication extends Application {

    private static final String PREF_NAME = "huochai.pref";
    private static final String REFRESH_TIME_PREF = "refresh_time.pref";
    /** Format of the time strings StringUtils.getCurrentTimeStr gives and the refresh times keep. */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static Context _context;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
    }

    public static synchronized Context context() {
        return _context;
    }

    public static SharedPreferences getPreferences() {
        return getPreferences(PREF_NAME);
    }

    private static SharedPreferences getPreferences(String prefName) {
        return context().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPref(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setBooleanPref(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getIntPref(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void setIntPref(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static long getLongPref(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void setLongPref(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static String getPreference(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setPreference(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /** Stores value under key in the preference file prefName, e.g. a read mark for an article id. */
    public static void putSharedPreference(String prefName, String key, String value) {
        getPreferences(prefName).edit().putString(key, value).apply();
    }

    /** True when the preference file prefName holds key, e.g. when an article id was marked read. */
    public static boolean containsKey(String prefName, String key) {
        return getPreferences(prefName).contains(key);
    }

    /**
     * The time string saved for a list's cache key; a key never saved gives the current time, so a
     * list that never refreshed does not count as stale.
     */
    public static String getRefreshTime(String key) {
        return getPreferences(REFRESH_TIME_PREF).getString(key, StringUtils.getCurrentTimeStr());
    }

    /** The saved refresh time of key in epoch milliseconds. */
    public static long getLastRefreshTime(String key) {
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).parse(getRefreshTime(key)).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    public static void setRefreshTime(String key, String value) {
        getPreferences(REFRESH_TIME_PREF).edit().putString(key, value).apply();
    }

    private static void toast(String message, int duration) {
        Toast.makeText(context(), message, duration).show();
    }

    private static void toast(int messageRes, int duration) {
        toast(context().getString(messageRes), duration);
    }

    public static void showToast(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void showToast(int messageRes) {
        toast(messageRes, Toast.LENGTH_LONG);
    }

    public static void showToastShort(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(int messageRes) {
        toast(messageRes, Toast.LENGTH_SHORT);
    }

}
