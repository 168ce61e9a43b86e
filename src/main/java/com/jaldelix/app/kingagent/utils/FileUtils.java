package com.jaldelix.app.kingagent.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    private static final String FOLDER_NAME = "KingAgent";

    /**
     * The folder saved pictures are downloaded to: a folder in the shared Pictures directory, or
     * the app's own Pictures directory from Android 10 on, where AlbumNotifyHelper copies them
     * into the gallery.
     */
    public static File getParentFile(Context context) {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
            }
        } else {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER_NAME);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
