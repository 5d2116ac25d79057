/*
 * Downloads an infrared code library for a given id into the app's database directory while a
 * progress dialog is shown. downloadIrLib starts a worker thread running IrLibDownloadRunnable and
 * then shows the waiting dialog. The runnable POSTs the id, streams the response into
 * "ir_<id>.db", and sends message 2 on success or 3 on failure to handler. The handler updates the
 * dialog on its own thread and calls listener.onSuccess only on success.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.widget.progress.ProgressTool;
import com.sylarex.newthinker.widget.progress.ProgressToolOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class IrLibDownloader {
    private Context context;
    private DownloadListener listener;
    /**
     * The constructor sets this to false; it is passed as the second argument of showSuccess when
     * the download succeeds.
     */
    private boolean showSuccessTip = true;

    private ProgressTool progressTool;

    public IrLibDownloader(Context context, DownloadListener listener) {
        this.context = context;
        showSuccessTip = false;
        this.listener = listener;
        initProgressTool(context);
    }

    private void initProgressTool(Context context) {
        progressTool = new ProgressTool(context);
        ProgressToolOption option = new ProgressToolOption();
        option.longTimeout = 1600;
        option.shortTimeout = 1000;
        option.waittingTimeout = 0;
        option.showImage = true;
        progressTool.setOption(option);
    }

    /**
     * A Handler created with no arguments binds to the Looper of the thread that constructs this
     * object, so construction must happen on a Looper thread such as the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                // 2 means the download finished and 3 means it failed; any other value is ignored.
                case 2:
                    progressTool.showSuccess(context.getString(R.string.text_down_irlib_success), showSuccessTip);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    break;
                case 3:
                    progressTool.showSuccess(context.getString(R.string.text_down_irlib_fail), false);
                    break;
                default:
                    break;
            }
        }
    };

    public void downloadIrLib(int id) {
        IrLibDownloadRunnable irDownLoad = new IrLibDownloadRunnable(id, "https://www.smarthome-service.example/smart/down_new_aclib.php");
        new Thread(irDownLoad).start();
        // The handler runs on this same thread, so any result message is handled only after this
        // method returns and the dialog is already showing.
        progressTool.showDialog(context.getResources().getString(R.string.text_irlib_download_tip), false, false, null, null, true);
    }

    class IrLibDownloadRunnable implements Runnable {
        String fileName = null;
        public String url;
        int irLibId;

        /**
         * Checked after each chunk is written; when set, the loop stops early.
         */
        public boolean stopped = false;

        public IrLibDownloadRunnable(int id, String url) {
            // Id 12 gives the file name "ir_12.db".
            this.fileName = String.format(Locale.ENGLISH, "ir_%d.db", id);
            this.url = url;
            irLibId = id;
        }

        @Override
        public void run() {
            try {
                // Resolves the name inside the app's database directory. FileOutputStream below
                // replaces any existing file with that name.
                File aFile = context.getDatabasePath(fileName);
                URL url = new URL(this.url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(3000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                byte[] entity;
                StringBuffer sb = new StringBuffer();
                // Id 12 produces the body "num=12&md5=123456".
                sb.append("num").append("=").append(String.format(Locale.ENGLISH, "%d", irLibId)).append("&").append("md5").append("=").append("123456");

                entity = sb.toString().getBytes();
                // Writing the request body opens the connection, so the connect() call that
                // follows has no further effect.
                urlConnection.getOutputStream().write(entity);

                urlConnection.connect();
                // An HTTP error status makes getInputStream throw an IOException, which is
                // reported as failure (message 3).
                InputStream in = urlConnection.getInputStream();
                String path = aFile.getAbsolutePath();
                Log.e("DownLoadAirCodeUtils", " path:" + path);
                File file = new File(path);
                FileOutputStream fos = new FileOutputStream(file);
                int len = 0;
                byte buffer[] = new byte[1024];
                // read returns -1 at end of stream, which ends the loop; each chunk is at most
                // 1024 bytes.
                while ((len = in.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                    if (stopped) {
                        break;
                    }
                }
                fos.close();
                in.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(3);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(3);
                return;
            }
            // Reached whenever no exception was thrown, including when the loop stopped early
            // because of stopped.
            handler.sendEmptyMessage(2);
        }
    }

    public interface DownloadListener {
        void onSuccess();
    }
}
