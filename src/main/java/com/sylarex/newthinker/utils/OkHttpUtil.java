/*
 * Lazily builds one OkHttpClient and hands that same instance to every caller, so they share its
 * connection pool and timeouts. Requests are built separately here and run on that client by the
 * callers.
 */
package com.sylarex.newthinker.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One OkHttp client shared by every HTTP task of the app, and the plain GET requests they send.
 */
public class OkHttpUtil {

    private static OkHttpClient client;

    /**
     * synchronized, so two threads calling at once cannot each build a client; timeouts are 10 s
     * to connect and 15 s to read and to write.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * GET request for the given address; a string that is no URL throws MalformedURLException.
     */
    public static Request buildRequest(String url) throws MalformedURLException {
        return new Request.Builder().url(new URL(url)).get().build();
    }

    public static Request createRequest(String url) {
        // Unlike buildRequest, an invalid address fails with OkHttp's unchecked
        // IllegalArgumentException, which the server tasks' IOException handlers do not catch.
        return new Request.Builder().url(url).get().build();
    }

    /**
     * Address of the cloud interface the home-screen widgets talk to (appwidget/control tasks).
     */
    public static final String WIDGET_API_URL = "https://www.smarthome.example/app/widget/api.php";

    /**
     * POST of a JSON request body ({"method": ..., "home_id": ..., "seq": ...}) to the widget
     * interface; the answer is JSON with an "ack" field.
     */
    public static Request buildJsonRequest(String json) {
        // The string is sent as UTF-8 exactly as given, without being checked to be JSON.
        return new Request.Builder().url(WIDGET_API_URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
    }
}
