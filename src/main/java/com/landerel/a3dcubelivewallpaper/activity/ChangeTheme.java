/*
 * Lists each entry of ImageStore.THEMES as a tappable row of its six images. On a tap it decodes
 * that theme's drawables and writes them over faces 1 to 6 in ImageStore, and the wallpaper picks
 * up the new faces the next time it loads them. The screen closes whether or not the writes
 * succeed, with a toast only on success.
 */
package com.landerel.a3dcubelivewallpaper.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.landerel.a3dcubelivewallpaper.cropImages.ImageStore;

import java.io.IOException;

/**
 * The built-in themes, a row of six face images each. A tap stores the theme's images as the
 * cube's faces.
 */
public class ChangeTheme extends ActivityTopParent implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int t = 0; t < ImageStore.THEMES.length; t++) {
            LinearLayout row = new LinearLayout(this);
            // The row carries its theme index, which onClick uses to choose the row of THEMES; the
            // tap listener sits on the row rather than on the single images.
            row.setTag(t);
            row.setOnClickListener(this);
            for (int face : ImageStore.THEMES[t]) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(face);
                row.addView(imageView, 100, 100);
            }
            layout.addView(row);
        }
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        int[] theme = ImageStore.THEMES[(Integer) v.getTag()];
        try {
            for (int i = 0; i < 6; i++) {
                ImageStore.storeFace(i + 1, BitmapFactory.decodeResource(getResources(), theme[i]));
            }
            Toast.makeText(this, "Theme applied", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
