/*
 * Facts about the device and small device actions: network state, screen size and density,
 * app version, clipboard, soft keyboard, opening the app's page in a market app.
 */
package com.pririlor.huochai.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pririlor.huochai.base.BaseApplication;

/**
 * Static helpers that mostly read device state through BaseApplication's context. activeNetwork
 * feeds hasInternet, getNetworkType and isWifiOpen, and packageInfo feeds both version getters.
 * getClipboardText, openAppMarket and the keyboard helpers instead use the context or view the
 * caller passes in.
 */
public class TDevice {

    private static Context context() {
        return BaseApplication.context();
    }

    /**
     * Null when the connectivity service is unavailable or no network is active. Callers treat
     * null as offline.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasInternet() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** The ConnectivityManager type of the active network (TYPE_WIFI = 1), or -1 when offline. */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        // Returns -1 for no active network and also for one that exists but is not connected. A
        // connected mobile network returns TYPE_MOBILE.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static boolean isWifiOpen() {
        // Offline gives -1, which never equals TYPE_WIFI, so this is false.
        return getNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

    public static float dpToPixel(int dp) {
        // At density 3.0, 16 dp gives 48.0 px. The result is a float and is not rounded here.
        return dp * context().getResources().getDisplayMetrics().density;
    }

    public static float getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isTablet() {
        // The mask keeps only the size bits. The size constants increase with screen size, so both
        // LARGE and XLARGE count as a tablet.
        int size = context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // With no package info, getVersionCode returns 0 and getVersionName returns "".
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static void copyTextToBoard(String text) {
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        // The toast is shown after the clip is set.
        BaseApplication.showToast("已复制到剪贴板");
    }

    /** The text on the clipboard, or "" when it holds none. */
    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // These checks guarantee that getItemAt(0) below has an item to read.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a uri or intent item into text, not only plain text.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds view, so any view in that window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(EditText view) {
        // The field takes focus first so the keyboard opens for it. SHOW_IMPLICIT only asks the
        // input method to show the keyboard.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Opens this app's page in a market app; tells the user when none is installed. */
    public static void openAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK allows the start from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles market: uris.
            BaseApplication.showToast("没有找到应用市场");
        }
    }
}
