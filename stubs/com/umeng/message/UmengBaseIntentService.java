/*
 * Stand-in for Umeng push's com.umeng.message.UmengBaseIntentService (the real SDK needs native
 * code and Umeng's servers). Each intent the service is started with is handed to b (onMessage in
 * the SDK), which subclasses override; here nothing else reaches the service.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        b(this, intent);
    }

    protected void b(Context context, Intent intent) {
        // The SDK's own handling (acknowledging the message to Umeng) has no server here.
    }
}
