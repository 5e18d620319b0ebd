// Stand-in for the Firebase SDK (not the real one): only the members this project calls.
// Its values are empty unless set with setDefaultsAsync.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, Object> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        values.putAll(defaults);
        return new Task<>();
    }

    /**
     * Fetches nothing, so only values from setDefaultsAsync are ever returned.
     */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>();
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
