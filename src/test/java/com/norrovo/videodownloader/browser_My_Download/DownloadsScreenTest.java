/*
 * Fills external storage with files of set size and date, opens the downloads screen from the
 * start page and checks its Videos and Images tabs. It checks which files each tab lists, in what
 * order, the row texts, and the play, share, properties, rename and delete actions from each row's
 * info menu. storageRoot must run before any file is made: it empties the folder the tab classes
 * read and points platform external storage and FileProvider at it. menu() picks info-menu items
 * by index, and the tests show 1 deletes, 2 shares, 3 renames and 4 shows properties.
 */
package com.norrovo.videodownloader.browser_My_Download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norrovo.videodownloader.TestSupport.row;
import static com.norrovo.videodownloader.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.TestSupport;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;
import com.norrovo.videodownloader.browser_Activity.browser_Slide_Image_Open;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Map;

/**
 * Jobs 13 and 14: the Videos and Images tabs of the downloads screen, opened from the start page.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest {

    /**
     * Content URI prefix expected in play and share intents; the path after it is relative to the
     * storage root, with spaces as %20.
     */
    private static final String PROVIDER = "content://com.videodownloader.vimate.provider/external_files/";

    @Test
    public void videosTabListsNewestFirstAndPlaysSharesRenamesDeletes() throws Exception {
        browser_MainActivity activity = TestSupport.startMain();
        File folder = new File(storageRoot(), "Facebook Videos");
        // 1572864 bytes is 1.5 × 1048576, shown as "1.50 MB"; the 65000 ms duration is 65 s, shown
        // as "1:05".
        File clip = file(folder, "a.mp4", 1572864, "2021-03-05 12:00");
        File gif = file(folder, "b.gif", 3, "2021-04-01 12:00");
        // c.txt is neither video nor gif, so the list holds two items.
        file(folder, "c.txt", 3, "2021-05-01 12:00");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");

        RecyclerView list = openTab(activity, R.id.download, 1, browser_Download_Fragment.class);
        // Newest first: b.gif, modified in April, sits above a.mp4, modified in March.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("b.gif", text(list, 0, R.id.name));
        assertEquals("a.mp4", text(list, 1, R.id.name));
        assertEquals("1.50 MB", text(list, 1, R.id.size));
        assertEquals("Mar 05, 2021", text(list, 1, R.id.time));
        assertEquals("1:05", text(list, 1, R.id.duration));

        row(list, 1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse(PROVIDER + "Facebook%20Videos/a.mp4"), play.getData());
        assertEquals("video/*", play.getType());

        // Share wraps an intent whose EXTRA_STREAM is the same URI as the play intent.
        menu(list, 1, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(play.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        menu(list, 1, 4);
        AlertDialog properties = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1:05", ((TextView) properties.findViewById(R.id.tv_length)).getText().toString());
        properties.dismiss();

        // Rename keeps the .mp4 extension, renames the file on disk and updates row 1 in place.
        rename(list, 1, "movie");
        assertFalse(clip.exists());
        assertTrue(new File(folder, "movie.mp4").exists());
        assertEquals("movie.mp4", text(list, 1, R.id.name));

        // Deleting row 0 needs the positive button; then the gif is gone and movie.mp4 moves up to
        // row 0.
        menu(list, 0, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(gif.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("movie.mp4", text(list, 0, R.id.name));
    }

    /** Leaving the app within the second before the screen opens: it is there on coming back. */
    @Test
    public void downloadsOpenedJustBeforeLeavingTheApp() throws Exception {
        // Called only for its setup of storage and FileProvider; the return value is unused here.
        storageRoot();
        TestSupport.resetDatabase();
        // A controller is built directly so the activity can be paused, stopped and resumed around
        // the click.
        ActivityController<browser_MainActivity> app = Robolectric.buildActivity(browser_MainActivity.class).setup();
        app.get().findViewById(R.id.download).performClick();
        app.pause().stop();
        // The second passes while the activity is stopped; after start and resume the screen is
        // found by its tag "albumsong".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.start().resume();
        assertTrue(app.get().getSupportFragmentManager().findFragmentByTag("albumsong") instanceof browser_My_Download_Fragment);
    }

    @Test
    public void renameRefusesBlankAndExistingNames() throws Exception {
        browser_MainActivity activity = TestSupport.startMain();
        File folder = new File(storageRoot(), "Facebook Videos");
        File first = file(folder, "first.mp4", 3, "2021-03-05 12:00");
        File second = file(folder, "second.mp4", 3, "2021-03-06 12:00");
        // Row 1 is first.mp4, the older file.
        RecyclerView list = openTab(activity, R.id.download, 1, browser_Download_Fragment.class);

        rename(list, 1, "");
        assertEquals("Name cannot be blank", ShadowToast.getTextOfLatestToast());
        // "second" collides with second.mp4 because the extension is kept; neither refused name
        // renames anything.
        rename(list, 1, "second");
        assertEquals("File name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(first.exists() && second.exists());
        assertEquals("first.mp4", text(list, 1, R.id.name));
    }

    @Test
    public void imagesTabOpensTheSlideViewerAndRenamesKeepingTheExtension() throws Exception {
        browser_MainActivity activity = TestSupport.startMain();
        File folder = new File(new File(storageRoot(), activity.getString(R.string.app_name)), "WP_Image");
        File older = file(folder, "x.jpg", 3, "2021-03-05 12:00");
        File newer = file(folder, "y.png", 3, "2021-03-06 12:00");
        // z.mp4 is not an image, so the Images tab lists two files, y.png above the older x.jpg.
        file(folder, "z.mp4", 3, "2021-03-07 12:00");

        RecyclerView list = openTab(activity, R.id.download, 2, browser_Download_Image_Fragment.class);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("y.png", text(list, 0, R.id.name));
        assertEquals("x.jpg", text(list, 1, R.id.name));

        // A tap opens the slide viewer at that image, over the same list.
        row(list, 1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(browser_Slide_Image_Open.class.getName(), open.getComponent().getClassName());
        // The slide activity built from the captured intent pages over both images and starts at
        // index 1, the tapped row.
        browser_Slide_Image_Open slides = Robolectric.buildActivity(browser_Slide_Image_Open.class, open).setup().get();
        ViewPager pager = slides.findViewById(R.id.slide_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        menu(list, 1, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The folder under app_name appears in the URI as Video%20Downloader.
        assertEquals(Uri.parse(PROVIDER + "Video%20Downloader/WP_Image/x.jpg"),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        menu(list, 1, 4);
        AlertDialog properties = ShadowAlertDialog.getLatestAlertDialog();
        // Properties show the file's full path as its location.
        assertEquals(older.getPath(), ((TextView) properties.findViewById(R.id.tv_location)).getText().toString());
        properties.dismiss();

        // Rename keeps the .jpg extension.
        rename(list, 1, "photo");
        assertFalse(older.exists());
        assertTrue(new File(folder, "photo.jpg").exists());
        assertEquals("photo.jpg", text(list, 1, R.id.name));

        // Row 0 is the newer y.png, deleted after confirmation.
        menu(list, 0, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(newer.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * The tabs fix their folders when their classes load, possibly in an earlier test of this JVM
     * (a Robolectric sandbox outlives a test): use that storage root, emptied, and let FileProvider
     * read it again.
     */
    private static File storageRoot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // location is a private static File of the Videos tab, read by reflection; its parent
        // directory is used as the storage root.
        Field location = browser_Download_Fragment.class.getDeclaredField("location");
        location.setAccessible(true);
        File root = ((File) location.get(null)).getParentFile();
        if (root.exists()) {
            // cleanDirectory empties the folder but keeps it, and is skipped when the folder is
            // missing, where it would fail.
            FileUtils.cleanDirectory(root);
        }
        // Environment's external storage is set to the same root, so paths built from
        // getExternalStorageDirectory agree with the tabs' folders.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // sCache holds FileProvider's per-authority path roots; clearing it makes the next URI
        // lookup build them again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return root;
    }

    private static File file(File folder, String name, long size, String modified) throws Exception {
        // mkdirs may return false when the folder already exists; that is fine here.
        folder.mkdirs();
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives a file of exactly size bytes without writing any content.
            out.setLength(size);
        }
        // The date is parsed in the JVM's default time zone, to the minute; it sets both list
        // order and the shown date.
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(modified).getTime());
        return file;
    }

    /**
     * Clicks the start page's Downloads, waits for the screen, which opens at the Videos tab,
     * selects the tab and gives its list.
     */
    private static RecyclerView openTab(browser_MainActivity activity, int button, int page, Class<?> tab) {
        activity.findViewById(button).performClick();
        // The screen opens only after time passes, so the main looper is advanced a full second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment downloads = activity.getSupportFragmentManager().findFragmentByTag("albumsong");
        ViewPager pager = downloads.getView().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Page 1 is Videos and 2 is Images, as the tests pass them.
        pager.setCurrentItem(page);
        TestSupport.idle();
        // The pager creates its tab fragments as children, so the wanted one is found by class;
        // both tabs name their list pictures_recyclerView.
        for (Fragment fragment : downloads.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.pictures_recyclerView);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** Picks an item of the row's info menu. */
    private static void menu(RecyclerView list, int position, int item) {
        row(list, position).findViewById(R.id.info_button).performClick();
        // clickOnItem picks the item by its position in the dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        TestSupport.idle();
    }

    private static void rename(RecyclerView list, int position, String name) {
        // The name is typed without extension; the original's is kept, as the renames to movie.mp4
        // and photo.jpg show.
        menu(list, position, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputpdfname)).setText(name);
        dialog.findViewById(R.id.btn_ok1).performClick();
        TestSupport.idle();
    }
}
