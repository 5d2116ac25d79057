/*
 * Looks up the data for one key of a kfId, trying a cache before the cloud IR service. In TEST
 * mode the cache is the in-memory list GlobalData.dbTestKeyList, and in CTRL mode it is one
 * shared-preference string per kfId. On a cache miss, doInBackground fetches
 * getkeylistandevent.php. If the returned keylist holds the wanted key, it stores the whole
 * keylist in that mode's cache before returning the key's value. The callback therefore gets that
 * value, "NO_THIS_KEY" when a cached keylist lacks the key, or "Fail".
 */
package com.sylarex.newthinker.remotecontrol.task;

import android.os.AsyncTask;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.RemoteCtrlUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;

import java.io.IOException;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetKeyListAndIrDataTask extends AsyncTask<String, Integer, String> {

    private int deviceId;
    private String kfId;
    private int keyIndex;
    private ResultCallback callback;
    /**
     * This chooses which cache is read and written, and it does not change the request URL.
     */
    private TaskType taskType;

    public enum TaskType {
        TEST, CTRL
    }

    /**
     * Pairs a padded kfId with the keylist JSON text; entries of this type fill
     * GlobalData.dbTestKeyList during TEST runs.
     */
    public class KeyListEntry {
        String kfId;
        String jsonData;
    }

    public GetKeyListAndIrDataTask(TaskType taskType, int deviceId, int keyIndex, String kfId, ResultCallback callback) {
        this.taskType = taskType;
        this.deviceId = deviceId;
        // Adds leading zeros up to six digits, so "12345" becomes "012345" and "1234" becomes
        // "001234".
        while (kfId.length() < 6) {
            kfId = "0" + kfId;
        }
        this.kfId = kfId;
        this.keyIndex = keyIndex;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        callback.onResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // This key name is the JSON property looked up in a keylist, both in the caches and in
            // the server reply.
            String keyInfo = RemoteCtrlUtil.getKeyName(deviceId, keyIndex);
            if(taskType == TaskType.TEST) {
                // The first entry whose kfId matches, ignoring case, decides the result without
                // any network call. If no entry matches, the server is asked.
                for (KeyListEntry entry : GlobalData.dbTestKeyList) {
                    if (entry.kfId.equalsIgnoreCase(kfId)) {
                        JSONObject keyListObject = new JSONObject(entry.jsonData);
                        if(keyListObject.has(keyInfo)) {
                            return keyListObject.getString(keyInfo);
                        } else {
                            return "NO_THIS_KEY";
                        }
                    }
                }
            } else {
                String keyListCacheName = "DB_IR_2019_FILE_DATA_" + kfId;
                String localJson = SharePrefUtil.getString(CrashApplication.getInstance().getApplicationContext(), keyListCacheName, "");
                // An empty string is the default for a missing preference, so it means nothing is
                // cached for this kfId yet and the server is asked.
                if(!localJson.isEmpty()) {
                    JSONObject keyListObject = new JSONObject(localJson);
                    if(keyListObject.has(keyInfo)) {
                        return keyListObject.getString(keyInfo);
                    } else {
                        return "NO_THIS_KEY";
                    }
                }
            }
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "getkeylistandevent.php" + "?mac=" + mac + "&kfid=" + kfId;

            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            Request request = new Request.Builder().url(url).build();
            final Response response = okHttpClient.newCall(request).execute();
            JSONObject serverReturn = new JSONObject(Objects.requireNonNull(response.body()).string());
            // isNull is true both when keylist is absent and when it is JSON null, so either case
            // ends in "Fail".
            if(!serverReturn.isNull("keylist")) {
                JSONObject keyListObject = serverReturn.getJSONObject("keylist");
                // The keylist is cached only when it holds the wanted key. Otherwise nothing is
                // stored and "Fail" is returned, so the next call for this kfId asks the server
                // again.
                if(keyListObject.has(keyInfo)) {
                    if(taskType == TaskType.TEST) {
                        KeyListEntry entry = new KeyListEntry();
                        entry.kfId = kfId;
                        entry.jsonData = serverReturn.getString("keylist");
                        GlobalData.dbTestKeyList.add(entry);
                    } else {
                        String keyListCacheName = "DB_IR_2019_FILE_DATA_" + kfId;
                        SharePrefUtil.putString(CrashApplication.getInstance().getApplicationContext(), keyListCacheName, serverReturn.getString("keylist"));
                    }
                    return keyListObject.getString(keyInfo);
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return "Fail";
    }

    public interface ResultCallback   {
        void onResult(String result);
    }

}
