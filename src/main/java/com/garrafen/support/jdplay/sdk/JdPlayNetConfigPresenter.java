/*
 * Plays Wi-Fi credentials as a sound wave and waits for a device to report back. sendNetConfig
 * builds text from the ssid, the password and a two-character random code, then posts a start
 * message to a main-looper Handler, which plays the text through SinVoicePlayer; it also schedules
 * a 60-second timeout message. The device listener, registered in the constructor, looks for an
 * online device whose SwRand contains that code; on a match it cancels pending messages, stops
 * playback, selects the device and reports success. The timeout path instead stops playback,
 * clears the code and reports failure with code -2.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.IJdPlayDeviceListener;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.libswtr.encoder.Listener;
import com.libswtr.encoder.SinVoicePlayer;

import java.util.List;
import java.util.Random;

public class JdPlayNetConfigPresenter implements JdPlayNetConfigContract.Presenter {

    private static final String TAG = JdPlayNetConfigPresenter.class.getSimpleName();
    private JdPlayNetConfigContract.View mView;
    private Context mContext;
    private SinVoicePlayer mSinVoicePlayer;
    private static final int RECEIVERSAMPLERATE = 44100;
    private static final int MINFREQ = 7000;
    private static final int FREQRESULOTION = 2;

    private static final int MSG_START_WAVE = 1000;
    private static final int MSG_NETWORK_OVERTIME = 1001;
    private Handler mHanlder;
    private String mSendText=null;
    /**
     * Code for the current attempt, or null when none is pending; while it is empty, device
     * updates match nothing.
     */
    private String mSoundWaveRandomCode;
    private IJdPlayDeviceListener mIJdPlayDeviceListener = new IJdPlayDeviceListener() {
        @Override
        public void onCreateGroup(int status, String groupId, String groupName) {
        }

        @Override
        public String onJoinGroup(int groupCode, int status, String groupId, String groupName) {
            return null;
        }

        @Override
        public void onLeaveGroup(int groupCode, int status, String groupId, String groupName) {
        }

        @Override
        public void onDevicesStateChange(List<JdDeviceInfo> devices) {
            for (JdDeviceInfo info : devices) {
                String softInfo = info.getSwRand();
                Log.d(TAG, "softInfo:"+softInfo);
                // contains rather than equals, so the code only has to appear somewhere inside the
                // reported string.
                if (!TextUtils.isEmpty(softInfo) && !TextUtils.isEmpty(mSoundWaveRandomCode) && softInfo.contains(mSoundWaveRandomCode)) {
                    if (info.getOnlineStatus() == 1) {
                        // Clearing all messages cancels the pending timeout, so a failure cannot
                        // follow this success.
                        mHanlder.removeCallbacksAndMessages(null);
                        mSinVoicePlayer.stop();
                        JdPlay.getInstance().selectDevice(info.getUuid()); //默认选择
                        // Nulling the code stops later device updates from reporting the same
                        // success again.
                        mSoundWaveRandomCode = null;
                        if (mView != null) {
                            mView.onNetConfigSuccess(info.getUuid());
                        }
                        break;
                    }
                }
            }
        }
    };


    private Listener mSinListener = new Listener() {

        public void onPlayStop() {
            if (mView == null)
                return;
            Log.v(TAG, "onPlayEnd");
            mView.onSoundWaveEnd();
            mSinVoicePlayer.stop();
        }

        public void onPlayStart(int time) {
            if (mView == null)
                return;
            Log.v(TAG, "onPlayStart");
            mView.onSoundWaveStart(time);
        }
    };

    public JdPlayNetConfigPresenter(Context context, JdPlayNetConfigContract.View view) {
        this.mContext = context;
        mView = view;
        mSinVoicePlayer = new SinVoicePlayer(MINFREQ, FREQRESULOTION, RECEIVERSAMPLERATE);
        mSinVoicePlayer.setListener(mSinListener);

        JdPlay.getInstance().addDeviceListener(mIJdPlayDeviceListener);
        // Bound to the context's main looper, so the View callbacks made in handleMessage run on
        // the main thread.
        mHanlder = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_WAVE:
                        Log.v(TAG, "sendNetConfig text:" + mSendText);
                        // Stopping first means a repeated send restarts playback instead of
                        // overlapping it, and an empty text leaves the player stopped.
                        mSinVoicePlayer.stop();
                        if (!TextUtils.isEmpty(mSendText))
                        mSinVoicePlayer.play(mSendText, true, 1000);
                        break;
                    case MSG_NETWORK_OVERTIME:
                        mSinVoicePlayer.stop();
                        mHanlder.removeCallbacksAndMessages(null);
                        mSoundWaveRandomCode=null;
                        if(mView!=null){
                            mView.onNetConfigFail(-2, "连接超时!");
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }


    /**
     * Each character is picked uniformly from the 62 letters and digits, so a length of 2 gives 62
     * × 62 = 3844 possible codes.
     */
    private static String getRandomString(int length){
        String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    @Override
    public void sendNetConfig(final String ssid, final String pwd) {
        // For example, ssid "home", password "1234" and code "aB" produce "home\n1234\naB".
        String temp=ssid+"\n";
        String temp1=pwd+"\n";
        mSoundWaveRandomCode=getRandomString(2);
        mSendText=temp+temp1+mSoundWaveRandomCode;
        // Removing each message before sending it leaves only one of each pending, so a second
        // call restarts the 60-second timeout instead of stacking two.
        mHanlder.removeMessages(MSG_START_WAVE);
        mHanlder.sendEmptyMessage(MSG_START_WAVE);
        mHanlder.removeMessages(MSG_NETWORK_OVERTIME);
        mHanlder.sendEmptyMessageDelayed(MSG_NETWORK_OVERTIME,60*1000);
        mView.onSoundWaveStart(60*1000);

    }

    @Override
    public void destroy() {
        // Undoes the addDeviceListener call made in the constructor, so this presenter no longer
        // receives device updates.
        JdPlay.getInstance().removeDeviceListener(mIJdPlayDeviceListener);
    }
}
