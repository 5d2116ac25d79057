/*
 * Checks a remote endpoint for a newer build of the app, downloads the APK into the app's external
 * files directory with resumable ranged requests, and hands it to the system installer.
 * checkUpdate starts FetchUpdateInfoTask, which fills the shared version fields from JSON. Its
 * onPostExecute compares the remote versionCode with the installed one. It then either downloads
 * silently on Wi-Fi, for a repeat automatic check, or runs CheckDownloadedApkTask to choose
 * between an install prompt and a download prompt. Accepting the download prompt opens a progress
 * dialog and runs DownloadApkTask, which appends to any partial file and installs on success.
 * Every task reads the instance fields, so the fetch must have filled newVersionName and apkUrl
 * before the later tasks run.
 */
package com.sylarex.newthinker.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.CompanyType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateManager {

    private static final String TAG = "UpdateManager";

    /**
     * Used by every dialog, preference read, file path and install intent; the constructor stores
     * the weak reference's value at once, so this is a plain strong reference.
     */
    private AppCompatActivity activity;

    private String updateResult;
    /**
     * Set through setCancelled and checked only when the fetch task delivers its result.
     */
    private boolean cancelled;
    private AlertDialog progressDialog;
    /**
     * The fields from here to updateTips are written by FetchUpdateInfoTask from the server JSON
     * and stay null until a parse reaches them.
     */
    private int newVersionCode;
    private String newVersionName;
    private String changeLog;
    private String apkUrl;
    private String appName;
    private String updateTips;
    /**
     * Set by the progress dialog's cancel button and polled before each 1 KB read in
     * DownloadApkTask.
     */
    private boolean cancelDownload = false;
    /**
     * Assigned in showDownloadProgress; silent background downloads leave showProgress false so
     * they never touch it.
     */
    private ProgressBar progressBar;
    private boolean showProgress = false;

    /**
     * manualCheck gates the result listener and the "already newest" dialog, showLatestTip also
     * gates that dialog, and autoCheck selects the remembered-version logic.
     */
    private boolean manualCheck;
    private boolean showLatestTip;
    private boolean autoCheck;

    private StringCallback listener;

    /**
     * @param checking    是否是手动唤醒的升级检测
     * @param notLasttest 是否弹出已经是最新版本的提示
     */
    public UpdateManager(AppCompatActivity activity, boolean checking, boolean notLasttest, boolean isAutoCheck) {
        WeakReference<AppCompatActivity> weakReference = new WeakReference<>(activity);
        this.activity = weakReference.get();
        this.manualCheck = checking;
        this.showLatestTip = notLasttest;
        this.autoCheck = isAutoCheck;
        this.cancelled = false;
    }

    /**
     * Checks existence only, not size, so a partially downloaded file also counts as present here.
     */
    private boolean isApkDownloaded(String tempVersionName) {
        Log.e(TAG, " isUpdateApkAlreadyDownloaded:  tempVersionName = " + tempVersionName);
        return getApkFileByVersion(tempVersionName).exists();
    }

    /**
     * Picks the endpoint by company type and appends a locale code, e.g. zh_TW or zh_HK gives
     * "zht", zh_CN gives "zhs", and en_US gives "en".
     */
    private String buildUpdateUrl() {
        String baseUrl;
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            baseUrl = "https://updates.example/pro/np/updatenewapk.php";
        } else if (OemUtils.getCompanyType() == CompanyType.SYLAREX_OEM_VERSION) {
            baseUrl = "https://updates.example/np/updateoem.php";
        } else {
            baseUrl = "https://updates.example/np/updatenewapk.php";
        }

        String locale;
        if (!"zh".equals(Locale.getDefault().getLanguage().toLowerCase())) {
            locale = Locale.getDefault().getLanguage().toLowerCase();
        } else {
            switch (Locale.getDefault().getCountry().toLowerCase()) {
                case "hk":
                case "tw":
                    locale = "zht";
                    break;
                default:
                    locale = "zhs";
            }
        }
        return baseUrl + "?locale=" + locale;
    }

    /**
     * 方法：获取服务器最新更新信息
     *
     * @return 服务器更新信息Json字符串
     */
    private String fetchUpdateContext() {
        Log.e(TAG, "getUpdateContext: ");
        String url = buildUpdateUrl();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        try {
            String result = okHttpClient
                    .newCall(request)
                    .execute()
                    .body()
                    .string();
            Log.e(TAG, "getUpdateContext: result = " + result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Offers to install the file that matches newVersionName; the negative button has no listener,
     * so it just closes the dialog.
     */
    private void showInstallDialog() {
        //显示已下载完毕提示框
        String title = String.format(activity.getString(R.string.text_already_download_update_title), newVersionName);
        String content = activity.getString(R.string.text_already_downloaded) + "\n\n" + changeLog;

        DialogUtils.showTwoButtonDialog(activity, title, content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        install(getCurrentApkFile());
                    }
                }, null, true,
                R.string.text_install,
                R.string.cancel);
    }

    /**
     * The name is a company-specific prefix, then the version name, then ".apk", so each version
     * maps to one fixed file name.
     */
    private String buildApkFileName(String versionName) {
        String fileName;
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            fileName = "AmazingHome_" + versionName;
        } else if (OemUtils.getCompanyType() == CompanyType.SYLAREX_OEM_VERSION) {
            fileName = "HomeLife_" + versionName;
        } else {
            fileName = "SmartHome_" + versionName;
        }
        fileName += ".apk";
        return fileName;
    }

    private File getCurrentApkFile() {
        return getApkFileByVersion(newVersionName);
    }

    /**
     * Files live in the app-specific external directory. The same version always resolves to the
     * same path, which lets a later download resume the partial file.
     */
    private File getApkFileByVersion(String versionName) {
        String fileName = buildApkFileName(versionName);
        return new File(activity.getExternalFilesDir(null), fileName);
    }

    /**
     * Returns null when the activity is gone or the package lookup fails.
     */
    private PackageInfo getInstalledPackageInfo() {
        Activity currentActivity = activity;
        if (currentActivity != null) {
            try {
                PackageManager packagerManager = currentActivity.getPackageManager();
                return packagerManager.getPackageInfo(activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取远程文件大小
     *
     * @return 返回文件大小
     */
    private int getRemoteFileLength(URL url) {
        try {
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            huc.setConnectTimeout(5000);
            huc.setReadTimeout(3000);
            huc.connect();
            int length = huc.getContentLength();
            huc.disconnect();
            return length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void showDownloadDialog(final Context context, final String apkUrl) {
        // Showing a dialog on a finishing activity can throw a window token exception, so the
        // prompt is skipped instead.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(updateTips);
        builder.setMessage(changeLog);
        builder.setPositiveButton(R.string.text_download,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (!activity.isFinishing()) {
                            showDownloadProgress(activity, apkUrl);
                        }
                    }
                });
        builder.setNegativeButton(R.string.text_upgrade_later, null);
        builder.create().show();
    }

    /**
     * Only stops the fetch task from acting on its result; the network request itself still runs.
     */
    public void setCancelled(boolean state) {
        this.cancelled = state;
    }

    //检测更新
    public void checkUpdate() {
        // The string argument is never read by the task.
        FetchUpdateInfoTask task = new FetchUpdateInfoTask();
        task.execute("");
    }

    private class FetchUpdateInfoTask extends AsyncTask<String, Integer, String> {

        /**
         * Always returns an empty string; the parsed data reaches onPostExecute through the shared
         * fields instead.
         */
        @Override
        protected String doInBackground(String... params) {
            String result = fetchUpdateContext();
            Log.e(TAG, "doInBackground: result = " + result);
            if (result == null) {
                return "";
            }
            // 解析获取的数据
            Log.e(TAG, "doInBackground: 解析result");
            try {
                // Keys are read in order, so if a key is missing, later fields keep their previous
                // values. changeLog is built last, so on a first run it stays null whenever any
                // key is missing.
                JSONObject object = (JSONObject) new JSONTokener(result).nextValue();
                newVersionCode = object.getInt("versionCode");
                newVersionName = object.getString("versionName");
                JSONArray array = object.getJSONArray("changeLog");
                apkUrl = object.getString("apkUrl");
                updateTips = object.getString("updateTips");
                appName = object.getString("appName");
                changeLog = "";
                // Each change-log entry is followed by CRLF, so an array of three entries gives
                // three lines.
                for (int i = 0; i < array.length(); i++) {
                    changeLog += array.get(i) + "\r\n";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String update_data) {
            Log.e(TAG, "onPostExecute: result = " + update_data);
            // A cancelled check also skips the listener call at the end.
            if (cancelled) {
                return;
            }
            // Any null field means the JSON was incomplete, so nothing is shown, but the listener
            // is still told for manual checks.
            if (newVersionName == null || changeLog == null
                    || apkUrl == null || updateTips == null
                    || appName == null) {
                // 解析的时候出现问题，所以不做进一步的处理
            } else {
                // NewestVersion holds the version code that an earlier automatic check already
                // announced.
                int current_version = SharePrefUtil.getInt(activity, "NewestVersion", 0);
                // A repeat automatic check of an already announced version shows no dialog. It can
                // only start a silent download, and only if the Wi-Fi auto-download preference is
                // on, the version is newer than the installed one, Wi-Fi is connected, and no file
                // exists yet. The return skips the listener.
                if (autoCheck && current_version == newVersionCode) {
                    //该版本已检测过，仅在wifi下自动下载
                    if (SharePrefUtil.getBoolean(activity, "WIFI_AUTO_DOWNLOAD", false)) {//获取是否wifi下自动下载
                        if (newVersionCode > getInstalledPackageInfo().versionCode) {//判断是否比当前本地版本的versionCode大
                            if (NetWortUtil.isWifiConnected(activity)) {
                                //判断是否wifi状态
                                if (!isApkDownloaded(newVersionName)) {
                                    downloadApk(apkUrl, false);
                                }
                            }
                        }
                    }
                    return;
                } else {
                    if (newVersionCode > getInstalledPackageInfo().versionCode) {//判断是否比当前本地版本的versionCode大
                        // 有新的版本，可以更新
                        //保存最新版本号 用于自动更新检测用
                        if (autoCheck) {
                            SharePrefUtil.putInt(activity, "NewestVersion", newVersionCode);
                            //保存最新版本日志
                            SharePrefUtil.putString(activity, "VersionUpdateLog", changeLog);

                        }
                        if (!activity.isFinishing()) {
                            // The size check needs network access, so it runs in its own task
                            // before either prompt is chosen.
                            new CheckDownloadedApkTask().execute();
                        }
                    } else {
                        // 已经是最新版本了，没有更新的
                        if (!activity.isFinishing()) {
                            if (manualCheck) {
                                // The "already newest" notice needs a manual check that asked for
                                // the tip and is not automatic.
                                if (showLatestTip && !autoCheck) {
                                    // 没有新版本时提示用户已是最新版本
                                    DialogUtils.showTypedDialog(activity, R.string.text_upgrade_app_newest, DialogType.Common, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            arg0.cancel();
                                        }
                                    }, null, false,
                                            R.string.text_confirm,
                                            R.string.text_cancel);
                                }
                            }
                        }
                    }
                }
            }
            // Only manual checks report back to the listener.
            if (listener != null && manualCheck) {
                listener.onResult(updateResult);
            }
            super.onPostExecute(update_data);
        }

    }

    private class CheckDownloadedApkTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * Treats the APK as complete when its local length equals the remote Content-Length. For
         * example, 10485760 bytes on disk against a 10485760-byte remote file leads to the install
         * prompt, while a 4 MB partial file leads to the download prompt, whose download resumes
         * it.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            URL url = null;
            try {
                url = new URL(apkUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            long fileTotalLength = getRemoteFileLength(url);

            File file = getCurrentApkFile();
            if (file.exists()) {
                long alreadySize = file.length();
                Log.e(TAG, "alreadySize:" + alreadySize + " ; fileTotalLength = " + fileTotalLength);
                return alreadySize == fileTotalLength;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // True means the install dialog; false means the download dialog.
            if (result) {
                //显示安装框
                showInstallDialog();
            } else {
                //显示下载框提示用户下载
                showDownloadDialog(activity, apkUrl);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Builds the progress dialog before starting the download with show set to true, so progress
     * updates find progressBar assigned. The cancel button only sets the flag; the task notices it
     * on its next loop pass.
     */
    private void showDownloadProgress(Context context, String durl) {
        View updateProgressView = LayoutInflater.from(context).inflate(R.layout.updater_progress, null);
        progressBar = (ProgressBar) updateProgressView.findViewById(R.id.progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_upgrade_title);//update_title
        builder.setMessage(R.string.text_upgrade_download);//update_message
        builder.setView(updateProgressView);
        builder.setPositiveButton(R.string.text_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                cancelDownload = true;
            }
        });
        progressDialog = builder.create();

        progressDialog.show();
        Log.e(TAG, " downloadApk:" + durl);
        // 下载文件
        downloadApk(durl, true);
    }

    /**
     * showProgress is a single shared field, so the latest call decides progress handling for
     * every running download task.
     */
    private void downloadApk(String url, boolean show) {
        showProgress = show;
        DownloadApkTask apkTask = new DownloadApkTask();
        apkTask.execute(url);
    }

    // 下载Apk文件
    private class DownloadApkTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String downStatus;
            HttpURLConnection huc;
            Log.e(TAG, "doInBackground:  下载地址：" + params[0]);
            try {

                URL url = new URL(params[0]);
                // 获取文件大小
                long fileTotalLength = getRemoteFileLength(url);
                // 判断是否插有SD卡
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    return "no";
                }

                File file = getCurrentApkFile();
                long alreadySize = file.length();
                Log.e(TAG, "alreadySize:" + alreadySize + " ; fileTotalLength = " + fileTotalLength);
                // A file that already matches the remote size counts as done without any transfer;
                // a missing file has length 0, which never matches a length of -1.
                if (alreadySize == fileTotalLength) {
                    return "yes";
                }
                huc = (HttpURLConnection) url.openConnection();
                huc.setConnectTimeout(5 * 1000);
                huc.setReadTimeout(3 * 1000);
                // Requests only the bytes not yet on disk; with 4096 bytes stored, the header is
                // "bytes=4096-" and the reply is appended to the file.
                huc.addRequestProperty("range", "bytes=" + alreadySize + "-");
                huc.connect();
                int responseCode = huc.getResponseCode();
                Log.e(TAG, "code:" + responseCode);
                // Only a 206 partial response is written; a plain 200 reply ends the download with
                // "".
                if (responseCode == 206) {
                    InputStream input = huc.getInputStream();
                    // append
                    FileOutputStream fos = new FileOutputStream(file, true);
                    String status = "yes";
                    // Counting starts from the bytes already on disk, so the percentage covers the
                    // whole file: 5 MB stored plus 1 MB read out of 10 MB gives 60.
                    int fileTotalSize = (int) alreadySize;
                    byte[] buffer = new byte[1024];
                    while (true) {
                        if (cancelDownload) {
                            status = "";
                            break;
                        }
                        int read = input.read(buffer);
                        fileTotalSize += read;
                        int progress = (int) ((float) fileTotalSize / (float) fileTotalLength * 100);
                        publishProgress(progress);
                        // read returns -1 at end of stream, which ends the loop before anything is
                        // written.
                        if (read <= 0) {
                            break;
                        }
                        fos.write(buffer, 0, read);
                    }
                    fos.close();
                    input.close();
                    return status;
                } else if (responseCode == 416) {
                    return "no";
                } else {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, " msg:" + e.getMessage());
                downStatus = "no";
            }
            return downStatus;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Silent downloads skip the update, so progressBar may be unset for them.
            if (showProgress) {
                progressBar.setProgress(values[0]);
            }
            super.onProgressUpdate(values);
        }

        // 下载完成后执行，result：上一个方法的返回值
        @Override
        protected void onPostExecute(String result) {
            // For a visible download, the progress dialog is closed first, then the app either
            // installs or shows a failure toast.
            if (showProgress) {
                progressDialog.dismiss();
                if (result.equals("yes")) {
                    //开始安装应用
                    install(getCurrentApkFile());
                } else {
                    ToastUtils.show(activity, R.string.text_updata_fail);
                }
            } else {
                // For a silent download, the app only offers to install, and only after a
                // successful download while the activity is still alive; a failure stays silent.
                String title = String.format(activity.getString(R.string.text_already_download_update_title), newVersionName);
                String content = activity.getString(R.string.text_already_download_update_under_wifi);
                if ("yes".equals(result) && activity != null && !activity.isFinishing()) {
                    DialogUtils.showTwoButtonDialog(activity, title, content, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            install(getCurrentApkFile());
                        }
                    }, null, true,
                            R.string.text_install,
                            R.string.cancel);
                }
            }
        }

    }

    /**
     * A missing file only produces a toast.
     */
    private void install(File fileName) {
        if (!fileName.exists()) {
            ToastUtils.show(activity, R.string.text_apk_no_found);
        } else {
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                //调用系统公共函数安装应用
                Uri fileUri = null;
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                    fileUri = FileProvider.getUriForFile(activity, "com.sylarex.store.fileprovider", fileName);
                } else if (OemUtils.getCompanyType() == CompanyType.SYLAREX_OEM_VERSION) {
                    fileUri = FileProvider.getUriForFile(activity, "com.jiajiazhineng.home.fileprovider", fileName);
                } else {
                    fileUri = FileProvider.getUriForFile(activity, "com.sylarex.newthinker.fileprovider", fileName);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the package installer read the content URI without holding storage
                // permission itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Older releases accept a direct file URI to the APK path.
                intent.setDataAndType(Uri.parse("file://" + fileName.toString()), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }

}
