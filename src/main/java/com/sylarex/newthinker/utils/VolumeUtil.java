/*
 * Singleton wrapper over AudioManager that reads and sets the music stream's volume.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音量操作工具包
 */
public class VolumeUtil {
    private static VolumeUtil instance;
    private AudioManager audioManager;

    private VolumeUtil(Context context){
        // Only the AudioManager is kept, not the context.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized on the class, so concurrent first calls build a single instance.
     */
    public synchronized static VolumeUtil getInstance(Context context){
        if (instance==null) {
            instance=new VolumeUtil(context);
        }
        return instance;
    }

    /**
     *  获取系统音量
     */
    public int getVolume(){
        // Ranges from 0 to getMaxVolume.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     *  获取系统音量最大值
     */
    public int getMaxVolume(){
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }


    /**
     * 设置音量
     */
    public void setVolume(int index){
        // These flags make the system play a feedback sound and show its volume panel on the
        // change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index ,
                AudioManager.FLAG_PLAY_SOUND |
                        AudioManager.FLAG_SHOW_UI );
    }

}
