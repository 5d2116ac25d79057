/*
 * appendToFile writes text onto the end of a file and creates the folder first when needed.
 * deleteDownloadedApk removes the installed version's update package from the app's external files
 * folder.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Static file helpers; nothing is kept between calls.
 */
public class FileUtils {

    /**
     * Appends text to dirPath/fileName, creating the folder and the file when they are missing.
     */
    public static void appendToFile(String text, String dirPath, String fileName) {
        File dir = new File(dirPath);
        // If the folder is missing and cannot be made, the text is dropped and the failure logged.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("FileUtils", "cannot create " + dirPath);
            return;
        }
        // The true flag appends instead of overwriting; the writer is closed even when the write
        // fails.
        try (FileWriter writer = new FileWriter(new File(dir, fileName), true)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the update package of the version that is running now: the updater saves it as
     * "<name>_<version>.apk" in the external files folder, and once that version is installed the
     * file is no longer needed.
     */
    public static void deleteDownloadedApk(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Null when external storage is not available; nothing is deleted then.
        if (dir == null) {
            return;
        }
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || versionName == null) {
            return;
        }
        for (File file : files) {
            // Only files whose name ends with the running version match: for version 1.0,
            // "x_1.0.apk" is deleted and "x_0.9.apk" is kept.
            if (file.isFile() && file.getName().endsWith("_" + versionName + ".apk")) {
                file.delete();
            }
        }
    }
}
