// Stand-in for com.videogo.ui.util.AudioPlayUtil of the EZVIZ open SDK's demo app (not served by
// Maven Central): plays the short feedback sounds of the player (a tone; the demo's sound files
// are not part of this build).
package com.videogo.ui.util;

import android.app.Application;
import android.media.AudioManager;
import android.media.ToneGenerator;

public class AudioPlayUtil {

    public static final int CAPTURE_SOUND = 0;
    public static final int RECORD_SOUND = 1;

    private static AudioPlayUtil instance;

    private AudioPlayUtil() {
    }

    public static synchronized AudioPlayUtil getInstance(Application application) {
        if (instance == null) {
            instance = new AudioPlayUtil();
        }
        return instance;
    }

    public void playAudioFile(int soundType) {
        ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
        tone.startTone(soundType == CAPTURE_SOUND ? ToneGenerator.TONE_PROP_BEEP : ToneGenerator.TONE_PROP_ACK, 150);
    }
}
