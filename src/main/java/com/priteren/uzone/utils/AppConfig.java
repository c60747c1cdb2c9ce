/*
 * Static access to the app's saved settings, which live in the shared-preference files config,
 * login, lock and history. Every method except getKey reads the stored context, so init must run
 * first. Writes use apply, which updates the in-memory values at once and saves to disk later.
 */
package com.priteren.uzone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's saved settings (shared preferences). init runs at app start.
 */
public class AppConfig {

    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application context rather than whatever was passed, so the static field never
        // holds an activity.
        context = appContext.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** The key of CryptoUtils; a setting, the system property uzone.key, 16 characters. */
    public static String getKey() {
        return System.getProperty("uzone.key", "uzone.app.key.16");
    }

    public static String getUuid() {
        String uuid = prefs().getString("uuid", null);
        // The first call makes a random UUID and saves it; later calls return that same value
        // until the app's data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs().edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static void saveToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public static String getToken() {
        // Gives "" when no token has been saved.
        return prefs().getString("token", "");
    }

    /** Clears the user the login saved for the lock screen. */
    public static void clearUserInfo() {
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().remove("user").apply();
    }

    public static String getShownFailId(String userId) {
        // Keyed per user, e.g. user 42 reads fail_id_42; gives "" before any id is saved.
        return prefs().getString("fail_id_" + userId, "");
    }

    public static void saveShownFailId(String userId, String failId) {
        prefs().edit().putString("fail_id_" + userId, failId).apply();
    }

    public static boolean hasLockPattern() {
        // False until setGestureLockEnabled(true) has been saved.
        return prefs().getBoolean("gesture_lock", false);
    }

    public static void setGestureLockEnabled(boolean enabled) {
        prefs().edit().putBoolean("gesture_lock", enabled).apply();
    }

    /** The pattern GestureLockSetupActivity saves. */
    public static String getLockPattern() {
        return context.getSharedPreferences("lock", Context.MODE_PRIVATE).getString("lock_key", "");
    }

    public static void recordUrl(String url) {
        prefs().edit().putString("last_url", url).apply();
    }

    public static boolean isAreaDbReady() {
        return prefs().getBoolean("area_db_ready", false);
    }

    public static void setAreaDbReady(boolean ready) {
        prefs().edit().putBoolean("area_db_ready", ready).apply();
    }

    public static boolean isFirstLaunch() {
        // True until setFirstLaunch(false) has been saved.
        return prefs().getBoolean("first_launch", true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        prefs().edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public static void clearHistoryCache() {
        // Empties the whole history file, not just one key.
        context.getSharedPreferences("history", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
