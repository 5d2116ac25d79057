/*
 * Base for screens that need the app's global state ready. onCreate restarts the whole process
 * when that state is missing or the screen is being restored, and otherwise goes on normally.
 * Subclasses get two hooks: messageDeal for messages sent to handler, and onMyReceive for in-app
 * broadcasts after setBroadcastRegister. Broadcasts go through LocalBroadcastManager, so they stay
 * inside the app process, and the receiver is removed in onDestroy.
 */
package com.sylarex.newthinker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.widget.SimpleHUD;

public abstract class BaseActivity extends SuperBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // A non-null savedInstanceState means Android is recreating this activity from saved
        // state, and a null GlobalData.soLib means the global setup has not run in this process;
        // either way the app is relaunched instead of building this screen.
        if (GlobalData.soLib == null || savedInstanceState != null) {
            //重启app
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // CLEAR_TASK together with NEW_TASK drops the existing back stack, so the launch
            // activity starts alone in a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            //销毁节点
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            super.onCreate(savedInstanceState);
        }
    }


    /**
     * Bound to the thread that builds the activity, the main thread, so messageDeal runs there.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            messageDeal(msg);
        }
    };
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void onClick(View view) {

    }

    @Override
    public void finish() {
        // Avoids a second finish call while the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        super.finish();
    }


    @Override
    protected void onDestroy() {
        // Set only by setBroadcastRegister, which also sets localBroadcastManager, so the manager
        // is non-null here.
        if (mBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        SimpleHUD.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e("BaseActivity", " onSaveInstanceState" + getLocalClassName());
        super.onSaveInstanceState(outState);
    }


    public void messageDeal(Message msg) {

    }

    /**
     * 处理指定界面接收到的广播
     *
     * @param intent
     */
    public void onMyReceive(Intent intent) {

    }

    @Override
    public void sendBroadcast(Intent intent) {
        // Created lazily so sending works even when no receiver was registered.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        }

        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Each call makes a new receiver and overwrites mBroadcastReceiver, so onDestroy unregisters
     * only the one from the latest call.
     */
    public void setBroadcastRegister(IntentFilter intentFilter) {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMyReceive(intent);
            }
        };

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }
}
