package com.norrovo.videodownloader.browser_Whattsapp;

/**
 * Holds one image status row: the same path, name, checked flag, date, size and duration as a
 * video status row, read and written under the image names that the image screens use.
 */
public class browser_StatusImage extends browser_StatusVideo {

    /**
     * Every image accessor reads or writes the parent's video field, so both kinds of row share
     * one set of fields.
     */
    public void setImageFileName(String imgFileName) {
        setVideoFileName(imgFileName);
    }

    public String getImageFileName() {
        return getVideoFileName();
    }

    public void setImageChecked(Boolean imageChecked) {
        setVideoChecked(imageChecked);
    }

    public String getImageFilePath() {
        return getVideoFilePath();
    }

    public void setImageFilePath(String imageFilePath) {
        setVideoFilePath(imageFilePath);
    }
}
