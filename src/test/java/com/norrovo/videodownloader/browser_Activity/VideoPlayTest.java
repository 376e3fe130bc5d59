/*
 * Plants three small files in the status folder on Robolectric's external storage, opens the
 * player from the status screen's video list and drives it. It covers prepare, play and pause,
 * seek, completion moving to the next file, previous and next wrapping at both ends, and saving
 * the current file, including a save that fails. The VideoView and MediaPlayer shadows do no real
 * playback, so the test fires the prepared and completion listeners itself, with a MediaPlayer
 * whose duration it registered. Expected paths and names are read back from the adapter's static
 * list rather than assumed from the file names.
 */
package com.norrovo.videodownloader.browser_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.TestSupport;
import com.norrovo.videodownloader.browser_Whattsapp.browser_Video_Status_Adapter;
import com.norrovo.videodownloader.browser_Whattsapp.browser_Whattsapp_Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Job 16: the player opened from a status video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    /**
     * Read once per test instance; the planted status files and the saved copies live under this
     * folder.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void statusVideos() throws Exception {
        // Storage is marked mounted and access granted before any screen reads from it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = new File(storage, "Whatsapp/Media/.Statuses");
        folder.mkdirs();
        // Each file's content is its own name, so a saved copy can be checked by comparing its
        // bytes to that name.
        for (String name : new String[]{"v0.mp4", "v1.mp4", "v2.mp4"}) {
            Files.write(new File(folder, name).toPath(), name.getBytes());
        }
    }

    @Test
    public void playsPausesSeeksGoesOnAfterTheEndAndSaves() throws Exception {
        // Row 1 is the middle one, so completion has a next file without wrapping.
        browser_Download_VideoPlay_Activity player = openPlayerAt(1);
        VideoView video = player.findViewById(R.id.videoPlayer);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals(path(1), shadowVideo.getVideoPath());
        assertEquals(path(1), text(player, R.id.tv_title));

        MediaPlayer prepared = new MediaPlayer();
        // Registering 65000 ms as the duration for this path lets prepare succeed on the shadow
        // player; the listener then shows 65 s as 01:05 and uses the duration as the seek bar's
        // maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(1)), new ShadowMediaPlayer.MediaInfo(65000, 0));
        prepared.setDataSource(path(1));
        prepared.prepare();
        shadowVideo.getOnPreparedListener().onPrepared(prepared);
        assertEquals("01:05", text(player, R.id.tv_total_time));
        assertTrue(video.isPlaying());

        ImageView playPause = player.findViewById(R.id.iv_start_pause);
        // A click while playing pauses and swaps the icon to play; the next click resumes and
        // swaps it back to pause.
        playPause.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        assertFalse(video.isPlaying());
        // A second of looper time lets any posted progress updates run while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        playPause.performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        assertTrue(video.isPlaying());

        SeekBar seekBar = player.findViewById(R.id.sb_seek_bar);
        assertEquals(65000, seekBar.getMax());
        // Calling the listener with fromUser true stands for a drag to 30 s; after the looper
        // runs, the video, the bar and the 00:30 label all show that position.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(30000, video.getCurrentPosition());
        assertEquals(30000, seekBar.getProgress());
        assertEquals("00:30", text(player, R.id.tv_curr_time));

        // Completion loads the next file in the list, index 2, and the title then shows only its
        // name, not its path.
        shadowVideo.getOnCompletionListener().onCompletion(prepared);
        assertEquals(path(2), shadowVideo.getVideoPath());
        assertEquals(name(2), text(player, R.id.tv_title));

        player.findViewById(R.id.download).performClick();
        // Saving asks for confirmation; the copy lands in the Video Downloader folder under the
        // file's own name.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(name(2), new String(Files.readAllBytes(new File(storage, "Video Downloader/" + name(2)).toPath())));
        assertEquals("Download Sucessfully", ShadowToast.getTextOfLatestToast());

        // A copy that cannot be written, here onto a folder of that name, shows no success.
        new File(storage, "Video Downloader/" + name(2)).delete();
        // A folder with the target's name makes the copy fail; an unchanged toast count shows that
        // no success toast appeared.
        new File(storage, "Video Downloader/" + name(2)).mkdir();
        int toasts = ShadowToast.shownToastCount();
        player.findViewById(R.id.download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void nextPreviousAndTheEndWrapRound() throws Exception {
        // From index 0, previous wraps to the last index 2, next from 2 wraps to 0, and completion
        // at the last index wraps to 0 as well.
        browser_Download_VideoPlay_Activity player = openPlayerAt(0);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoPlayer));
        player.findViewById(R.id.iv_action_pre).performClick();
        assertEquals(path(2), video.getVideoPath());
        player.findViewById(R.id.iv_action_next).performClick();
        assertEquals(path(0), video.getVideoPath());
        player.findViewById(R.id.iv_action_pre).performClick();
        assertEquals(path(2), video.getVideoPath());
        // The listener is given a bare MediaPlayer; only the move to the next file is checked.
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(path(0), video.getVideoPath());
    }

    /** Start page, WhatsApp shortcut, Videos tab, then a tap on the row at this position. */
    private static browser_Download_VideoPlay_Activity openPlayerAt(int position) throws Exception {
        browser_MainActivity main = TestSupport.startMain();
        // The shortcut only starts an intent; the status activity is built from it, and idle lets
        // its list load.
        main.findViewById(R.id.whattsapp).performClick();
        browser_Whattsapp_Status status = Robolectric.buildActivity(browser_Whattsapp_Status.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        RecyclerView videos = status.findViewById(R.id.video_status);
        // Clicking the row starts the player through an intent, which is then used to build the
        // player activity as if launched.
        videos.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(status).getNextStartedActivity();
        return Robolectric.buildActivity(browser_Download_VideoPlay_Activity.class, intent).setup().get();
    }

    /** The status list keeps the folder's order, so paths and names are read from it. */
    private static String path(int index) {
        // statusVideos is a static list on the adapter, filled when the status screen loads its
        // videos.
        return browser_Video_Status_Adapter.statusVideos.get(index).getVideoFilePath();
    }

    private static String name(int index) {
        return browser_Video_Status_Adapter.statusVideos.get(index).getVideoFileName();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
