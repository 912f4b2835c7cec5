/*
 * Persists configuration values as flat string entries in a private SharedPreferences file named
 * "json_config", so the app can read settings later without the JSON tree. Each setter writes one
 * fixed key through save, and each loader reads it back through load. For a missing key, load
 * returns a marker string built from the key, never null. Key names differ from the JSON names in
 * places; for example, dark_mode is stored as dark_mode_option.
 */
package com.zaldetia.linko.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class JsonConfig {

    /**
     * Bound once in the constructor and used by every save and load. All JsonConfig instances
     * built from the same app share the one "json_config" file.
     */
    private SharedPreferences preferences;

    /**
     * The context must be non-null; any Context of the app resolves to the same "json_config"
     * file.
     */
    public JsonConfig(Context context) {
        preferences = context.getSharedPreferences("json_config", Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background. A load right
     * after a save sees the new value, but a process killed before the write completes can lose
     * it. Passing null removes the key, so the next load returns the marker.
     */
    private void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * For a key never saved, the result is "exception:error?" followed by the key. For example,
     * loadBaseUrl() before any setBaseUrl gives "exception:error?base_url", so a missing value
     * shows up as that prefix rather than as null.
     */
    private String load(String key) {
        return preferences.getString(key, "exception:error?" + key);
    }

    /**
     * Each setter/loader pair below maps to one fixed key string. Renaming a key leaves values
     * already stored under the old name unreachable.
     */
    public void setBaseUrl(String value) { save("base_url", value); }
    public String loadBaseUrl() { return load("base_url"); }
    /**
     * setCertificate stores under "certificate" and has no loader in this class, so reading it
     * needs a direct getString on that key.
     */
    public void setCertificate(String value) { save("certificate", value); }
    public void setEmailAddress(String value) { save("email_address", value); }
    public String loadEmailAddress() { return load("email_address"); }
    public void setPrivacyPolicyUrl(String value) { save("privacy_policy_url", value); }
    public String loadPrivacyPolicyUrl() { return load("privacy_policy_url"); }
    public void setPrivacyPolicyTarget(String value) { save("privacy_policy_target", value); }
    public String loadPrivacyPolicyTarget() { return load("privacy_policy_target"); }
    public void setPrivacyPolicyResponse(String value) { save("privacy_policy_response", value); }
    public String loadPrivacyPolicyResponse() { return load("privacy_policy_response"); }
    public void setTermsOfUseUrl(String value) { save("terms_of_use_url", value); }
    public String loadTermsOfUseUrl() { return load("terms_of_use_url"); }
    public void setTermsOfUseTarget(String value) { save("terms_of_use_target", value); }
    public String loadTermsOfUseTarget() { return load("terms_of_use_target"); }
    public void setTermsOfUseResponse(String value) { save("terms_of_use_response", value); }
    public String loadTermsOfUseResponse() { return load("terms_of_use_response"); }
    /**
     * Stored under "spinner", a name different from the loading_spinner key in the JSON.
     */
    public void setSpinner(String value) { save("spinner", value); }
    /**
     * The settings switches are stored as strings with an _option suffix; for example,
     * DonutSettings dark_mode is stored as dark_mode_option. No boolean conversion happens here.
     */
    public void setDarkModeOption(String value) { save("dark_mode_option", value); }
    public String loadDarkModeOption() { return load("dark_mode_option"); }
    public void setScreenSleepOption(String value) { save("screen_sleep_option", value); }
    public String loadScreenSleepOption() { return load("screen_sleep_option"); }
    public void setFullscreenOption(String value) { save("fullscreen_option", value); }
    public String loadFullscreenOption() { return load("fullscreen_option"); }
    public void setNotificationSoundOption(String value) { save("notification_sound_option", value); }
    public String loadNotificationSoundOption() { return load("notification_sound_option"); }
    public void setNotificationVibrationOption(String value) { save("notification_vibration_option", value); }
    public String loadNotificationVibrationOption() { return load("notification_vibration_option"); }
    public void setDownloadViaWifiOption(String value) { save("download_via_wifi_option", value); }
    public String loadDownloadViaWifiOption() { return load("download_via_wifi_option"); }
    public void setDeviceInformationOption(String value) { save("device_information_option", value); }
    public String loadDeviceInformationOption() { return load("device_information_option"); }
    public void setOtherLinksOption(String value) { save("other_links_option", value); }
    public String loadOtherLinksOption() { return load("other_links_option"); }
    public void setDangerZoneOption(String value) { save("danger_zone_option", value); }
    public String loadDangerZoneOption() { return load("danger_zone_option"); }
    /**
     * navigation holds a string, so a nested navigation object must be turned into text before
     * calling setNavigation.
     */
    public void setNavigation(String value) { save("navigation", value); }
    public String loadNavigation() { return load("navigation"); }
    public void setNavigationEnable(String value) { save("navigation_enable", value); }
    public String loadNavigationEnable() { return load("navigation_enable"); }
    /**
     * The four page options keep the same key names as their DonutPreferences JSON keys.
     */
    public void setGetStartedPage(String value) { save("get_started_page", value); }
    public String loadGetStartedPage() { return load("get_started_page"); }
    public void setForceFullscreen(String value) { save("force_fullscreen", value); }
    public String loadForceFullscreen() { return load("force_fullscreen"); }
    public void setBookmarksPage(String value) { save("bookmarks_page", value); }
    public String loadBookmarksPage() { return load("bookmarks_page"); }
    public void setDownloadsPage(String value) { save("downloads_page", value); }
    public String loadDownloadsPage() { return load("downloads_page"); }
    /**
     * The ad ids have no loaders here. The interstitial and rewarded keys lack the admob_ prefix
     * that the first two carry.
     */
    public void setAdmobAppId(String value) { save("admob_app_id", value); }
    public void setAdmobNativeUnitId(String value) { save("admob_native_unit_id", value); }
    public void setInterstitialUnitId(String value) { save("interstitial_unit_id", value); }
    public void setRewardedUnitId(String value) { save("rewarded_unit_id", value); }
    /**
     * Provider keys follow a provider_field pattern. The per_page values stay strings, so a value
     * like "10" must be parsed by the caller.
     */
    public void setYoutubeApiKey(String value) { save("youtube_api_key", value); }
    public String loadYoutubeApiKey() { return load("youtube_api_key"); }
    public void setYoutubeChannelId(String value) { save("youtube_channel_id", value); }
    public String loadYoutubeChannelId() { return load("youtube_channel_id"); }
    public void setYoutubePerPage(String value) { save("youtube_per_page", value); }
    public String loadYoutubePerPage() { return load("youtube_per_page"); }
    /**
     * The value is saved as vimeo_api_key, while DonutVimeoRoot reads it from the JSON key
     * access_token.
     */
    public void setVimeoApiKey(String value) { save("vimeo_api_key", value); }
    public String loadVimeoApiKey() { return load("vimeo_api_key"); }
    public void setVimeoUsername(String value) { save("vimeo_username", value); }
    public String loadVimeoUsername() { return load("vimeo_username"); }
    public void setVimeoPerPage(String value) { save("vimeo_per_page", value); }
    public String loadVimeoPerPage() { return load("vimeo_per_page"); }
    /**
     * The Facebook, Pinterest and Imgur entries follow the same pattern, each with an access
     * token, username and per-page key; only Pinterest adds a board name.
     */
    public void setFacebookAccessToken(String value) { save("facebook_access_token", value); }
    public String loadFacebookAccessToken() { return load("facebook_access_token"); }
    public void setFacebookUsername(String value) { save("facebook_username", value); }
    public String loadFacebookUsername() { return load("facebook_username"); }
    public void setFacebookPerPage(String value) { save("facebook_per_page", value); }
    public String loadFacebookPerPage() { return load("facebook_per_page"); }
    public void setPinterestAccessToken(String value) { save("pinterest_access_token", value); }
    public String loadPinterestAccessToken() { return load("pinterest_access_token"); }
    public void setPinterestUsername(String value) { save("pinterest_username", value); }
    public String loadPinterestUsername() { return load("pinterest_username"); }
    public void setPinterestBoardName(String value) { save("pinterest_board_name", value); }
    public String loadPinterestBoardName() { return load("pinterest_board_name"); }
    public void setPinterestPerPage(String value) { save("pinterest_per_page", value); }
    public String loadPinterestPerPage() { return load("pinterest_per_page"); }
    public void setImgurAccessToken(String value) { save("imgur_access_token", value); }
    public String loadImgurAccessToken() { return load("imgur_access_token"); }
    public void setImgurUsername(String value) { save("imgur_username", value); }
    public String loadImgurUsername() { return load("imgur_username"); }
    public void setImgurPerPage(String value) { save("imgur_per_page", value); }
    public String loadImgurPerPage() { return load("imgur_per_page"); }
    public void setGoogleMapsStyle(String value) { save("google_maps_style", value); }
    public String loadGoogleMapsStyle() { return load("google_maps_style"); }
}
