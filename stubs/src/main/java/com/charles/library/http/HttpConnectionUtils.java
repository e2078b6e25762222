/*
 * Stand-in for the utility library's HttpConnectionUtils (com.charles.library), which can't be had
 * here: a form-encoded POST on a background thread, answered on the activity's UI thread.
 * The system property "http.base.url" (for example http://127.0.0.1:8080) replaces the scheme and
 * host of every URL, so that the code's servers are reached on this machine; unset, URLs are used
 * as written.
 */
package com.charles.library.http;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpConnectionUtils {

    public static final String BASE_URL_PROPERTY = "http.base.url";

    public interface HttpCallback {
        void onSuccess(String result);

        void onFailed(String code);
    }

    public static void post(final Activity activity, final String url, final Map<String, String> param, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    result = doPost(resolve(url), param);
                } catch (Exception e) {
                    error = e.toString();
                }
                final String answer = result;
                final String failure = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFailed(failure);
                        }
                    }
                });
            }
        }).start();
    }

    static String resolve(String url) throws Exception {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        URL original = new URL(url);
        String file = original.getFile();
        return base.replaceAll("/+$", "") + (file.isEmpty() ? "/" : file);
    }

    private static String doPost(String url, Map<String, String> param) throws Exception {
        StringBuilder body = new StringBuilder();
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new java.io.IOException(String.valueOf(code));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
