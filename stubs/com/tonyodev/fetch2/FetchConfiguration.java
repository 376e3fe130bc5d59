// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import okhttp3.OkHttpClient;

/**
 * Settings of a Fetch: how many downloads run at once, who posts notifications, and the HTTP
 * client.
 */
public class FetchConfiguration {
    final int concurrentLimit;
    final FetchNotificationManager notificationManager;
    final OkHttpDownloader httpDownloader;

    private FetchConfiguration(Builder builder) {
        concurrentLimit = builder.concurrentLimit;
        notificationManager = builder.notificationManager;
        // Falls back to OkHttp, whereas Fetch 2's default downloader uses HttpURLConnection.
        httpDownloader = builder.httpDownloader != null
                ? builder.httpDownloader : new OkHttpDownloader(new OkHttpClient());
    }

    /**
     * Builds a configuration; without setHttpDownloader a plain OkHttpClient is used.
     */
    public static class Builder {
        private int concurrentLimit = 1;
        private FetchNotificationManager notificationManager;
        private OkHttpDownloader httpDownloader;

        /** The context is not needed by this stand-in. */
        public Builder(Context context) {
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder setNotificationManager(FetchNotificationManager notificationManager) {
            this.notificationManager = notificationManager;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader httpDownloader) {
            this.httpDownloader = httpDownloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
