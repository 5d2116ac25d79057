/*
 * Configures a new door bell or ToSee camera over the network and then registers it with the app.
 * initView reads the Wi-Fi name, password and camera flag from the arguments and starts a
 * ConfigTask at once. The task calls TOCOPlayer.initDevice off the main thread. On success,
 * onPostExecute adds the device to GlobalData's current room through the room handle, starts the
 * push subscription and broadcasts the new id. On failure it shows a retry button that runs the
 * same steps again with a fresh UUID.
 */
package com.ixretro.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.ixretro.playlibrary.TOCOPlayer;
import com.ixretro.push.SubscribeIntentService;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Last step of adding a door bell (or ToSee camera): sends the home Wi-Fi ("ssid", "pwd"), the home
 * admin, a new device UUID, the time zone and the language to the device on its own Wi-Fi
 * (TOCOPlayer.initDevice). When the device answers it is added to the current room under that UUID
 * (sub type 1 for a camera), DoorBellAddOk is sent and its push messages are subscribed.
 */
public class DoorBellDoConfigFrg extends BaseFragment {

    private ProgressBar progress;
    private TextView stateText;
    private Button retryButton;
    private String ssid;
    private String pwd;
    private boolean isToSeeCamera;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_doorbell_do_config, null);
    }

    @Override
    protected void initView(View root) {
        // The arguments must be set, with "ssid" and "pwd" in them, before this fragment is shown;
        // a null bundle would fail here.
        Bundle bundle = getArguments();
        ssid = bundle.getString("ssid");
        pwd = bundle.getString("pwd");
        isToSeeCamera = bundle.getBoolean("IS_TOSEE_CAMERA", false);
        progress = (ProgressBar) root.findViewById(R.id.config_progress);
        stateText = (TextView) root.findViewById(R.id.config_state);
        retryButton = (Button) root.findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(this);
        // Configuration starts as soon as the view exists, with no user action needed.
        startConfig();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_btn) {
            // Only reachable after a failure, since startConfig hides the button while a task
            // runs, so there is at most one task in flight.
            startConfig();
        }
    }

    private void startConfig() {
        progress.setVisibility(View.VISIBLE);
        // Hides retry until this attempt has failed, which stops a second task from being started
        // in parallel.
        retryButton.setVisibility(View.GONE);
        stateText.setText(R.string.text_doorbell_configuring);
        // Each run builds a new task, and with it a new UUID and a fresh read of the current
        // home's admin.
        new ConfigTask().execute();
    }

    private static String timeZone() {
        // Uses the default zone's offset at this moment, so daylight saving time is included;
        // dividing milliseconds by 60000 gives minutes, for example 19800000 becomes 330.
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        // The sign is chosen separately and the absolute minutes are split into hours and
        // two-digit minutes: 330 gives "GMT+5:30", -210 gives "GMT-3:30", and 0 gives "GMT+0:00".
        return String.format(Locale.ENGLISH, "GMT%s%d:%02d", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    private static TOCOPlayer.DEV_LANG_TYPE language() {
        Locale locale = Locale.getDefault();
        // For Chinese, mainland China maps to simplified and any other region, for example TW,
        // maps to traditional; every other language, whatever its region, falls back to English.
        if ("zh".equals(locale.getLanguage())) {
            return "CN".equals(locale.getCountry()) ? TOCOPlayer.DEV_LANG_TYPE.DEV_LANG_CN_SIM
                    : TOCOPlayer.DEV_LANG_TYPE.DEVICE_LANG_CN_TRAN;
        }
        return TOCOPlayer.DEV_LANG_TYPE.DEVICE_LANG_EN;
    }

    /**
     * Runs initDevice on a background thread because it waits for the device, and returns to the
     * main thread with the result in onPostExecute.
     */
    private class ConfigTask extends AsyncTask<Void, Void, String> {

        /**
         * Read when the task is created on the main thread, so the admin sent to the device and
         * the one stored with the new DeviceInfo are always the same value.
         */
        private final String admin = GlobalData.currentHome.mAdmin;

        /** The new device's UUID, or null when the device did not answer. */
        @Override
        protected String doInBackground(Void... voids) {
            // A random UUID without its dashes gives 32 hex characters. This value becomes the
            // device id in the app, in the push subscription and in the broadcast.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            byte[] resp = new byte[512];
            int ret = TOCOPlayer.initDevice(ssid, pwd, admin, uuid, timeZone(), language(), resp);
            // Only a return code of 0 counts as success; any other code, negative or positive, is
            // reported to onPostExecute as null.
            return ret == 0 ? uuid : null;
        }

        @Override
        protected void onPostExecute(String uuid) {
            // The fragment may have been detached while the device was answering; without a host,
            // getString and activity could not be used, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            progress.setVisibility(View.GONE);
            // Failure leaves the device unregistered, and a retry generates a different UUID.
            if (uuid == null) {
                stateText.setText(R.string.text_doorbell_config_fail);
                retryButton.setVisibility(View.VISIBLE);
                return;
            }
            String name = getString(isToSeeCamera ? R.string.text_tosee_camera : R.string.text_doorbell_default_name);
            // Placed in GlobalData's current room with that room's id and order, and with the
            // admin captured by the task; the camera flag picks both the name and the sub type.
            DeviceInfo device = new DeviceInfo(0, name, DeviceMainType.DOORBELL, "", isToSeeCamera ? 1 : 0, 0,
                    uuid, admin, "", GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder, false);
            // Inserted through the native room handle; the result of this call is not checked
            // before the success text is shown.
            GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, device);
            stateText.setText(R.string.text_operate_success);

            // Subscribes to push messages for the new device id on channel 0 through a started
            // service.
            Intent subscribe = new Intent(activity, SubscribeIntentService.class);
            subscribe.putExtra("did", uuid);
            subscribe.putExtra("sub_chan", 0);
            activity.startService(subscribe);

            // Announces the new device under the "DoorBellAddOk" action, with its id in "dev_uid",
            // to any registered receivers.
            Intent added = new Intent("DoorBellAddOk");
            added.putExtra("dev_uid", uuid);
            sendBroadcast(added);
        }
    }
}
