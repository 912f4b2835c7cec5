/*
 * Shows a settings screen whose toggles are stored in SharedPref and whose rows are shown or
 * hidden by option strings from JsonConfig. onCreate first applies the stored theme, window flags
 * and OneSignal sound and vibration settings, then inflates the layout. It then fills in device
 * and date details and restores each checkbox from SharedPref, and only after that attaches the
 * listeners. Every toggle writes its new value and calls restartContext, so a fresh onCreate
 * reapplies theme and window flags from the stored state. Link rows hand off to other apps through
 * intents, and the header back icon and system back both open MainActivity.
 */
package com.zaldetia.linko;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.onesignal.OneSignal;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SettingsActivity extends AppCompatActivity {
    SharedPref sharedPref;
    JsonConfig jsonConfig;

    /**
     * Raw option strings read once in onCreate; later checks compare them to exact literals such
     * as "false", "true" or "DISABLE", so any other value keeps the default behaviour of that row.
     */
    String json_dark_mode, json_screen_sleep, json_fullscreen_mode, json_notification_sound, json_notification_vibration, json_download_via_wifi, json_device_information, json_other_links, json_danger_zone, json_force_fullscreen, json_navigation_style, json_navigation_enable, json_email_address, json_privacy_policy_url, json_terms_of_use_url;

    /**
     * Controls the sheet holding the options list, which is expanded as soon as the layout is
     * ready.
     */
    BottomSheetBehavior optionsSheetBehavior;
    LinearLayout optionsSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPref = new SharedPref(this);
        jsonConfig = new JsonConfig(this);

        // Theme and window preferences are applied before the view is created
        NightMode();
        // FullScreen and ScreenOn only add window flags when the stored state is true; they never
        // clear them, which works because each toggle restarts the activity with a new window.
        FullScreen();
        ScreenOn();
        // OneSignal settings are process-wide and are reapplied on every creation, including each
        // restart after a toggle.
        NotiftyVibration();
        NotiftySound();

        // Cached in fields because the click handlers for feedback, privacy policy and terms of
        // use read these values when clicked, not when the handlers are attached.
        json_dark_mode = jsonConfig.loadDarkModeOption();
        json_screen_sleep = jsonConfig.loadScreenSleepOption();
        json_fullscreen_mode = jsonConfig.loadFullscreenOption();
        json_notification_sound = jsonConfig.loadNotificationSoundOption();
        json_notification_vibration = jsonConfig.loadNotificationVibrationOption();
        json_download_via_wifi = jsonConfig.loadDownloadViaWifiOption();
        json_device_information = jsonConfig.loadDeviceInformationOption();
        json_other_links = jsonConfig.loadOtherLinksOption();
        json_danger_zone = jsonConfig.loadDangerZoneOption();
        json_force_fullscreen = jsonConfig.loadForceFullscreen();
        json_navigation_style = jsonConfig.loadNavigation();
        json_navigation_enable = jsonConfig.loadNavigationEnable();
        json_email_address = jsonConfig.loadEmailAddress();
        json_privacy_policy_url = jsonConfig.loadPrivacyPolicyUrl();
        json_terms_of_use_url = jsonConfig.loadTermsOfUseUrl();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // A forced fullscreen from the config applies regardless of the user's stored fullscreen
        // state; the matching toggle row is hidden further down so it cannot be changed here.
        if (json_force_fullscreen.equals("true")){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        LinearLayout nightModeContainer = findViewById(R.id.night_mode_container);
        LinearLayout gesturesModeContainer = findViewById(R.id.gestures_mode_container);
        LinearLayout keepScreenContainer = findViewById(R.id.keep_screen_container);
        LinearLayout fullScreenContainer = findViewById(R.id.full_screen_container);
        LinearLayout notifyGlobal = findViewById(R.id.notify_global);
        LinearLayout notifySoundContainer = findViewById(R.id.notify_sound_container);
        LinearLayout notifyVibrationContainer = findViewById(R.id.notify_vibration_container);
        LinearLayout downloadWifiGlobal = findViewById(R.id.download_wifi_global);
        LinearLayout deviceInfoGlobal = findViewById(R.id.device_info_global);
        LinearLayout otherLinksGlobal = findViewById(R.id.other_links_global);
        LinearLayout dangerGlobal = findViewById(R.id.danger_global);

        CheckBox nightModeBox = findViewById(R.id.night_mode);
        CheckBox gesturesModeBox = findViewById(R.id.gestures_mode);
        CheckBox keepScreenBox = findViewById(R.id.keep_screen);
        CheckBox fullScreenBox = findViewById(R.id.full_screen);
        CheckBox notifySoundBox = findViewById(R.id.notify_sound);
        CheckBox notifyVibrationBox = findViewById(R.id.notify_vibration);
        CheckBox downloadWifiBox = findViewById(R.id.download_wifi);

        TextView shareAppView = findViewById(R.id.share_app);
        TextView sendFeedbackView = findViewById(R.id.send_feedback);
        TextView privacyPolicyView = findViewById(R.id.privacy_policy);
        TextView termsOfUseView = findViewById(R.id.terms_of_use);
        TextView policyAdsView = findViewById(R.id.policy_ads);
        TextView unInstallView = findViewById(R.id.un_install);

        TextView androidApiView = findViewById(R.id.android_api);
        TextView deviceManfcView = findViewById(R.id.device_manfc);
        TextView appVersionView = findViewById(R.id.app_version);

        // The row stays visible only when the response is exactly "ENABLED"; the comparison is
        // case-sensitive.
        if (!jsonConfig.loadPrivacyPolicyResponse().equals("ENABLED")) {
            privacyPolicyView.setVisibility(View.GONE);
        }

        if (!jsonConfig.loadTermsOfUseResponse().equals("ENABLED")) {
            termsOfUseView.setVisibility(View.GONE);
        }

        TextView navigationTypeTitleView = findViewById(R.id.navigation_type_title);
        TextView navigationTypeSubView = findViewById(R.id.navigation_type_sub);

        optionsSheet = findViewById(R.id.options_sheet);
        optionsSheetBehavior = BottomSheetBehavior.from(optionsSheet);
        optionsSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Maps the SDK level to a label, e.g. SDK 24 gives "Nougat 24'", while 30 or anything
        // below 17 falls through to "Android 30'" style text.
        int ver = Build.VERSION.SDK_INT;
        if (ver == 17 || ver == 18) {
            androidApiView.setText("Jelly Bean " + ver + "'");
        } else if (ver == 19 || ver == 20) {
            androidApiView.setText("KitKat " + ver + "'");
        } else if (ver == 21 || ver == 22) {
            androidApiView.setText("Lollipop " + ver + "'");
        } else if (ver == 23) {
            androidApiView.setText("Marshmallow " + ver + "'");
        } else if (ver == 24 || ver == 25) {
            androidApiView.setText("Nougat " + ver + "'");
        } else if (ver == 26 || ver == 27) {
            androidApiView.setText("Oreo " + ver + "'");
        } else if (ver == 28) {
            androidApiView.setText("Pie " + ver + "'");
        } else if (ver == 29) {
            androidApiView.setText("Q " + ver + "'");
        } else {
            androidApiView.setText("Android " + ver + "'");
        }

        deviceManfcView.setText(Build.MANUFACTURER);

        // The version label is a fixed string, not read from the installed package.
        appVersionView.setText("Version 1.0.1");

        // Builds a header such as abbreviated weekday, day number, abbreviated month and year,
        // with names in the device's default locale; one Calendar instance supplies all four
        // parts.
        SimpleDateFormat dayFormat = new SimpleDateFormat("E", java.util.Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        String dayName = dayFormat.format(cal.getTime());

        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", java.util.Locale.getDefault());
        String monthName = monthFormat.format(cal.getTime());
        int numDay = (cal.get(Calendar.DATE));
        int year = (cal.get(Calendar.YEAR));

        TextView settingsDate = findViewById(R.id.settings_date);
        settingsDate.setText(dayName + ", " + numDay + " " + monthName + " " + year);

        ImageView settingsBack = findViewById(R.id.settings_back);
        // Starts MainActivity without finishing, so this settings instance stays on the back
        // stack, unlike onBackPressed which finishes it.
        settingsBack.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), MainActivity.class)));

        SimpleDraweeView profileImage = findViewById(R.id.profile_image);
        // The image is loaded only when the stored value is not null, not the error marker string
        // and not empty; otherwise the view keeps its layout placeholder.
        if (!(sharedPref.loadUserImage() == null || sharedPref.loadUserImage().equals("exception:error?user_image") || sharedPref.loadUserImage().equals(""))) {
            profileImage.setController(Fresco.newDraweeControllerBuilder()
                    .setTapToRetryEnabled(true)
                    .setUri(sharedPref.loadUserImage())
                    .build());
        }

        // Each helper only attaches a click listener; nothing is launched until the row is tapped.
        uninstallContext(unInstallView);
        shareApp(shareAppView);
        sendFeedback(sendFeedbackView);
        privacyPolicy(privacyPolicyView);
        termsUse(termsOfUseView);
        googleAds(policyAdsView);

        // Checkboxes are restored before any listener is attached below, so these setChecked calls
        // do not trigger restartContext and cannot cause a restart loop.
        if (sharedPref.loadNightModeState()) {
            nightModeBox.setChecked(true);
        }

        if (sharedPref.loadGesturesModeState()) {
            gesturesModeBox.setChecked(true);
        }

        if (sharedPref.loadScreenState()) {
            keepScreenBox.setChecked(true);
        }

        if (sharedPref.loadFullscreenState()) {
            fullScreenBox.setChecked(true);
        }

        if (sharedPref.loadNotiftySound()) {
            notifySoundBox.setChecked(true);
        }

        if (sharedPref.loadNotifyVibration()) {
            notifyVibrationBox.setChecked(true);
        }

        if (sharedPref.loadDownloadWifi()) {
            downloadWifiBox.setChecked(true);
        }

        // Every listener follows the same pattern: store the new value, then restart. For example,
        // unchecking night mode stores false, the new instance runs NightMode, and it selects
        // AppTheme before inflating.
        nightModeBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sharedPref.setNightModeState(true);
                restartContext();
            } else {
                sharedPref.setNightModeState(false);
                restartContext();
            }
        });
        // Within this activity the gestures flag is only read back to restore the checkbox; no
        // window or theme change depends on it here.
        gesturesModeBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sharedPref.setGesturesModeState(true);
                restartContext();
            } else {
                sharedPref.setGesturesModeState(false);
                restartContext();
            }
        });
        notifySoundBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sharedPref.setNotiftySound(true);
                restartContext();
            } else {
                sharedPref.setNotiftySound(false);
                restartContext();
            }
        });
        notifyVibrationBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sharedPref.setNotifyVibration(true);
                restartContext();
            } else {
                sharedPref.setNotifyVibration(false);
                restartContext();
            }
        });
        keepScreenBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sharedPref.setScreenState(true);
                restartContext();
            } else {
                sharedPref.setScreenState(false);
                restartContext();
            }
        });
        fullScreenBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sharedPref.setFullscreenState(true);
                restartContext();
            } else {
                sharedPref.setFullscreenState(false);
                restartContext();
            }
        });
        // Like gestures mode, the Wi-Fi download flag is only stored and restored here; the
        // restart has no other visible effect in this activity.
        downloadWifiBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sharedPref.setDownloadWifi(true);
                restartContext();
            } else {
                sharedPref.setDownloadWifi(false);
                restartContext();
            }
        });

        // Each config option can hide its row; the user's stored value is left unchanged even when
        // the row is hidden.
        if (json_dark_mode.equals("false")) {
            nightModeContainer.setVisibility(View.GONE);
        }

        if (json_navigation_enable.equals("DISABLE")) {
            gesturesModeContainer.setVisibility(View.GONE);
        }

        if (json_screen_sleep.equals("false")) {
            keepScreenContainer.setVisibility(View.GONE);
        }

        if (json_fullscreen_mode.equals("false")) {
            fullScreenContainer.setVisibility(View.GONE);
        }

        if (json_notification_sound.equals("false")) {
            notifySoundContainer.setVisibility(View.GONE);
        }

        if (json_notification_vibration.equals("false")) {
            notifyVibrationContainer.setVisibility(View.GONE);
        }

        // The notification section as a whole disappears only when both of its rows are disabled;
        // if either remains, the section header stays.
        if (json_notification_sound.equals("false") && json_notification_vibration.equals("false")) {
            notifyGlobal.setVisibility(View.GONE);
        }

        if (json_download_via_wifi.equals("false")) {
            downloadWifiGlobal.setVisibility(View.GONE);
        }

        if (json_device_information.equals("false")) {
            deviceInfoGlobal.setVisibility(View.GONE);
        }

        if (json_other_links.equals("false")) {
            otherLinksGlobal.setVisibility(View.GONE);
        }

        if (json_danger_zone.equals("false")) {
            dangerGlobal.setVisibility(View.GONE);
        }

        // Runs after the fullscreen_mode check, so a forced fullscreen hides the row even when the
        // option is enabled.
        if (json_force_fullscreen.equals("true")) {
            fullScreenContainer.setVisibility(View.GONE);
        }

        // Matching ignores case; any style other than these two leaves the texts defined in the
        // layout.
        if ("BOTTOM".equalsIgnoreCase(json_navigation_style)) {
            navigationTypeTitleView.setText(R.string.home_indicator_title);
            navigationTypeSubView.setText(R.string.home_indicator_sub);
        } else if ("INDICATOR".equalsIgnoreCase(json_navigation_style)) {
            navigationTypeTitleView.setText(R.string.home_indicator_title_changed);
            navigationTypeSubView.setText(R.string.home_indicator_sub_changed);
        }
    }

    /**
     * Adds FLAG_FULLSCREEN from the user's stored state; called before the layout is inflated.
     */
    private void FullScreen() {
        if (sharedPref.loadFullscreenState()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void ScreenOn() {
        if (sharedPref.loadScreenState()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * ACTION_DELETE with a "package:" URI for this app's own package opens the system uninstall
     * prompt, where the user must confirm.
     */
    private void uninstallContext(TextView unInstallView) {
        unInstallView.setOnClickListener(v -> {
            String appPackage = getPackageName();
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + appPackage));
            startActivity(intent);
        });
    }

    private void shareApp(TextView shareAppView) {
        shareAppView.setOnClickListener(v -> {
            // Plain text share wrapped in a chooser, so the user picks the target app each time
            // under the share_title heading.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_description));
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
        });
    }

    private void sendFeedback(TextView sendFeedbackView) {
        sendFeedbackView.setOnClickListener(v -> {
            Intent emailSelectorIntent = new Intent(Intent.ACTION_SEND);
            emailSelectorIntent.setType("text/plain");
            // Restricting the intent to one package means startActivity throws
            // ActivityNotFoundException when that app is absent, which the catch turns into a
            // short toast. EXTRA_EMAIL must be a String array, hence the one-element array.
            emailSelectorIntent.setPackage("com.google.android.gm");
            emailSelectorIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{json_email_address});
            emailSelectorIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
            try {
                startActivity(emailSelectorIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), getString(R.string.gmail_not_installed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void privacyPolicy(TextView privacyPolicyView) {
        privacyPolicyView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Uses the privacy policy URL cached at creation; this row is hidden unless the
            // privacy policy response was "ENABLED".
            intent.setData(Uri.parse(json_privacy_policy_url));
            startActivity(intent);
        });
    }

    private void termsUse(TextView termsOfUseView) {
        termsOfUseView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Uses the terms of use URL cached at creation; this row is hidden unless the terms of
            // use response was "ENABLED".
            intent.setData(Uri.parse(json_terms_of_use_url));
            startActivity(intent);
        });
    }

    private void googleAds(TextView policyAdsView) {
        policyAdsView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Unlike the other link rows, this address is fixed and not taken from JsonConfig.
            intent.setData(Uri.parse("https://policies.google.com/privacy"));
            startActivity(intent);
        });
    }

    /**
     * The stored flag is passed to OneSignal inverted: a stored true calls enableSound(false), and
     * false calls enableSound(true).
     */
    private void NotiftySound() {
        if (sharedPref.loadNotiftySound()) {
            OneSignal.enableSound(false);
        } else {
            OneSignal.enableSound(true);
        }
    }

    /**
     * Same inverted mapping as NotiftySound: a stored true calls enableVibrate(false).
     */
    private void NotiftyVibration() {
        if (sharedPref.loadNotifyVibration()) {
            OneSignal.enableVibrate(false);
        } else {
            OneSignal.enableVibrate(true);
        }
    }

    /**
     * setTheme must run before super.onCreate and setContentView, otherwise the already inflated
     * views keep the previous theme.
     */
    private void NightMode() {
        if (sharedPref.loadNightModeState()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
    }

    /**
     * Starts a new instance before finishing this one, so the screen is rebuilt with the updated
     * preferences without first returning to the previous activity.
     */
    private void restartContext() {
        Intent restart = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(restart);
        finish();
    }

    /**
     * Replaces the default back behaviour: instead of simply popping this activity, it always
     * opens MainActivity and then finishes.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(this, MainActivity.class);
        startActivity(home);
        finish();
    }
}
