/*
 * Checks SettingsActivity in three ways. Each check box must store its SharedPref flag and restart
 * the screen. Night mode, fullscreen, keep-screen and notification preferences must reach the
 * window and OneSignal on both SettingsActivity and MainActivity. Configuration options must hide
 * sections, and the link buttons must start the expected intents. `settings` builds the screen
 * from an explicit intent. `oneSignal` reads a boolean from a non-public static OneSignal getter
 * through reflection.
 */
package com.zaldetia.linko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends StandInTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
    }

    /**
     * The getter is invoked with a null receiver and no arguments, so it must be static and take
     * no parameters. An unknown name throws NoSuchMethodException.
     */
    private static boolean oneSignal(String getter) throws Exception {
        Method m = OneSignal.class.getDeclaredMethod(getter);
        m.setAccessible(true);
        return (boolean) m.invoke(null);
    }

    @Test
    public void eachBoxIsStoredAndTheScreenRestarts() {
        // The first intent comes from MainActivity's settings button. Each later screen is built
        // from the intent the screen before it started, so the chain follows the app's own
        // restarts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.open_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SharedPref pref = new SharedPref(app);
        int[] boxes = {R.id.night_mode, R.id.gestures_mode, R.id.keep_screen, R.id.full_screen, R.id.notify_sound, R.id.notify_vibration, R.id.download_wifi};
        // The suppliers line up with `boxes` by index, so box i is checked against stored flag i.
        // Both lists must keep the same order and length.
        List<BooleanSupplier> stored = List.of(pref::loadNightModeState, pref::loadGesturesModeState, pref::loadScreenState, pref::loadFullscreenState,
                pref::loadNotiftySound, pref::loadNotifyVibration, pref::loadDownloadWifi);
        for (int i = 0; i < boxes.length; i++) {
            SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
            CheckBox box = screen.findViewById(boxes[i]);
            // Only box i is required to be unchecked. Boxes ticked in earlier rounds stay ticked
            // on later screens.
            assertFalse(box.isChecked());
            box.performClick();
            assertTrue(stored.get(i).getAsBoolean());
            // One click both stores the flag and restarts: the screen starts a new
            // SettingsActivity and finishes itself, and that intent drives the next round.
            intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
        SettingsActivity last = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // After all seven rounds, a fresh screen shows every box ticked, so the boxes are read
        // from the stored flags. Unticking night mode then stores false again.
        for (int id : boxes) assertTrue(((CheckBox) last.findViewById(id)).isChecked());
        ((CheckBox) last.findViewById(R.id.night_mode)).performClick();
        assertFalse(pref.loadNightModeState());
    }

    @Test
    public void windowPreferencesApplyOnTheScreens() throws Exception {
        SharedPref pref = new SharedPref(app);
        // Each screen is built with all five preferences off and then all on. When they are on,
        // NightTheme is used, FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON are set, and OneSignal
        // reports sound and vibration disabled. OneSignal's values are therefore the inverse of
        // the stored notification flags.
        for (Class<? extends Activity> screen : List.of(SettingsActivity.class, MainActivity.class)) {
            for (boolean on : new boolean[]{false, true}) {
                pref.setNightModeState(on);
                pref.setFullscreenState(on);
                pref.setScreenState(on);
                pref.setNotiftySound(on);
                pref.setNotifyVibration(on);
                Activity a = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
                assertEquals(on ? R.style.NightTheme : R.style.AppTheme, (int) shadowOf(a).callGetThemeResId());
                int flags = a.getWindow().getAttributes().flags;
                assertEquals(on, (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
                assertEquals(on, (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
                assertEquals(!on, oneSignal("getSoundEnabled"));
                assertEquals(!on, oneSignal("getVibrate"));
            }
            // Forced fullscreen from the configuration sets FLAG_FULLSCREEN even with the user
            // preference off. It is set back to false so the MainActivity pass starts unforced.
            pref.setFullscreenState(false);
            new JsonConfig(app).setForceFullscreen("true");
            Activity forced = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
            assertTrue((forced.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            new JsonConfig(app).setForceFullscreen("false");
        }
    }

    @Test
    public void sectionsHideAsConfiguredAndLinksFireTheirIntents() {
        // In the first pass, with only the sound and fullscreen options turned off, just those two
        // containers are GONE and every other listed section shows.
        JsonConfig config = loadConfiguration();
        config.setNotificationSoundOption("false");
        config.setFullscreenOption("false");
        SettingsActivity s = settings();
        for (int id : new int[]{R.id.night_mode_container, R.id.gestures_mode_container, R.id.keep_screen_container, R.id.notify_global,
                R.id.notify_vibration_container, R.id.download_wifi_global, R.id.device_info_global, R.id.other_links_global,
                R.id.danger_global, R.id.privacy_policy, R.id.terms_of_use}) {
            assertEquals(View.VISIBLE, s.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, s.findViewById(R.id.notify_sound_container).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.full_screen_container).getVisibility());
        // The loaded configuration uses INDICATOR navigation, which is titled "Home indicator".
        // BOTTOM shows "Bottom navigation" in the second pass.
        assertEquals("Home indicator", ((TextView) s.findViewById(R.id.navigation_type_title)).getText().toString());

        // Share wraps its text intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        s.findViewById(R.id.share_app).performClick();
        Intent share = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(s.getString(R.string.share_description), share.getStringExtra(Intent.EXTRA_TEXT));
        s.findViewById(R.id.send_feedback).performClick();
        Intent mail = shadowOf(s).getNextStartedActivity();
        // Feedback targets a single mail app package directly, with the configured address as the
        // only recipient.
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"owner@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // `links` and `uris` pair by index. The last one uses a package: URI for this app.
        int[] links = {R.id.privacy_policy, R.id.terms_of_use, R.id.policy_ads, R.id.un_install};
        String[] uris = {"https://www.example.com/privacy", "https://www.example.com/terms", "https://policies.google.com/privacy", "package:com.zaldetia.linko"};
        for (int i = 0; i < links.length; i++) {
            s.findViewById(links[i]).performClick();
            assertEquals(uris[i], shadowOf(s).getNextStartedActivity().getDataString());
        }
        // With checkActivities on, the shadow throws when no activity resolves an intent. The
        // feedback intent for that package then leads to the app's not-installed toast.
        shadowOf(app).checkActivities(true);
        s.findViewById(R.id.send_feedback).performClick();
        assertEquals("Gmail is not installed", ShadowToast.getTextOfLatestToast());

        // The second pass turns every option off, disables navigation and both policy links, and
        // forces fullscreen. A new screen is built because options are applied at setup, and every
        // listed section, fullscreen included, is then GONE.
        config.setDarkModeOption("false");
        config.setScreenSleepOption("false");
        config.setFullscreenOption("true");
        config.setNotificationVibrationOption("false");
        config.setDownloadViaWifiOption("false");
        config.setDeviceInformationOption("false");
        config.setOtherLinksOption("false");
        config.setDangerZoneOption("false");
        config.setNavigationEnable("DISABLE");
        config.setForceFullscreen("true");
        config.setNavigation("BOTTOM");
        config.setPrivacyPolicyResponse("DISABLED");
        config.setTermsOfUseResponse("DISABLED");
        s = settings();
        for (int id : new int[]{R.id.night_mode_container, R.id.gestures_mode_container, R.id.keep_screen_container, R.id.full_screen_container,
                R.id.notify_global, R.id.download_wifi_global, R.id.device_info_global, R.id.other_links_global, R.id.danger_global,
                R.id.privacy_policy, R.id.terms_of_use}) {
            assertEquals(View.GONE, s.findViewById(id).getVisibility());
        }
        assertEquals("Bottom navigation", ((TextView) s.findViewById(R.id.navigation_type_title)).getText().toString());
    }
}
