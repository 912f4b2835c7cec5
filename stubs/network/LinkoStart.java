/*
 * The start command: runs the app in Robolectric with the network stand-in. Launches SplashActivity as
 * the launcher, runs the main looper, follows each activity the app starts, and prints each screen (its
 * texts, list rows, WebView url, dialog, toast) until the main window shows its navigation list.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaldetia.linko.SplashActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public final class LinkoStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            StandInSupport.get();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            Activity activity = controller.get();
            String last = "", printed = "";
            int steady = 0;
            for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                String now = screen(activity);
                steady = now.equals(last) ? steady + 1 : 0;
                last = now;
                Intent next = shadowOf(activity).getNextStartedActivity();
                if ((steady == 10 || next != null) && !now.equals(printed)) {
                    System.out.print(now);
                    printed = now;
                    if (activity.getClass().getSimpleName().equals("MainActivity") && now.contains("    row: ")) break;
                }
                if (next == null) continue;
                // An intent with no component (one meant for a browser, say) is only printed.
                // Nothing resolves or opens it as a device would, and the same activity stays
                // under test.
                if (next.getComponent() == null) {
                    System.out.println("-> " + next);
                    continue;
                }
                // Android pauses and stops the activity left behind, and destroys it when it finished.
                controller.pause().stop();
                if (activity.isFinishing()) controller.destroy();
                ShadowToast.reset();
                // Unlike a device, no back stack is kept. Only the newest activity is followed, so
                // a return to an earlier screen is never shown.
                controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup();
                activity = controller.get();
                steady = 0;
            }
            if (!last.equals(printed)) System.out.print(last);
            System.out.println("done");
        }
    }

    private static String screen(Activity activity) {
        StringBuilder s = new StringBuilder("== " + activity.getClass().getName() + "\n");
        describe(activity.getWindow().getDecorView(), s);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            s.append("  dialog:\n");
            describe(dialog.getWindow().getDecorView(), s);
        }
        if (ShadowToast.getTextOfLatestToast() != null) s.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return s.toString();
    }

    private static void describe(View view, StringBuilder s) {
        if (!view.isShown()) return;
        if (view instanceof RecyclerView || view instanceof AbsListView) {
            s.append("  list ").append(view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId())).append(":\n");
            if (view instanceof RecyclerView) rows(((RecyclerView) view).getAdapter(), (RecyclerView) view, s);
            else for (int i = 0; i < ((AbsListView) view).getCount(); i++)
                row(((AbsListView) view).getAdapter().getView(i, null, (AbsListView) view), s);
        } else if (view instanceof WebView) {
            s.append("  web: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (view instanceof TextView) {
            if (((TextView) view).getText().length() > 0) s.append("  text: ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), s);
        }
    }

    /** Every item of the list, bound as the list would bind it (not only the ones on screen). */
    private static <H extends RecyclerView.ViewHolder> void rows(RecyclerView.Adapter<H> adapter, RecyclerView list, StringBuilder s) {
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            H holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            row(holder.itemView, s);
        }
    }

    private static void row(View item, StringBuilder s) {
        s.append("    row: ").append(String.join(" | ", texts(item, new ArrayList<>()))).append('\n');
    }

    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
