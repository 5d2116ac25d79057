/*
 * Full-screen incoming-call screen for a device push: onCreate reads the device id from the did
 * extra, builds the view, loops a ringtone and a vibration pattern and starts a 10-second timer.
 * Accepting looks the id up across every home through GlobalData.soLib and opens
 * DoorBellPlayActivity directly when one home holds it, or lets the user pick a home when several
 * do. Refusing closes the screen, and if the timer runs out unanswered a notification is posted
 * through ToSeePushManager before closing. onDestroy stops the timer, vibration and ringtone.
 */
package com.ixretro.push;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CountDownView;
import com.sylarex.newthinker.view.TouchSwitchButton;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.ixretro.play.DoorBellPlayActivity;
import com.sylarex.newthinker.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InCallActivity extends BaseActivity {
    private RelativeLayout rootView;
    private CountDownView countDownView;
    private TextView countDownText;
    private TextView numText;
    private TouchSwitchButton acceptButton;
    private TouchSwitchButton refuseButton;
    private ImageView slideUpImage;
    private MediaPlayer ringtonePlayer;
    /**
     * Device id from the launching intent; initView and both home lookups compare against it, so
     * it must be set before initView runs.
     */
    private String did = "";
    /**
     * homeNames, homes and devices are filled in step by routeIncomingCall, so index i in each
     * refers to the same home and device; showActionDialog relies on this alignment.
     */
    private List<String> homeNames = new ArrayList<>();
    private List<HomeInfo> homes = new ArrayList<>();
    private List<DeviceInfo> devices = new ArrayList<>();
    /**
     * Set when accept fires; the timer reads it to decide whether to post a notification on
     * timeout.
     */
    private boolean answered = false;
    /**
     * Becomes true once routeIncomingCall meets a matching device with mSubType 1 and is never
     * reset; the timeout notification checks it before falling back to findDoorbellDevice.
     */
    private boolean isDoorbellDevice = false;
    private Vibrator vibrator;
    private CallCountDownTimer countDownTimer;

    /**
     * Plays the app's raw alarm resource on the ring stream through an android.resource URI,
     * looping until onDestroy stops and releases the player; prepare() is synchronous, so start()
     * can follow directly.
     */
    private void playRingToneSound() {
        ringtonePlayer = new MediaPlayer();
        try {
            ringtonePlayer = new MediaPlayer();
            ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
            ringtonePlayer.setDataSource(InCallActivity.this.context, Uri.parse("android.resource://" + InCallActivity.this.context.getPackageName() + "/" + R.raw.alarm));
            ringtonePlayer.setLooping(true);
            ringtonePlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ringtonePlayer.start();
    }

    /**
     * Shows the home names as a list; the tapped position indexes homes and devices to set
     * GlobalData.editHome and editHost before DoorBellPlayActivity opens with did and isPreView
     * true, and this screen then closes.
     */
    private void showActionDialog() {
        DialogUtils.showItemListDialog(context, homeNames, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                GlobalData.editHome = homes.get(position);
                GlobalData.editHost = devices.get(position);
                Intent intent = new Intent();
                intent.setClass(context, DoorBellPlayActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("isPreView", true);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        rootView = findViewById(R.id.root_view);
        initTitleBar(rootView);

        countDownView = findViewById(R.id.cd_view);
        countDownText = findViewById(R.id.count_down_text);
        numText = findViewById(R.id.num);
        acceptButton = findViewById(R.id.accept_call);
        refuseButton = findViewById(R.id.refuse_call);
        slideUpImage = findViewById(R.id.slide_up_img);

        // Shows characters 6 to 11 of did, e.g. "ABCDEF123456XYZ" displays "123456"; a did shorter
        // than 12 characters makes substring throw.
        numText.setText(did.substring(6, 12));
        // Initial label; CallCountDownTimer.onTick overwrites it each second.
        countDownText.setText("10s");
        countDownView.start();
        countDownView.setOnLoadingFinishListener(new CountDownView.OnLoadingFinishListener() {
            @Override
            public void finish() {

            }
        });
        countDownView.setOnClickListener(this);
        acceptButton.setOnSelectedListener(new TouchSwitchButton.OnActionSelectedListener() {
            @Override
            public int onSelected() {
                // Accept stops the vibration and routes the call; the ringtone keeps playing until
                // onDestroy releases it.
                vibrator.cancel();
                routeIncomingCall();
                answered = true;
                return 0;
            }
        });
        refuseButton.setOnSelectedListener(new TouchSwitchButton.OnActionSelectedListener() {
            @Override
            public int onSelected() {
                vibrator.cancel();
                finish();
                return 0;
            }
        });

        // Half-transparent hint image bobbing up 10 px and back every 400 ms; a repeat count of -1
        // means infinite, and REVERSE makes each cycle return to the start.
        slideUpImage.setAlpha(0.5f);
        ObjectAnimator a = ObjectAnimator.ofFloat(slideUpImage, "translationY", 0f, -10f);
        a.setDuration(400);
        a.setRepeatCount(-1);
        a.setRepeatMode(Animation.REVERSE);
        a.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the countdown view restarts its animation only; CallCountDownTimer is not
            // reset.
            case R.id.cd_view:
                countDownView.start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen appear over the lock screen, turns the display on, keeps it on and
        // dismisses a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_calling_view);
        // did must be read before initView, which displays part of it.
        did = getIntent().getStringExtra("did");
        initView();
        playRingToneSound();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrator pattern: wait 1000 ms, vibrate 1000 ms, pause 2000 ms, vibrate 50 ms; repeat
        // index 0 loops the whole pattern until cancel().
        long[] pattern = {1000, 1000, 2000, 50};
        vibrator.vibrate(pattern, 0);
        answered = false;
        // 10000 ms in total with a tick each 1000 ms; the timer is cancelled only in onDestroy.
        countDownTimer = new CallCountDownTimer(10000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // The vibrator is cancelled here too, so vibration stops whichever path closed the screen.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            vibrator.cancel();
        }
        // stop() is called only while playing; the player is then released and dropped so a second
        // onDestroy pass skips it.
        if (null != ringtonePlayer) {
            if (ringtonePlayer.isPlaying()) {
                ringtonePlayer.stop();
            }
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reports whether the first device matching did in any home is a doorbell.
     */
    private boolean findDoorbellDevice() {
        for (HomeInfo homeInfo : GlobalData.soLib.homeHandle.getHomeList()) {
            for (DeviceInfo deviceInfo : GlobalData.soLib.roomHandle.getDeviceListAll(homeInfo.mHomeId)) {
                String dDid = deviceInfo.mCamUid;
                // A camera uid may carry a suffix after a colon, e.g. "ID1:abc" compares as "ID1".
                if (dDid.contains(":")) {
                    dDid = dDid.substring(0, dDid.indexOf(":"));
                }
                if (TextUtils.equals(dDid, did)) {
                    if (deviceInfo.mSubType == 1) {
                        return true;
                    }
                    // break leaves only the inner loop, so the search goes on to the next home;
                    // the result is true if any home's first match has mSubType 1.
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Scans every home for a device whose uid (before any colon) equals did, recording at most one
     * device per home because break ends that home's inner loop.
     */
    private void routeIncomingCall() {
        homes.clear();
        devices.clear();
        homeNames.clear();
        for (HomeInfo homeInfo : GlobalData.soLib.homeHandle.getHomeList()) {
            for (DeviceInfo deviceInfo : GlobalData.soLib.roomHandle.getDeviceListAll(homeInfo.mHomeId)) {
                String dDid = deviceInfo.mCamUid;
                if (dDid.contains(":")) {
                    dDid = deviceInfo.mCamUid.substring(0, deviceInfo.mCamUid.indexOf(":"));
                }
                if (TextUtils.equals(dDid, did)) {
                    homes.add(homeInfo);
                    devices.add(deviceInfo);
                    homeNames.add(homeInfo.mName);
                    if(deviceInfo.mSubType == 1) {
                        isDoorbellDevice = true;
                    }
                    break;
                }
            }
        }
        // One match opens the player straight away, several show the chooser, and no match does
        // nothing, leaving the screen up until the timer ends.
        if (homes.size() == 1) {
            GlobalData.editHome = homes.get(0);
            GlobalData.editHost = devices.get(0);
            Intent intent = new Intent();
            intent.setClass(context, DoorBellPlayActivity.class);
            intent.putExtra("did", did);
            intent.putExtra("isPreView", true);
            startActivity(intent);
            countDownView.cancelLongPress();
            finish();
        } else if (homes.size() > 1){
            showActionDialog();
        }
    }

    /**
     * Drives the on-screen seconds and closes the call screen when its time is up.
     */
    class CallCountDownTimer extends CountDownTimer {
        public CallCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Unanswered calls post a notification, titled as a camera when either lookup found
            // mSubType 1; vibration is stopped and the screen closed in every case.
            if (!answered) {
                ToSeePushManager.showNotification(context, context.getString(R.string.text_have_a_visit), did, isDoorbellDevice || findDoorbellDevice());
            }
            vibrator.cancel();
            finish();
        }

        @Override
        public void onTick(long arg0) {
            // Integer division floors the remaining time, e.g. 7400 ms shows "7s".
            countDownText.setText((arg0/1000) + "s");
        }
    }
}
