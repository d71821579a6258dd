/*
 * Wraps one private SharedPreferences file named settings behind static methods; init must run
 * before any get or put, or they throw NullPointerException. Every key is prefixed by its type, so
 * one name can hold a boolean, an int, a string and a set at once. Writes use apply, so they are
 * committed asynchronously.
 */
package app.live.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's stored settings. Values of different types are kept apart (each type has its own key prefix),
 * so a boolean and an int stored under the same key don't break each other.
 */
public class Prefs {
    private static final String BOOLEAN = "b:";
    private static final String INT = "i:";
    private static final String STRING = "s:";
    private static final String SET = "set:";

    /** Server time minus this device's time, in ms. */
    public static long serverTimeOffset = 0;

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context is used so the static field never holds an activity.
        prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean get(String key, boolean def) {
        return prefs.getBoolean(BOOLEAN + key, def);
    }

    public static int get(String key, int def) {
        return prefs.getInt(INT + key, def);
    }

    public static Set<String> get(String key, Set<String> def) {
        Set<String> set = prefs.getStringSet(SET + key, null);
        // Returns a copy, so callers may change it without altering the stored set; a missing key
        // gives def itself.
        return set == null ? def : new HashSet<>(set);
    }

    public static void put(String key, boolean value) {
        prefs.edit().putBoolean(BOOLEAN + key, value).apply();
    }

    public static void put(String key, int value) {
        prefs.edit().putInt(INT + key, value).apply();
    }

    public static void put(String key, Set<String> value) {
        prefs.edit().putStringSet(SET + key, value).apply();
    }

    /**
     * Same as get(key, int); both read the i: prefixed key, and putInt below writes it.
     */
    public static int getInt(String key, int def) {
        return get(key, def);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static String getString(String key, String def) {
        return prefs.getString(STRING + key, def);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(STRING + key, value).apply();
    }

    public static void remove(String key) {
        // Removes the name under all four prefixes, whichever type it was stored as.
        prefs.edit().remove(BOOLEAN + key).remove(INT + key).remove(STRING + key).remove(SET + key).apply();
    }

    public static void clear() {
        // Clears the whole file; serverTimeOffset is not stored there and keeps its value.
        prefs.edit().clear().apply();
    }
}
