/*
 * Holds a temperature reading and a humidity reading as plain ints, stored and returned without
 * any scaling applied.
 */
package com.gl;

public final class TempAndHumInfo {
    public int mTemperatureTen;  // 温度的十倍
    public int mHumidity;

    public TempAndHumInfo(
            final int temperatureTen,
            final int humidity) {
        mTemperatureTen = temperatureTen;
        mHumidity = humidity;
    }

    public int getTemperatureTen() {
        return mTemperatureTen;
    }

    public int getHumidity() {
        return mHumidity;
    }
}
