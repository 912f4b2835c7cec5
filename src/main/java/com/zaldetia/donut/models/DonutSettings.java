/*
 * Carries the nine options of the "settings" section, from dark mode through danger zone. Every
 * value is a string, switches included, so code reading them must compare text. Gson fills each
 * field from its snake_case key and leaves it null when the key is missing.
 */
package com.zaldetia.donut.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonutSettings {

    @SerializedName("dark_mode")
    @Expose
    private String dark_mode;
    @SerializedName("screen_sleep")
    @Expose
    private String screen_sleep;
    @SerializedName("fullscreen_mode")
    @Expose
    private String fullscreen_mode;
    /**
     * The two notification getters add an "Option" suffix that the JSON keys notification_sound
     * and notification_vibration do not have.
     */
    @SerializedName("notification_sound")
    @Expose
    private String notification_sound;
    @SerializedName("notification_vibration")
    @Expose
    private String notification_vibration;
    @SerializedName("download_via_wifi")
    @Expose
    private String download_via_wifi;
    @SerializedName("device_information")
    @Expose
    private String device_information;
    /**
     * other_links and danger_zone are plain strings too, not nested objects.
     */
    @SerializedName("other_links")
    @Expose
    private String other_links;
    @SerializedName("danger_zone")
    @Expose
    private String danger_zone;

    public String getDarkMode() {
        return dark_mode;
    }

    public String getScreenSleep() {
        return screen_sleep;
    }

    public String getFullscreenMode() {
        return fullscreen_mode;
    }

    public String getNotificationSoundOption() {
        return notification_sound;
    }

    public String getNotificationVibrationOption() {
        return notification_vibration;
    }

    public String getDownloadViaWifi() {
        return download_via_wifi;
    }

    public String getDeviceInformation() {
        return device_information;
    }

    public String getOtherLinks() {
        return other_links;
    }

    public String getDangerZone() {
        return danger_zone;
    }
}
