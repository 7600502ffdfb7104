/*
 * Wraps the private preferences file "cube" as string settings. Every instance reads the same
 * file, so a value set in one screen is seen by the wallpaper service.
 */
package com.landerel.a3dcubelivewallpaper.cropImages;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings: the background ("wallpaper_bgs") and the rotation speed ("speed"). */
public class StorePreference {
    private final SharedPreferences preferences;

    public StorePreference(Context context) {
        preferences = context.getSharedPreferences("cube", Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        // apply changes the in-memory value at once and writes it to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
