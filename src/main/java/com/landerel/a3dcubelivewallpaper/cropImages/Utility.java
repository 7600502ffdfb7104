/*
 * Holds the static bitmap handoff to ImageCrop, creates the app's temp folder, and turns a gallery
 * Uri into a file path that ImageCrop can decode.
 */
package com.landerel.a3dcubelivewallpaper.cropImages;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class Utility {
    /** The picked image, handed to ImageCrop, which takes it once. */
    public static Bitmap tempBitmap;

    public static void createApplicationFolder() {
        // mkdirs also creates APP_FOLDER, and it does nothing when both folders already exist.
        new File(Constants.Path.APP_TEMP_FOLDER).mkdirs();
    }

    /**
     * The file path of a picked image: a file Uri's path, or a content Uri's MediaStore data column.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            // Returns null when the query returns no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
