/*
 * Sends form-encoded POST or GET requests with HttpURLConnection and reads the whole body as
 * UTF-8. Both public methods encode the pair list through encode and hand off to request. request
 * applies the timeout to connecting and reading and disconnects on every path.
 */
package com.pritalio.http;

import com.pritalio.core.tools.PritalioLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HTTP 請求：回傳回應內容，任何失敗回傳 ""
 */
public class HttpUtilNew {

    /**
     * Milliseconds, applied separately to connect and to read.
     */
    private static final int TIMEOUT = 10000;

    public static String executePostRequest(String url, List<NameValuePair> params) {
        return request(url, "POST", encode(params));
    }

    public static String executeGetRequest(String url, List<NameValuePair> params) {
        String query = encode(params);
        // The query is appended with "?" or with "&" if the URL already has one: "a/b?x=1" with
        // "k=v" gives "a/b?x=1&k=v". An empty query leaves the URL unchanged.
        return request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, "GET", null);
    }

    private static String encode(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (NameValuePair p : params) {
                    if (sb.length() > 0) sb.append('&');
                    // Names and values are URL-encoded, and a null value is sent as empty, so
                    // ("k", null) becomes "k=".
                    sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
            } catch (Exception e) {
                // An encoding error ends the loop, and the pairs appended before it are still
                // returned.
                PritalioLogUtil.logE(e);
            }
        }
        return sb.toString();
    }

    private static String request(String url, String method, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // GET passes a null body, so only POST writes a request body.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, such as 201 or 404, gives "" without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return buf.toString("UTF-8");
        } catch (Exception e) {
            PritalioLogUtil.logE(e);
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
