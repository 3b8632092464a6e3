/*
 * Wraps an org.json JSONObject so each typed read returns a caller-supplied default instead of
 * throwing. Every getter starts from the default and replaces it only when the key exists and the
 * library's typed getter succeeds, swallowing any exception.
 */
package com.pririlor.huochai.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSONObject简单封装：读取失败时返回默认值
 */
public class HuochaiJson {

    /**
     * Every getter calls has on this object, so it must not be null.
     */
    private JSONObject json;

    public HuochaiJson(JSONObject json) {
        this.json = json;
    }

    public boolean getBoolean(String key, boolean deft) {
        boolean v = deft;
        // The has check skips the lookup for absent keys; a present key whose value can't be
        // converted, such as the string "abc" read by getBoolean, throws inside the try and leaves
        // the default.
        if(json.has(key)) {
            try {
                v = json.getBoolean(key);
            } catch (Exception e) {
            }
        }
        return v;
    }

    public int getInt(String key, int deft) {
        int v = deft;
        if(json.has(key)) {
            try {
                v = json.getInt(key);
            } catch (Exception e) {
            }
        }
        return v;
    }

    public long getLong(String key, long deft) {
        long v = deft;
        if(json.has(key)) {
            try {
                v = json.getLong(key);
            } catch (Exception e) {
            }
        }
        return v;
    }

    public String getString(String key, String deft) {
        String v = deft;
        if(json.has(key)) {
            try {
                v = json.getString(key);
            } catch (Exception e) {
            }
        }
        return v;
    }

    public double getDouble(String key, double deft) {
        double v = deft;
        if(json.has(key)) {
            try {
                v = json.getDouble(key);
            } catch (Exception e) {
            }
        }
        return v;
    }

    public JSONArray getJSONArray(String key, JSONArray deft) {
        JSONArray v = deft;
        if (json.has(key)) {
            try {
                // A key that holds an object or a number rather than an array also falls back to
                // deft, which may itself be null.
                v = json.getJSONArray(key);
            } catch (Exception e) {
            }
        }
        return v;
    }

    public JSONObject getJSONObject(String key, JSONObject deft) {
        JSONObject v = deft;
        if (json.has(key)) {
            try {
                v = json.getJSONObject(key);
            } catch (Exception e) {
            }
        }
        return v;
    }
}
