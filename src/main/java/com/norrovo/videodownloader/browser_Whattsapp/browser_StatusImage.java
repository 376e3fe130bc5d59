package com.norrovo.videodownloader.browser_Whattsapp;

/**
 * Holds one image status row: path, name, checked flag, and display strings for date, size and
 * duration.
 */
public class browser_StatusImage {
    private String imgFileName;
    private String imageFilePath;
    /**
     * Boxed Boolean, so it is null until setImageChecked is called.
     */
    public Boolean isImageChecked;
    private String date;
    private String size;
    private String duration;

    public void setImageFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public String getImageFileName() {
        return imgFileName;
    }

    /**
     * Same name as getImageFileName; the row adapter reads it under this name.
     */
    public String getVideoFileName() {
        return imgFileName;
    }

    public void setImageChecked(Boolean imageChecked) {
        isImageChecked = imageChecked;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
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
}
