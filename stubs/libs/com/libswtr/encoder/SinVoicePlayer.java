/*
 * Stand-in for the sound-wave encoder library (com.libswtr.encoder, no Maven artifact) that the
 * speaker SDK's JdPlayNetConfigPresenter uses to send Wi-Fi settings to a speaker as tones.
 * It plays no sound: play() reports the start with the time the text's tones would take, stop()
 * reports the stop of a running play.
 */
package com.libswtr.encoder;

public class SinVoicePlayer {

    /** Time of one symbol's tone, in ms. */
    private static final int SYMBOL_MS = 100;

    private Listener listener;
    private boolean playing;

    /**
     * The tone frequencies and sample rate matter only for real sound.
     */
    public SinVoicePlayer(int minFreq, int freqResolution, int sampleRate) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * One tone per byte of the text (UTF-8), plus the pause between repeats.
     */
    public void play(String text, boolean repeat, int muteInterval) {
        playing = true;
        int time = text.getBytes(java.nio.charset.StandardCharsets.UTF_8).length * SYMBOL_MS + (repeat ? muteInterval : 0);
        if (listener != null) {
            listener.onPlayStart(time);
        }
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        if (listener != null) {
            listener.onPlayStop();
        }
    }
}
