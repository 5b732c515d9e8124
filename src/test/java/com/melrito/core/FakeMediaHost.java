/*
 * Serves the app's network calls on a local MockWebServer. start points the app's stored base URL
 * at it. dispatch answers each request by path prefix from JSON resources, with placeholders
 * filled from the fields a test sets. Each request's path and body are recorded side by side, and
 * events() reads them back to list the posted event names.
 */
package com.melrito.core;

import android.content.Context;
import android.util.Base64;

import com.melrito.core.keyboard.storage.KbPrefs;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The media host for tests: answers the app's calls from the small JSON in src/test/resources/host
 * and records what it was sent.
 */
public class FakeMediaHost extends Dispatcher {

    /** A 1x1 PNG. */
    public static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

    public final MockWebServer server = new MockWebServer();
    /**
     * Written on the server's threads and read by the test, hence copy-on-write lists; dispatch
     * adds one path and one body per request.
     */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    /**
     * Read at each context request: true puts "share" in the container JSON's SHARE slot, false
     * puts an empty array there.
     */
    public boolean contentWall = false;
    /**
     * Inserted as raw JSON text in place of KEYS in user.json, so it must be a valid JSON value.
     */
    public String contentKeys = "[]";
    private boolean started = false;

    /** Starts the server once and points the app's base URL setting at it. */
    public FakeMediaHost start(Context context) throws IOException {
        if (!started) {
            server.setDispatcher(this);
            server.start();
            started = true;
        }
        KbPrefs.getInstance().putValue(context, KbPrefs.API_BASE_URL, server.url("/").toString());
        return this;
    }

    /** Stops the server; background work of the app may still hold a connection open. */
    public void stop() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
            // the connection goes with the server
        }
    }

    public String host() {
        // The root URL with only its final '/' removed, used for the HOST placeholder.
        return server.url("/").toString().replaceAll("/$", "");
    }

    public static String read(String name) {
        InputStream in = FakeMediaHost.class.getResourceAsStream("/host/" + name);
        // The \A delimiter makes the whole stream one token; a missing resource gives a null
        // stream, and the Scanner constructor throws.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    public String app() {
        return read("app.json").replace("HOST", host());
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        paths.add(path);
        bodies.add(request.getBody().readUtf8());
        if (path.startsWith("/api/containerapps/getContext")) {
            // SHARE is replaced before APP, so only the container file's own SHARE is filled.
            return json(read("container.json").replace("SHARE", contentWall ? "[\"share\"]" : "[]")
                    .replace("APP", app()));
        } else if (path.startsWith("/api/apps/context")) {
            return json(app());
        } else if (path.startsWith("/api/app_users/upsert")) {
            return json("[{\"id\": \"u1\"}]");
        } else if (path.startsWith("/api/app_users/context")) {
            return json(read("user.json").replace("KEYS", contentKeys));
        } else if (path.startsWith("/api/events/kbEvents")) {
            return json("{}");
        }
        // Any other path gets the 1x1 PNG with no content type set.
        return new MockResponse().setBody(new Buffer().write(PNG));
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Event names posted to api/events/kbEvents so far. */
    public List<String> events() {
        List<String> names = new CopyOnWriteArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).startsWith("/api/events/kbEvents")) {
                // Relies on each kbEvents body being a JSON object with a string eventName; any
                // other shape throws.
                names.add(new com.google.gson.JsonParser().parse(bodies.get(i)).getAsJsonObject().get("eventName").getAsString());
            }
        }
        return names;
    }
}
