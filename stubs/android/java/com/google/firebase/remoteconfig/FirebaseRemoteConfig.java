package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Remote Config (firebase-config is served only at a version without
 * activateFetched). Values come from the defaults until a fetched set is activated. A fetch reads
 * a JSON object of keys and values from the URL in the system property
 * "firebase.remoteconfig.url" (the stand-in server serves one); without that setting no config
 * server can be reached and the fetch fails, leaving the defaults in force.
 */
public class FirebaseRemoteConfig {
    public static final String URL_PROPERTY = "firebase.remoteconfig.url";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final Map<String, Object> defaults = new HashMap<>();
    private volatile Map<String, Object> fetched;
    private volatile Map<String, Object> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    /** The cache expiration is not kept: every fetch goes to the config server. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.call(EXECUTOR, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                fetched = download(System.getProperty(URL_PROPERTY));
                return null;
            }
        });
    }

    /** Makes the last fetched values the active ones; false when nothing new was fetched. */
    public boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        Object value = value(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }

    private Object value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }

    private static Map<String, Object> download(String url) throws Exception {
        if (url == null) throw new IOException("No remote config server is set (" + URL_PROPERTY + ")");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Map<String, Object> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key));
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }
}
