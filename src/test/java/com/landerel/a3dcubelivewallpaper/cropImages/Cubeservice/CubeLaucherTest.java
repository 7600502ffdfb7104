/*
 * Robolectric tests that run the CubeLaucher wallpaper engine against an in-memory bitmap and
 * check what two activities leave in stored state. The turns helper seeds the speed and background
 * preferences and six solid-colour faces, fakes a SurfaceHolder whose lockCanvas wraps the shared
 * frame, then advances the main looper 40 ms to see whether a second frame differs. The other
 * tests click a theme entry and move the speed SeekBar, then read back ImageStore or a fresh
 * activity.
 */
package com.landerel.a3dcubelivewallpaper.cropImages.Cubeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.landerel.a3dcubelivewallpaper.activity.ChangeSetting;
import com.landerel.a3dcubelivewallpaper.activity.ChangeTheme;
import com.landerel.a3dcubelivewallpaper.cropImages.ImageStore;
import com.landerel.a3dcubelivewallpaper.cropImages.StorePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * Native graphics mode makes Canvas drawing write real pixels into a Bitmap, which getPixel and
 * sameAs rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CubeLaucherTest {
    /**
     * Entry i is stored as face i + 1, so faces are numbered 1 to 6.
     */
    private static final int[] FACE_COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
    /**
     * Its centre is (150, 250); both frames of a run are drawn into this one bitmap.
     */
    private final Bitmap frame = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);

    /** Draws two frames, 40 ms apart, at speed, and tells whether they differ. */
    private boolean turns(String speed) throws Exception {
        CubeLaucher service = Robolectric.setupService(CubeLaucher.class);
        StorePreference storePreference = new StorePreference(service);
        storePreference.setString("speed", speed);
        storePreference.setString("wallpaper_bgs", "2");
        for (int i = 0; i < 6; i++) {
            Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            face.eraseColor(FACE_COLOURS[i]);
            ImageStore.storeFace(i + 1, face);
        }
        // Only lockCanvas does anything; every other call returns null, which suits void methods
        // but would fail on unboxing if the engine called one returning a primitive.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(frame) : null);
        // Overriding getSurfaceHolder sends the engine's drawing into frame instead of a real
        // surface.
        CubeLaucher.CubeEngine engine = service.new CubeEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
        engine.onVisibilityChanged(true);
        // Unturned, the first face fills the centre; the background, the second built-in one, the corner.
        assertEquals(Color.RED, frame.getPixel(150, 250));
        assertEquals(0xFF103010, frame.getPixel(2, 2));
        // A copy is needed because the next frame overwrites frame in place.
        Bitmap first = frame.copy(frame.getConfig(), false);
        // Runs main-looper callbacks due within 40 ms, so a redraw posted inside that delay
        // happens now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        engine.onVisibilityChanged(false);
        return !first.sameAs(frame);
    }

    @Test
    public void cubeTurnsOverTheBackground() throws Exception {
        assertTrue(turns("3"));
    }

    @Test
    public void speedZeroKeepsTheCubeStill() throws Exception {
        assertFalse(turns("0"));
    }

    @Test
    public void themeBecomesTheFaces() {
        ChangeTheme theme = Robolectric.setupActivity(ChangeTheme.class);
        ((ViewGroup) ((ViewGroup) theme.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0xFF006064, ImageStore.getFace(6).getPixel(0, 0));
        assertTrue(theme.isFinishing());
    }

    @Test
    public void speedIsStoredAndShownAgain() {
        SeekBar seekBar = (SeekBar) ((ViewGroup) Robolectric.setupActivity(ChangeSetting.class).findViewById(android.R.id.content)).getChildAt(0);
        seekBar.setProgress(7);
        // A new activity shows 7 only if the value was stored, not merely held by the old SeekBar.
        seekBar = (SeekBar) ((ViewGroup) Robolectric.setupActivity(ChangeSetting.class).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(7, seekBar.getProgress());
    }
}
