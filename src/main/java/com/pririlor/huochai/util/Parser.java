/*
 * Turns server JSON into beans where a screen reads a bean from a JSON string field.
 */
package com.pririlor.huochai.util;

import com.google.gson.Gson;
import com.pririlor.huochai.bean.User;

public class Parser {

    /** The User of a JSON object text (as the "info" field of a profile reply holds it). */
    public static User getUser(String json) {
        return new Gson().fromJson(json, User.class);
    }
}
