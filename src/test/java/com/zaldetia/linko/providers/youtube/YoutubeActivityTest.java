/*
 * Drives the YouTube channel list, its detail popup, the in-app player and the search screen under
 * Robolectric, using loadConfiguration's settings and the requests recorded in standIn.requests.
 * One test checks that the channel lists videos newest first and pages once to five videos, then
 * makes no further search requests. Another test formats dates in a fixed zone, then checks the
 * popup's share URL and the player fragment's key and cued video id. The last two tests cover
 * search results, the whitespace-only query that sends nothing, and the wrong-key and offline
 * branches.
 */
package com.zaldetia.linko.providers.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;
import com.zaldetia.linko.R;
import com.zaldetia.linko.StandInTestBase;
import com.zaldetia.linko.YoutubePlayerWidget;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class YoutubeActivityTest extends StandInTestBase {

    /**
     * Joins each row's title with a trailing '|'; every row must already be bound or
     * findViewHolderForAdapterPosition returns null, so callers wait for the last row first.
     */
    private static String titles(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            s.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textViewTitle)).getText()).append('|');
        }
        return s.toString();
    }

    /**
     * Counts requests to the YouTube search endpoint, which both the channel list's paging and the
     * search screen send.
     */
    private static long searches(List<String> requests) {
        return requests.stream().filter(r -> r.contains("googleapis.com/youtube/v3/search")).count();
    }

    /**
     * Half a second of waiting lets any late request be recorded before counts are compared.
     */
    private static void settle() {
        long until = System.nanoTime() + 500_000_000L;
        await(() -> System.nanoTime() > until);
    }

    @Test
    public void channelListsNewestFirstAndPagesToTheEnd() {
        loadConfiguration();
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.video_list);
        await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        // The first page of three is in newest-first order.
        assertEquals("Maps in Linko|Sharing videos|Bookmarks and downloads|", titles(list));
        assertEquals("Linko Channel", ((TextView) activity.findViewById(R.id.youtube_author)).getText().toString());

        NestedScrollView scroll = activity.findViewById(R.id.nested_scrollview);
        long first = searches(standIn.requests);
        // Bottom, top, then bottom again: reaching the end twice must add exactly one request and
        // two videos.
        scroll.scrollTo(0, 100_000);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100_000);
        await(() -> list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(4) != null);
        assertEquals("Maps in Linko|Sharing videos|Bookmarks and downloads|Night mode tour|Welcome to Linko|", titles(list));
        long asked = searches(standIn.requests);
        assertEquals(first + 1, asked);
        // A further bottom-reach after the last page must add no request.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100_000);
        settle();
        assertEquals(asked, searches(standIn.requests));
    }

    @Test
    public void detailPopupWatchCuesThePlayerAndShareSendsTheUrl() {
        // The current zone is saved so it can be restored; Tokyo makes the publish time print as
        // 07:00 PM.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        loadConfiguration();
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.video_list);
        View row = await(() -> list.findViewHolderForAdapterPosition(0)).itemView;
        assertEquals("01, Jun 2020 • 07:00 PM", ((TextView) row.findViewById(R.id.textViewDate)).getText().toString());
        row.performClick();
        // The zone is restored right after the tap, yet the popup still shows 07:00 PM, so its
        // text was set during the click.
        TimeZone.setDefault(zone);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Maps in Linko\n01, Jun 2020 • 07:00 PM\nFind your place on the map.\nWatch video\nShare\n",
                texts(popup.getWindow().getDecorView()));

        popup.findViewById(R.id.video_share).performClick();
        // Share starts a chooser whose wrapped intent carries the watch URL built from the video
        // id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=ytvid00005",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        popup.findViewById(R.id.watch_video).performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerWidget.class.getName(), watch.getComponent().getClassName());
        assertEquals("ytvid00005", watch.getStringExtra("VIDEO_ID"));
        // The player screen gets the video id as VIDEO_ID; its fragment must hold the configured
        // developer key and cue that video.
        YoutubePlayerWidget player = Robolectric.buildActivity(YoutubePlayerWidget.class, watch).setup().get();
        YouTubePlayerSupportFragmentX fragment = (YouTubePlayerSupportFragmentX)
                player.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        assertEquals("yt-key-linko", fragment.getDeveloperKey());
        assertEquals("ytvid00005", fragment.getCuedVideoId());
    }

    @Test
    public void searchListsOnlyMatchingVideosAndEmptySearchCallsNothing() {
        loadConfiguration();
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        activity.findViewById(R.id.search_bar).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeSearchActivity.class.getName(), open.getComponent().getClassName());

        YoutubeSearchActivity search = Robolectric.buildActivity(YoutubeSearchActivity.class, open).setup().visible().get();
        RecyclerView list = search.findViewById(R.id.video_list);
        EditText input = search.findViewById(R.id.search_input);
        input.setText("night mode");
        search.findViewById(R.id.search_button).performClick();
        await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        // The search list shows exactly the two results returned for this query, in that order.
        assertEquals("Sharing videos|Night mode tour|", titles(list));

        long asked = searches(standIn.requests);
        ShadowToast.reset();
        // Whitespace-only input counts as empty: a toast asks for words and no search request is
        // sent within half a second.
        input.setText("  ");
        search.findViewById(R.id.search_button).performClick();
        assertEquals("Type some words to search", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(asked, searches(standIn.requests));
    }

    @Test
    public void wrongKeyShowsTheErrorToastAndOfflineShowsTheOfflineShimmer() {
        // A wrong API key gives an error toast and an empty list, and the offline shimmer is not
        // shown.
        loadConfiguration().setYoutubeApiKey("wrong");
        ShadowToast.reset();
        YoutubeActivity refused = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        await(ShadowToast::getLatestToast);
        assertEquals(0, ((RecyclerView) refused.findViewById(R.id.video_list)).getAdapter().getItemCount());
        assertFalse(refused.findViewById(R.id.shimmer_offline).isShown());

        // With the network off, the offline shimmer shows, the loading shimmer is gone and no
        // other screen is started.
        standIn.setOffline(true);
        YoutubeActivity offline = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        await(() -> offline.findViewById(R.id.shimmer_offline).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.shimmer).getVisibility());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
