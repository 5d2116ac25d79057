/*
 * Posts a charge request for an amount to the payment endpoint in the background. The raw response
 * bytes go to WeChatPayCallback on the main thread. The request is a multipart form carrying the
 * amount, a session value passed through MD5Generator, and the current user name, with the session
 * and user name taken from GlobalData.soLib. A null result means either a non-200 status or an I/O
 * error; the two cannot be told apart.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class WeChatPayTask extends AsyncTask<String, Integer, byte[]> {

    private WeChatPayCallback callback;
    /**
     * Sent unchanged as the "value" field.
     */
    private String money;

    public WeChatPayTask(Context context, String money, WeChatPayCallback callback) {
        this.callback = callback;
        this.money = money;
    }

    @Override
    protected byte[] doInBackground(String... params) {
        HttpClient httpclient;
        MultipartEntityBuilder mpEntityBuilder = MultipartEntityBuilder.create();
        mpEntityBuilder.setCharset(Charset.forName("UTF-8"));
        mpEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // These GlobalData.soLib calls run on the background thread, not the main thread.
        String session = MD5Generator.generate(GlobalData.soLib.userHandle.userGetRemoteSession());
        String userName = GlobalData.soLib.api.getCurUsername();
        Log.e("WeChatPayUtils", " userName:" + userName + " money:" + money);
        try {
            mpEntityBuilder.addPart("value", new StringBody(money, ContentType.MULTIPART_FORM_DATA));
            mpEntityBuilder.addPart("session", new StringBody(session, ContentType.MULTIPART_FORM_DATA));
            mpEntityBuilder.addPart("username", new StringBody(userName, ContentType.MULTIPART_FORM_DATA));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpEntity httpentity = mpEntityBuilder.build();
        httpclient = new DefaultHttpClient();
        //微信支付时用这个请求
        HttpPost httppost = new HttpPost("https://www.smarthome.example/app/payment/npv2/mobile/wxcharge.php");
        HttpParams httpParams = httpclient.getParams();
        httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // 1000 ms to connect and 500 ms per socket read, so a slow server ends as a null result.
        HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 500);
        httppost.setEntity(httpentity);
        HttpResponse response;
        try {
            response = httpclient.execute(httppost);
            response.getStatusLine();//  获取相应值
            // Only status 200 returns the body; any other status falls through to null.
            if (response.getStatusLine().getStatusCode() == 200) {     //normal
                Log.e("WeChatPayUtils", "result =");
                return EntityUtils.toByteArray(response.getEntity());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(byte[] result) {
        if (callback != null) {
            // onPostExecute runs on the main thread, so the callback may update views directly.
            callback.onResult(result);
        }
    }

    public interface WeChatPayCallback {
        public void onResult(byte[] result);
    }
}
