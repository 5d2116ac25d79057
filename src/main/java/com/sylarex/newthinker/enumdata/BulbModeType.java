/*
 * Maps each bulb mode to the fixed int stored on the bulb.
 */
package com.sylarex.newthinker.enumdata;

/**
 * Light modes of a colour bulb, in the order of the presets in data/BulbColor. getMode() is the
 * number the bulb stores as its mode; SWITCH (0) is plain colour with no preset.
 */
public enum BulbModeType {
    SWITCH(0),
    DINNER(1),
    SUNLIGHT(2),
    READING(3),
    SLEEP(4),
    MOVIE(5),
    THREE_CHANGE(6),
    THREE_FLASH(7),
    SEVEN_CHANGE(8),
    SEVEN_FLASH(9),
    SEVEN_GRADIENT(10);

    /**
     * The numbers now equal declaration order, but storage goes through getMode(), so a new
     * constant needs its own explicit number.
     */
    private final int mode;

    BulbModeType(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
