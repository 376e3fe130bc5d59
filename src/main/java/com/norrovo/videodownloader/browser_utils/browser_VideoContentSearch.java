package com.norrovo.videodownloader.browser_utils;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server for one resource address and reports it through onVideoFound when its
 * Content-Type is a video type. Runs on its own thread; the callbacks run there too.
 */
public abstract class browser_VideoContentSearch extends Thread {

    private String url;
    private String page;
    private String title;

    /**
     * The context is not used; url is the resource to inspect, page and title describe the page
     * that loaded it.
     */
    public browser_VideoContentSearch(Context context, String url, String page, String title) {
        this.url = url;
        this.page = page;
        this.title = title;
    }

    public abstract void onStartInspectingURL();

    public abstract void onFinishedInspectingURL(boolean finishedAll);

    public abstract void onVideoFound(String size, String type, String link, String name, String page, boolean isVideo, String description);

    @Override
    public void run() {
        // Called before any network work, on this thread.
        onStartInspectingURL();
        HttpURLConnection connection = null;
        try {
            // Only the headers are read; disconnect drops the body.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            String type = connection.getContentType();
            Log.d("VideoContentSearch", "type ::: " + type + " url ::: " + url);
            // Case-insensitive, so "video/mp4" and "Video/MP4" both count; a missing Content-Type
            // counts as not a video.
            if (type != null && type.toLowerCase().startsWith("video")) {
                // This is -1 when the server sends no length, and the value is passed on
                // unchanged.
                long length = connection.getContentLengthLong();
                // The page title is passed as the name and the resource address as the link.
                onVideoFound(browser_FormatUtils.getReadableStringFromFileSize(length), type, url, title, page, true, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Always called exactly once per run, with true, whether or not a video was found.
        onFinishedInspectingURL(true);
    }
}
