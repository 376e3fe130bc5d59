// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Makes the HTTP GET calls of the downloads through the given client.
 */
public class OkHttpDownloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    /** A GET call for the url, not yet executed. */
    public Call newCall(String url) {
        return client.newCall(new Request.Builder().url(url).build());
    }
}
