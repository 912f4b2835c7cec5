/*
 * Shows a full-screen splash while it downloads the remote app configuration and copies each
 * section of the reply into `JsonConfig` for the rest of the app to read. A separate visit call is
 * sent at the same time, and its result is only logged. On a good reply, or on a failure when
 * enough config is already stored, `MainActivity` starts after half a second and the splash
 * closes. When the download fails and stored values are missing, a bottom dialog is shown instead,
 * and closing it ends the whole app. The two callbacks share state only through the `jsonConfig`
 * field.
 */
package com.zaldetia.linko;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldetia.donut.models.DonutMain;
import com.zaldetia.donut.network.DonutAPI;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * The one `JsonConfig` instance that both Retrofit callbacks write to and read from; the
     * splash itself keeps no other copy of the settings.
     */
    JsonConfig jsonConfig;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both helpers are built before `super.onCreate`, so they exist before any network
        // callback can run.
        jsonConfig = new JsonConfig(this);
        sharedPref = new SharedPref(this);
        super.onCreate(savedInstanceState);
        // Window features must be requested before `setContentView` adds content, so this line and
        // the fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Both requests are queued without waiting, so their replies may arrive in either order;
        // only `getJson` decides where the user goes next.
        checkVisit();
        getJson();
    }

    private void getJson(){

        // The reply is parsed into `DonutMain`; on Android, Retrofit runs these callbacks on the
        // main thread, which lets them touch views and start activities.
        DonutAPI.getConfiguration().getDonutConfiguration("https://config.example/app/configuration/YOUR_CONFIG_ID.json").enqueue(new Callback<DonutMain>() {
            @Override
            public void onResponse(Call<DonutMain> call, Response<DonutMain> response) {

                // A non-null error body marks an HTTP error reply (non-2xx), so nothing is parsed
                // from it.
                if ( response.errorBody() != null ) {

                    Log.v("TAG", "onResponse: " + response.errorBody());
                    try {
                        // `string()` reads the whole error body so it can be shown as a toast;
                        // reading it can throw `IOException`, which is only printed.
                        Toast.makeText(SplashActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Passing the error on to `onFailure` makes HTTP errors follow the same
                    // fallback path as network failures.
                    onFailure(call, new HttpException(response));

                } else {

                    DonutMain doutMain = response.body();

                    // Each config section is copied only when its node is present; for an absent
                    // section no setter runs, so `jsonConfig` keeps whatever it held before.
                    if (doutMain.getApp() != null) {

                        if (doutMain.getApp().getDonutSystem() != null) {

                            // Copies the system block: base URL with its certificate, contact
                            // email, privacy-policy and terms-of-use url/target/response, and
                            // spinner style.
                            jsonConfig.setBaseUrl(doutMain.getApp().getDonutSystem().getBase_url().getUrl());
                            jsonConfig.setCertificate(doutMain.getApp().getDonutSystem().getBase_url().getCertificate());
                            jsonConfig.setEmailAddress(doutMain.getApp().getDonutSystem().getEmail_address().getEmail());
                            jsonConfig.setPrivacyPolicyUrl(doutMain.getApp().getDonutSystem().getPrivacy_policy().getUrl());
                            jsonConfig.setPrivacyPolicyTarget(doutMain.getApp().getDonutSystem().getPrivacy_policy().getTarget());
                            jsonConfig.setPrivacyPolicyResponse(doutMain.getApp().getDonutSystem().getPrivacy_policy().getResponse());
                            jsonConfig.setTermsOfUseUrl(doutMain.getApp().getDonutSystem().getTerms_of_use().getUrl());
                            jsonConfig.setTermsOfUseTarget(doutMain.getApp().getDonutSystem().getTerms_of_use().getTarget());
                            jsonConfig.setTermsOfUseResponse(doutMain.getApp().getDonutSystem().getTerms_of_use().getResponse());
                            jsonConfig.setSpinner((doutMain.getApp().getDonutSystem().getLoading_spinner().getStyle()));
                        }

                        if (doutMain.getApp().getDonutSettings() != null) {

                            jsonConfig.setDarkModeOption(doutMain.getApp().getDonutSettings().getDarkMode());
                            jsonConfig.setScreenSleepOption(doutMain.getApp().getDonutSettings().getScreenSleep());
                            jsonConfig.setFullscreenOption(doutMain.getApp().getDonutSettings().getFullscreenMode());
                            jsonConfig.setNotificationSoundOption(doutMain.getApp().getDonutSettings().getNotificationSoundOption());
                            jsonConfig.setNotificationVibrationOption(doutMain.getApp().getDonutSettings().getNotificationVibrationOption());
                            jsonConfig.setDownloadViaWifiOption(doutMain.getApp().getDonutSettings().getDownloadViaWifi());
                            jsonConfig.setDeviceInformationOption(doutMain.getApp().getDonutSettings().getDeviceInformation());
                            jsonConfig.setOtherLinksOption(doutMain.getApp().getDonutSettings().getOtherLinks());
                            jsonConfig.setDangerZoneOption(doutMain.getApp().getDonutSettings().getDangerZone());
                        }

                        // Navigation fields come from a nested object, while the page and
                        // fullscreen flags are read straight from the preferences node.
                        if (doutMain.getApp().getDonutPreferences() != null) {

                            jsonConfig.setNavigation(doutMain.getApp().getDonutPreferences().getNavigation().getDefaultAction());
                            jsonConfig.setNavigationEnable(doutMain.getApp().getDonutPreferences().getNavigation().getCustomization());
                            jsonConfig.setGetStartedPage(doutMain.getApp().getDonutPreferences().getGetStartedPage());
                            jsonConfig.setForceFullscreen(doutMain.getApp().getDonutPreferences().getForceFullscreen());
                            jsonConfig.setBookmarksPage(doutMain.getApp().getDonutPreferences().getBookmarksPage());
                            jsonConfig.setDownloadsPage(doutMain.getApp().getDonutPreferences().getDownloadsPage());
                        }

                        if (doutMain.getApp().getDonutAdmob() != null) {

                            jsonConfig.setAdmobAppId(doutMain.getApp().getDonutAdmob().getAdmobAppId());
                            jsonConfig.setAdmobNativeUnitId(doutMain.getApp().getDonutAdmob().getAdmobNativeUnit());
                            jsonConfig.setInterstitialUnitId(doutMain.getApp().getDonutAdmob().getAdmobInterstitialUnit());
                            jsonConfig.setRewardedUnitId(doutMain.getApp().getDonutAdmob().getAdmobRewardedUnit());
                        }

                        // Each provider checks both the providers node and its own entry, so a
                        // missing entry for one provider does not stop the others from being
                        // copied.
                        if (doutMain.getApp().getProviders() != null && doutMain.getApp().getProviders().getYoutube() != null) {

                            jsonConfig.setYoutubeApiKey(doutMain.getApp().getProviders().getYoutube().getYoutubeApiKey());
                            jsonConfig.setYoutubeChannelId(doutMain.getApp().getProviders().getYoutube().getYoutubeChannelId());
                            jsonConfig.setYoutubePerPage(doutMain.getApp().getProviders().getYoutube().getPerPage());
                        }

                        if (doutMain.getApp().getProviders() != null && doutMain.getApp().getProviders().getVimeo() != null) {

                            jsonConfig.setVimeoApiKey(doutMain.getApp().getProviders().getVimeo().getVimeoApiKey());
                            jsonConfig.setVimeoUsername(doutMain.getApp().getProviders().getVimeo().getVimeoUsername());
                            jsonConfig.setVimeoPerPage(doutMain.getApp().getProviders().getVimeo().getPerPage());
                        }

                        if (doutMain.getApp().getProviders() != null && doutMain.getApp().getProviders().getFacebook() != null) {

                            jsonConfig.setFacebookAccessToken(doutMain.getApp().getProviders().getFacebook().getAccessToken());
                            jsonConfig.setFacebookUsername(doutMain.getApp().getProviders().getFacebook().getUsername());
                            jsonConfig.setFacebookPerPage(doutMain.getApp().getProviders().getFacebook().getPer_page());
                        }

                        if (doutMain.getApp().getProviders() != null && doutMain.getApp().getProviders().getPinterest() != null) {

                            jsonConfig.setPinterestAccessToken(doutMain.getApp().getProviders().getPinterest().getAccessToken());
                            jsonConfig.setPinterestUsername(doutMain.getApp().getProviders().getPinterest().getUsername());
                            jsonConfig.setPinterestBoardName(doutMain.getApp().getProviders().getPinterest().getBoardName());
                            jsonConfig.setPinterestPerPage(doutMain.getApp().getProviders().getPinterest().getPerPage());
                        }

                        if (doutMain.getApp().getProviders() != null && doutMain.getApp().getProviders().getImgur() != null) {

                            jsonConfig.setImgurAccessToken(doutMain.getApp().getProviders().getImgur().getImgurAccessToken());
                            jsonConfig.setImgurUsername(doutMain.getApp().getProviders().getImgur().getImgurUsername());
                            jsonConfig.setImgurPerPage(doutMain.getApp().getProviders().getImgur().getPerPage());
                        }

                        if (doutMain.getApp().getProviders() != null && doutMain.getApp().getProviders().getGoogleMaps() != null) {

                            jsonConfig.setGoogleMapsStyle(doutMain.getApp().getProviders().getGoogleMaps().getMap_style());
                        }
                    }

                    // Both values of the get-started flag lead to `MainActivity`; the 500 ms delay
                    // keeps the splash on screen briefly. `finish` removes the splash, so Back
                    // does not return to it.
                    new Handler().postDelayed(() -> {

                        if (jsonConfig.loadGetStartedPage().equals("false")) {
                            Intent homeIntent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(homeIntent);
                            finish();
                        } else {
                            Intent homeIntent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(homeIntent);
                            finish();
                        }
                    }, 500);
                }
            }
            // The fallback compares each of eight loaded values with its own `exception:error`
            // marker string; a single match is enough to go to `callUpdate` instead of
            // `MainActivity`.
            @Override
            public void onFailure(Call<DonutMain> call, Throwable t) {

                // Continue with the previously stored configuration if one exists
                if ( !jsonConfig.loadBaseUrl().equals("exception:error?base_url") && !jsonConfig.loadEmailAddress().equals("exception:error?email_address")
                        && !jsonConfig.loadPrivacyPolicyUrl().equals("exception:error?privacy_policy_url") && !jsonConfig.loadPrivacyPolicyTarget().equals("excepetion:error?privacy_policy_target")
                        && !jsonConfig.loadPrivacyPolicyResponse().equals("exception:error?privacy_policy_response") && !jsonConfig.loadTermsOfUseUrl().equals("exception:error?terms_of_use_url")
                        && !jsonConfig.loadTermsOfUseTarget().equals("exception:error?terms_of_use_target") && !jsonConfig.loadTermsOfUseResponse().equals("exception:error?terms_of_use_response")) {

                    new Handler().postDelayed(() -> {

                        if (jsonConfig.loadGetStartedPage().equals("false")) {
                            Intent homeIntent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(homeIntent);
                            finish();
                        } else {
                            Intent homeIntent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(homeIntent);
                            finish();
                        }
                    }, 500);

                } else {
                    // Reached when the fetch failed and at least one of the checked values still
                    // equals its marker.
                    callUpdate();
                }
            }
        });
    }

    /**
     * Sends a request carrying the config file name; success logs the HTTP message, failure logs
     * the call, and neither changes the flow.
     */
    private void checkVisit(){

        DonutAPI.getStats().insertdata("YOUR_CONFIG_ID.json").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("DONUT", response.message());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("DONUT", call.toString());
            }
        });
    }

    /**
     * Builds the dialog shown when no usable configuration exists; every way of closing it ends
     * the app.
     */
    private void callUpdate() {

        Dialog dialog;

        dialog = new Dialog(SplashActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_update);

        // Back or a tap outside cancels the dialog, which fires the cancel listener below, so the
        // user cannot get past it into the app.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // `finishAffinity` closes every activity in this task, then `System.exit(0)` ends the
        // process; both the dismiss and cancel paths do the same.
        dialog.setOnDismissListener(dialogInterface -> {
            finishAffinity();
            System.exit(0);
        });

        dialog.setOnCancelListener(dialogInterface -> {
            finishAffinity();
            System.exit(0);
        });

        if (dialog.getWindow() != null) {

            // A transparent window background lets the layout's own background show, and the
            // full-width, wrap-height size is set after `setContentView` so it applies to the
            // inflated layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // Bottom gravity pins the full-width dialog to the lower edge of the screen.
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
        }

        dialog.show();
    }
}
