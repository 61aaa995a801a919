/*
 * Minimal HTTP client built on HttpURLConnection. Each public send method starts a new thread that
 * runs a blocking do* helper and passes the body to the callback on that same thread, so callbacks
 * must not touch the UI directly. The helpers share createConnection for headers and 8-second
 * timeouts, writeContent for the body and getResponseContent for reading. Every failure is logged
 * and turned into an empty or partial string, so callers never see an exception or a status code.
 */
package com.zenneto.mutisdk.util;

import com.zenneto.mutisdk.callback.HttpCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpTool {
    private static final String GET_METHOD = "GET";
    private static final String POST_METHOD = "POST";
    private static final String PUT_METHOD = "PUT";
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIME_OUT = 8000;

    /**
     * HttpCallback 包装数据
     *
     * @param url
     * @param data
     * @param callback
     */
    public static void sendGetRequest(final String url, final String data,
                                      final Object customData, final HttpCallback callback) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the new thread; the callback gets an empty string on failure, never
                    // null.
                    String response = doGet(url, data);
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HttpCallback 包装数据
     *
     * @param url
     * @param map
     * @param callback
     */
    public static void sendGetRequest(final String url,
                                      final Map<String, String> map, final Object customData,
                                      final HttpCallback callback) {
        // Encodes the map into a query string in the map's iteration order; for example, {a=1, b=x
        // y} becomes a=1&b=x+y.
        sendGetRequest(url, mapToString(map), customData, callback);
    }

    /**
     * HttpCallback 包装数据
     *
     * @param url
     * @param data
     * @param callback
     */
    public static void postPlainText(final String url, final String data,
                                     final Object customData, final HttpCallback callback) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = doPostPlainText(url, data);
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HttpCallback 包装数据
     *
     * @param url
     * @param data
     * @param callback
     */
    public static void postPlainText(final String url, final String data,
                                     final HttpCallback callback) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = doPostPlainText(url, data);
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HttpCallback 包装数据
     *
     * @param url
     * @param map
     * @param callback
     */
    public static void postPlainText(final String url,
                                     final Map<String, String> map, final HttpCallback callback) {
        // The encoded pairs become the POST body, not a query string.
        postPlainText(url, mapToString(map), callback);
    }

    /**
     * HttpCallback 包装数据 json
     *
     * @param url
     * @param json
     * @param callback
     */
    public static void postJson(final String url, final String json,
                                final HttpCallback callback) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The callback fires even on failure, with an empty string, so callers cannot
                    // tell an error from an empty reply.
                    String response = doPostJson(url, json);
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String doPostPlainText(String url, String data) {
        try {
            HttpURLConnection conn = createConnection(url, POST_METHOD);
            writeContent(conn, data);
            return getResponseContent(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String doPostJson(String url, String json) {
        try {
            HttpURLConnection conn = createConnection(url, POST_METHOD);
            // Only the JSON path labels its body; the plain-text posts set no Content-Type of
            // their own.
            conn.setRequestProperty("Content-Type", "application/json");
            writeContent(conn, json);
            return getResponseContent(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String doGet(String url, String data) {
        try {
            // Joins with a literal ?, so url "U" and data "a=1" give "U?a=1", and empty data still
            // adds the ?.
            HttpURLConnection conn = createConnection(url + "?" + data,
                    GET_METHOD);
            return getResponseContent(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String mapToString(Map<String, String> map) {

        String result = "";
        try {
            for (String key : map.keySet()) {
                // Only values are URL-encoded; keys go in as given. Each pair is prefixed with &,
                // so {k=v} builds "&k=v" before the cut below.
                result += String.format("&%s=%s", key,
                        URLEncoder.encode(map.get(key), "utf-8"));
            }
            // Guards the empty map, where substring(1) on an empty string would throw.
            if (result.length() > 0) {
                result = result.substring(1);
            }

            // If encoding fails mid-loop, the pairs built so far are returned with their leading &
            // still in place.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static HttpURLConnection createConnection(String url, String method)
            throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url)
                .openConnection();
        // Asks for an uncompressed body so the text read back is plain.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setDoInput(true);
        conn.setRequestMethod(method);
        // Only POST and PUT enable output; a GET connection has no body to write.
        if (method.equalsIgnoreCase(POST_METHOD)
                || method.equalsIgnoreCase(PUT_METHOD))
            conn.setDoOutput(true);
        conn.setReadTimeout(TIME_OUT);
        conn.setConnectTimeout(TIME_OUT);
        return conn;
    }

    private static void writeContent(HttpURLConnection conn, String data)
            throws Exception {
        OutputStream out = conn.getOutputStream();
        // Uses the platform default charset, while responses are read as UTF-8.
        out.write(data.getBytes());
        out.flush();
        out.close();
    }

    private static String getResponseContent(HttpURLConnection conn) {
        String response = "";
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(
                    conn.getInputStream(), "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            // readLine drops line breaks, so "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                response += line;
            }
            reader.close();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            conn.disconnect();
        }
        return response;
    }

}
