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

    private static App instance;

    public App() {
        instance = this;
    }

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

    public static synchronized App getInstance() {
        return instance;
    }

    class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        /**
         * Callback to implement in your app to handle when a notification is opened from the Android status bar or
         * a new one comes in while the app is running.
         *
         * @param result The message received from OneSignal's servers whenever a message is opened.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;
            String customKey;

            if (data != null && actionType != OSNotificationAction.ActionType.ActionTaken) {
                customKey = data.optString("key", null);
                if (customKey != null) {
                    switch (customKey.startsWith("youtube:open?") ? "youtube:open?" : customKey.startsWith("vimeo:open?") ? "vimeo:open?" : customKey) {
                        case "main:open":
                            //Open application main window
                            Intent run7 = new Intent(getApplicationContext(), MainActivity.class);
                            run7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(run7);
                            break;
                        case "main:open?bookmarks":
                            //Open application main window
                            Intent run13 = new Intent(getApplicationContext(), MainActivity.class);
                            run13.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            run13.putExtra("DEFAULT_ACTION", "open?bookmarks");
                            startActivity(run13);
                            break;
                        case "main:open?downloads":
                            //Open application main window
                            Intent run14 = new Intent(getApplicationContext(), MainActivity.class);
                            run14.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            run14.putExtra("DEFAULT_ACTION", "open?downloads");
                            startActivity(run14);
                            break;
                        case "main:open?settings":
                            //Open application main window
                            Intent run15 = new Intent(getApplicationContext(), MainActivity.class);
                            run15.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            run15.putExtra("DEFAULT_ACTION", "open?settings");
                            startActivity(run15);
                            break;
                        case "main:open?about":
                            //Open application main window
                            Intent run16 = new Intent(getApplicationContext(), MainActivity.class);
                            run16.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            run16.putExtra("DEFAULT_ACTION", "open?about");
                            startActivity(run16);
                            break;
                        case "youtube:open":
                            //Open youtube provider window
                            Intent run1 = new Intent(getApplicationContext(), YoutubeActivity.class);
                            run1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(run1);
                            break;
                        case "vimeo:open":
                            //Open vimeo provider window
                            Intent run3 = new Intent(getApplicationContext(), VimeoActivity.class);
                            run3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(run3);
                            break;
                        case "pinterest:open":
                            //Open pinterest provider window
                            Intent run5 = new Intent(getApplicationContext(), PinterestActivity.class);
                            run5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(run5);
                            break;
                        case "facebook:open":
                            //Open facebook social window
                            Intent run10 = new Intent(getApplicationContext(), FacebookActivity.class);
                            run10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(run10);
                            break;
                        case "imgur:open":
                            //Open imgur provider window
                            Intent run12 = new Intent(getApplicationContext(), ImgurActivity.class);
                            run12.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(run12);
                            break;
                        case "youtube:open?":
                            //Open application inbuilt player
                            Intent run2 = new Intent(getApplicationContext(), YoutubePlayerWidget.class);
                            run2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            String idYoutube = customKey.substring(13);
                            run2.putExtra("VIDEO_ID", idYoutube);
                            startActivity(run2);
                            break;
                        case "vimeo:open?":
                            //Open application inbuilt player
                            Intent run4 = new Intent(getApplicationContext(), VimeoVideoPlayerActivity.class);
                            run4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            String idVimeo = customKey.substring(11);
                            run4.putExtra("VIDEO_ID", idVimeo);
                            startActivity(run4);
                            break;
                        default:
                            //Open application main window
                            Intent run0 = new Intent(getApplicationContext(), MainActivity.class);
                            run0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            run0.putExtra("DEFAULT_ACTION", "default");
                            startActivity(run0);
                            break;
                    }
                }
            }
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                switch (result.action.actionID) {
                    case "youtube:open":
                        //Open Youtube provider window
                        Intent run6 = new Intent(getApplicationContext(), YoutubeActivity.class);
                        run6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(run6);
                        break;
                    case "vimeo:open":
                        //Open Vimeo provider activity window
                        Intent run8 = new Intent(getApplicationContext(), VimeoActivity.class);
                        run8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(run8);
                        break;
                    case "pinterest:open":
                        //Open Pinterest provider activity window
                        Intent run9 = new Intent(getApplicationContext(), PinterestActivity.class);
                        run9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(run9);
                        break;
                    case "facebook:open":
                        //Open Facebook social media window
                        Intent run11 = new Intent(getApplicationContext(), FacebookActivity.class);
                        run11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(run11);
                        break;
                    case "imgur:open":
                        Intent run17 = new Intent(getApplicationContext(), ImgurActivity.class);
                        run17.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(run17);
                        break;
                    case "main:open":
                        //Open application main window
                        Intent run18 = new Intent(getApplicationContext(), MainActivity.class);
                        run18.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(run18);
                        break;
                    default:
                        //Open application main window
                        Intent run = new Intent(getApplicationContext(), MainActivity.class);
                        run.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        run.putExtra("DEFAULT_ACTION", "default");
                        startActivity(run);
                        break;
                }
            }
        }
    }
}
