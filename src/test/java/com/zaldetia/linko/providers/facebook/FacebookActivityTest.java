package com.zaldetia.linko.providers.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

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

    private static RecyclerView posts(FacebookActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.post_list);
        await(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(count - 1) != null);
        return list;
    }

    /** Taps the post: 1 for each of attachments 1-5, download, watch the popup shows. */
    private static String open(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.photo_attachment_one, R.id.photo_attachment_two, R.id.photo_attachment_three,
                R.id.photo_attachment_four, R.id.photo_attachment_five, R.id.photo_download, R.id.watch_video_button})
            s.append(ShadowDialog.getLatestDialog().findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        return s.toString();
    }

    private static FacebookActivity page() {
        return Robolectric.buildActivity(FacebookActivity.class).setup().visible().get();
    }

    private static FacebookCommentsActivity comments() {
        Intent intent = new Intent().putExtra("FACEBOOK_POST_ID", "1001_4");
        return Robolectric.buildActivity(FacebookCommentsActivity.class, intent).setup().visible().get();
    }

    private static Intent started(View button) {
        button.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private long graphCalls() {
        return standIn.requests.stream().filter(r -> r.contains("graph.facebook.com")).count();
    }

    @Test
    public void pagePostsAreListedAndPagedToTheEnd() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        loadConfiguration();
        FacebookActivity activity = page();
        assertEquals("Linko Page\n28, May 2020 • 10:00 AM\nFive photos from the launch party.\nView 5\n42\n2\n",
                texts(posts(activity, 3).findViewHolderForAdapterPosition(0).itemView));
        assertEquals("@linkopage\n", texts(activity.findViewById(R.id.profile_author)));

        NestedScrollView scroll = activity.findViewById(R.id.nested_scrollview);
        scroll.scrollTo(0, 100_000);
        posts(activity, 4);
        long asked = graphCalls();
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
        assertEquals("1111110", open(posts(activity, 3), 0));
        Dialog popup = ShadowDialog.getLatestDialog();
        Intent chooser = started(popup.findViewById(R.id.photo_share));
        assertEquals("https://facebook.com/1001_4",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://facebook.com/1001_4", started(popup.findViewById(R.id.photo_external)).getDataString());

        popup.findViewById(R.id.photo_attachment_five).performClick();
        popup.findViewById(R.id.photo_download).performClick();
        ShadowDownloadManager downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        assertEquals("https://img.example/fb/4-5.jpg",
                shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());

        Intent comments = started(popup.findViewById(R.id.photo_comments));
        assertEquals(FacebookCommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1001_4", comments.getStringExtra("FACEBOOK_POST_ID"));
    }

    @Test
    public void commentsAreListedAndTheButtonsOpenTheirScreens() {
        loadConfiguration();
        FacebookCommentsActivity activity = comments();
        RecyclerView list = activity.findViewById(R.id.comments_list);
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Ann Lee\nGreat party!\nBo Chen\nWish I was there.\n", texts(list));
        assertEquals(FacebookActivity.class.getName(), started(activity.findViewById(R.id.comments_close)).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), started(activity.findViewById(R.id.comments_settings)).getComponent().getClassName());
    }

    @Test
    public void attachmentVideoPictureErrorAndOfflineBranches() {
        loadConfiguration();
        FacebookActivity activity = page();
        RecyclerView list = posts(activity, 3);
        assertEquals("1100010", open(list, 1));
        assertEquals("0000011", open(list, 2));
        Intent watch = started(ShadowDialog.getLatestDialog().findViewById(R.id.watch_video_button));
        assertEquals(SocialVideoPlayerActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("https://video.example/fb/2.mp4", watch.getStringExtra("FACEBOOK_VIDEO_URL"));
        ((NestedScrollView) activity.findViewById(R.id.nested_scrollview)).scrollTo(0, 100_000);
        assertEquals("0000000", open(posts(activity, 4), 3));

        new JsonConfig(activity).setFacebookAccessToken("wrong");
        ShadowToast.reset();
        page();
        await(ShadowToast::getLatestToast);

        standIn.setOffline(true);
        FacebookActivity offline = page();
        await(() -> offline.findViewById(R.id.shimmer_offline).getVisibility() == View.VISIBLE);
        FacebookCommentsActivity comments = comments();
        await(() -> comments.findViewById(R.id.shimmer_offline).getVisibility() == View.VISIBLE);
    }
}
