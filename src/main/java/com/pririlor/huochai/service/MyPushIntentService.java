/*
 * Receives push intents in b: after the base handling, it parses the "body" extra as JSON into a
 * UMessage and logs the raw message and its u field.
 */
package com.pririlor.huochai.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.pririlor.huochai.util.TLog;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

    private static final String TAG = MyPushIntentService.class.getName();
    public MyPushIntentService() {
    }

    @Override
    protected void b(Context context, Intent intent) {

        super.b(context, intent);
        // Any exception, such as a missing body or invalid JSON, is only logged under the
        // class-name tag.
        try {
            String  message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));

            TLog.logInfoWithTag(TAG,"message="+message);
            TLog.logInfoWithTag(TAG,"custom="+msg.u);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }
}
