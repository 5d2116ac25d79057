/*
 * Fetches one page of voice-service records with an HTTP POST on a background thread. The
 * constructor picks the endpoint from type. doInBackground sends the current username, an MD5 of
 * the remote session, and the page and amount values, then returns the response text. That text,
 * or "Fail", is passed to the callback on the UI thread.
 */
package com.sylarex.newthinker.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VoiceRecordTask extends AsyncTask<String, Integer, String> {
    private String type = "1";
    private int page;
    private int amount;
    private VoiceRecordCallback callback;
    private String url;

    public VoiceRecordTask(String type, int page, int amount, VoiceRecordCallback callback) {
        this.type = type;
        this.page = page;
        this.amount = amount;
        this.callback = callback;
        // Only exactly "1" selects the charge records endpoint; every other value selects the
        // consume endpoint.
        if (this.type.equals("1")) {
            url = "https://www.smarthome-service.example/thinker/router/voice/fetch_charge.php";
        } else {
            url = "https://www.smarthome-service.example/thinker/router/voice/fetch_consume.php";
        }
    }

    @Override
    protected String doInBackground(String... input) {
        URL _url;
        try {
            _url = new URL(url);
            StringBuffer parameter = new StringBuffer();
            // The username below is appended as it is.
            String cur = GlobalData.soLib.api.getCurUsername();
            byte[] rawSession = GlobalData.soLib.userHandle.userGetRemoteSession();
            // The session bytes are sent as their MD5Generator digest, not in raw form.
            String header = MD5Generator.generate(rawSession);

            // For username "u", page 2 and amount 20, the body is
            // "username=u&session=<digest>&page=2&amount=20".
            parameter.append("username").append("=").append(cur).append("&")
                    .append("session").append("=").append(header).append("&")
                    .append("page").append("=").append(String.valueOf(page)).append("&")
                    .append("amount").append("=").append(String.valueOf(amount));

            HttpURLConnection urlConn = (HttpURLConnection) _url.openConnection();
            //设置连接超时10s
            urlConn.setConnectTimeout(10 * 1000);
            //读取超时3s
            urlConn.setReadTimeout(3 * 1000);
            urlConn.setRequestMethod("POST");
            urlConn.setDoOutput(true);
            byte[] mydata = parameter.toString().getBytes();
            //设置请求体   ,传递参数
            OutputStream out = urlConn.getOutputStream();
            out.write(mydata);
            urlConn.connect();
            InputStream in = urlConn.getInputStream();
            StringBuilder response = new StringBuilder();
            String readLine;
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(in));
            // readLine removes line terminators, so a multi-line response is returned as one
            // joined line.
            while ((readLine = responseReader.readLine()) != null) {
                response.append(readLine);
            }
            in.close();
            return response.toString();

        } catch (MalformedURLException e) {
            Log.e("MalformedURLException" , e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned after either exception; a server body of "Fail" looks the same to the callback.
        return "Fail";
    }

    @Override
    protected void onPostExecute(String result) {
        // The callback must not be null; it runs on the UI thread.
        callback.onResult(result);
        super.onPostExecute(result);
    }

    public interface VoiceRecordCallback {
        void onResult(String result);
    }
}
