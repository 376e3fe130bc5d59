/*
 * Holds one listed file's display values as strings: name, formatted size, absolute path,
 * formatted date and duration, with setters so a rename can update the name and path in place.
 */
package com.norrovo.videodownloader.browser_My_Download;

import android.net.Uri;

public class browser_MusicData {

    public String Audioname;
    public String Audiopath;
    public String ASize;
    public String ADuration;
    public String Date;
    public Uri uri;
    /**
     * The constructor never sets uri or album_id, so their getters return null unless a caller
     * assigns these public fields.
     */
    public Long album_id;

    public browser_MusicData(String Audioname, String Asize, String Audiopath, String date, String duration) {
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
