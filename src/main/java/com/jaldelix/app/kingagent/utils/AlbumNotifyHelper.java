/*
 * Registers an existing image file with MediaStore so the gallery can list it. By SDK level it
 * either inserts a row that references the path or creates a new entry and copies the bytes into
 * it.
 */
package com.jaldelix.app.kingagent.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Makes a saved picture visible in the gallery.
 */
public class AlbumNotifyHelper {

    public static void insertImageToMediaStore(Context context, String filePath, long createTime) {
        File file = new File(filePath);
        // Guessed from the extension, e.g. "a.png" gives "image/png". An unknown extension gives
        // null, which falls back to "image/jpeg".
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType != null ? mimeType : "image/jpeg");
        // DATE_TAKEN is in milliseconds since the epoch, so createTime must use that unit.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, createTime);
        ContentResolver resolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The file already lies in shared storage: the row points at it.
            values.put(MediaStore.MediaColumns.DATA, filePath);
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Returning here keeps older versions from also writing RELATIVE_PATH, a column they
            // lack.
            return;
        }
        // From Android 10 on the gallery gets its own copy under Pictures.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8192-byte chunks, so a 20,000-byte file is written as 8192, 8192 and 3616
            // bytes. read returns -1 at end of file.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the half-written entry so no broken image is listed. A missing source file
            // also ends here, through FileNotFoundException.
            resolver.delete(uri, null, null);
        }
    }
}
