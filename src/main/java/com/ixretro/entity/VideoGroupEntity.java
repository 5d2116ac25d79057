/*
 * Holds one day folder of recordings together with the recordings in it.
 */
package com.ixretro.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One recording folder (a day) of a door bell's SD card, with its recordings.
 */
public class VideoGroupEntity {
    public String name;
    /**
     * Starts as an empty list so that it can be filled at once. setChildren then replaces the list
     * itself rather than copying it, and any list passed in, including null, is stored as is.
     */
    public List<VideoChildEntity> children = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setChildren(List<VideoChildEntity> children) {
        this.children = children;
    }
}
