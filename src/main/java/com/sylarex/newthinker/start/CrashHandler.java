/*
 * Installs itself as the default handler for uncaught exceptions. On a crash it writes one text
 * report to app-specific external storage, then ends the process. init must run first, because the
 * crash path reads the stored Context for the app version, the memory class and the file
 * directory. uncaughtException gathers the version, memory class, Build fields and stack trace
 * into one string. It creates the date format on first use, then hands the text to saveCrashLog,
 * which needs that format to name the file.
 */
package com.sylarex.newthinker.start;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily in uncaughtException. saveCrashLog dereferences it, so saveCrashLog must only
     * run after that step.
     */
    private DateFormat dateFormat;
    /**
     * Lazy singleton; getInstance is synchronized so two first callers cannot each build an
     * instance.
     */
    private static CrashHandler instance;
    private Context appContext;

    private CrashHandler() {
    }

    public synchronized static CrashHandler getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new CrashHandler();
            return instance;
        }
    }

    public void init(Context context) {
        // Kept for the crash path, which reads it for the package manager, the activity service
        // and the external files directory.
        this.appContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private String getStackTrace(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Writes the full trace, including any chained causes, into the in-memory writer.
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    private String getDeviceInfo() {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // Reads each static field of Build by reflection as a name=value line. A field whose
            // value is null or unreadable throws, and the catch then ends the loop, keeping only
            // the lines already appended.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                stringBuffer.append(field.getName() + "=" + field.get(null).toString());
                stringBuffer.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    private String getAppVersion() {
        // Returned unchanged when the package lookup fails.
        String versionName = "None";
        try {
            PackageInfo packInfo = appContext.getPackageManager().
                    getPackageInfo(appContext.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;

    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String versionername = getAppVersion();
        String deviceInfo = getDeviceInfo();
        String stackTrace = getStackTrace(throwable);
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Per-app heap limit in megabytes, as reported by ActivityManager.
        int memorySize = activityManager.getMemoryClass();
        StringBuilder errorText = new StringBuilder();
        errorText.append("APP Version:").append(versionername).append("\r\n");
        errorText.append("memorySize:").append(memorySize).append("\r\n");
        errorText.append(deviceInfo);
        errorText.append(stackTrace);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        }
        saveCrashLog(errorText.toString());
        // No earlier default handler is called; the process is ended right after the report is
        // written.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    private void saveCrashLog(String log) {
        String time = dateFormat.format(new Date());
        // With the pattern set in uncaughtException, the name has the form crash-yyyy-MM-dd
        // HH:mm:ss.log. A second crash within the same second reuses the name, and
        // FileOutputStream truncates the earlier file.
        String saveFileName = "crash-" + time + ".log";

        // When external storage is not mounted, the report is dropped and only the process exit
        // follows.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String pathName = appContext.getExternalFilesDir(null) + "/crash/";
            File file = new File(pathName);
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(pathName + saveFileName);
                // String.getBytes uses the platform default charset; a write failure is only
                // printed.
                fileOutputStream.write(log.getBytes());
                fileOutputStream.close();
                Log.e("MyCrashHandler", " save.............................ok");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
