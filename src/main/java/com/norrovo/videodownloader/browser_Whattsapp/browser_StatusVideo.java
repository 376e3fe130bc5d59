/*
 * Holds one video's display data: file name, full path, a checked flag, and date, size and
 * duration text. fetch_video fills it in and the getters read it back.
 */
package com.norrovo.videodownloader.browser_Whattsapp;

public class browser_StatusVideo {
    private String imgFileName;
    private String imageFilePath;
    /**
     * A public Boolean, so it is null until setVideoChecked runs; fetch_video always sets it to
     * false.
     */
    public Boolean isImageChecked;
    private String date;
    private String size;
    /**
     * Null when fetch_video could not read a duration from the file.
     */
    private String duration;

    public void setVideoFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    //getter and setter methods
    public Boolean getImageChecked() {
        return isImageChecked;
    }

    public void setVideoChecked(Boolean imageChecked) {
        isImageChecked = imageChecked;
    }

    public String getVideoFilePath() {
        return imageFilePath;
    }

    public void setVideoFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setduration(String duration) {
        this.duration = duration;
    }

    public void setsize(String size) {
        this.size = size;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }


    public String getVideoFileName() {
        return imgFileName;
    }



}
