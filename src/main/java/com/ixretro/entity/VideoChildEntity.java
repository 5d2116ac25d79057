/*
 * Holds one listed recording as three public strings; because the length is a string, callers must
 * parse it before doing any arithmetic on it.
 */
package com.ixretro.entity;

/**
 * One recording of a door bell's SD card: name is the file (start time), path its type and url
 * its length in seconds, as the device lists them.
 */
public class VideoChildEntity {
    public String name;
    public String path;
    public String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
