/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: an API object that
 * only remembers the app id it was registered with (there is no WeChat app to talk to).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }
        };
    }
}
