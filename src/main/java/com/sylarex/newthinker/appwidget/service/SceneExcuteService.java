/*
 * Runs one scene when a cell of the scene widget is tapped. The tap arrives as a start command
 * whose fill-in extra holds the scene id. The service wraps that id in a CloundSceneInfo, passes
 * it to SceneExecuteTask, reports the reply's ack as a success or failure toast, and stops itself
 * once a non-null reply is in.
 */
package com.sylarex.newthinker.appwidget.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.control.SceneExecuteTask;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneExcuteService extends Service {

    private int macroId = 0;  //被点击的场景id

    private void executeScene(final Context context, int macroId) {
        // The tapped cell carries the id of the scene it shows; that is all the task sends.
        CloundSceneInfo sceneInfo = new CloundSceneInfo();
        sceneInfo.macro_id = macroId;
        new SceneExecuteTask(context, sceneInfo, new SceneExecuteTask.SceneExecuteCallback() {
            @Override
            public void onResult(String result) {
                Log.e("SceneExcuteService", "onCtrlCallback: result = " + result);
                if (result == null) {
                    return;
                }
                try {
                    // "ok" shows the success toast and any other ack the failure toast, each for
                    // 1000. A reply with no ack, or one that is not JSON, shows nothing.
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("ack")) {
                        if (object.getString("ack").equals("ok")) {
                            ToastUtils.show(context, R.string.text_macro_excuted_success, 1000);
                        } else {
                            ToastUtils.show(context, R.string.text_macro_excuted_fail, 1000);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Reached for every non-null reply whatever the parse outcome, since the
                // JSONException is caught above.
                SceneExcuteService.this.stopSelf();
            }
        }).execute("");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //获取当前点击信息
        Log.e("SceneExcuteService", "onStartCommand: ");
        // The extra is the scene id the grid cell put in; a missing one falls back to 0.
        macroId = intent.getIntExtra("COLLECTION_VIEW_EXTRA", 0);
        Log.e("SceneExcuteService", "onStartCommand: macroId = " + macroId);
        // Each tap starts its own task. The next tap overwrites the macroId field, but this task
        // already holds its own copy in sceneInfo.
        executeScene(this, macroId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
