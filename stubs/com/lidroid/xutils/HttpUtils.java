/* Stand-in for xUtils 2's HttpUtils: sends a GET, a url-encoded form POST or a multipart POST (when a file is among the body parameters) over HttpURLConnection on a background thread and reports to the callback on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts at 0, so no GET response is kept until configDefaultHttpCacheExpiry is called, unlike
 * xUtils 2's HttpUtils, which keeps GET responses by default.
 */
public class HttpUtils {
    private static final int CONNECT_TIMEOUT = 15000;
    /** GET responses by url, with the time they expire, for configDefaultHttpCacheExpiry. */
    private static final Map<String, Object[]> cache = new HashMap<String, Object[]>();

    private long cacheExpiry;
    /**
     * Starts at 0, so a failed request is not sent again until configRequestRetryCount is called,
     * unlike xUtils 2, which retries 3 times by default.
     */
    private int retryCount;
    private int soTimeout = 15000;

    /** How long (ms) a GET response is answered from memory for the same url; 0 keeps nothing. */
    public void configDefaultHttpCacheExpiry(long expiry) {
        this.cacheExpiry = expiry;
    }

    /** How many times a request is sent again when no response came. */
    public void configRequestRetryCount(int count) {
        this.retryCount = count;
    }

    /** Read timeout in ms. */
    public void configSoTimeout(int timeout) {
        this.soTimeout = timeout;
    }

    /**
     * Takes only a String callback and returns nothing here, so a request cannot be cancelled;
     * xUtils 2's send is generic, returns an HttpHandler and also has an overload without params.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = execute(method, url, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new ResponseInfo<String>(body));
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils " + url).start();
    }

    /** Sends the request, again up to retryCount times while no response comes (a POST only when it could not connect). */
    private String execute(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        if (method == HttpRequest.HttpMethod.GET && cacheExpiry > 0) {
            synchronized (cache) {
                Object[] hit = cache.get(url);
                if (hit != null && (Long) hit[0] > System.currentTimeMillis()) {
                    return (String) hit[1];
                }
            }
        }
        for (int attempt = 0; ; attempt++) {
            try {
                String body = request(method, url, params);
                if (method == HttpRequest.HttpMethod.GET && cacheExpiry > 0) {
                    synchronized (cache) {
                        cache.put(url, new Object[]{System.currentTimeMillis() + cacheExpiry, body});
                    }
                }
                return body;
            } catch (IOException e) {
                boolean again = method == HttpRequest.HttpMethod.GET || e instanceof ConnectException;
                if (!again || attempt >= retryCount) {
                    HttpException failure = new HttpException(0, e.getMessage() != null ? e.getMessage() : e.toString());
                    failure.initCause(e);
                    throw failure;
                }
            }
        }
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(soTimeout);
            connection.setUseCaches(false);
            connection.setRequestMethod(method.name());
            for (String[] header : params.getHeaders()) {
                connection.addRequestProperty(header[0], header[1]);
            }
            if (method == HttpRequest.HttpMethod.POST) {
                connection.setDoOutput(true);
                if (hasFile(params)) {
                    writeMultipart(connection, params);
                } else {
                    writeForm(connection, params);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : read(in, charsetOf(connection));
            if (status >= 300) {
                throw new HttpException(status, connection.getResponseMessage());
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private static boolean hasFile(RequestParams params) {
        for (Object[] param : params.getBodyParams()) {
            if (param[1] instanceof File) {
                return true;
            }
        }
        return false;
    }

    private static void writeForm(HttpURLConnection connection, RequestParams params) throws IOException {
        String charset = params.getCharset();
        StringBuilder form = new StringBuilder();
        for (Object[] param : params.getBodyParams()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode((String) param[0], charset)).append('=');
            if (param[1] != null) {
                form.append(URLEncoder.encode((String) param[1], charset));
            }
        }
        byte[] bytes = form.toString().getBytes(charset);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        out.write(bytes);
        out.close();
    }

    private static void writeMultipart(HttpURLConnection connection, RequestParams params) throws IOException {
        String charset = params.getCharset();
        String boundary = "----HttpUtils" + Long.toHexString(System.nanoTime());
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setChunkedStreamingMode(8192);
        OutputStream out = connection.getOutputStream();
        for (Object[] param : params.getBodyParams()) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(param[0]).append('"');
            if (param[1] instanceof File) {
                File file = (File) param[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(type != null ? type : "application/octet-stream").append("\r\n\r\n");
                out.write(head.toString().getBytes(charset));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                head.append("\r\nContent-Type: text/plain; charset=").append(charset).append("\r\n\r\n");
                out.write(head.toString().getBytes(charset));
                if (param[1] != null) {
                    out.write(((String) param[1]).getBytes(charset));
                }
            }
            out.write("\r\n".getBytes(charset));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(charset));
        out.close();
    }

    private static String charsetOf(HttpURLConnection connection) {
        String contentType = connection.getContentType();
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private static String read(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(charset);
        } finally {
            in.close();
        }
    }
}
