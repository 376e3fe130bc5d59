/*
 * Fetches a JSON document from a URL on a background thread, reads its title and its per-quality
 * stream entries, and reports the result to a CompleteListener. onPreExecute resets state or
 * cancels the task. doInBackground runs call, which reads the text through getUrlContents and
 * fills mVideosList. onPostExecute then passes the map and title to onSuccess, or calls onFailure
 * when nothing was collected. The map is a LinkedHashMap, so quality labels keep the order in
 * which the JSON key iterator returns them.
 */
package com.norrovo.videodownloader.browser_service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.norrovo.videodownloader.browser_Activity.browser_MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class browser_DailymotionService extends AsyncTask<Void, Void, Void> {
    String mFileSize = "";
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private boolean mJustChecking;

    private CompleteListener mListener;
    /**
     * Maps a quality label such as "720p" to its rebuilt stream URL.
     */
    private LinkedHashMap<String, String> mVideosList;

    private String mSelectedQuality = "";
    private String mUrl = "";
    private String mVideoTitle = "";


    public browser_DailymotionService(Context context, String url, boolean justChecking, CompleteListener listener) {
        this.mContext = context;
        this.mUrl = url;
        this.mJustChecking = justChecking;
        this.mListener = listener;

        initProgressDialog();

        this.mVideosList = new LinkedHashMap<>();
    }

    private void initProgressDialog() {
        if (mContext == null) {
            // With no context given, the dialog is built on the activity held in
            // browser_MainActivity's static mainActivity field.
            mProgressDialog = new ProgressDialog(browser_MainActivity.mainActivity);
        } else {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setMessage("Fetching video...");
        mProgressDialog.setCancelable(false);
    }


    @Override
    public void onPreExecute() {
        mListener.onPreExecute();
        // A URL without "video" is cancelled before the work starts. A cancelled AsyncTask never
        // calls onPostExecute, so onCancelled tells the listener of the failure.
        if (mUrl.contains("video")) {
            mVideosList.clear();
            mSelectedQuality = "";
            super.onPreExecute();
        } else {
            cancel(true);
        }
    }

    @Override
    public void onCancelled() {
        mListener.onFailure();
    }

    @Override
    public Void doInBackground(Void... voids) {
        call(mUrl);
        return null;
    }

    private void call(String url) {
        if (url != null) {
            try {
                // Empty or partial text from getUrlContents makes this throw a JSONException,
                // which is caught below, leaving the map empty so onPostExecute reports failure.
                JSONObject json = new JSONObject(getUrlContents(url));
                mVideoTitle = json.getString("title");
                Log.d("xxxxxxxxxxxxxxxxx","mVideoTitle :::   " + mVideoTitle);
                JSONObject qualities = json.getJSONObject("qualities");

                Log.d("xxxxxxxxxxxxxxxxx","jSONObject2 :::   " + qualities);
                Iterator<String> keys = qualities.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Keys whose value is not an array, or whose array has fewer than two entries,
                    // add no entry.
                    if (qualities.get(key) instanceof JSONArray) {
                        JSONArray entries = qualities.getJSONArray(key);
                        if (entries.length() > 1) {
                            // Rebuild the stream URL from the second entry of the quality array
                            String streamUrl = entries.getString(1);
                            String substring = streamUrl.substring(streamUrl.lastIndexOf(':') + 1);
                            substring = substring.substring(4);
                            streamUrl = "https://" + substring.substring(0, substring.length() - 2).replaceAll("\\\\", "");
                            if (streamUrl != null && !streamUrl.isEmpty()) {
                                // The key gets a "p" suffix, so key "480" is stored as "480p"; a
                                // repeated key would replace the earlier URL.
                                mVideosList.put(key.concat("p"), streamUrl);
                            }
                        }
                    }
                }
            } catch (JSONException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mProgressDialog.dismiss();
        if (mVideosList != null && !mVideosList.isEmpty()) {
            mListener.onSuccess(mVideosList, mVideoTitle);
        } else {
            Log.i("onPostExecute", "onPostExecute: ");
            mListener.onFailure();
        }
    }

    /**
     * Reads the whole response line by line and returns it with each line ending in "\n". On any
     * exception it returns what was read so far, which may be the empty string.
     */
    private static String getUrlContents(String url) {
        Log.d("xxxxxxxxxxxxxxxxx","str :::   " + url);
        StringBuilder stringBuilder = new StringBuilder();

        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("getUrlContents: ");
        stringBuilder2.append(url);
        Log.i("onSuccess",  stringBuilder2.toString());
        Log.d("xxxxxxxxxxxxxxxxx","stringBuilder2.toString() :::   " + stringBuilder2.toString());

        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL(url).openConnection().getInputStream()))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append("getUrlContents: ");
                    stringBuilder3.append(readLine);
                    Log.i("getUrlContents",  stringBuilder3.toString());
                    Log.d("xxxxxxxxxxxxxxxxx","stringBuilder3.toString() :::   " + stringBuilder3.toString());
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(readLine);
                    stringBuilder2.append("\n");
                    stringBuilder.append(stringBuilder2.toString());
                    Log.d("xxxxxxxxxxxxxxxxx","bufferedReader :::   " + bufferedReader);
                    Log.d("xxxxxxxxxxxxxxxxx","stringBuilder2.toString() :::   " + stringBuilder2.toString());
                } else {
                    bufferedReader.close();
                    return stringBuilder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return stringBuilder.toString();
        }
    }


    /**
     * All three callbacks run on the main thread, because they are called only from onPreExecute,
     * onCancelled and onPostExecute.
     */
    public interface CompleteListener {
        void onSuccess(LinkedHashMap<String, String> videosList, String title);


        void onFailure();

        void onPreExecute();
    }
}
