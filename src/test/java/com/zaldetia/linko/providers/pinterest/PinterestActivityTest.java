/*
 * Drives the Pinterest board screen and the pin screen under Robolectric, using
 * loadConfiguration's settings and the requests recorded in standIn.requests. The first test pages
 * the board from three to five pins and opens a pin. It checks the pin's text, date and save
 * count, its share chooser and its download request, then opens a related pin and uses the back
 * button. The second test checks that paging stops once every pin is loaded, that a wrong token
 * gives an error toast with an empty list, and that offline shows the offline shimmer.
 */
package com.zaldetia.linko.providers.pinterest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetia.linko.R;
import com.zaldetia.linko.StandInTestBase;
import com.zaldetia.linko.sharedPreferences.JsonConfig;


import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class PinterestActivityTest extends StandInTestBase {

    /**
     * Waits until the list holds count rows with the last one bound, then returns texts(list),
     * which the tests compare with one title per line.
     */
    private static String notes(RecyclerView list, int count) {
        await(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(count - 1) != null);
        return texts(list);
    }

    /**
     * Counts the recorded requests aimed at the Pinterest API host.
     */
    private static long pinRequests(List<String> requests) {
        return requests.stream().filter(r -> r.contains("api.pinterest.com")).count();
    }

    /**
     * Built visible so scrolling and clicks act on laid-out views.
     */
    private static PinterestActivity board() {
        return Robolectric.buildActivity(PinterestActivity.class).setup().visible().get();
    }

    @Test
    public void boardListsAndPagesPinsAndATappedPinOpensItsScreen() {
        loadConfiguration();
        PinterestActivity activity = board();
        assertEquals("Hai, linko", ((TextView) activity.findViewById(R.id.pinterest_author)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.pins_list);
        // Scrolling to the bottom loads the next page, taking the list from three pins to five.
        assertEquals("Blue lamp\nOak table\nGreen chair\n", notes(list, 3));
        ((NestedScrollView) activity.findViewById(R.id.nested_scrollview)).scrollTo(0, 100_000);
        notes(list, 5);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinterestPinActivity.class.getName(), open.getComponent().getClassName());
        PinterestPinActivity pin = Robolectric.buildActivity(PinterestPinActivity.class, open).setup().visible().get();
        assertEquals("Blue lamp", ((TextView) pin.findViewById(R.id.pin_text)).getText().toString());
        // The pin data joins the created date and the save count with bullets.
        assertEquals("01, May 2020 • 10:00 AM • 12 Saves", ((TextView) pin.findViewById(R.id.pin_data)).getText().toString());

        // Share starts a chooser, and the pin URL sits in the EXTRA_TEXT of the intent it wraps.
        pin.findViewById(R.id.pin_share).performClick();
        Intent chooser = shadowOf(pin).getNextStartedActivity();
        assertEquals("https://www.pinterest.com/pin/500000001/",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Saving enqueues a DownloadManager request, and the newest request must point at the
        // pin's image URL.
        pin.findViewById(R.id.pin_save).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) pin.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals("https://img.example/pin/1.jpg",
                shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());

        RecyclerView related = pin.findViewById(R.id.pins_list);
        assertEquals("Blue lamp\nOak table\nGreen chair\n", notes(related, 3));
        related.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tapped related pin opens a new pin screen with its own text and save count.
        PinterestPinActivity next = Robolectric.buildActivity(PinterestPinActivity.class, shadowOf(pin).getNextStartedActivity()).setup().get();
        assertEquals("Oak table", ((TextView) next.findViewById(R.id.pin_text)).getText().toString());
        assertEquals("03, May 2020 • 10:00 AM • 7 Saves", ((TextView) next.findViewById(R.id.pin_data)).getText().toString());
        // Back starts the board screen as a new activity.
        pin.findViewById(R.id.go_back).performClick();
        assertEquals(PinterestActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagingStopsAtTheEndAndErrorsShowTheirBranches() {
        loadConfiguration();
        PinterestActivity activity = board();
        RecyclerView list = activity.findViewById(R.id.pins_list);
        notes(list, 3);
        NestedScrollView scroll = activity.findViewById(R.id.nested_scrollview);
        long first = pinRequests(standIn.requests);
        // Bottom, top, then bottom again: reaching the end twice must add exactly one request and
        // bring the list to five pins.
        scroll.scrollTo(0, 100_000);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100_000);
        assertEquals("Blue lamp\nOak table\nGreen chair\nWall clock\nRed rug\n", notes(list, 5));
        long asked = pinRequests(standIn.requests);
        assertEquals(first + 1, asked);
        // A further bottom-reach, given half a second, must add no request now that all pins are
        // loaded.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100_000);
        long until = System.nanoTime() + 500_000_000L;
        await(() -> System.nanoTime() > until);
        assertEquals(asked, pinRequests(standIn.requests));

        // A wrong token is saved before a new board is built; toasts are cleared so the wait sees
        // only its error toast, and its list stays empty.
        new JsonConfig(activity).setPinterestAccessToken("wrong");
        ShadowToast.reset();
        PinterestActivity refused = board();
        await(ShadowToast::getLatestToast);
        assertEquals(0, ((RecyclerView) refused.findViewById(R.id.pins_list)).getAdapter().getItemCount());

        // With the network off, a new board shows the offline shimmer.
        standIn.setOffline(true);
        PinterestActivity offline = board();
        await(() -> offline.findViewById(R.id.shimmer_offline).getVisibility() == View.VISIBLE);
    }
}
