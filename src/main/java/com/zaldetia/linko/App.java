/*
 * Application subclass that keeps a static handle to itself, starts Fresco and OneSignal, and
 * routes opened push notifications to activities. OneSignal calls the inner handler's
 * notificationOpened. That method reads the "key" string from the notification's additional data
 * on a body tap, or the button's action ID when an action button was pressed. It maps the string
 * to an Intent for MainActivity, a provider activity or a video player. Every Intent is started
 * from the application context with the NEW_TASK and REORDER_TO_FRONT flags.
 */
package com.zaldetia.linko;

import android.app.Application;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.zaldetia.linko.providers.facebook.FacebookActivity;
import com.zaldetia.linko.providers.imgur.ImgurActivity;
import com.zaldetia.linko.providers.pinterest.PinterestActivity;
import com.zaldetia.linko.providers.vimeo.VimeoActivity;
import com.zaldetia.linko.providers.vimeo.VimeoVideoPlayerActivity;
import com.zaldetia.linko.providers.youtube.YoutubeActivity;

import org.json.JSONObject;

public class App extends Application {

    /**
     * Assigned in both the constructor and onCreate, so getInstance returns this object once the
     * Application has been constructed, and null before that.
     */
    private static App instance;

    public App() {
        instance = this;
    }

    /**
     * Runs once per process before any activity. OneSignal is set to show notifications that
     * arrive while the app is in the foreground as normal notifications, to unsubscribe the device
     * when the user turns notifications off, and to send taps to ExampleNotificationOpenedHandler.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        //Use with fresco library
        Fresco.initialize(this);

        //Use with OneSignal
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .init();
    }

    /**
     * The lock covers only this read; the field is written in the constructor and onCreate.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    /**
     * Inner rather than static, so getApplicationContext and startActivity run on the enclosing
     * App.
     */
    class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        /**
         * Callback to implement in your app to handle when a notification is opened from the Android status bar or
         * a new one comes in while the app is running.
         *
         * @param result The message received from OneSignal's servers whenever a message is opened.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // ActionTaken marks a press on an action button, and any other type is a tap on the
            // notification itself; the two blocks below each handle one of these.
            OSNotificationAction.ActionType actionType = result.action.type;
            // The custom JSON attached to the notification, checked for null before use.
            JSONObject data = result.notification.payload.additionalData;
            String customKey;

            // Body taps only: with no additional data, or no "key" in it, no activity is started
            // here. optString with a null fallback returns null when the field is absent.
            if (data != null && actionType != OSNotificationAction.ActionType.ActionTaken) {
                customKey = data.optString("key", null);
                if (customKey != null) {
                    // Keys that carry a video ID after "youtube:open?" or "vimeo:open?" are
                    // reduced to that prefix so a case label can match them; every other key is
                    // matched whole. Example: "youtube:open?abc" switches on "youtube:open?",
                    // "youtube:open" without the question mark reaches the provider case, and
                    // "main:open?bookmarks" matches its own label exactly.
                    switch (customKey.startsWith("youtube:open?") ? "youtube:open?" : customKey.startsWith("vimeo:open?") ? "vimeo:open?" : customKey) {
                        // Plain "main:open" adds no DEFAULT_ACTION extra, unlike the sections
                        // below and the default case.
                        case "main:open":
                            //Open application main window
                            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                            // NEW_TASK is required to start an activity from a non-activity
                            // context such as the Application; REORDER_TO_FRONT brings an existing
                            // MainActivity instance forward instead of stacking a new one.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(mainIntent);
                            break;
                        case "main:open?bookmarks":
                            //Open application main window
                            Intent bookmarksIntent = new Intent(getApplicationContext(), MainActivity.class);
                            bookmarksIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // DEFAULT_ACTION tells MainActivity which section to show; the value
                            // is the key without "main:", so "main:open?bookmarks" sends
                            // "open?bookmarks". The three cases below follow the same pattern.
                            bookmarksIntent.putExtra("DEFAULT_ACTION", "open?bookmarks");
                            startActivity(bookmarksIntent);
                            break;
                        case "main:open?downloads":
                            //Open application main window
                            Intent downloadsIntent = new Intent(getApplicationContext(), MainActivity.class);
                            downloadsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            downloadsIntent.putExtra("DEFAULT_ACTION", "open?downloads");
                            startActivity(downloadsIntent);
                            break;
                        case "main:open?settings":
                            //Open application main window
                            Intent settingsIntent = new Intent(getApplicationContext(), MainActivity.class);
                            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            settingsIntent.putExtra("DEFAULT_ACTION", "open?settings");
                            startActivity(settingsIntent);
                            break;
                        case "main:open?about":
                            //Open application main window
                            Intent aboutIntent = new Intent(getApplicationContext(), MainActivity.class);
                            aboutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            aboutIntent.putExtra("DEFAULT_ACTION", "open?about");
                            startActivity(aboutIntent);
                            break;
                        // Matches the exact key only; a key with "?" and an ID after it goes to
                        // the player case further down.
                        case "youtube:open":
                            //Open youtube provider window
                            Intent youtubeIntent = new Intent(getApplicationContext(), YoutubeActivity.class);
                            youtubeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(youtubeIntent);
                            break;
                        case "vimeo:open":
                            //Open vimeo provider window
                            Intent vimeoIntent = new Intent(getApplicationContext(), VimeoActivity.class);
                            vimeoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(vimeoIntent);
                            break;
                        case "pinterest:open":
                            //Open pinterest provider window
                            Intent pinterestIntent = new Intent(getApplicationContext(), PinterestActivity.class);
                            pinterestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(pinterestIntent);
                            break;
                        case "facebook:open":
                            //Open facebook social window
                            Intent facebookIntent = new Intent(getApplicationContext(), FacebookActivity.class);
                            facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(facebookIntent);
                            break;
                        case "imgur:open":
                            //Open imgur provider window
                            Intent imgurIntent = new Intent(getApplicationContext(), ImgurActivity.class);
                            imgurIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(imgurIntent);
                            break;
                        case "youtube:open?":
                            //Open application inbuilt player
                            Intent youtubePlayerIntent = new Intent(getApplicationContext(), YoutubePlayerWidget.class);
                            youtubePlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // 13 is the length of "youtube:open?", so the rest of the key is the
                            // video ID. "youtube:open?abc" gives "abc", and a key equal to the
                            // bare prefix gives an empty ID.
                            String idYoutube = customKey.substring(13);
                            youtubePlayerIntent.putExtra("VIDEO_ID", idYoutube);
                            startActivity(youtubePlayerIntent);
                            break;
                        case "vimeo:open?":
                            //Open application inbuilt player
                            Intent vimeoPlayerIntent = new Intent(getApplicationContext(), VimeoVideoPlayerActivity.class);
                            vimeoPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // 11 is the length of "vimeo:open?", so "vimeo:open?123" yields the ID
                            // "123".
                            String idVimeo = customKey.substring(11);
                            vimeoPlayerIntent.putExtra("VIDEO_ID", idVimeo);
                            startActivity(vimeoPlayerIntent);
                            break;
                        // Any other key, including an unknown one, opens MainActivity with
                        // DEFAULT_ACTION set to "default".
                        default:
                            //Open application main window
                            Intent defaultIntent = new Intent(getApplicationContext(), MainActivity.class);
                            defaultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            defaultIntent.putExtra("DEFAULT_ACTION", "default");
                            startActivity(defaultIntent);
                            break;
                    }
                }
            }
            // Button presses: the route comes from the button's actionID and ignores
            // additionalData, and the first block did nothing because actionType is ActionTaken.
            // Only the provider keys and "main:open" are listed, so "main:open?..." and
            // video-player IDs fall to default.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                switch (result.action.actionID) {
                    case "youtube:open":
                        //Open Youtube provider window
                        Intent youtubeIntent = new Intent(getApplicationContext(), YoutubeActivity.class);
                        youtubeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(youtubeIntent);
                        break;
                    case "vimeo:open":
                        //Open Vimeo provider activity window
                        Intent vimeoIntent = new Intent(getApplicationContext(), VimeoActivity.class);
                        vimeoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(vimeoIntent);
                        break;
                    case "pinterest:open":
                        //Open Pinterest provider activity window
                        Intent pinterestIntent = new Intent(getApplicationContext(), PinterestActivity.class);
                        pinterestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(pinterestIntent);
                        break;
                    case "facebook:open":
                        //Open Facebook social media window
                        Intent facebookIntent = new Intent(getApplicationContext(), FacebookActivity.class);
                        facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(facebookIntent);
                        break;
                    case "imgur:open":
                        Intent imgurIntent = new Intent(getApplicationContext(), ImgurActivity.class);
                        imgurIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(imgurIntent);
                        break;
                    // As in the body-tap branch, "main:open" starts MainActivity without a
                    // DEFAULT_ACTION extra.
                    case "main:open":
                        //Open application main window
                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(mainIntent);
                        break;
                    // An unrecognised button ID opens MainActivity with DEFAULT_ACTION set to
                    // "default".
                    default:
                        //Open application main window
                        Intent defaultIntent = new Intent(getApplicationContext(), MainActivity.class);
                        defaultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        defaultIntent.putExtra("DEFAULT_ACTION", "default");
                        startActivity(defaultIntent);
                        break;
                }
            }
        }
    }
}
