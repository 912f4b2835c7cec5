/*
 * Drives the app's notification-opened handler with payloads built by hand and checks which screen
 * each one launches. `open` builds a OneSignal open result whose additional data holds a "key" and
 * whose action holds a type and an action ID, then hands it to the handler. `assertStarted` then
 * takes the single intent that the handler started and checks its screen, flags and DEFAULT_ACTION
 * extra. The last test sets up each provider screen offline and checks that it appends one
 * subscribe entry to the topic queue kept in shared preferences.
 */
package com.zaldetia.linko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.zaldetia.linko.providers.facebook.FacebookActivity;
import com.zaldetia.linko.providers.imgur.ImgurActivity;
import com.zaldetia.linko.providers.pinterest.PinterestActivity;
import com.zaldetia.linko.providers.vimeo.VimeoActivity;
import com.zaldetia.linko.providers.vimeo.VimeoVideoPlayerActivity;
import com.zaldetia.linko.providers.youtube.YoutubeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppTest extends StandInTestBase {

    static void open(String key, OSNotificationAction.ActionType type, String actionId) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // A null key gives null additionalData, not an object without the key, so routing has to
        // come from the action ID alone.
        result.notification.payload.additionalData = key == null ? null : new JSONObject().put("key", key);
        result.action = new OSNotificationAction();
        result.action.type = type;
        result.action.actionID = actionId;
        App app = (App) RuntimeEnvironment.getApplication();
        // The handler is an inner class of App, so it is created against the application instance
        // Robolectric is running.
        app.new ExampleNotificationOpenedHandler().notificationOpened(result);
    }

    /**
     * Takes exactly one started intent. If nothing was started, the call on `started` throws. The
     * closing assertNull fails the test if a second screen was started, so nothing left over leaks
     * into the next check. The flags must equal NEW_TASK or REORDER_TO_FRONT exactly, so any extra
     * flag fails.
     */
    static Intent assertStarted(Class<?> screen, String defaultAction) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
        assertEquals(defaultAction, started.getStringExtra("DEFAULT_ACTION"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return started;
    }

    @Test
    public void openedNotificationsReachTheirScreens() throws Exception {
        // An Opened action routes by its key, and an ActionTaken action with no key routes by its
        // action ID.
        open("youtube:open", OSNotificationAction.ActionType.Opened, null);
        assertStarted(YoutubeActivity.class, null);
        open(null, OSNotificationAction.ActionType.ActionTaken, "facebook:open");
        assertStarted(FacebookActivity.class, null);
    }

    @Test
    public void everyKeyAndActionIdRoutes() throws Exception {
        // Each row holds a key, the screen it must start and the DEFAULT_ACTION it must carry. The
        // text after "main:" is passed on, so "main:open?settings" gives "open?settings". Plain
        // "main:open" passes nothing, and an unknown key such as "other" falls back to
        // MainActivity with "default".
        Object[][] keys = {{"main:open", MainActivity.class, null}, {"vimeo:open", VimeoActivity.class, null},
                {"pinterest:open", PinterestActivity.class, null}, {"imgur:open", ImgurActivity.class, null},
                {"facebook:open", FacebookActivity.class, null}, {"other", MainActivity.class, "default"},
                {"main:open?bookmarks", MainActivity.class, "open?bookmarks"}, {"main:open?downloads", MainActivity.class, "open?downloads"},
                {"main:open?settings", MainActivity.class, "open?settings"}, {"main:open?about", MainActivity.class, "open?about"}};
        for (Object[] key : keys) {
            open((String) key[0], OSNotificationAction.ActionType.Opened, null);
            assertStarted((Class<?>) key[1], (String) key[2]);
        }
        // A query after the YouTube or Vimeo key starts the player screen instead of the list and
        // passes the query as VIDEO_ID.
        open("youtube:open?barvid0002", OSNotificationAction.ActionType.Opened, null);
        assertEquals("barvid0002", assertStarted(YoutubePlayerWidget.class, null).getStringExtra("VIDEO_ID"));
        open("vimeo:open?700000002", OSNotificationAction.ActionType.Opened, null);
        assertEquals("700000002", assertStarted(VimeoVideoPlayerActivity.class, null).getStringExtra("VIDEO_ID"));
        // As an action ID, "main:open?about" gives DEFAULT_ACTION "default" rather than passing
        // "open?about" on, unlike the same string given as a key.
        Object[][] actions = {{"youtube:open", YoutubeActivity.class, null}, {"vimeo:open", VimeoActivity.class, null},
                {"pinterest:open", PinterestActivity.class, null}, {"imgur:open", ImgurActivity.class, null},
                {"main:open", MainActivity.class, null}, {"main:open?about", MainActivity.class, "default"}};
        for (Object[] action : actions) {
            open(null, OSNotificationAction.ActionType.ActionTaken, (String) action[0]);
            assertStarted((Class<?>) action[1], (String) action[2]);
        }
        // An Opened action with an action ID but no key starts nothing, so for Opened the action
        // ID is not used for routing.
        open(null, OSNotificationAction.ActionType.Opened, "youtube:open");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void providerScreensSubscribeTheirTopics() throws Exception {
        // The configuration is stored through the splash screen first, and standIn goes offline
        // before the screens are built.
        loadConfiguration();
        standIn.setOffline(true);
        // Topic operations are read from this preferences file's topic_operation_queue entry.
        SharedPreferences topics = RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0);
        Object[][] screens = {{YoutubeActivity.class, "youtube"}, {VimeoActivity.class, "vimeo"}, {FacebookActivity.class, "facebook"},
                {PinterestActivity.class, "pinterest"}, {ImgurActivity.class, "imgur"}};
        for (Object[] screen : screens) {
            // The queue is read before each screen so the check is relative. If it starts empty,
            // the YouTube screen leaves ",S!youtube" and the Vimeo screen then leaves
            // ",S!youtube,S!vimeo".
            String queued = topics.getString("topic_operation_queue", "");
            Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class)).setup();
            assertEquals(queued + ",S!" + screen[1], topics.getString("topic_operation_queue", ""));
        }
    }
}
