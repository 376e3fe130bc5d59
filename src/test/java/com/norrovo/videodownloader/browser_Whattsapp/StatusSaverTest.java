/*
 * Drives the status saver screen end to end under Robolectric. Each test marks external storage as
 * mounted, writes sample files into the status folder, starts the main activity, taps its
 * whattsapp button and builds the status activity from the intent that tap started. The tests then
 * check the Images and Videos lists, the activities that row taps start, and where the download
 * button copies a file once the dialog is confirmed. They also check what happens with no folder
 * or no storage permission.
 */
package com.norrovo.videodownloader.browser_Whattsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.TestSupport;
import com.norrovo.videodownloader.browser_Activity.browser_Download_VideoPlay_Activity;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;
import com.norrovo.videodownloader.browser_Activity.browser_Slide_Image_Open;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 15: the status saver opened from the start page's WhatsApp shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * Both permissions are granted or denied together, and the second test expects exactly this
     * array, in this order, as the last request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Root both for the status folder the tests write and for the copies the screen saves.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void mount() {
        // Runs before each test, so storage reads as mounted while files are written and read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void listsStatusesOpensThemAndSavesThem() throws Exception {
        // The three files give counts of one image and one video below, so c.txt appears in
        // neither list.
        writeStatuses("a.jpg", "b.mp4", "c.txt");
        // Granted before opening: the second test shows that without it the whattsapp tap starts
        // no activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        browser_Whattsapp_Status status = openStatusSaver();
        assertEquals("Status Saver", ((TextView) status.findViewById(R.id.heading)).getText().toString());

        TabLayout tabs = status.findViewById(R.id.tablayout);
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());
        RecyclerView images = status.findViewById(R.id.image_status);
        RecyclerView videos = status.findViewById(R.id.video_status);
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(1, videos.getAdapter().getItemCount());
        // A view made again for the same tab lists each image once.
        Fragment imagesTab = status.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof browser_StatusImagesFragment).findFirst().get();
        // Detaching and attaching destroys and rebuilds the fragment's view. commitNow applies
        // each step at once, and a count still of 1 afterwards shows that reloading does not add
        // the items twice.
        status.getSupportFragmentManager().beginTransaction().detach(imagesTab).commitNow();
        status.getSupportFragmentManager().beginTransaction().attach(imagesTab).commitNow();
        TestSupport.idle();
        // The earlier reference belongs to the destroyed view, so the list is looked up again in
        // the new one.
        images = imagesTab.getView().findViewById(R.id.image_status);
        assertEquals(1, images.getAdapter().getItemCount());

        View image = row(images, 0);
        assertEquals("a.jpg", ((TextView) image.findViewById(R.id.name)).getText().toString());
        image.performClick();
        Intent slide = shadowOf(status).getNextStartedActivity();
        assertEquals(browser_Slide_Image_Open.class.getName(), slide.getComponent().getClassName());
        assertEquals(1, slide.getIntExtra("key", 0));
        // pos is the row's index in the images list, 0 for the only image.
        assertEquals(0, slide.getIntExtra("pos", -1));
        image.findViewById(R.id.download).performClick();
        confirm();
        // Images are copied under Video Downloader/WP_Image with their own name, and their content
        // is the name that writeStatuses wrote.
        assertEquals("a.jpg", read(new File(storage, "Video Downloader/WP_Image/a.jpg")));
        assertEquals("Download Sucessfully", ShadowToast.getTextOfLatestToast());
        // A copy that cannot be written, here onto a folder of that name, shows no success.
        File saved = new File(storage, "Video Downloader/WP_Image/a.jpg");
        // Putting a directory where the copy must go makes the write fail. An unchanged toast
        // count then shows that no toast at all was shown.
        saved.delete();
        saved.mkdir();
        int toasts = ShadowToast.shownToastCount();
        image.findViewById(R.id.download).performClick();
        confirm();
        assertEquals(toasts, ShadowToast.shownToastCount());

        View video = row(videos, 0);
        assertEquals("b.mp4", ((TextView) video.findViewById(R.id.name)).getText().toString());
        video.performClick();
        Intent play = shadowOf(status).getNextStartedActivity();
        assertEquals(browser_Download_VideoPlay_Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("key", 0));
        video.findViewById(R.id.download).performClick();
        confirm();
        // Unlike images, the video copy lands directly in the storage root.
        assertEquals("b.mp4", read(new File(storage, "b.mp4")));
        assertEquals("Download Sucessfully", ShadowToast.getTextOfLatestToast());
        // Same directory trick as for the image, now at the video's target path.
        new File(storage, "b.mp4").delete();
        new File(storage, "b.mp4").mkdir();
        toasts = ShadowToast.shownToastCount();
        video.findViewById(R.id.download).performClick();
        confirm();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void missingFolderListsNothingAndSavingWaitsForPermission() throws Exception {
        browser_MainActivity main = TestSupport.startMain();
        // Clears the intents left from startup, so a null below means the tap itself started
        // nothing.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.whattsapp).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        browser_Whattsapp_Status empty = openStatusSaver();
        // With the folder not yet written, both lists open empty.
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.image_status)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.video_status)).getAdapter().getItemCount());

        writeStatuses("a.jpg", "b.mp4");
        browser_Whattsapp_Status status = openStatusSaver();
        // Permission is withdrawn after the screen is open, so only the save path meets the
        // denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        row(status.findViewById(R.id.image_status), 0).findViewById(R.id.download).performClick();
        confirm();
        assertFalse(new File(storage, "Video Downloader/WP_Image/a.jpg").exists());
        // Instead of copying, the screen asks for both storage permissions.
        assertArrayEquals(STORAGE, shadowOf(status).getLastRequestedPermission().requestedPermissions);
        row(status.findViewById(R.id.video_status), 0).findViewById(R.id.download).performClick();
        confirm();
        assertFalse(new File(storage, "b.mp4").exists());
    }

    /** Writes each file into the status folder, holding its own name. */
    private void writeStatuses(String... names) throws Exception {
        File folder = new File(storage, "Whatsapp/Media/.Statuses");
        // mkdirs also creates the parent folders that do not exist yet.
        folder.mkdirs();
        for (String name : names) {
            // Each file holds its own name, so read() shows which file landed where.
            Files.write(new File(folder, name).toPath(), name.getBytes());
        }
    }

    private static browser_Whattsapp_Status openStatusSaver() throws Exception {
        browser_MainActivity main = TestSupport.startMain();
        main.findViewById(R.id.whattsapp).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup takes the activity through create, start and resume so its views and fragments
        // exist, and idle lets posted work finish.
        browser_Whattsapp_Status status = Robolectric.buildActivity(browser_Whattsapp_Status.class, intent).setup().get();
        TestSupport.idle();
        return status;
    }

    private static View row(View list, int position) {
        // Only laid-out rows have a holder; for any other position the holder is null and this
        // line throws.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        // Saving waits on a confirmation dialog. This presses the positive button of the latest
        // one, then idles so the copy and toast happen before the asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private static String read(File file) throws Exception {
        // Decodes with the default charset, the same one getBytes used in writeStatuses.
        return new String(Files.readAllBytes(file.toPath()));
    }
}
