/*
 * Tests FacebookActivity's post feed and FacebookCommentsActivity against standIn. It covers the
 * first page's text, paging on scroll, the post popup and its buttons, comments, and the error,
 * empty and offline cases. `posts` waits until the adapter holds the wanted count and the last row
 * is laid out. `open` taps a post and encodes which popup controls are visible as a seven-digit
 * string. `downloaded` taps the popup's download button and reads the newest DownloadManager
 * request. `graphCalls` counts the requests standIn has recorded for the graph host. JsonConfig
 * edits apply to pages built after them.
 */
package com.zaldetia.linko.providers.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zaldetia.linko.R;
import com.zaldetia.linko.SettingsActivity;
import com.zaldetia.linko.SocialVideoPlayerActivity;
import com.zaldetia.linko.StandInTestBase;
import com.zaldetia.linko.sharedPreferences.JsonConfig;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class FacebookActivityTest extends StandInTestBase {

    /**
     * It waits for the last holder as well as the count, because rows not yet laid out have no
     * holder and findViewHolderForAdapterPosition would return null.
     */
    private static RecyclerView posts(FacebookActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.post_list);
        await(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(count - 1) != null);
        return list;
    }

    /** Taps the post: 1 for each of attachments 1-5, download, watch the popup shows. */
    private static String open(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        StringBuilder s = new StringBuilder();
        // For example, "0000011" is a post with no attachment images that shows both download and
        // watch.
        for (int id : new int[] {R.id.photo_attachment_one, R.id.photo_attachment_two, R.id.photo_attachment_three,
                R.id.photo_attachment_four, R.id.photo_attachment_five, R.id.photo_download, R.id.watch_video_button})
            s.append(ShadowDialog.getLatestDialog().findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        return s.toString();
    }

    /**
     * visible() is included so the lists get laid out and their view holders can be found.
     */
    private static FacebookActivity page() {
        return Robolectric.buildActivity(FacebookActivity.class).setup().visible().get();
    }

    private static FacebookCommentsActivity comments() {
        // The comments screen reads the post from FACEBOOK_POST_ID. "1001_4" is the album post
        // shown first in the feed.
        Intent intent = new Intent().putExtra("FACEBOOK_POST_ID", "1001_4");
        return Robolectric.buildActivity(FacebookCommentsActivity.class, intent).setup().visible().get();
    }

    private static Intent started(View button) {
        button.performClick();
        // Each call takes one intent from the application's queue, so every button click is
        // expected to start exactly one screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the popup's download and returns the address queued. */
    private static String downloaded(Dialog popup) {
        popup.findViewById(R.id.photo_download).performClick();
        ShadowDownloadManager downloads = shadowOf(popup.getContext().getSystemService(DownloadManager.class));
        // The request at index count minus one is read as the one the tap just queued.
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString();
    }

    private long graphCalls() {
        // The count covers every recorded request, so the tests compare counts before and after
        // scrolling rather than absolute values.
        return standIn.requests.stream().filter(r -> r.contains("graph.facebook.com")).count();
    }

    @Test
    public void pagePostsAreListedAndPagedToTheEnd() {
        // The default zone is fixed to UTC so the formatted post time in the expected text does
        // not depend on the machine running the test.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        loadConfiguration();
        FacebookActivity activity = page();
        // The first row shows author, time, message, attachment label and then two counters.
        assertEquals("Linko Page\n28, May 2020 • 10:00 AM\nFive photos from the launch party.\nView 5\n42\n2\n",
                texts(posts(activity, 3).findViewHolderForAdapterPosition(0).itemView));
        assertEquals("@linkopage\n", texts(activity.findViewById(R.id.profile_author)));

        NestedScrollView scroll = activity.findViewById(R.id.nested_scrollview);
        // The first page holds 3 posts. Scrolling to the bottom twice, with a scroll back in
        // between, sends exactly one more graph request, and a fourth post arrives.
        long first = graphCalls();
        scroll.scrollTo(0, 100_000);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100_000);
        posts(activity, 4);
        long asked = graphCalls();
        assertEquals(first + 1, asked);
        // After the last page, another scroll to the bottom followed by half a second of idling
        // sends no new request, so paging stops at the end.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100_000);
        long until = System.nanoTime() + 500_000_000L;
        await(() -> System.nanoTime() > until);
        assertEquals(asked, graphCalls());
    }

    @Test
    public void albumPostDetailSharesDownloadsAndOpensComments() {
        loadConfiguration();
        FacebookActivity activity = page();
        // The album post shows all five attachments and the download button, but no watch button.
        assertEquals("1111110", open(posts(activity, 3), 0));
        Dialog popup = ShadowDialog.getLatestDialog();
        // Both the shared text and the external link are built from the post ID.
        Intent chooser = started(popup.findViewById(R.id.photo_share));
        assertEquals("https://facebook.com/1001_4",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://facebook.com/1001_4", started(popup.findViewById(R.id.photo_external)).getDataString());

        // Tapping an attachment selects it, so the next download queues that attachment's image:
        // the fifth, then the second.
        popup.findViewById(R.id.photo_attachment_five).performClick();
        assertEquals("https://img.example/fb/4-5.jpg", downloaded(popup));
        popup.findViewById(R.id.photo_attachment_two).performClick();
        assertEquals("https://img.example/fb/4-2.jpg", downloaded(popup));

        // The comments button passes the post's ID on to the comments screen.
        Intent comments = started(popup.findViewById(R.id.photo_comments));
        assertEquals(FacebookCommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1001_4", comments.getStringExtra("FACEBOOK_POST_ID"));
    }

    @Test
    public void commentsAreListedAndTheButtonsOpenTheirScreens() {
        loadConfiguration();
        FacebookCommentsActivity activity = comments();
        RecyclerView list = activity.findViewById(R.id.comments_list);
        // Both comments must be laid out before their texts are read.
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Ann Lee\nGreat party!\nBo Chen\nWish I was there.\n", texts(list));
        assertEquals(FacebookActivity.class.getName(), started(activity.findViewById(R.id.comments_close)).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), started(activity.findViewById(R.id.comments_settings)).getComponent().getClassName());
    }

    @Test
    public void postsWithFewOrNoSubAttachmentsBindAndARecycledRowShowsItsPicture() {
        JsonConfig config = loadConfiguration();
        // Another page with 4 posts per page is configured before the page is built.
        config.setFacebookUsername("linkoshop");
        config.setFacebookPerPage("4");
        FacebookActivity activity = page();
        RecyclerView list = posts(activity, 4);
        assertTrue(texts(list.findViewHolderForAdapterPosition(0).itemView).endsWith("\nOur new lamp.\nView 1\n5\n0\n"));
        // Position 3 is a text-only post whose thumbnail is GONE. Rebinding its holder with post 0
        // must show the thumbnail and view containers again, so binding sets visibility for each
        // post rather than keeping the recycled state.
        RecyclerView.ViewHolder textOnly = list.findViewHolderForAdapterPosition(3);
        assertEquals(View.GONE, textOnly.itemView.findViewById(R.id.facebook_thumbnail_container).getVisibility());
        list.getAdapter().onBindViewHolder(textOnly, 0);
        assertEquals(View.VISIBLE, textOnly.itemView.findViewById(R.id.facebook_thumbnail_container).getVisibility());
        assertEquals(View.VISIBLE, textOnly.itemView.findViewById(R.id.facebook_view_container).getVisibility());
    }

    @Test
    public void attachmentVideoPictureErrorAndOfflineBranches() {
        loadConfiguration();
        FacebookActivity activity = page();
        RecyclerView list = posts(activity, 3);
        // Post 1 shows two attachments and download, post 2 is a video with watch and download,
        // and post 3, fetched by scrolling, shows no controls at all.
        assertEquals("1100010", open(list, 1));
        assertEquals("0000011", open(list, 2));
        Intent watch = started(ShadowDialog.getLatestDialog().findViewById(R.id.watch_video_button));
        assertEquals(SocialVideoPlayerActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("https://video.example/fb/2.mp4", watch.getStringExtra("FACEBOOK_VIDEO_URL"));
        // Download on the video post queues its picture.
        assertEquals("https://img.example/fb/2-0.jpg", downloaded(ShadowDialog.getLatestDialog()));
        ((NestedScrollView) activity.findViewById(R.id.nested_scrollview)).scrollTo(0, 100_000);
        assertEquals("0000000", open(posts(activity, 4), 3));

        // A wrong access token leads to a toast. Toasts are reset first so the await returns only
        // once a new toast appears.
        new JsonConfig(activity).setFacebookAccessToken("wrong");
        ShadowToast.reset();
        page();
        await(ShadowToast::getLatestToast);

        JsonConfig config = new JsonConfig(activity);
        config.setFacebookAccessToken("fb-token-linko");
        // An empty page hides the loading shimmer and leaves the list with no rows.
        config.setFacebookUsername("emptypage");
        FacebookActivity empty = page();
        await(() -> empty.findViewById(R.id.shimmer).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.post_list)).getAdapter().getItemCount());

        // With standIn offline, both screens show their offline shimmer. In between, the app bar
        // is collapsed and the looper runs for another 200 ms.
        standIn.setOffline(true);
        FacebookActivity offline = page();
        await(() -> offline.findViewById(R.id.shimmer_offline).getVisibility() == View.VISIBLE);
        ((AppBarLayout) offline.findViewById(R.id.app_bar)).setExpanded(false, false);
        long until = System.nanoTime() + 200_000_000L;
        await(() -> System.nanoTime() > until);
        FacebookCommentsActivity comments = comments();
        await(() -> comments.findViewById(R.id.shimmer_offline).getVisibility() == View.VISIBLE);
    }
}
