/*
 * Holds process-wide statics shared between screens: intent extra keys, preference keys, filter
 * names and mutable flags. The non-final fields can be changed by any class, and their values last
 * only while the process lives.
 */
package com.cylerel.selfiephotoeditor.Util;

import android.os.Environment;

public class Constant {
    // Camera Extra
    public static int CameraFilter;
    public static String mix;
    public static String smooth;
    public static String whitening;

    public static String FilterValue = "";

    public static final String imagePath = "path";
    public static final String IntentScreen = "intentScreen";
    public static final String IntentFlag = "intentRotate";
    public static final String spCaptureSound = "captuerSound";
    public static final String spVolumeCapture = "captuervolume";
    public static String InetentActivity = "";

    public static boolean CheckRotate = true;
    public static boolean iSOneTimeDone;
    public static boolean iSFlip;
    public static boolean iSBackFrontCamera = true;
    public static boolean CheckFilterCkick=false;

    /**
     * A hidden .selfieCam folder at the root of external storage, separate from Pictures/selfieCam
     * where saved photos go; SavedActivity deletes its JPEGs.
     */
    public static final String tempPath = Environment.getExternalStorageDirectory()
            + "/.selfieCam";
    static {
        mix = "mix";
        smooth = "smooth";
        whitening = "whitening";
    }
}
