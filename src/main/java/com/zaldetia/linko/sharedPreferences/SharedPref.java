/*
 * Persists the app's on/off settings as booleans in one private preferences file, each setting
 * being a set/load pair over a fixed key. A key that was never written loads as false. It also
 * reads a stored user image string, with a fixed fallback string when none is stored.
 */
package com.zaldetia.linko.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private SharedPreferences preferences;

    public SharedPref(Context context) {
        // Every instance opens the same file by name, so a setting written through one SharedPref
        // is seen by any other, such as the one Downloader builds for each download.
        preferences = context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
    }

    private void save(String key, boolean value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // load right after a save already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    private boolean load(String key) {
        // A missing key gives false, so every setting starts off until it is first set.
        return preferences.getBoolean(key, false);
    }

    public void setNightModeState(boolean state) { save("night_mode_state", state); }
    public boolean loadNightModeState() { return load("night_mode_state"); }
    public void setGesturesModeState(boolean state) { save("gestures_mode_state", state); }
    public boolean loadGesturesModeState() { return load("gestures_mode_state"); }
    public void setScreenState(boolean state) { save("screen_state", state); }
    public boolean loadScreenState() { return load("screen_state"); }
    public void setFullscreenState(boolean state) { save("fullscreen_state", state); }
    public boolean loadFullscreenState() { return load("fullscreen_state"); }
    public void setNotiftySound(boolean state) { save("notifty_sound", state); }
    public boolean loadNotiftySound() { return load("notifty_sound"); }
    public void setNotifyVibration(boolean state) { save("notify_vibration", state); }
    public boolean loadNotifyVibration() { return load("notify_vibration"); }
    public void setDownloadWifi(boolean state) { save("download_wifi", state); }
    public boolean loadDownloadWifi() { return load("download_wifi"); }

    public String loadUserImage() {
        // With no stored image, the fixed fallback string is returned in place of null.
        return preferences.getString("user_image", "exception:error?user_image");
    }
}
