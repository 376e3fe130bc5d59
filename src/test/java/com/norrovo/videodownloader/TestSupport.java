package com.norrovo.videodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;
import com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient.DatabaseClient;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the app as Android does and waits for its background work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** browser_MyApp is created by Robolectric from the manifest; this creates the launcher. */
    public static browser_MainActivity startMain() throws Exception {
        // Done before the activity is built, so the tab count the start page reads comes from this
        // test's database.
        resetDatabase();
        browser_MainActivity activity = Robolectric.buildActivity(browser_MainActivity.class).setup().get();
        // setup() runs onCreate to onResume; idle() then runs what those steps posted to the main
        // looper.
        idle();
        return activity;
    }

    /** The database singleton outlives a test's application: drop it, so this test's file is used. */
    public static void resetDatabase() throws Exception {
        Field instance = DatabaseClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // A static field, so the target object is null; the cached instance is cleared.
        instance.set(null, null);
    }

    /** Room refuses the main thread: runs database work on another one and waits for it. */
    public static void inBackground(Runnable work) throws Exception {
        Thread thread = new Thread(work);
        thread.start();
        // join() makes the caller wait until the work has finished; an exception thrown in the
        // thread does not reach the caller.
        thread.join();
    }

    public static void idle() {
        // Runs only tasks that are already due; delayed tasks wait until the clock is advanced, as
        // waitFor does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, and its clock, until the condition holds: AsyncTasks and Fetch work on
     * other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s of wall time, checked between polls; an exception from the condition
        // itself propagates at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            // Sleeping lets other threads post results; idleFor moves the looper clock 20 ms so
            // delayed tasks also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lays the list out on a phone-sized screen and gives the row at that position. */
    public static View row(RecyclerView list, int position) {
        // Measured at exactly 1080 by 1920 pixels so that rows are laid out; a row below that area
        // has no holder, and itemView then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(RecyclerView list, int position, int id) {
        // The id must name a TextView inside that row.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
