package com.norrovo.videodownloader.browser_service;

/**
 * One entry of the player config's "progressive" array, filled by Gson: the stream address and
 * its quality label, for example "720p".
 */
public class browser_VideoEntityJson {
    /**
     * Gson fills fields by name, so renaming url or quality stops them from being read.
     */
    public String url;
    public String quality;

    public String getQuality() {
        return quality;
    }
}
