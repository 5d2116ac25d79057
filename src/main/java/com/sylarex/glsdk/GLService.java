/*
 * An abstract started service that creates a GLEntity and has the subclass fill it through
 * initEntity. Five seconds after creation, it serializes the entity with JsonUtil and sends it as
 * a broadcast with action com.sylarex.GL_JSON and extra ENTITY. The Handler uses the Looper of the
 * thread that constructs the service, and that Looper runs the delayed task. onDestroy cancels the
 * task if it is still pending.
 */
package com.sylarex.glsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.sylarex.glsdk.utils.JsonUtil;

public abstract class GLService extends Service {
    protected GLEntity entity;
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            pushEntity();
        }
    };

    private void pushEntity() {
        handler.removeCallbacks(refreshTask);
        Intent intent = new Intent();
        intent.setAction("com.sylarex.GL_JSON");
        intent.putExtra("ENTITY", JsonUtil.toJson2(entity));
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        Log.e("GLService", "onCreate: ");
        super.onCreate();
        entity = new GLEntity();
        initEntity();
        handler.postDelayed(refreshTask, 5000);
    }

    /**
     * Called after the entity is created and before the broadcast is scheduled.
     */
    protected abstract void initEntity();


    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refreshTask);
    }
}
