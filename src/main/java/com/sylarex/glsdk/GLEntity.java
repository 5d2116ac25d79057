/*
 * Defines the object that GLService fills and broadcasts as JSON.
 */
package com.sylarex.glsdk;

import java.util.ArrayList;

public class GLEntity {
    public GLEntity() {
        new ArrayList<>();
    }
}
