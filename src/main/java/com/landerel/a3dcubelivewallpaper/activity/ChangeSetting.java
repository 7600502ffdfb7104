/*
 * Shows one seek bar from 0 to 10 that holds the rotation speed. Each new position is written
 * straight to the shared settings, and CubeLaucher reads it the next time the wallpaper becomes
 * visible.
 */
package com.landerel.a3dcubelivewallpaper.activity;

import android.os.Bundle;
import android.widget.SeekBar;

import com.landerel.a3dcubelivewallpaper.cropImages.StorePreference;

/** The wallpaper's rotation speed, stored under "speed". */
public class ChangeSetting extends ActivityTopParent implements SeekBar.OnSeekBarChangeListener {
    private StorePreference storePreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storePreference = new StorePreference(this);
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(10);
        // The progress is set before the listener is attached, so showing the stored value does
        // not write it back; the default "3" matches the one CubeLaucher uses.
        seekBar.setProgress(Integer.parseInt(storePreference.getString("speed", "3")));
        seekBar.setOnSeekBarChangeListener(this);
        setContentView(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        storePreference.setString("speed", String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
