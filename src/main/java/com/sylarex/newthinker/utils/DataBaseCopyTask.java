/*
 * Prepares the app's bundled database files in the background. It deletes four older IR library
 * files, then copies the current IR library, the TV library set and the IPTV library set from raw
 * resources into the database directory when their marker files are missing. Each set is copied
 * whole or skipped, decided by whether a single file exists. DbCodeDevData supplies parallel
 * arrays of raw resource IDs and file names for the TV and IPTV sets, and it is built at most
 * once.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.DbCodeDevData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DataBaseCopyTask extends AsyncTask<String, Void, Void> {

    private Context context;

    public DataBaseCopyTask(Context context){
        // Only the application context is kept, since the task may outlive its caller.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... params) {
        // 旧版本数据库文件删除
        File irLibData2018 = context.getDatabasePath("irlib_2018.db");
        File irLibData20180903Se = context.getDatabasePath("irlib_20180903_se.db");
        File irLibData20181213 = context.getDatabasePath("irlib_20181213.db");
        File irLibData20190719 = context.getDatabasePath("irlib_20190719.db");
        File irLibData20190828v12 = context.getDatabasePath("irlib_20190828v12.db");
        File tv3000 = context.getDatabasePath("tv_3000.db");
        File iiptv001 = context.getDatabasePath("iptv_001.db");
        // Each delete happens only when the path exists and is a regular file, so a directory with
        // that name is left alone.
        if (irLibData2018.exists() && irLibData2018.isFile()) {
            irLibData2018.delete();
        }
        if (irLibData20180903Se.exists() && irLibData20180903Se.isFile()) {
            irLibData20180903Se.delete();
        }

        if (irLibData20181213.exists() && irLibData20181213.isFile()) {
            irLibData20181213.delete();
        }

        if (irLibData20190719.exists() && irLibData20190719.isFile()) {
            irLibData20190719.delete();
        }
        Log.e("DataBaseCopyUtil", " newPath:" + irLibData20190828v12.getPath());
        // An existing v12 file is kept as it is and not copied again.
        if (!irLibData20190828v12.exists()) {
            // 从 raw 资源复制数据库
            irLibData20190828v12.mkdirs();
            irLibData20190828v12.delete();
            copyRawToFile(context, R.raw.irlib_20190828v12, irLibData20190828v12.toString());
        }
        DbCodeDevData codeDevData = null;
        // Whether tv_3000.db exists is the only thing that decides if every TV library in the
        // arrays is copied.
        if (!tv3000.exists()) {
            codeDevData = new DbCodeDevData();
            // tvLibsNumber and tvLibsStrings are read at the same index, so the two arrays must
            // keep the same length and order.
            for (int i = 0; i < codeDevData.tvLibsNumber.length; i++) {
                int libTVNumber = codeDevData.tvLibsNumber[i];
                String libTVStrings = codeDevData.tvLibsStrings[i];
                File tv3000X = context.getDatabasePath(libTVStrings);
                copyRawToFile(context, libTVNumber, tv3000X.toString());
            }
        }
        if (!iiptv001.exists()) {
            Log.e("DataBaseCopyUtil", " copyIPTV");
            // Reuses the object built for the TV set when both sets are missing.
            if (codeDevData == null) {
                codeDevData = new DbCodeDevData();
            }
            // ipTvLibsNumber and iptvLibsStrings are paired by index in the same way.
            for (int i = 0; i < codeDevData.ipTvLibsNumber.length; i++) {
                int iptvNumber = codeDevData.ipTvLibsNumber[i];
                String iptvStrings = codeDevData.iptvLibsStrings[i];
                File iptv001 = context.getDatabasePath(iptvStrings);
                copyRawToFile(context, iptvNumber, iptv001.toString());
            }
        }
        return null;
    }

    /**
     * 复制raw数据库文件到应用中
     *
     * @param context 上下文
     * @param resId   raw 资源id
     * @param file    复制到的目标路径
     */
    private void copyRawToFile(Context context, int resId, String file) {
        // Copies in 8 KB chunks and overwrites any file already at the target path.
        try {
            InputStream inputStream = context.getResources().openRawResource(resId);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buff = new byte[8192];
            int len = 0;
            // The loop ends at end of stream, where read returns -1.
            while ((len = inputStream.read(buff)) > 0) {
                fileOutputStream.write(buff, 0, len);
            }
            fileOutputStream.close();
            inputStream.close();
        } catch (Exception e) {
            Log.e("DataBaseCopyUtil", " copy failed:" + file, e);
            // Removes whatever part of the target was written, so no truncated database stays
            // behind.
            new File(file).delete();
        }
    }
}
