/*
 * Every test drives the app through these helpers. main starts MainActivity and waits for its
 * pager, and page finds pager fragments by their tag. texts and tap share collect's walk over the
 * visible view tree. next turns the intent the application recorded into a real activity. waitFor
 * lets background work and posted main-thread tasks run until a condition holds.
 */
package com.ellevan.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.ellevan.complete.ui.mime.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do as a user would: wait for the screen, follow startActivity, read and tap texts. */
public final class Screens {

    /** Runs the main thread until the condition holds; work on io threads and timers goes on meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        // Polls for at most 15 seconds. Each round first idles the main looper, then sleeps 20 ms
        // so other threads can post more work before the next check.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws an AssertionError, which ends the loop on timeout.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as Android would, the activity that the app asked for last, which must be `cls`. */
    public static <A extends Activity> A next(Class<A> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Comparing class names first makes a wrong screen fail as a clear mismatch. Building with
        // the intent hands its extras to the activity.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A null text makes collect gather every string instead of matching views.
        collect(root, null, texts);
        return texts;
    }

    /** Taps the shown view whose text is `text`, or the item that holds it. */
    public static void tap(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        if (found.isEmpty()) {
            fail("no " + text + " in " + texts(root));
        }
        // When the text appears more than once, the first view in traversal order is tapped.
        View view = found.get(0);
        // Climbs to the nearest ancestor with a click listener, so tapping a row's title clicks
        // the row itself.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs whatever the click posted to the main thread before the caller inspects the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity, whose import fills the database, and waits for its five pages. */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter is attached asynchronously, so it is awaited first. Only page 3 is awaited
        // after that, and page 4 may still be missing, which is why MineTest waits for it
        // separately.
        waitFor(() -> ((ViewPager2) main.findViewById(R.id.main_page)).getAdapter() != null);
        waitFor(() -> page(main, 3) != null && page(main, 3).getView() != null);
        return main;
    }

    /** The fragment of page `position` of a ViewPager2 in `activity`, once created. */
    public static Fragment page(FragmentActivity activity, int position) {
        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id. This lookup
        // relies on item ids equalling positions, as they do by default, so position 2 is "f2".
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    @SuppressWarnings("unchecked")
    private static void collect(View view, String text, List<?> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are ignored, so they never show up in texts or as tap
        // targets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String s = ((TextView) view).getText().toString();
            // With a null text, strings are collected; otherwise views whose text matches exactly
            // are collected. The unchecked casts rely on each caller passing a list of the
            // matching element type.
            if (text == null) {
                ((List<String>) out).add(s);
            } else if (s.equals(text)) {
                ((List<View>) out).add(view);
            }
        }
        // Children are visited depth first in index order, which gives the layout order that texts
        // returns.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }
}
