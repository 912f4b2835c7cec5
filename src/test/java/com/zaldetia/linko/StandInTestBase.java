package com.zaldetia.linko;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.firebase.FirebaseApp;
import com.zaldetia.linko.sharedPreferences.JsonConfig;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInSupport;

/** Starts the network stand-in before each test and runs the app's loopers until an answer arrives. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    protected StandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = StandInSupport.get();
        // Android creates the manifest's providers before the app starts; Robolectric leaves them to the test
        FirebaseApp.clearInstancesForTest();
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Idles the main looper (network callbacks are posted to it) until the value is non-null. */
    protected static <T> T await(Supplier<T> value) {
        // Gives a 20-second deadline. Each round idles 50 ms of looper time, then sleeps 10 ms of
        // real time so network threads can post.
        long end = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            // Boolean.FALSE counts as not ready, so a condition can be awaited as well as a value.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the activity to start another screen, as Android would, and returns its intent. */
    protected static Intent awaitStarted(Activity activity) {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** The texts of the visible TextViews under the view, one a line. */
    protected static String texts(View view) {
        // Hidden and gone views add nothing, so tests compare only what is on screen.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Fetches and stores the configuration the way the launcher does: through SplashActivity. */
    protected static JsonConfig loadConfiguration() {
        // Fails the test after 20 seconds if splash never starts a screen.
        Intent main = awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertNotNull(main);
        return new JsonConfig(RuntimeEnvironment.getApplication());
    }
}
