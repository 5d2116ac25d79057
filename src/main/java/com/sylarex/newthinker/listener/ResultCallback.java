/*
 * Callback that returns a chosen result as names. One form adds a current value for a light; the
 * other carries a key name.
 */
package com.sylarex.newthinker.listener;

public interface ResultCallback {

    void onResult(String roomName, String lightName, String sceneName, String currentValue);

    void onResult(String roomName, String keyName, String sceneName);

}
