/*
 * Plays a local video picked by index from one of two static lists that other screens fill: status
 * videos when the "key" extra is 1, saved downloads otherwise. The intent's "pos" and "key" extras
 * choose the start index and the list, and that choice (keyTag) steers every later step. Playback
 * starts once the player reports it is prepared. From then on a repeating runnable keeps the seek
 * bar and current time in step. Next, previous and completion all move modelIndex with wraparound
 * and reload the player through click or click1. In status mode a download button copies the
 * current file into the app's download folder after the user confirms and storage permission is
 * held.
 */
package com.norrovo.videodownloader.browser_Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_My_Download.browser_Download_Fragment;
import com.norrovo.videodownloader.browser_My_Download.browser_MusicData;
import com.norrovo.videodownloader.browser_Whattsapp.browser_StatusVideo;
import com.norrovo.videodownloader.browser_Whattsapp.browser_Video_Status_Adapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Random;

/**
 * The activity is its own click, completion, prepared, error and seek listener, so every callback
 * reads and writes the same fields.
 */
public class browser_Download_VideoPlay_Activity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {

    VideoView videoPlayer;
    ImageView iv_return11, iv_more11, iv_start_pause, iv_action_pre, iv_action_next;
    TextView tv_title, tv_curr_time, tv_total_time;
    SeekBar sb_seek_bar;
    MediaController mediaController;
    /**
     * Position in whichever list keyTag selects; next, previous and completion move it and wrap at
     * both ends.
     */
    int modelIndex;
    String videoUrl;
    browser_MusicData currentDownload;
    browser_StatusVideo currentStatus;
    /**
     * Tracks the play/pause button state rather than asking the VideoView; it starts true because
     * onPrepared starts playback without a click.
     */
    private boolean isPlaying = true;
    private boolean isSound = true;
    /**
     * 1 selects the status list and enables the download button; any other value, including the
     * default 0, selects the saved files list.
     */
    int keyTag = 0;
    AlertDialog.Builder builder;
    ImageView download;
    /**
     * Target folder for saved status copies, under the external storage root and named by
     * browser_MainActivity.DOWNLOAD_DIRECTORY.
     */
    File downloadDir = new File(Environment.getExternalStorageDirectory() + "/" + browser_MainActivity.DOWNLOAD_DIRECTORY + "/");
    File statusFile = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video_play);

        Intent in = getIntent();
        // Both extras default to 0 when absent, which opens the first saved file.
        modelIndex = in.getIntExtra("pos",0);
        keyTag = in.getIntExtra("key", 0);

        Log.d("llll....", "...............vp_pos ::: " + modelIndex);

        download =  findViewById(R.id.download);

        // The download button is made visible and given a listener only here, so the download case
        // in onClick can only run in status mode.
        if (keyTag == 1) {
            videoUrl = browser_Video_Status_Adapter.statusVideos.get(modelIndex).getVideoFilePath();
            download.setVisibility(View.VISIBLE);
            download.setOnClickListener(this);
        }
        else {
            videoUrl = browser_Download_Fragment.SaveVideoAdapter.filesList.get(modelIndex).getAudioPath();
        }

        videoPlayer = findViewById(R.id.videoPlayer);
        iv_return11 = findViewById(R.id.iv_return11);
        tv_title = findViewById(R.id.tv_title);
        iv_more11 = findViewById(R.id.iv_more11);
        tv_curr_time = findViewById(R.id.tv_curr_time);
        tv_total_time = findViewById(R.id.tv_total_time);
        sb_seek_bar = findViewById(R.id.sb_seek_bar);
        iv_action_pre = findViewById(R.id.iv_action_pre);
        iv_start_pause = findViewById(R.id.iv_start_pause);
        iv_action_next = findViewById(R.id.iv_action_next);

        iv_return11.setOnClickListener(this);
        iv_more11.setOnClickListener(this);
        iv_action_pre.setOnClickListener(this);
        iv_action_next.setOnClickListener(this);
        iv_start_pause.setOnClickListener(this);

        // Setting the path only opens the video; playback begins from onPrepared, which calls
        // startVideo once the duration is known.
        videoPlayer.setVideoPath(videoUrl);
        videoPlayer.setOnCompletionListener(this);
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnErrorListener(this);
        sb_seek_bar.setOnSeekBarChangeListener(this);

        if (keyTag == 1) {
            // Status mode shows the full file path as the title, while click1 later shows only the
            // file name for the next or previous item.
            tv_title.setText(browser_Video_Status_Adapter.statusVideos.get(modelIndex).getVideoFilePath());
            // Selecting the TextView lets a marquee-style title scroll when the text is too long.
            tv_title.setSelected(true);
        }
        else {
            tv_title.setText(browser_Download_Fragment.SaveVideoAdapter.filesList.get(modelIndex).getAudioName());
            tv_title.setSelected(true);
        }

        Random rr = new Random();
        // nextInt(3) yields 0, 1 or 2, so the interstitial is shown on roughly one open in three,
        // when the value is 2.
        int randome = rr.nextInt(3);
        Log.d("r---", "randome - "+randome);
        if (randome==2) {
            Adsclassforall.displayAdmobInterAd(this);
        }

    }

    @Override
    public void onClick(View v) {
        // A single handler serves every button; the view id picks the action.
        switch (v.getId()) {

            case R.id.download :
                if (keyTag == 1) {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("Video Save !!!");
                    builder.setMessage("Do you want video save to gallery ?")
                            .setCancelable(false)
                            .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // When permission is missing the request is raised and nothing
                                    // is copied, so the user has to press Save again after
                                    // granting it.
                                    if (isStoragePermissionGranted()) {
                                        // statusFile is overwritten with the source file of the
                                        // current status, replacing the folder path it was given
                                        // at construction.
                                        statusFile = new File(browser_Video_Status_Adapter.statusVideos.get(modelIndex).getVideoFilePath());
                                        Log.d("eeeeeeeeeeeeeeeeee", "imageRoot1 ::  " + downloadDir);
                                        String fileName = browser_Video_Status_Adapter.statusVideos.get(modelIndex).getVideoFileName();
                                        // The copy keeps the source file name, so saving the same
                                        // status twice writes to the same target path again.
                                        File new_file = new File(downloadDir + "/" + fileName);
                                        Log.d("eeeeeeeeeeeeeeeeee", "new_file ::  " + new_file);
                                        try {
                                            CopyFile(statusFile, new_file, browser_Download_VideoPlay_Activity.this);
                                            // CopyFile throws on any failure, so the success toast
                                            // follows only a finished copy.
                                            Toast.makeText(browser_Download_VideoPlay_Activity.this, "Download Sucessfully", Toast.LENGTH_LONG).show();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        isStoragePermissionGranted();
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();

                }
                break;

            case R.id.iv_return11:
                onBackPressed();
                break;

            case R.id.iv_start_pause:
                // Pausing leaves the seek updater to stop by itself, because onEverySecond only
                // reschedules while the video is playing.
                if (isPlaying) {
                    pauseVideo();
                    isPlaying = false;
                } else {
                    resumeVideo();
                    isPlaying = true;
                    // Removing before posting keeps a single onEverySecond queued; without it a
                    // quick pause and resume could start two update loops at once.
                    sb_seek_bar.removeCallbacks(onEverySecond);
                    sb_seek_bar.post(onEverySecond);
                }
                break;
            case R.id.iv_action_next:
                if (keyTag == 1) {
                    // Wraps forward: with 5 items, index 4 goes back to 0; otherwise the index
                    // moves up by one.
                    if (modelIndex == (browser_Video_Status_Adapter.statusVideos.size() - 1)) {
                        modelIndex = 0;
                        click1(browser_Video_Status_Adapter.statusVideos.get(modelIndex), modelIndex);
                    } else {
                         modelIndex = modelIndex + 1;
                        click1(browser_Video_Status_Adapter.statusVideos.get(modelIndex), modelIndex);
                    }
                } else {
                    if (modelIndex == (browser_Download_Fragment.SaveVideoAdapter.filesList.size() - 1)) {
                        modelIndex = 0;
                        click(browser_Download_Fragment.SaveVideoAdapter.filesList.get(modelIndex), modelIndex);
                    } else {
                         modelIndex = modelIndex + 1;
                        click(browser_Download_Fragment.SaveVideoAdapter.filesList.get(modelIndex), modelIndex);
                    }
                }
                break;
            case R.id.iv_action_pre:
                // The old index is copied so the wrap test uses the value from before any change.
                int index = modelIndex;

                if (keyTag == 1) {
                    if (index == 0) {

                        // Wraps backward: with 5 items, index 0 jumps to 4.
                        modelIndex = browser_Video_Status_Adapter.statusVideos.size() - 1;
                        click1(browser_Video_Status_Adapter.statusVideos.get(modelIndex), modelIndex);
                    } else {
                         modelIndex = index - 1;
                        click1(browser_Video_Status_Adapter.statusVideos.get(modelIndex), modelIndex);
                    }
                } else {
                    if (index == 0) {
                         modelIndex = browser_Download_Fragment.SaveVideoAdapter.filesList.size() - 1;
                        click(browser_Download_Fragment.SaveVideoAdapter.filesList.get(modelIndex), modelIndex);
                    } else {
                         modelIndex = index - 1;
                        click(browser_Download_Fragment.SaveVideoAdapter.filesList.get(modelIndex), modelIndex);
                    }
                }
                break;
        }
    }

    public boolean isStoragePermissionGranted() {
        // Below API 23 storage permissions are granted at install time, so true is returned
        // without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            Log.d("kk...", "Permission is granted");
            return true;
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.d("kk....", "Permission is granted");
                return true;
            } else {

                Log.d("kk.....", "Permission is revoked");
                // The request is asynchronous and the method returns false at once, before the
                // user has answered the dialog, under request code 1.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
    }

    /**
     * Copies source to target through file channels and then asks the media scanner to index the
     * target so it shows up in the gallery.
     */
    public void CopyFile(File source, File target, Context context) throws IOException {

        Log.e("kkkkkk.......", ".....video_copyFile....." + "file :" + source + "\n" + "....file2 : " + target);

        // The parent folders must exist before FileOutputStream can open the target, so they are
        // created first.
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        if (!target.exists()) {
            target.createNewFile();
        }
        // Any failure is logged and thrown on to the caller; the channels are closed either way.
        FileChannel sourceChannel = new FileInputStream(source).getChannel();
        try {
            FileChannel targetChannel = new FileOutputStream(target).getChannel();
            try {
                // Transfers bytes from the source channel into the target starting at position 0,
                // asking for source.length() bytes.
                targetChannel.transferFrom(sourceChannel, 0, source.length());
                // The scan broadcast goes out only after the transfer call returns, so a copy that
                // fails does not announce the file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(target));
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                targetChannel.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            sourceChannel.close();
        }
    }

    public void startVideo() {
        videoPlayer.start();
    }


    /**
     * Switches playback to a saved file: it sets the path and title, then resumeVideo flips the
     * icon and starts the player, and isPlaying is set to true to match the button.
     */
    public void click(browser_MusicData video, int pos) {
        currentDownload = video;
        videoUrl = currentDownload.getAudioPath();
        videoPlayer.setVideoPath(videoUrl);
        tv_title.setText(currentDownload.getAudioName());
        resumeVideo();
        isPlaying = true;
    }

    /**
     * Same switch for a status video; here the title is the file name rather than the path that
     * onCreate shows.
     */
    public void click1(browser_StatusVideo status, int pos) {
        currentStatus = status;
        videoUrl = currentStatus.getVideoFilePath();
        videoPlayer.setVideoPath(videoUrl);
        tv_title.setText(currentStatus.getVideoFileName());
        resumeVideo();
        isPlaying = true;
    }

    /**
     * The icon changes to the play symbol, which is the action the next press will take.
     */
    public void pauseVideo() {
        iv_start_pause.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play));
        videoPlayer.pause();
    }

    /**
     * The icon changes to the pause symbol while the player starts.
     */
    public void resumeVideo() {
        iv_start_pause.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause));
        videoPlayer.start();
    }

    /**
     * Duration in milliseconds, filled in by onPrepared and used for the total-time label.
     */
    int videoDuration = 0;

    @Override
    public void onCompletion(MediaPlayer mp) {


        // Auto-advance follows the same wrap rules as the next button, so playback keeps looping
        // through the list.
        if (keyTag == 1) {
            if (modelIndex == (browser_Video_Status_Adapter.statusVideos.size() - 1)) {
                modelIndex = 0;
                click1(browser_Video_Status_Adapter.statusVideos.get(modelIndex), modelIndex);
            } else {
                 modelIndex = modelIndex + 1;
                click1(browser_Video_Status_Adapter.statusVideos.get(modelIndex), modelIndex);
            }
        }
        else {
            if (modelIndex == (browser_Download_Fragment.SaveVideoAdapter.filesList.size() - 1)) {
                modelIndex = 0;
                click(browser_Download_Fragment.SaveVideoAdapter.filesList.get(modelIndex), modelIndex);
            } else {
                 modelIndex = modelIndex + 1;
                click(browser_Download_Fragment.SaveVideoAdapter.filesList.get(modelIndex), modelIndex);
            }
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as not handled here, so the player's own error handling
        // goes on.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoDuration = mp.getDuration();
        // Both channels play at full volume, 1.0, the top of MediaPlayer.setVolume's range.
        mp.setVolume(1f, 1f);
        // The seek bar's max is the duration in milliseconds, so a progress value maps straight to
        // a seekTo position.
        sb_seek_bar.setMax(mp.getDuration());
        // The first progress update waits one second; later ones are rescheduled by the runnable
        // itself.
        sb_seek_bar.postDelayed(onEverySecond, 1000);
        tv_total_time.setText(getTimeString(videoDuration));
        startVideo();
    }

    /**
     * Runs on the UI thread through the seek bar's message queue, reading the player position each
     * time.
     */
    public Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (sb_seek_bar != null) {
                sb_seek_bar.setProgress(videoPlayer.getCurrentPosition());
                tv_curr_time.setText(getTimeString(videoPlayer.getCurrentPosition()));
            }
            if (videoPlayer.isPlaying()) {
                // This reschedules every 100 ms rather than every second, but only while the video
                // is still playing. After a pause or completion the updates stop until play is
                // pressed or the next onPrepared posts them again.
                sb_seek_bar.postDelayed(onEverySecond, 100);
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only drags by the user seek the video; the runnable's own setProgress calls pass
            // fromUser as false, so they do not seek back.
            videoPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Formats milliseconds as m:ss parts: 3,725,000 gives 1 hour, 2 minutes and 5 seconds, shown
     * as "1:02:05", while 65,000 gives "01:05".
     */
    public String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        // Hours are shown only when there are any, before the minutes within the hour and seconds
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        if (hours > 0) {
            buf.append(hours).append(":");
        }
        // %02d pads minutes and seconds to two digits, so 5 seconds prints as "05".
        buf.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));

        return buf.toString();
    }
}
