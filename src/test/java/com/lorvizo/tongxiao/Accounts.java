/*
 * Creates and drives accounts on the test server by raw HTTP POSTs, apart from the app's own code.
 * newPhone gives a fresh number, register runs the SMS-code sign-up, and complete adds the
 * identity photo and the profile on top. Every request goes through call, whose reply envelope
 * data unwraps or fails on. Tests use these helpers to set up accounts and to check server state
 * after acting in the UI.
 */
package com.lorvizo.tongxiao;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** Accounts made on the API stand-in over plain HTTP, as another device would make them. */
public class Accounts {
    /**
     * Shared by all callers. The atomic increment keeps numbers distinct within one run.
     */
    private static final AtomicInteger nextPhone = new AtomicInteger();

    /** A new phone number, unused on the server. */
    public static String newPhone() {
        // The first call gives 13900000000, the next 13900000001, and so on.
        return String.valueOf(13900000000L + nextPhone.getAndIncrement());
    }

    /** Registers the phone with the SMS code the server sent; returns {id, token, ry_token}. */
    public static JsonObject register(String phone, String password) throws Exception {
        // Asks for a code first. The server records it, and sentCode reads it back for the sign-up
        // request on the next line.
        call("sms/register", null, "phone", phone);
        return data(call("user", null, "phone", phone, "code", AppLauncher.server().sentCode(phone),
                "password", password));
    }

    /** Registers the phone, gives the identity photo and the profile: an account that can use the app. */
    public static JsonObject complete(String phone, String password) throws Exception {
        return complete(phone, password, "测试");
    }

    /** The same, with the given name. */
    public static JsonObject complete(String phone, String password, String name) throws Exception {
        // Sends the identity photo first, then the profile, both with the token from registering.
        // The profile call's data is returned, and tests read id and token from it.
        String token = register(phone, password).get("token").getAsString();
        call("v1/user/auth", token, "photo_one_card", new byte[] {1, 2, 3});
        return data(call("v1/user/head", token, "photo", new byte[] {4, 5}, "name", name, "school_id", "1",
                "academy_id", "11", "degree_level", "2", "enrol_time", "2024", "sex", "1", "province_id", "100",
                "city_id", "110", "district_id", "111", "birthday", "2005-01-01"));
    }

    public static JsonObject data(JsonObject reply) {
        // A status of 0 or below fails the test with the whole envelope as its message, so a
        // refusal is never returned silently.
        if (reply.get("status").getAsInt() <= 0)
            throw new AssertionError(reply.toString());
        return reply.getAsJsonObject("data");
    }

    /**
     * POSTs the name/value pairs: a form, or multipart where a value is bytes (sent as a file).
     * Returns the whole envelope.
     */
    public static JsonObject call(String path, String token, Object... fields) throws Exception {
        // The path is appended to the base URL as given, so a query string can ride in it; the
        // fields go in the body.
        HttpURLConnection http = (HttpURLConnection) new URL(AppLauncher.server().baseUrl() + path).openConnection();
        http.setDoOutput(true);
        if (token != null)
            http.setRequestProperty("AUTH-TOKEN", token);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        boolean multipart = false;
        // Values sit at odd indexes, and any byte[] value switches the whole request to multipart.
        // For example, ("phone", p) is sent form-encoded as phone=…, while ("photo_one_card", {1})
        // becomes a file part.
        for (int i = 1; i < fields.length; i += 2)
            multipart |= fields[i] instanceof byte[];
        String boundary = "----accounts";
        for (int i = 0; i < fields.length; i += 2) {
            if (multipart) {
                // Byte values go out as file parts named f.png, and string values as plain parts.
                // Values must be String or byte[], and fields must come in name/value pairs, or
                // the cast or the index fails.
                boolean file = fields[i + 1] instanceof byte[];
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\""
                        + (file ? "; filename=\"f.png\"" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                body.write(file ? (byte[]) fields[i + 1] : ((String) fields[i + 1]).getBytes(StandardCharsets.UTF_8));
                body.write("\r\n".getBytes(StandardCharsets.UTF_8));
            } else {
                // In form mode the values are URL-encoded, the names are not, and pairs are joined
                // by &.
                body.write(((i > 0 ? "&" : "") + fields[i] + "=" + URLEncoder.encode((String) fields[i + 1], "UTF-8"))
                        .getBytes(StandardCharsets.UTF_8));
            }
        }
        if (multipart) {
            // The closing boundary ends the multipart body, and the header must name the same
            // boundary.
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        } else {
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
        OutputStream out = http.getOutputStream();
        out.write(body.toByteArray());
        out.close();
        // HttpURLConnection throws here on an error status, so only replies with a success code
        // reach the JSON parser.
        InputStream in = http.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until the end of the stream. The body is then decoded as UTF-8 and must be a JSON
        // object.
        for (int n; (n = in.read(buffer)) > 0; )
            reply.write(buffer, 0, n);
        in.close();
        return JsonParser.parseString(reply.toString("UTF-8")).getAsJsonObject();
    }
}
