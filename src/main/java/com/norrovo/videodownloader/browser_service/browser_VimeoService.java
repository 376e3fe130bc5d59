/*
 * Downloads an HTML page with Jsoup on a background thread, pulls the player's progressive stream
 * list and the video title out of the page body with regular expressions, and reports them to a
 * CompleteListener. call parses the captured JSON into list with Gson. doInBackground copies list
 * into mVideosList keyed by quality, and onPostExecute passes the map and title to onSuccess, or
 * calls onFailure when the map is empty. onPreExecute always clears state and lets the task run.
 */
package com.norrovo.videodownloader.browser_service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class browser_VimeoService extends AsyncTask<Void, Void, Void> {


    List<browser_VideoEntityJson> list;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private boolean mJustChecking;

    private CompleteListener mListener;
    /**
     * Keyed by each entry's quality, so a repeated quality replaces the earlier entry, and
     * iteration order is not defined.
     */
    private HashMap<String, browser_VideoEntityJson> mVideosList;
    private String mSelectedQuality = "";
    private String mVideoTitle = "";
    private String url = "";


    public browser_VimeoService(Context context, String url, boolean justChecking, CompleteListener listener) {
        this.mContext = context;
        this.url = url;
        this.mJustChecking = justChecking;
        this.mListener = listener;
        Log.d("xxxxxxxxxxxxxxxxxxx","context ::VimeoService   " + context);
        Log.d("xxxxxxxxxxxxxxxxxxx","mContext ::VimeoService   " + mContext);

        initProgressDialog();

        this.mVideosList = new HashMap<>();
    }

    private void initProgressDialog() {
        Log.d("xxxxxxxxxxxxxxxxxxx","initProgressDialog ::   " + mContext);

        if (mContext == null) {
            mProgressDialog = new ProgressDialog(browser_MainActivity.mainActivity);
        } else {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setMessage("Fetching video...");
        mProgressDialog.setCancelable(false);
    }


    @Override
    public Void doInBackground(Void... voids) {
        // Any exception here, including one from iterating list, is only logged; the map keeps the
        // entries added so far.
        try {
            call();
            for (browser_VideoEntityJson entityJson : list) {
                mVideosList.put(entityJson.getQuality(), entityJson);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        mListener.onPreExecute();
        mVideosList.clear();
        mSelectedQuality = "";
        super.onPreExecute();
    }

    public void call() throws Exception {
        try {
            Document document = Jsoup.connect(url).get();

            // Pull the progressive stream list and the title out of the page's embedded player config
            String body = document.body().toString();
            // The greedy (.*) stops at the last `},"lang"` on the same line, since '.' does not
            // match line breaks by default.
            Pattern streamsPattern = Pattern.compile("\"progressive\":(.*)\\}\\,\\\"lang\\\"");
            // Non-greedy, so the title ends at the first `",` after "title":".
            Pattern titlePattern = Pattern.compile("\\\"title\\\"\\:\\\"(.*?)\\\"\\,");
            // Only checked for presence; its captured group is never read.
            Pattern basePattern = Pattern.compile("\\\"base\\\"\\:\\\"(.*?)\\}");
            Matcher streamsMatcher = streamsPattern.matcher(body);
            Matcher titleMatcher = titlePattern.matcher(body);
            Matcher baseMatcher = basePattern.matcher(body);

            // When any pattern is missing, group(1) below throws IllegalStateException and the
            // outer catch leaves list empty, so the listener gets onFailure.
            if (!streamsMatcher.find() || !titleMatcher.find() || !baseMatcher.find()) {
                list = new ArrayList<>();
            }

            String streamsJson = streamsMatcher.group(1);
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient mode lets Gson accept JSON that is not strictly well formed.
            gsonBuilder.setLenient();

            Gson gson = gsonBuilder.create();
            list = gson.fromJson(streamsJson.trim(), new VideoEntityListType().getType());
            try {
                mVideoTitle = titleMatcher.group(1) + "";
            }
            catch (Exception e){
                // Fallback title built from the current time as day-month-year and 12-hour time,
                // with hyphens as separators.
                mVideoTitle = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(System.currentTimeMillis());
                e.printStackTrace();
            }

        } catch (Exception e) {
            list = new ArrayList<>();
            e.printStackTrace();
        }
    }


    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mProgressDialog.dismiss();
        if (mVideosList != null && !mVideosList.isEmpty()) {
            mListener.onSuccess(mVideosList, mVideoTitle);
        } else {
            mListener.onFailure();
        }
    }

    public interface CompleteListener {
        void onSuccess(HashMap<String, browser_VideoEntityJson> videosList, String videoTitle);


        void onFailure();

        void onPreExecute();
    }

    /**
     * The anonymous-style subclass keeps the generic element type at runtime, so Gson can build
     * browser_VideoEntityJson objects and not plain maps.
     */
    class VideoEntityListType extends TypeToken<ArrayList<browser_VideoEntityJson>> {
        VideoEntityListType() {
        }
    }


}
