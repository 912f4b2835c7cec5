/*
 * Shows one pin in full, with its note, creation time and save count, and offers share and save
 * actions. Below it, the same configured board is listed so another pin can be opened. The pin's
 * data arrives as intent extras written by the grid click handlers in PinterestActivity or in this
 * class, so tapping a pin here stacks a new instance of this screen. The board grid pages exactly
 * as in PinterestActivity, with getJson and the scroll listener sharing the token field, while
 * failed requests show a toast with the error message.
 */
package com.zaldetia.linko.providers.pinterest;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.onesignal.OneSignal;
import com.zaldetia.linko.R;
import com.zaldetia.linko.adapters.PinterestAdapter.PinterestMainAdapter;
import com.zaldetia.linko.models.PinterestModels.PinterestData;
import com.zaldetia.linko.models.PinterestModels.PinterestMain;
import com.zaldetia.linko.network.PinterestAPI;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;
import com.zaldetia.linko.util.Downloader;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PinterestPinActivity extends AppCompatActivity {

    /**
     * Each pin screen has its own list, starting empty and reloading from the board's first page.
     */
    private List<PinterestData> pinsList = new ArrayList<>();
    private PinterestMainAdapter adapter;
    /**
     * Next-page URL, empty when nothing is pending; responses set it and the scroll listener
     * clears it.
     */
    private String token = "";
    String formatted_date;

    SharedPref sharedPref;
    JsonConfig jsonConfig;

    String json_force_fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = new SharedPref(this);
        jsonConfig = new JsonConfig(this);

        // Settings are applied before setContentView, in the same order as in PinterestActivity.
        NightMode();
        FullScreen();
        ScreenOn();
        NotifySound();
        NotifyVibration();

        json_force_fullscreen = jsonConfig.loadForceFullscreen();

        if (json_force_fullscreen.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_pinterest_pin);

        CardView goBack = findViewById(R.id.go_back);
        // Starts a new PinterestActivity rather than finishing, so the grid reloads from its first
        // page and this screen stays on the back stack.
        goBack.setOnClickListener(v -> {
            Intent intent = new Intent(PinterestPinActivity.this, PinterestActivity.class);
            startActivity(intent);
        });

        Intent intent = getIntent();
        String PIN_ID = intent.getStringExtra("PIN_ID");
        String PIN_IMAGE = intent.getStringExtra("PIN_IMAGE");
        String PIN_NOTE = intent.getStringExtra("PIN_NOTE");
        String PIN_CREATED_AT = intent.getStringExtra("PIN_CREATED_AT");
        // A save count that is missing or not stored as an int reads as 0.
        int PIN_SAVES = intent.getIntExtra("PIN_SAVES", 0);

        TextView pin_text_view = findViewById(R.id.pin_text);
        pin_text_view.setText(PIN_NOTE);

        TextView pin_data_view = findViewById(R.id.pin_data);
        // Joins the already formatted time with the count, so a count of 12 shows the time, a
        // bullet and 12 Saves.
        String pin_data = PIN_CREATED_AT + " • " + PIN_SAVES + " Saves";
        pin_data_view.setText(pin_data);

        CardView pinShare = findViewById(R.id.pin_share);
        // Shares a pin page link built from the pin id as plain text through the system chooser.
        pinShare.setOnClickListener(view -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "https://www.pinterest.com/pin/" + PIN_ID + "/");
            Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_title));
            startActivity(shareIntent);
        });

        CardView pinSave = findViewById(R.id.pin_save);
        // Saves the original-size image URL received as an extra through Downloader.
        pinSave.setOnClickListener(view -> Downloader.download(PinterestPinActivity.this, PIN_IMAGE));

        SimpleDraweeView simpleDraweeView = findViewById(R.id.pin_image);
        // Fresco loads the image from the extra URL; tap-to-retry lets the user reload it after a
        // failed load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setTapToRetryEnabled(true)
                .setUri(PIN_IMAGE)
                .build();
        simpleDraweeView.setController(controller);

        RecyclerView recyclerView = findViewById(R.id.pins_list);
        // Writes the same extras as PinterestActivity, but targets this activity, so each tap
        // pushes another pin screen.
        adapter = new PinterestMainAdapter(this, pinsList, data -> {
            Intent pinIntent = new Intent(PinterestPinActivity.this, PinterestPinActivity.class);
            pinIntent.putExtra("PIN_LINK", data.getLink());
            pinIntent.putExtra("PIN_ID", data.getId());
            pinIntent.putExtra("PIN_IMAGE", data.getImage().getOriginal().getUrl());
            pinIntent.putExtra("PIN_NOTE", data.getNote());
            pinIntent.putExtra("PIN_CREATED_AT", format_date(data.getCreated_at()));
            pinIntent.putExtra("PIN_SAVES", data.getCounts().getSaves());
            startActivity(pinIntent);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        NestedScrollView scrollView = findViewById(R.id.nested_scrollview);
        // Same bottom detection as PinterestActivity: fires once scrollY reaches content height
        // minus view height while scrolling down and a next-page URL is pending.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()))
                if (scrollY > oldScrollY && !token.equals("")) {
                    getJson();
                    token = "";
                }
            });

        if (pinsList.size() == 0)
            getJson();
    }

    /**
     * Same request flow as PinterestActivity.getJson: the configured first-page URL unless a
     * next-page URL is stored, error text shown in a toast, and on success pins appended and token
     * advanced.
     */
    private void getJson() {
        String url = "https://api.pinterest.com/v1/boards/"
                + jsonConfig.loadPinterestUsername()
                + "/"
                + jsonConfig.loadPinterestBoardName()
                + "/pins/?"
                + "access_token="
                + jsonConfig.loadPinterestAccessToken()
                + "&limit="
                + jsonConfig.loadPinterestPerPage()
                + "&fields=id,original_link,note,image,media,attribution,created_at,counts";
        if (!token.equals(""))
            url = token;
        if (token == null) {
            return;
        }
        Call<PinterestMain> call = PinterestAPI.getMainPins().getPinterest(url);
        call.enqueue(new Callback<PinterestMain>() {
            @Override
            public void onResponse(@NonNull Call<PinterestMain> call, @NonNull Response<PinterestMain> response) {
                if (response.errorBody() != null) {
                    Log.v("TAG", "onResponse: " + response.errorBody());
                    try {
                        Toast.makeText(PinterestPinActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    PinterestMain pinterestMain = response.body();
                    pinsList.addAll(pinterestMain.getData());
                    adapter.notifyDataSetChanged();
                    if (pinterestMain.getPage().getNext() != null)
                        token = pinterestMain.getPage().getNext();
                    else if (pinterestMain.getPage().getNext() == null)
                        token = "";
                }
            }

            // Unlike the grid screen, a failed request shows the exception message in a toast
            // rather than an offline view.
            @Override
            public void onFailure(@NonNull Call<PinterestMain> call, @NonNull Throwable t) {
                Toast.makeText(PinterestPinActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reformats a timestamp for the next pin's extra. Input that does not parse is passed through
     * unchanged, and the output's month names and AM/PM marker follow the default locale.
     */
    private String format_date(String date) {
        try {
            DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat outFormat = new SimpleDateFormat("dd, MMM yyyy • hh:mm a");
            java.util.Date date_object;
            date_object = inFormat.parse(date);
            formatted_date = outFormat.format(date_object);
        }
        catch (ParseException e) {
            e.printStackTrace();
            formatted_date = date;
        }
        return formatted_date;
    }

    private void FullScreen(){
        if (sharedPref.loadFullscreenState()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void ScreenOn(){
        if (sharedPref.loadScreenState()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Same inverted mapping as in PinterestActivity: a true saved flag disables notification
     * sound.
     */
    private void NotifySound(){
        if (sharedPref.loadNotiftySound()) {
            OneSignal.enableSound(false);
        }
        else{
            OneSignal.enableSound(true);
        }
    }

    /**
     * A true saved flag disables OneSignal vibration and false enables it.
     */
    private void NotifyVibration(){
        if (sharedPref.loadNotifyVibration()) {
            OneSignal.enableVibrate(false);
        }
        else{
            OneSignal.enableVibrate(true);
        }
    }

    private void NightMode() {
        if (sharedPref.loadNightModeState()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
    }

    /**
     * Back finishes only this pin screen, returning to whichever screen started it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        finish();
    }
}
