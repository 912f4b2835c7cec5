/*
 * Runs SplashActivity against standIn. It checks that the configuration for the configured ID is
 * fetched, stored in JsonConfig and followed by MainActivity. It also checks the unknown-ID,
 * offline and changed-data cases. `withData` points the system property standin.data at a
 * temporary copy with one string replaced and restores it afterwards, so each variant lasts only
 * for its runnable.
 */
package com.zaldetia.linko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zaldetia.linko.sharedPreferences.JsonConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends StandInTestBase {

    @Test
    public void configurationIsFetchedStoredAndTheMainWindowOpens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(Fresco.hasBeenInitialized());
        // The visit count is read before the splash runs, so the later check means exactly one
        // more request for this ID.
        int visits = standIn.visits("YOUR_CONFIG_ID");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = awaitStarted(splash);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The splash finishes itself once it has started MainActivity.
        assertTrue(splash.isFinishing());
        await(() -> standIn.visits("YOUR_CONFIG_ID") == visits + 1);
        JsonConfig config = new JsonConfig(splash);
        assertEquals("https://www.example.com/", config.loadBaseUrl());
        assertEquals("INDICATOR", config.loadNavigation());
        assertEquals("yt-key-linko", config.loadYoutubeApiKey());
        assertEquals("map_night", config.loadGoogleMapsStyle());
    }

    /** Runs with the stand-in answering from a copy of its data file with one string replaced. */
    private static void withData(String from, String to, Runnable run) throws Exception {
        String data = System.getProperty("standin.data");
        Path other = Files.createTempFile("standin", ".json");
        Files.writeString(other, Files.readString(Path.of(data)).replace(from, to));
        System.setProperty("standin.data", other.toString());
        // The finally block restores the property even when an assertion inside fails, so later
        // code reads the unchanged data file.
        try {
            run.run();
        } finally {
            System.setProperty("standin.data", data);
        }
    }

    @Test
    public void unknownIdOfflineAndStoredConfigurationBranches() throws Exception {
        // With the ID renamed in the data and no configuration stored yet, the app shows a toast
        // and the load-failure dialog and never leaves the splash.
        withData("\"YOUR_CONFIG_ID\"", "\"OTHER_ID\"", () -> {
            SplashActivity unknown = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertNotNull(await(ShadowToast::getLatestToast));
            assertNull(shadowOf(unknown).getNextStartedActivity());
            assertTrue(texts(await(ShadowDialog::getLatestDialog).getWindow().getDecorView()).contains("Unable to load the app"));
        });
        // Dialogs are reset so the next getLatestDialog waits for a new dialog instead of
        // returning this one.
        ShadowDialog.reset();

        // Being offline with nothing stored also ends in the failure dialog.
        standIn.setOffline(true);
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog update = await(ShadowDialog::getLatestDialog);
        assertTrue(update.isShowing());
        assertTrue(texts(update.getWindow().getDecorView()).contains("Unable to load the app"));
        assertNull(shadowOf(first).getNextStartedActivity());

        standIn.setOffline(false);
        // Once a configuration is stored, the splash still reaches MainActivity when the fresh
        // data has its providers entry renamed, names an unknown ID, or cannot be fetched at all.
        withData("\"providers\"", "\"other\"", () -> {
            Intent main = awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        });
        withData("\"YOUR_CONFIG_ID\"", "\"OTHER_ID\"", () -> {
            Intent main = awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        });
        standIn.setOffline(true);
        Intent main = awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
