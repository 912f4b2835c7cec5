/*
 * Shows a scrolling feed of a configured Facebook page's posts, fetched one page at a time from
 * the Graph API, and opens a full-screen preview dialog when a post is tapped. onCreate applies
 * the theme, window and notification preferences before setContentView, then wires the collapsing
 * toolbar, the list adapter and a scroll listener, and calls getJson for the first page. getJson
 * appends each response to postList, the list the adapter was built with, and stores the next-page
 * link in token. The scroll listener calls getJson again only while token is non-empty, and clears
 * it at once so that one scroll burst sends one request.
 */
package com.zaldetia.linko.providers.facebook;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;
import com.zaldetia.linko.R;
import com.zaldetia.linko.SocialVideoPlayerActivity;
import com.zaldetia.linko.adapters.FacebookAdapter.FacebookMainAdapter;
import com.zaldetia.linko.models.FacebookModels.FacebookData;
import com.zaldetia.linko.models.FacebookModels.FacebookMain;
import com.zaldetia.linko.network.FacebookAPI;
import com.zaldetia.linko.sharedPreferences.JsonConfig;
import com.zaldetia.linko.sharedPreferences.SharedPref;
import com.zaldetia.linko.util.Downloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookActivity extends AppCompatActivity {

    /**
     * Rebuilt on every post tap, so it always refers to the most recently opened preview dialog.
     */
    Dialog detailPopup;
    SharedPref sharedPref;
    JsonConfig jsonConfig;
    private FacebookMainAdapter adapter;
    /**
     * The same list object is handed to the adapter, and getJson appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<FacebookData> postList = new ArrayList<>();

    private ShimmerFrameLayout shimmer;
    /**
     * token holds the full next-page URL from the last response's paging data, or "" when no
     * further page is pending. author_name stays null until a response supplies a name, and it is
     * stored lowercased.
     */
    private String token = "", author_name;
    /**
     * These views belong to the latest preview dialog and are reassigned on each tap, so listeners
     * and attachmentsVisibility act on that dialog.
     */
    ImageView facebook_external, facebook_download, facebook_share, facebook_comments;
    CardView watch_video;
    SimpleDraweeView post_thumbnail, attachment_one, attachment_two, attachment_three, attachment_four, attachment_five;
    /**
     * Compared against the exact string "true"; any other value leaves the window as the user
     * preferences set it.
     */
    String json_force_fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and window flags are set here, before setContentView, so the layout is
        // inflated with them already in place.
        super.onCreate(savedInstanceState);

        sharedPref = new SharedPref(this);
        jsonConfig = new JsonConfig(this);
        NightMode();
        FullScreen();
        ScreenOn();
        NotifySound();
        NotifyVibration();

        // The fullscreen flag is applied from JsonConfig whatever the user's own fullscreen
        // preference is, so either source can turn fullscreen on.
        json_force_fullscreen = jsonConfig.loadForceFullscreen();
        if (json_force_fullscreen.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_facebook);

        // Subscribes the device to the "facebook" messaging topic each time the activity is
        // created; the outcome is only logged and does not affect the screen.
        FirebaseMessaging.getInstance().subscribeToTopic("facebook")
                .addOnCompleteListener(task -> {
                    String msg = "Subscribed To Facebook";
                    if (!task.isSuccessful()) {
                        msg = "Error While Subscribing To Facebook";
                    }
                    Log.d("TAG", msg);
                });

        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // The toolbar title appears only when the app bar is fully collapsed. For example, with a
        // total scroll range of 300, a verticalOffset of -300 gives 300 + -300 = 0, and the title
        // becomes "@" plus the author name with its whitespace removed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first offset callback, and then cached for
                // later callbacks.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0 && author_name != null) {
                    collapsingToolbarLayout.setTitle("@" + author_name.replaceAll("\\s", ""));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.post_list);

        // Each tap builds a new dialog for the tapped item and fills its views from that item's
        // data.
        adapter = new FacebookMainAdapter(getApplicationContext(), postList, dataitem -> {

            detailPopup = new Dialog(FacebookActivity.this);
            detailPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            detailPopup.setContentView(R.layout.activity_image_preview);
            detailPopup.setCancelable(true);

            post_thumbnail = detailPopup.findViewById(R.id.photo_preview_full);

            // Without a full_picture, no controller is set and the large preview stays empty.
            if (dataitem.getFull_picture() != null) {
                post_thumbnail.setController(
                        Fresco.newDraweeControllerBuilder()
                                .setTapToRetryEnabled(true)
                                .setUri(dataitem.getFull_picture())
                                .build());
            }

            attachment_one = detailPopup.findViewById(R.id.photo_attachment_one);
            attachment_two = detailPopup.findViewById(R.id.photo_attachment_two);
            attachment_three = detailPopup.findViewById(R.id.photo_attachment_three);
            attachment_four = detailPopup.findViewById(R.id.photo_attachment_four);
            attachment_five = detailPopup.findViewById(R.id.photo_attachment_five);

            facebook_share = detailPopup.findViewById(R.id.photo_share);
            facebook_share.setOnClickListener(view -> {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the post's address built from its id.
                String ShareSub = "https://facebook.com/" + dataitem.getId();
                shareIntent.putExtra(Intent.EXTRA_TEXT, ShareSub);
                startActivity(Intent.createChooser(shareIntent, FacebookActivity.this.getString(R.string.share_title)));
            });

            watch_video = detailPopup.findViewById(R.id.watch_video_button);

            // Only the first attachment decides whether the post is treated as a video. When the
            // post has no attachments, the video button is hidden in the final else branch; for
            // non-video attachments it keeps the layout's default visibility.
            if (dataitem.getAttachments() != null && dataitem.getAttachments().getData() != null) {
                if ("video".equals(dataitem.getAttachments().getData().get(0).getMedia_type())) {
                    watch_video.setVisibility(View.VISIBLE);
                    watch_video.setOnClickListener(view -> {
                        // The video source is checked when the button is pressed. If it is
                        // missing, the user sees a toast and the player does not open.
                        if (dataitem.getAttachments().getData().get(0).getMedia().getSource() != null) {
                            Intent intent = new Intent(FacebookActivity.this, SocialVideoPlayerActivity.class);
                            intent.putExtra("FACEBOOK_VIDEO_URL", dataitem.getAttachments().getData().get(0).getMedia().getSource());
                            startActivity(intent);
                        } else {
                            Toast.makeText(FacebookActivity.this, "Error, Please check again later!", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    watch_video.setVisibility(View.GONE);
                }
            }

            facebook_external = detailPopup.findViewById(R.id.photo_external);
            facebook_external.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://facebook.com/" + dataitem.getId()));
                startActivity(intent);
            });

            facebook_comments = detailPopup.findViewById(R.id.photo_comments);
            facebook_comments.setOnClickListener(view -> {
                Intent intent = new Intent(FacebookActivity.this, FacebookCommentsActivity.class);
                intent.putExtra("FACEBOOK_POST_ID", dataitem.getId());
                startActivity(intent);

            });

            facebook_download = detailPopup.findViewById(R.id.photo_download);
            // The download button starts out fetching the full picture; tapping a thumbnail later
            // replaces this listener with one for that thumbnail's image.
            if (dataitem.getFull_picture() != null) {
                facebook_download.setOnClickListener(view -> Downloader.download(FacebookActivity.this, dataitem.getFull_picture()));
            }

            // Five nearly identical blocks follow, one for each thumbnail slot at subattachment
            // index 0 to 4. A block that finds an image loads it into its slot and makes a tap on
            // the slot swap the large preview and retarget the download button. A block that finds
            // nothing hides its slot and every later slot. A get(i) past the end throws
            // IndexOutOfBoundsException, which is treated as a missing image. Example with three
            // subattachments: blocks 0 to 2 load; block 3 throws and hides slots four and five;
            // block 4 throws and hides slot five again.
            if (dataitem.getAttachments() != null && dataitem.getAttachments().getData() != null) {
                if (!"video".equals(dataitem.getAttachments().getData().get(0).getMedia_type())) {
                    // An attachment with a null media_type gets no thumbnails at all.
                    if (dataitem.getAttachments().getData().get(0).getMedia_type() != null) {

                        // Slot one: when no subattachments exist, this block hides all five slots,
                        // and the later blocks repeat the same hiding.
                        try {
                            if (dataitem.getAttachments().getData().get(0).getSubattachments() != null) {
                                if (dataitem.getAttachments() != null && dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia().getImage().getSrc() != null) {
                                    attachment_one.setImageURI(dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia().getImage().getSrc());
                                    attachment_one.setOnClickListener(iview -> {
                                        post_thumbnail.setImageURI(dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia().getImage().getSrc());
                                        facebook_download.setOnClickListener(view -> {
                                            Downloader.download(FacebookActivity.this, dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(0).getMedia().getImage().getSrc());
                                        });
                                    });
                                } else {
                                    attachmentsVisibility(0, 0, 0, 0, 0);
                                }
                            } else {
                                attachmentsVisibility(0, 0, 0, 0, 0);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            attachmentsVisibility(0, 0, 0, 0, 0);
                        }

                        // Slot two: on failure, slot one keeps whatever state the block above left
                        // it in, because a 1 argument never changes a slot.
                        try {
                            if (dataitem.getAttachments().getData().get(0).getSubattachments() != null) {
                                if (dataitem.getAttachments() != null && dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia().getImage().getSrc() != null) {
                                    attachment_two.setImageURI(dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia().getImage().getSrc());
                                    attachment_two.setOnClickListener(iview -> {
                                        post_thumbnail.setImageURI(dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia().getImage().getSrc());
                                        facebook_download.setOnClickListener(view -> {
                                            Downloader.download(FacebookActivity.this, dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(1).getMedia().getImage().getSrc());
                                        });
                                    });
                                } else {
                                    attachmentsVisibility(1, 0, 0, 0, 0);
                                }
                            } else {
                                attachmentsVisibility(1, 0, 0, 0, 0);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            attachmentsVisibility(1, 0, 0, 0, 0);
                        }

                        // Slot three works like the blocks above, at subattachment index 2.
                        try {
                            if (dataitem.getAttachments().getData().get(0).getSubattachments() != null) {
                                if (dataitem.getAttachments() != null && dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia().getImage().getSrc() != null) {
                                    attachment_three.setImageURI(dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia().getImage().getSrc());
                                    attachment_three.setOnClickListener(iview -> {
                                        post_thumbnail.setImageURI(dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia().getImage().getSrc());
                                        facebook_download.setOnClickListener(view -> {
                                            Downloader.download(FacebookActivity.this, dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(2).getMedia().getImage().getSrc());
                                        });
                                    });
                                } else {
                                    attachmentsVisibility(1, 1, 0, 0, 0);
                                }
                            } else {
                                attachmentsVisibility(1, 1, 0, 0, 0);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            attachmentsVisibility(1, 1, 0, 0, 0);
                        }

                        // Slot four works like the blocks above, at subattachment index 3.
                        try {
                            if (dataitem.getAttachments().getData().get(0).getSubattachments() != null) {
                                if (dataitem.getAttachments() != null && dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(3).getMedia().getImage().getSrc() != null) {
                                    attachment_four.setImageURI(dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(3).getMedia().getImage().getSrc());
                                    attachment_four.setOnClickListener(iview -> {
                                        post_thumbnail.setImageURI(dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(3).getMedia().getImage().getSrc());
                                        facebook_download.setOnClickListener(view -> {
                                            Downloader.download(FacebookActivity.this, dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(3).getMedia().getImage().getSrc());
                                        });
                                    });
                                } else {
                                    attachmentsVisibility(1, 1, 1, 0, 0);
                                }
                            } else {
                                attachmentsVisibility(1, 1, 1, 0, 0);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            attachmentsVisibility(1, 1, 1, 0, 0);
                        }

                        // Slot five: on success it passes all ones, which hides nothing; on
                        // failure only slot five is hidden.
                        try {
                            if (dataitem.getAttachments().getData().get(0).getSubattachments() != null) {
                                if (dataitem.getAttachments() != null && dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(4).getMedia().getImage().getSrc() != null) {
                                    attachment_five.setImageURI(dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(4).getMedia().getImage().getSrc());
                                    attachment_five.setOnClickListener(iview -> {
                                        post_thumbnail.setImageURI(dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(4).getMedia().getImage().getSrc());
                                        facebook_download.setOnClickListener(view -> {
                                            Downloader.download(FacebookActivity.this, dataitem.getAttachments().getData().get(0).getSubattachments().getData().get(4).getMedia().getImage().getSrc());
                                        });
                                    });
                                    attachmentsVisibility(1, 1, 1, 1, 1);
                                } else {
                                    attachmentsVisibility(1, 1, 1, 1, 0);
                                }
                            } else {
                                attachmentsVisibility(1, 1, 1, 1, 0);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            attachmentsVisibility(1, 1, 1, 1, 0);
                        }

                    } else {
                        attachmentsVisibility(0, 0, 0, 0, 0);
                    }
                } else {
                    attachmentsVisibility(0, 0, 0, 0, 0);
                }
            } else {
                // A post with no attachments loses its download button, all thumbnails and the
                // video button, even if it has a full picture.
                facebook_download.setVisibility(View.GONE);
                attachmentsVisibility(0, 0, 0, 0, 0);
                watch_video.setVisibility(View.GONE);
            }


            // getWindow can return null before the dialog is attached. The window gets a
            // transparent background, fills the screen and is anchored to the bottom.
            if (detailPopup.getWindow() != null) {
                detailPopup.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                detailPopup.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                Window window = detailPopup.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                window.setAttributes(wlp);
            }
            detailPopup.show();
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        shimmer = findViewById(R.id.shimmer);

        NestedScrollView nestedScrollView = findViewById(R.id.nested_scrollview);
        // Load the next page when scrolling down to the bottom
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // bottomDetector is the largest scrollY the view can reach. For example,
                    // content 2400 px tall in an 800 px viewport gives 1600, so scrollY >= 1600
                    // means the bottom has been reached.
                    int bottomDetector = view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() -
                            view.getMeasuredHeight();
                    if (scrollY >= bottomDetector) {
                        // Only downward scrolling counts; scrolling back up at the bottom does not
                        // load anything.
                        if (scrollY > oldScrollY) {
                            // getJson reads token before it is cleared, so the request uses the
                            // pending link. Clearing it right away stops later scroll events from
                            // firing duplicate requests while this one is in flight, and
                            // onResponse sets the next link if there is one.
                            if (!token.equals("")) {
                                getJson();
                                token = "";
                            }

                        }
                    }
                });

        // The first page is loaded only when the list is still empty.
        if (postList.size() == 0) {
            getJson();
        }
    }

    /**
     * Fetches one page of posts. The first call builds the URL from the configured username,
     * access token and page size. Later calls use the stored next-page link and hide the loading
     * shimmer at once, so the shimmer is seen only during the first load.
     */
    private void getJson() {
        shimmer.setVisibility(View.VISIBLE);

        // The query asks for up to 50 comments with a count, like counts without the like items,
        // author, text, images and attachments, and sets the page size from JsonConfig.
        String nextPage = "https://graph.facebook.com/v3.3/" + jsonConfig.loadFacebookUsername() +
                "/posts/?access_token=" + jsonConfig.loadFacebookAccessToken() +
                "&date_format=U&fields=comments.limit(50).summary(1),likes.limit(0).summary(1)," +
                "from,picture,message,story,id,created_time,full_picture,attachments{title,url_unshimmed," +
                "media,media_type,subattachments}&limit=" + jsonConfig.loadFacebookPerPage();

        if (!token.equals("")) {
            nextPage = token;
            shimmer.setVisibility(View.GONE);
        }

        if (token == null) {
            return;
        }

        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, which is why they can touch views directly.
        FacebookAPI.getMainPosts().getFacebook(nextPage).enqueue(new Callback<FacebookMain>() {
            @Override
            public void onResponse(Call<FacebookMain> call, Response<FacebookMain> response) {

                // An error body comes with a non-success HTTP status. It is shown raw in a toast,
                // and reading it can throw IOException, which is only printed.
                if (response.errorBody() != null) {
                    Log.v("TAG", "onResponse: " + response.errorBody());
                    shimmer.setVisibility(View.GONE);
                    try {
                        Toast.makeText(FacebookActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.body() != null) {

                    FacebookMain facebookMain = response.body();

                    // New posts are appended after the earlier pages rather than replacing them,
                    // so the feed grows as the user scrolls.
                    postList.addAll(facebookMain.getData());
                    adapter.notifyDataSetChanged();

                    shimmer.setVisibility(View.GONE);

                    // If a response has no paging object, token keeps its current value, which is
                    // "" after a scroll-triggered load. A null next link sets it to "", which
                    // stops further loading.
                    if (facebookMain.getPaging() != null) {
                        if (facebookMain.getPaging().getNext() != null) {
                            token = facebookMain.getPaging().getNext();
                        } else if (facebookMain.getPaging().getNext() == null) {
                            token = "";
                        }
                    }

                    // The header photo is taken from the author id of the first post in each page,
                    // so it is reloaded with every page that has posts.
                    if (!facebookMain.getData().isEmpty() && facebookMain.getData().get(0).getFrom().getId() != null) {
                        String profileImageurl = "https://graph.facebook.com/" +
                                facebookMain.getData().get(0).getFrom().getId() + "/picture?type=large";
                        SimpleDraweeView profile_image = findViewById(R.id.profile_image);
                        profile_image.setController(
                                Fresco.newDraweeControllerBuilder()
                                        .setTapToRetryEnabled(true)
                                        .setUri(profileImageurl)
                                        .build());
                    }

                    // The name is stored lowercased and shown with its whitespace removed; "My
                    // Page" becomes "@mypage". The toolbar listener reuses author_name for its
                    // title.
                    if (!facebookMain.getData().isEmpty() && facebookMain.getData().get(0).getFrom().getName() != null) {
                        author_name = facebookMain.getData().get(0).getFrom().getName().toLowerCase();
                        TextView profile_author = findViewById(R.id.profile_author);
                        profile_author.setText("@" + author_name.replaceAll("\\s", ""));
                    }
                }
            }

            @Override
            public void onFailure(Call<FacebookMain> call, Throwable t) {
                shimmer.setVisibility(View.GONE);
                ShimmerFrameLayout shimmer_offline = findViewById(R.id.shimmer_offline);
                shimmer_offline.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A 0 argument hides that slot. Any other value leaves the slot unchanged, so this method
     * never makes a slot visible again. It acts on the current dialog's fields, so it must run
     * after they are looked up.
     */
    private void attachmentsVisibility(int attachment1, int attachment2,
                                       int attachment3, int attachment4, int attachment5) {
        if (attachment1 == 0) {
            attachment_one.setVisibility(View.GONE);
        }
        if (attachment2 == 0) {
            attachment_two.setVisibility(View.GONE);
        }
        if (attachment3 == 0) {
            attachment_three.setVisibility(View.GONE);
        }
        if (attachment4 == 0) {
            attachment_four.setVisibility(View.GONE);
        }
        if (attachment5 == 0) {
            attachment_five.setVisibility(View.GONE);
        }
    }

    private void FullScreen() {
        // The fullscreen flag is set from the user's stored preference.
        if (sharedPref.loadFullscreenState()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void ScreenOn() {
        // Keeps the screen from turning off while this activity is shown, when the stored
        // preference asks for it.
        if (sharedPref.loadScreenState()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void NotifySound() {
        // A stored true turns OneSignal notification sound off, and false turns it on; this is set
        // for the whole app, not just this screen.
        if (sharedPref.loadNotiftySound()) {
            OneSignal.enableSound(false);
        } else {
            OneSignal.enableSound(true);
        }
    }

    private void NotifyVibration() {
        // Vibration follows the same mapping as sound: a stored true disables it and false enables
        // it.
        if (sharedPref.loadNotifyVibration()) {
            OneSignal.enableVibrate(false);
        } else {
            OneSignal.enableVibrate(true);
        }
    }

    private void NightMode() {
        // setTheme has to run before setContentView for the inflated layout to use the chosen
        // theme.
        if (sharedPref.loadNightModeState()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this activity directly with finish.
        finish();
    }
}
