/*
 * Sends a voice command text for a home to a relay server as a form POST. The server's reply
 * string, or "Fail", comes back through VoiceControlCallback. The server URL depends on the
 * company type, and the call runs asynchronously on OkHttp's own threads.
 */
package com.sylarex.newthinker.utils;

import android.util.Log;

import com.sylarex.newthinker.been.VoiceControlOrderBean;
import com.gl.CompanyType;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VoiceControlTask {

    private VoiceControlCallback callback;

    public VoiceControlTask(VoiceControlCallback callback){
        this.callback = callback;
    }

    public void sendOrder(VoiceControlOrderBean order){
        // A new client is built for each order, with 5-second connect, write and read limits.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        FormBody body = new FormBody.Builder()
                .add("txt", order.txt) // key="txt", value=order.txt
                .add("home_id", order.home_id)
                .add("language_type", order.language_type)
                .build();

        String ctrUrl ;
        // JIA_TIAN_XIA goes to the main server's relay; every other company type uses the voice
        // relay host.
        if(OemUtils.getCompanyType() == CompanyType.JIA_TIAN_XIA){
            ctrUrl = "https://www.smarthome.example/app/relay/ctrl_slave.php";
        }else {
            ctrUrl = "https://voice.smarthome.example/slb/relay_voice/ctrl_slave.php";
        }

        Log.e("VoiceControlTask", "order.txt = " + order.txt+ " ; order.home_id = " +order.home_id );
        Log.e("VoiceControlTask", "ctrUrl = " + ctrUrl );
        Request request = new Request.Builder()
                .url(ctrUrl)
                .post(body)
                .build();
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, so the
        // receiver must switch to the main thread before touching views.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("VoiceControlTask", "onFailure: " + e.getMessage() );
                // Only failures to complete the call reach here, not HTTP error statuses.
                callback.onResult("Fail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A reply with any HTTP status, error statuses included, reaches here, and its
                // body is passed on as it is.
                String result = response.body().string();
                Log.e("VoiceControlTask", "onResponse: " + result);
                callback.onResult(result);
            }
        });
    }

    public interface VoiceControlCallback{
        public void onResult(String result);
    }
}
