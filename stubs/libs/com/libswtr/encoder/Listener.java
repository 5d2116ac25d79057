/*
 * Stand-in for the sound-wave encoder library (com.libswtr.encoder, no Maven artifact) that the
 * speaker SDK's JdPlayNetConfigPresenter uses to send Wi-Fi settings to a speaker as tones.
 * Told when the player starts (with the play time in ms) and stops.
 */
package com.libswtr.encoder;

public interface Listener {

    void onPlayStart(int time);

    void onPlayStop();
}
