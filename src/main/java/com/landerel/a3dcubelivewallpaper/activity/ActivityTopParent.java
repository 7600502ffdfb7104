package com.landerel.a3dcubelivewallpaper.activity;

import android.support.v7.app.AppCompatActivity;

/** Common base of the app's screens. */
public class ActivityTopParent extends AppCompatActivity {
}
