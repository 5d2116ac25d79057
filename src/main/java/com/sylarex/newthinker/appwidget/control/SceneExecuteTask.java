/*
 * Triggers a scene by sending a ctrlSceneRequest that carries the scene's macro_id and the home
 * saved under CHOOSE_HOME_ID. The call runs on the AsyncTask worker thread. The raw reply, or the
 * string "Fail" after an I/O error, is passed to the callback on the main thread.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.params.SceneCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one scene (macro) of the chosen home.
 */
public class SceneExecuteTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private CloundSceneInfo sceneInfo;
    private SceneExecuteCallback callback;

    public interface SceneExecuteCallback {
        void onResult(String result);
    }

    public SceneExecuteTask(Context context, CloundSceneInfo sceneInfo, SceneExecuteCallback callback) {
        this.context = context;
        this.sceneInfo = sceneInfo;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            SceneCtrlParam param = new SceneCtrlParam();
            param.method = "ctrlSceneRequest";
            param.seq = "152846452938145930";
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            // Only macro_id is taken from sceneInfo, so the scene object needs just that field
            // set.
            param.macro_id = sceneInfo.macro_id;
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(param));
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Fail";
    }

    @Override
    protected void onPostExecute(String s) {
        // Called whatever the outcome, so the callback must tell a real reply apart from "Fail".
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
