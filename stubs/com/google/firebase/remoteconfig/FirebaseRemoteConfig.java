// Stand-in for the real Firebase Remote Config class, written from its callers in this project;
// it calls no network. fetch() takes the values of the stand-in's own in-memory "server" (empty
// unless a test sets them); activateFetched() makes them the active ones.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> serverValues = new HashMap<>();
    private final Map<String, Object> defaults = new HashMap<>();
    private Map<String, Object> fetched;
    private Map<String, Object> active = new HashMap<>();
    private FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** The values the next fetch receives (what a console would publish). */
    public Map<String, Object> getServerValues() {
        return serverValues;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        configSettings = settings;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(configSettings);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        // The expiration is ignored and every fetch copies the server values, unlike the SDK,
        // which can serve cached values that have not expired.
        fetched = new HashMap<>(serverValues);
        return new Task<>(null);
    }

    /** Returns false when there was nothing fetched to activate. */
    public boolean activateFetched() {
        if (fetched == null)
            return false;
        active = fetched;
        fetched = null;
        return true;
    }

    /** The active value, else the default, else false. */
    public boolean getBoolean(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        if (value instanceof Boolean)
            return (Boolean) value;
        // Only "true", in any case, counts as true here; the SDK also reads values such as "1" or
        // "yes" as true.
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
