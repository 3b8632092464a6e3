/*
 * Stand-in for Umeng's com.umeng.update.UmengUpdateAgent (the service is discontinued): the update
 * check (c = update) finds no update, so nothing is shown.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void c(Context context) {
        // No update service to ask: there is never a newer version to offer.
    }
}
