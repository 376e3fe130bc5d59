/*
 * Room database contract whose only accessor hands out the tab DAO.
 */
package com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient;

import androidx.room.RoomDatabase;

import com.norrovo.videodownloader.browser_Tab_set.browser_Daos.TabDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract TabDao tabDao();

}
