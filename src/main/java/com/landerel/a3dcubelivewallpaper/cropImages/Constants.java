/*
 * Holds the app's folder on external storage and its temp subfolder, where the face images, the
 * crop output and the gallery background are kept.
 */
package com.landerel.a3dcubelivewallpaper.cropImages;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static class Path {
        public static final String APP_FOLDER = Environment.getExternalStorageDirectory() + File.separator + "3DCubeLiveWallpaper";
        public static final String APP_TEMP_FOLDER = APP_FOLDER + File.separator + "temp";
    }
}
