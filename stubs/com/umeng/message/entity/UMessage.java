/*
 * Stand-in for Umeng push's com.umeng.message.entity.UMessage: a push message read from its JSON;
 * u is the custom content (body.custom), title and text the notification texts.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String u;
    public String title;
    public String text;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        u = body.optString("custom", null);
        title = body.optString("title", null);
        text = body.optString("text", null);
    }
}
