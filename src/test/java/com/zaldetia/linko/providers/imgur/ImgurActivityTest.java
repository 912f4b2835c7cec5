/*
 * Drives the Imgur account screen and its post screen under Robolectric, using the settings from
 * loadConfiguration and the requests recorded in standIn.requests. The first test reads the first
 * page of three images and scrolls the nested scroll view to its bottom until an empty page stops
 * further requests. It then follows a tap from a row to its post, and from a related image to
 * another post, checking the intent extras. The second test checks that going offline shows the
 * offline shimmer, and that an unknown user or a wrong token shows an error toast with an empty
 * list.
 */
package com.zaldetia.linko.providers.imgur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetia.linko.R;
import com.zaldetia.linko.StandInTestBase;
import com.zaldetia.linko.sharedPreferences.JsonConfig;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ImgurActivityTest extends StandInTestBase {

    /**
     * Waits until the adapter holds exactly count rows and the last one has a bound view holder,
     * so callers can read or click any row up to count - 1 without getting a null holder.
     */
    private static RecyclerView rows(View screen, int count) {
        RecyclerView list = screen.findViewById(R.id.pins_list);
        await(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(count - 1) != null);
        return list;
    }

    /**
     * Counts the recorded requests aimed at the Imgur API host, so the paging loop can compare
     * totals before and after each scroll.
     */
    private static long imgurRequests(List<String> requests) {
        return requests.stream().filter(r -> r.contains("api.imgur.com")).count();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void accountImagesPageUntilEmptyAndATappedImageOpensItsPost() {
        // Fixes the default zone so the upload time prints as 10:00 AM; in another zone the first
        // row's date text would differ.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        loadConfiguration();
        ImgurActivity activity = Robolectric.buildActivity(ImgurActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("linko\n01, May 2020 • 10:00 AM\n", texts(rows(root, 3).findViewHolderForAdapterPosition(0).itemView));

        NestedScrollView scroll = activity.findViewById(R.id.nested_scrollview);
        // Each pass scrolls to the top and back to the bottom, then waits half a second: passes 1
        // and 2 must each add one request, and pass 3 must add none.
        for (int page = 1; page <= 3; page++) {
            long asked = imgurRequests(standIn.requests);
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, 100_000);
            long until = System.nanoTime() + 500_000_000L;
            await(() -> System.nanoTime() > until);
            assertEquals(page < 3 ? asked + 1 : asked, imgurRequests(standIn.requests));
        }
        // The last of the two extra requests asks for page=2 with perPage=3, yet the list below
        // still holds five rows, so that empty page is what ends the paging.
        assertEquals("GET api.imgur.com/3/account/linko/images/0.json?perPage=3&page=2",
                standIn.requests.get(standIn.requests.size() - 1));

        // Row 4 is the last row loaded by the second request; tapping it starts the post screen,
        // which is then built from that same intent.
        rows(root, 5).findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImgurPostActivity.class.getName(), open.getComponent().getClassName());
        ImgurPostActivity post = Robolectric.buildActivity(ImgurPostActivity.class, open).setup().visible().get();
        View postRoot = post.getWindow().getDecorView();
        assertEquals("Sunset|Same roof, later.|05, May 2020 • 10:00 AM|linko", text(postRoot, R.id.imgur_title) + "|"
                + text(postRoot, R.id.imgur_description) + "|" + text(postRoot, R.id.imgur_date) + "|" + text(postRoot, R.id.imgur_name));

        // The post screen's related list is also awaited at three rows; tapping row 1 passes that
        // post's title and image link as extras.
        rows(postRoot, 3).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent related = shadowOf(post).getNextStartedActivity();
        assertEquals(ImgurPostActivity.class.getName(), related.getComponent().getClassName());
        assertEquals("Coffee", related.getStringExtra("IMGUR_TITLE"));
        assertEquals("https://i.imgur.com/bBbBbB2.jpg", related.getStringExtra("IMGUR_LINK"));
    }

    @Test
    public void offlineShowsTheOfflineShimmerAndAnUnknownUserOrTokenTheErrorToast() {
        loadConfiguration();
        standIn.setOffline(true);
        ImgurActivity offline = Robolectric.buildActivity(ImgurActivity.class).setup().get();
        await(() -> offline.findViewById(R.id.shimmer_offline).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.shimmer).getVisibility());

        standIn.setOffline(false);
        JsonConfig config = new JsonConfig(offline);
        // Each entry breaks one setting; the username is reset to linko first, so the wrong-token
        // case is not also an unknown-user case.
        for (Runnable refusal : new Runnable[]{() -> config.setImgurUsername("nobody"), () -> config.setImgurAccessToken("wrong")}) {
            config.setImgurUsername("linko");
            refusal.run();
            // Clearing toasts makes the wait below see only a toast raised by the new screen.
            ShadowToast.reset();
            ImgurActivity refused = Robolectric.buildActivity(ImgurActivity.class).setup().get();
            await(ShadowToast::getLatestToast);
            assertEquals(0, ((RecyclerView) refused.findViewById(R.id.pins_list)).getAdapter().getItemCount());
            // A refused request leaves the offline shimmer hidden, which tells it apart from the
            // offline case above.
            assertEquals(View.GONE, refused.findViewById(R.id.shimmer_offline).getVisibility());
        }
    }
}
