/*
 * Holds one video shown in the recordings list. The values are set one by one through setters, and
 * the thumbnail is kept as a decoded Bitmap.
 */
package com.ixretro.entity;

import android.graphics.Bitmap;

/**
 * A recorded video file of the phone's media store (RecordVideoListActivity): title holds the
 * file path, path the title, url the formatted size and date the formatted duration.
 */
public class VideoInfo {
    /**
     * Follows the swapped meaning in the class note: getTitle gives the file path, not a display
     * title.
     */
    private String title;
    private String tag;
    private String path;
    private String date;
    private String url;
    private int index;
    /**
     * A decoded image held in memory for as long as this object is referenced.
     */
    private Bitmap thumbnail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
