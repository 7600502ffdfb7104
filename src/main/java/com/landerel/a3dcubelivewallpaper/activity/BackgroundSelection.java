/*
 * Shows the built-in backgrounds as a row of 200 by 200 tiles. A tap saves that tile's number
 * through StorePreference, confirms with a toast and closes the screen. CubeLaucher later reads
 * the number back and indexes BACKGROUNDS with it less one.
 */
package com.landerel.a3dcubelivewallpaper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.landerel.a3dcubelivewallpaper.R;
import com.landerel.a3dcubelivewallpaper.cropImages.StorePreference;

/**
 * The built-in backgrounds. A tap stores the background's number, from 1, under "wallpaper_bgs";
 * "0" stands for the photo from the gallery.
 */
public class BackgroundSelection extends ActivityTopParent implements View.OnClickListener {
    /**
     * The order of this array fixes the stored numbers: the entry at index i is saved as i + 1, so
     * reordering it changes which image an already stored number means.
     */
    public static final int[] BACKGROUNDS = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(BACKGROUNDS[i]);
            // Kept as a String so that onClick can store the tag as it is; for example, the third
            // tile stores "3".
            imageView.setTag(String.valueOf(i + 1));
            imageView.setOnClickListener(this);
            layout.addView(imageView, 200, 200);
        }
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        new StorePreference(this).setString("wallpaper_bgs", (String) v.getTag());
        Toast.makeText(this, R.string.background_change_successfully, Toast.LENGTH_SHORT).show();
        finish();
    }
}
