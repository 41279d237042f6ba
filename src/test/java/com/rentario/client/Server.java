/*
 * Test-side helper for the stub HTTP server on local port 18080. resetAndLogin restarts the stub,
 * resets its data and runs the two-step SMS login over the app's JSON envelope, then stores the
 * account and token in the application and in SessionStore. call and has GET the stub's /stub/
 * endpoints. waitFor polls a condition while pumping the Robolectric main looper, where the app's
 * HTTP answers arrive. Every failure is rethrown as AssertionError, so a test fails at the helper
 * call.
 */
package com.rentario.client;

import android.app.Activity;
import android.content.Intent;

import com.rentario.client.application.ClientApplication;
import com.rentario.client.util.SessionStore;
import com.rentario.stub.server.StubServer;

import org.json.JSONObject;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Test side of the server stand-in: starts it once, calls its /stub/ endpoints, waits for answers. */
public final class Server {
    /**
     * The port here must match the one passed to StubServer.start below.
     */
    static final String BASE = "http://127.0.0.1:18080/";

    private Server() {
    }

    public static void start() {
        StubServer.start(18080);
    }

    /** Starts the stand-in with its seed data again and logs the phone in, as LoginActivity does. */
    public static void resetAndLogin(String phone) {
        start();
        call("stub/reset");
        JSONObject body = new JSONObject();
        try {
            // The same body object is reused: 020100 asks for a LOGIN code, and 020101 receives
            // the same fields plus the verifyCode added next.
            body.put("phoneNo", phone).put("verifyCodeType", "LOGIN");
            post("020100", phone, body);
            // The stub's /stub/code endpoint returns the code it issued for the phone, as plain
            // text.
            body.put("verifyCode", call("stub/code?phone=" + phone));
            String token = post("020101", phone, body).getJSONObject("body").getString("token");
            // Sets the session both in memory and in SessionStore, so screens that read either
            // source find the login.
            ClientApplication.getInstance().setAccount(phone);
            ClientApplication.getInstance().setToken(token);
            SessionStore.save(ClientApplication.getInstance(), phone, token);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject post(String funcCode, String user, JSONObject body) throws Exception {
        // Requests go to cp/<funccode>/Post.do with a JSON envelope holding a header (user,
        // funccode) and the body.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + "cp/" + funcCode + "/Post.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        JSONObject header = new JSONObject().put("user", user).put("funccode", funcCode);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("header", header).put("body", body).toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw inside read, which surfaces as an
        // AssertionError in the callers.
        return new JSONObject(read(c));
    }

    /** GETs a /stub/ endpoint of the stand-in and returns its answer as text. */
    public static String call(String pathAndQuery) {
        try {
            return read((HttpURLConnection) new URL(BASE + pathAndQuery).openConnection());
        } catch (Exception e) {
            throw new AssertionError(pathAndQuery, e);
        }
    }

    /** Whether the /stub/ endpoint has an answer (404 when the stand-in holds nothing for it). */
    public static boolean has(String pathAndQuery) {
        try {
            // Only the status code is read; any answer other than 200, such as the 404 for a code
            // not yet issued, gives false.
            return ((HttpURLConnection) new URL(BASE + pathAndQuery).openConnection()).getResponseCode() == 200;
        } catch (Exception e) {
            throw new AssertionError(pathAndQuery, e);
        }
    }

    private static String read(HttpURLConnection c) throws Exception {
        // A 10 s read timeout makes a stub that never answers fail the test instead of hanging it.
        c.setReadTimeout(10000);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on it), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each sleep, so one that already holds returns at once
        // without pumping. Otherwise each round sleeps 50 ms and then runs everything posted to
        // the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The activity class is loaded by the name in the intent's component.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
