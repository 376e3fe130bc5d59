package com.norrovo.videodownloader.browser_Tab_set.browser_Daos;

/**
 * One browser tab, a row of the TabModel table; an id of 0 lets SQLite assign the next id on
 * insert.
 */
public class TabModel {

    public int id;
    public String title;
    public String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The tabs screen opens this address when the tab is tapped.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
