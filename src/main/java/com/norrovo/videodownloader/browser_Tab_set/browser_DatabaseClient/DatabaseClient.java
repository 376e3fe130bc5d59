/*
 * Process-wide holder that builds the Room database file named VideoDatabase once and hands it
 * out.
 */
package com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient;

import android.content.Context;

import androidx.room.Room;

public class DatabaseClient {

    private Context mCtx;
    private static DatabaseClient mInstance;
    //our app database object
    private AppDatabase appDatabase;
    private DatabaseClient(Context mCtx) {
        this.mCtx = mCtx;

        //creating the app database with Room database builder
        appDatabase = Room.databaseBuilder(mCtx, AppDatabase.class, "VideoDatabase").build();
    }

    /**
     * Synchronized so concurrent first calls build only one database. The Context from the first
     * call is kept, and later calls' contexts are ignored.
     */
    public static synchronized DatabaseClient getInstance(Context mCtx) {
        if (mInstance == null) {
            mInstance = new DatabaseClient(mCtx);
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

}
