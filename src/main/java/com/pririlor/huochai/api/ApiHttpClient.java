/*
 * Holds the one AsyncHttpClient that AppContext.initHttpClient builds and sends every API call to
 * the server's base URL. The base URL comes from one setting, the system property huochai.api.url
 * (default http://127.0.0.1:8080/); uploads, media, the chat signature and the update XML use the
 * same base. applyAuth sends the stored token as the "Token" header; the session cookie travels in
 * the client's cookie store. saveLogin stores what a login reply hands back.
 */
package com.pririlor.huochai.api;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.User;
import android.util.Log;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.protocol.ClientContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiHttpClient {

    public static final String API_URL_PROPERTY = "huochai.api.url";
    public static final String DEFAULT_API_URL = "http://127.0.0.1:8080/";
    public static final String TOKEN_HEADER = "Token";

    private static AsyncHttpClient client;

    public static String getApiUrl() {
        String url = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getAbsoluteApiUrl(String partUrl) {
        return getApiUrl() + partUrl;
    }

    public static AsyncHttpClient getHttpClient() {
        return client;
    }

    public static void setHttpClient(AsyncHttpClient c) {
        client = c;
        client.setUserAgent(ApiClientHelper.getUserAgent(AppContext.getInstance()));
    }

    public static void applyAuth() {
        String token = AppContext.getInstance().getToken();
        if (token != null) {
            client.addHeader(TOKEN_HEADER, token);
        }
    }

    /** Drops the token header and the session cookies, so later calls go out logged out. */
    public static void resetAuth() {
        client.removeHeader(TOKEN_HEADER);
        CookieStore store = (CookieStore) client.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
        if (store != null) {
            store.clear();
        }
    }

    public static void setTimeout(int timeout) {
        client.setTimeout(timeout);
    }

    public static void cancelRequests(Context context) {
        client.cancelRequests(context, true);
    }

    public static void get(String partUrl, AsyncHttpResponseHandler handler) {
        get(partUrl, new RequestParams(), handler);
    }

    public static void get(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        Log.d("ApiHttpClient", "GET " + partUrl + "?" + params);
        client.get(getAbsoluteApiUrl(partUrl), params, handler);
    }

    public static void post(String partUrl, AsyncHttpResponseHandler handler) {
        post(partUrl, new RequestParams(), handler);
    }

    public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        Log.d("ApiHttpClient", "POST " + partUrl);
        client.post(getAbsoluteApiUrl(partUrl), params, handler);
    }

    /**
     * Posts the form on the calling thread (which must not be the main thread) with the stored
     * token and cookie, and returns the reply body, or null when the call fails.
     */
    public static String postSync(String partUrl, Map<String, String> form) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(getAbsoluteApiUrl(partUrl)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            AppContext app = AppContext.getInstance();
            if (app.getToken() != null) conn.setRequestProperty(TOKEN_HEADER, app.getToken());
            if (app.getProperty("cookie") != null) conn.setRequestProperty("Cookie", app.getProperty("cookie"));
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() / 100 != 2) return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            Log.d("ApiHttpClient", "POST " + partUrl + " failed: " + e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Stores the login a successful login reply hands back: the session cookie from Set-Cookie as
     * the "cookie" property, the user's profile, then uid and token through loginWithToken (which
     * applies the auth). Returns false when the reply carries no uid and token.
     */
    public static boolean saveLogin(Header[] headers, byte[] body) {
        try {
            JsonObject json = new JsonParser().parse(new String(body, "UTF-8")).getAsJsonObject();
            if (!json.has("uid") || !json.has("key") || json.get("uid").getAsInt() <= 0) {
                return false;
            }
            StringBuilder cookie = new StringBuilder();
            for (Header h : headers) {
                if ("Set-Cookie".equalsIgnoreCase(h.getName())) {
                    if (cookie.length() > 0) cookie.append(';');
                    cookie.append(h.getValue().split(";")[0]);
                }
            }
            AppContext app = AppContext.getInstance();
            app.setProperty("cookie", cookie.toString());
            JsonElement user = json.get("user");
            if (user != null && user.isJsonObject()) {
                app.saveUser(new Gson().fromJson(user, User.class));
            }
            app.loginWithToken(json.get("key").getAsString(), json.get("uid").getAsInt());
            return true;
        } catch (Exception e) {
            Log.d("ApiHttpClient", "login reply not understood: " + e);
            return false;
        }
    }

    /**
     * Wraps a login call's handler: a 2xx reply is first stored by saveLogin and then handed on; a
     * reply that holds no login goes to the handler's onFailure.
     */
    public static AsyncHttpResponseHandler loginHandler(final AsyncHttpResponseHandler handler) {
        return new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onStart() {
                handler.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (saveLogin(headers, responseBody)) {
                    handler.onSuccess(statusCode, headers, responseBody);
                } else {
                    handler.onFailure(statusCode, headers, responseBody, new IllegalStateException("no login in reply"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                handler.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                handler.onFinish();
            }
        };
    }
}
