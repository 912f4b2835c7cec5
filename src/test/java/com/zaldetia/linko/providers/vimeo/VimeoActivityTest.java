/*
 * Drives the Vimeo video list and the Vimeo player screen under Robolectric, using
 * loadConfiguration's settings. The first test pages the list from three videos to four, opens the
 * first one and checks its header, date, duration and related videos. It then taps the player area
 * to start the shared video player on the 1080p stream. The second test covers an unknown video
 * that cannot play, the popup for a related video with its share and watch buttons, the 720p and
 * 480p streams for two other videos, and a wrong API key.
 */
package com.zaldetia.linko.providers.vimeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zaldetia.linko.R;
import com.zaldetia.linko.SocialVideoPlayerActivity;
import com.zaldetia.linko.StandInTestBase;
import com.zaldetia.linko.sharedPreferences.JsonConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class VimeoActivityTest extends StandInTestBase {

    /**
     * Returns the holder at position i once the adapter holds exactly count items; the null
     * returned before then keeps await waiting.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int count, int i) {
        return await(() -> list.getAdapter().getItemCount() == count ? list.findViewHolderForAdapterPosition(i) : null);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void videoListPagesOpensTheVideoScreenAndPlaysTheHdStream() {
        loadConfiguration();
        VimeoActivity activity = Robolectric.buildActivity(VimeoActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.video_list);
        // Waiting for row 2 of 3 makes sure the first page is bound before scrolling.
        row(list, 3, 2);
        ((NestedScrollView) activity.findViewById(R.id.nested_scrollview)).scrollTo(0, 100_000);
        // Scrolling to the bottom loads one more video, so the list grows from three rows to four.
        TextView last = row(list, 4, 3).itemView.findViewById(R.id.textViewTitle);
        assertEquals("Studio tour", last.getText().toString());

        // Only the date prefix is checked, because this test sets no time zone and the time part
        // may vary.
        assertTrue(((TextView) row(list, 4, 0).itemView.findViewById(R.id.textViewDate)).getText().toString().startsWith("20, May 2020 • "));
        row(list, 4, 0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VimeoVideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        // The list hands the video's thumbnail URL to the player screen as an extra.
        assertEquals("https://i.vimeocdn.com/video/400000004_960x540.jpg", open.getStringExtra("VIDEO_THUMBNAIL"));
        VimeoVideoPlayerActivity video = Robolectric.buildActivity(VimeoVideoPlayerActivity.class, open).setup().visible().get();
        // The header holds the title in lower case.
        assertEquals("city lights", text(video, R.id.player_header));
        assertTrue(text(video, R.id.player_analytics).startsWith("20, May 2020 • "));
        // The duration reads as seconds followed by "Seconds", while the related rows use "Sec".
        assertEquals("95 Seconds", text(video, R.id.video_duration));
        View more = row(video.findViewById(R.id.more_videos_recycler), 3, 1).itemView;
        assertEquals("Mountain trail", ((TextView) more.findViewById(R.id.vimeo_title)).getText().toString());
        assertTrue(((TextView) more.findViewById(R.id.vimeo_data)).getText().toString().matches("13, May 2020 • .* • 184 Sec"));

        // Tapping the player area finds the stream and starts the shared player; awaitStarted is
        // needed because the start does not happen within the click.
        video.findViewById(R.id.player_container).performClick();
        Intent play = awaitStarted(video);
        assertEquals(SocialVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // For this video the 1080p file is the one passed on.
        assertEquals("https://vod.example/400000004-1080p.mp4", play.getStringExtra("FACEBOOK_VIDEO_URL"));
        SocialVideoPlayerActivity player = Robolectric.buildActivity(SocialVideoPlayerActivity.class, play).setup().get();
        VideoView view = player.findViewById(R.id.video_view);
        assertEquals("https://vod.example/400000004-1080p.mp4", view.getVideoUri().toString());
        // The player must load that URI and start playing on its own.
        await(view::isPlaying);
    }

    @Test
    public void sdStreamMoreVideosPopupWrongTokenAndUnknownVideo() {
        JsonConfig config = loadConfiguration();
        // Id 499999999 is not among the listed videos, so the player has no stream to open.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), VimeoVideoPlayerActivity.class)
                .putExtra("VIDEO_LINK", "https://vimeo.com/499999999");
        VimeoVideoPlayerActivity video = Robolectric.buildActivity(VimeoVideoPlayerActivity.class, unknown).setup().visible().get();
        video.findViewById(R.id.player_container).performClick();
        // The screen logs its message under tag INFO, starts nothing and stays open.
        await(() -> ShadowLog.getLogsForTag("INFO").stream().anyMatch(l -> l.msg.equals("Can't open video inside app")));
        assertNull(shadowOf(video).getNextStartedActivity());
        assertFalse(video.isFinishing());

        // Here a related row opens a popup dialog rather than a new screen.
        row(video.findViewById(R.id.more_videos_recycler), 3, 1).itemView.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(texts(popup.getWindow().getDecorView()).startsWith("Mountain trail\n13, May 2020 • "));
        popup.findViewById(R.id.video_share).performClick();
        // Share wraps the video's page URL in a chooser intent.
        Intent share = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://vimeo.com/400000003", share.getStringExtra(Intent.EXTRA_TEXT));
        popup.findViewById(R.id.watch_video).performClick();
        Intent open = shadowOf(video).getNextStartedActivity();
        // Watch starts a player screen, passing the title in lower case.
        assertEquals("mountain trail", open.getStringExtra("VIDEO_TITLE"));
        VimeoVideoPlayerActivity hd = Robolectric.buildActivity(VimeoVideoPlayerActivity.class, open).setup().get();
        hd.findViewById(R.id.player_container).performClick();
        // For video 400000003 the 720p file is passed on, and for 400000002 the 480p one.
        assertEquals("https://vod.example/400000003-720p.mp4", awaitStarted(hd).getStringExtra("FACEBOOK_VIDEO_URL"));
        Intent seaBreeze = new Intent(RuntimeEnvironment.getApplication(), VimeoVideoPlayerActivity.class)
                .putExtra("VIDEO_LINK", "https://vimeo.com/400000002");
        VimeoVideoPlayerActivity sd = Robolectric.buildActivity(VimeoVideoPlayerActivity.class, seaBreeze).setup().get();
        sd.findViewById(R.id.player_container).performClick();
        assertEquals("https://vod.example/400000002-480p.mp4", awaitStarted(sd).getStringExtra("FACEBOOK_VIDEO_URL"));

        // With a wrong API key the list screen shows an error toast and no rows; toasts are
        // cleared first so the wait sees only this one.
        config.setVimeoApiKey("wrong");
        ShadowToast.reset();
        VimeoActivity refused = Robolectric.buildActivity(VimeoActivity.class).setup().get();
        await(ShadowToast::getLatestToast);
        assertEquals(0, ((RecyclerView) refused.findViewById(R.id.video_list)).getAdapter().getItemCount());
    }
}
