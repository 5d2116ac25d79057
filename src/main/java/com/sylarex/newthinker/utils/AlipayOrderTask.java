/*
 * An AsyncTask that sends the unsigned order, the MD5 of the remote session and the current user
 * name as a UTF-8 multipart POST. It returns the server's body for an HTTP 200 answer; every other
 * outcome returns the text_get_share_fail string. onPostExecute then hands that one string to the
 * listener on the main thread, so the listener must tell failure from success by comparing against
 * that text.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.R;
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

/**
 * Posts an unsigned Alipay order to the server, which signs it, and hands the server's answer
 * (JSON with the signed order in "data") to the listener. Any failure is reported as the
 * text_get_share_fail string, which the callers compare against.
 */
public class AlipayOrderTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private String order;
    private AlipayOrderListener listener;

    public AlipayOrderTask(Context context, String order, AlipayOrderListener listener) {
        this.context = context;
        this.order = order;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // The failure text is read first so that every failure path below returns the same string.
        String fail = context.getResources().getString(R.string.text_get_share_fail);
        MultipartEntityBuilder mpEntityBuilder = MultipartEntityBuilder.create();
        mpEntityBuilder.setCharset(Charset.forName("UTF-8"));
        // BROWSER_COMPATIBLE mode writes the parts the way a browser form post does.
        mpEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // As for WeChat, the server gets the MD5 of the remote session, not the session itself.
        String session = MD5Generator.generate(GlobalData.soLib.userHandle.userGetRemoteSession());
        String userName = GlobalData.soLib.api.getCurUsername();
        try {
            // The three form fields the server reads: order, session and username.
            mpEntityBuilder.addPart("order", new StringBody(order, ContentType.MULTIPART_FORM_DATA));
            mpEntityBuilder.addPart("session", new StringBody(session, ContentType.MULTIPART_FORM_DATA));
            mpEntityBuilder.addPart("username", new StringBody(userName, ContentType.MULTIPART_FORM_DATA));
        } catch (Exception e) {
            e.printStackTrace();
            return fail;
        }
        HttpEntity httpentity = mpEntityBuilder.build();
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://www.smarthome.example/app/payment/npv2/mobile/alicharge.php");
        HttpParams httpParams = httpclient.getParams();
        httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // Connecting and waiting for data are each limited to 3000 ms, so a slow server fails
        // after about 3 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 3000);
        httppost.setEntity(httpentity);
        try {
            HttpResponse response = httpclient.execute(httppost);
            // Only a 200 answer's body is returned; any other status is logged and treated as
            // failure.
            if (response.getStatusLine().getStatusCode() == 200) {
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            }
            Log.e("AlipayOrderTask", "status " + response.getStatusLine().getStatusCode());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fail;
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener may be null; the result is then dropped.
        if (listener != null) {
            listener.onOrderResult(result);
        }
    }

    public interface AlipayOrderListener {
        void onOrderResult(String result);
    }
}
