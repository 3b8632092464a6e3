/*
 * Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient (vendor jar, talks to Xiaomi's
 * servers). registerPush gives the app a stable registration id (derived from package and app id,
 * kept in SharedPreferences); j (getRegId) returns it, or null before registration. d (setAlias) and
 * e (unsetAlias) record the alias set in the same preferences. No message is ever pushed by itself.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

public class MiPushClient {
    private static final String PREFS = "mipush_stand_in";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest = sha1.digest((context.getPackageName() + ":" + appId).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder("mi-");
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            regId = sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString("reg_id", regId).apply();
    }

    public static String j(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    public static void d(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<String>(prefs(context).getStringSet("aliases", new HashSet<String>()));
        aliases.add(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
    }

    public static void e(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<String>(prefs(context).getStringSet("aliases", new HashSet<String>()));
        aliases.remove(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
    }
}
