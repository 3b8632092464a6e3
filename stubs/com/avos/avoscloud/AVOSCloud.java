/*
 * Stand-in for LeanCloud's com.avos.avoscloud.AVOSCloud (SDK not served, needs LeanCloud's servers):
 * initialize only records the app id, which the in-memory chat service (AVIMClient) requires
 * before a client can open. Nothing leaves the process.
 */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    private static String applicationId;
    private static boolean debugLogEnabled;

    public static void useAVCloudCN() {
        // Region choice: there is one in-process service, so nothing to switch.
    }

    public static void initialize(Context context, String appId, String appKey) {
        applicationId = appId;
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
