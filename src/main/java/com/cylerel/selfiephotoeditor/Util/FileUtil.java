/*
 * Builds file paths for photos in a named subfolder of the public Pictures directory, creating the
 * folder when needed, and falls back to app-private storage when external storage is not mounted.
 */
package com.cylerel.selfiephotoeditor.Util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Returns the absolute path of Pictures/<folder>, creating any missing parent folders as well;
     * an empty string means mkdirs failed.
     */
    public static String getFolderName(String folder) {

        File appFolder = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                folder);

        boolean success = true;
        if (!appFolder.exists()) {
            success = appFolder.mkdirs();
        }
        if (success) {
            return appFolder.getAbsolutePath();
        } else {
            return "";
        }
    }

    private static boolean isSDAvailable() {
        String state = android.os.Environment.getExternalStorageState();
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static File getNewFile(Context context, String folder) {
        // Locale.CHINA fixes the formatting locale, so the name is always Western digits such as
        // yyyyMMdd_HHmmss, taken from the device's local time.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String filePath;
        // Only MEDIA_MOUNTED counts as available, so read-only or missing media send the file to
        // getFilesDir().
        if (isSDAvailable()) {
            // Stays empty, so that null is returned, when the folder cannot be made.
            filePath = getFolderName(folder);
            if (!TextUtils.isEmpty(filePath)) {
                filePath = filePath + File.separator
                        + timeStamp + ".jpg";
            }
        } else {
            // The folder argument is ignored here, and the file sits directly in the app's private
            // files directory.
            filePath = context.getFilesDir().getPath() + File.separator
                    + timeStamp + ".jpg";
        }

        // Null is returned only when the Pictures subfolder could not be created.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else
            return new File(filePath);
    }
}
