/*
 * Holds the display values for one listed file as strings: name, formatted size, absolute path,
 * formatted date and duration. The two setters let a rename update the name and path in place.
 */
package com.norrovo.videodownloader.browser_My_Download;

import android.net.Uri;

public class browser_ImageData {

    public String Audioname;
    public String Audiopath;
    public String ASize;
    public String ADuration;
    public String Date;
    public Uri uri;
    public Long album_id;

    /**
     * The constructor leaves uri and album_id null, so getURI and getAlbumid return null unless a
     * caller assigns those public fields.
     */
    public browser_ImageData(String Audioname, String Asize, String Audiopath, String date, String duration) {
        this.Audioname = Audioname;
        this.ASize = Asize;
        this.Audiopath = Audiopath;
        this.Date = date;
        this.ADuration = duration;
    }

    public void setAudio_name(String audio_name) {
        Audioname = audio_name;
    }

    public void setAudio_path(String audio_path) {
        Audiopath = audio_path;
    }

    public String getAudioName() {
        return Audioname;
    }

    public String getAudioPath() {
        return Audiopath;
    }

    public String getDuration() {
        return ADuration;
    }

    public String getSize() {
        return ASize;
    }

    public String getDate() {
        return Date;
    }

    public Uri getURI() {
        return uri;
    }

    public Long getAlbumid() {
        return album_id;
    }
}
