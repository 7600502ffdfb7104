/*
 * Provides the live wallpaper engine. Each time the wallpaper becomes visible, the engine reloads
 * the speed, background and face images, then draws a frame and reposts itself every 40 ms while
 * visible, stepping the angle on each frame. A frame is filled with black, then covered with the
 * background. The engine then projects the cube's eight corners and maps each front-facing face
 * image onto its four projected corners. Because settings and faces are read again on each
 * visibility change, edits made in the other screens show up then.
 */
package com.landerel.a3dcubelivewallpaper.cropImages.Cubeservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.landerel.a3dcubelivewallpaper.activity.BackgroundSelection;
import com.landerel.a3dcubelivewallpaper.cropImages.Constants;
import com.landerel.a3dcubelivewallpaper.cropImages.ImageStore;
import com.landerel.a3dcubelivewallpaper.cropImages.StorePreference;

import java.io.File;
import java.io.IOException;

/**
 * The live wallpaper: the chosen background and, over it, the cube turning in 3D with the six face
 * images at the set speed.
 */
public class CubeLaucher extends WallpaperService {
    /**
     * The cube's corners are (x, y, z) = (bit 0, bit 1, bit 2) of their index, each bit -1 or 1;
     * y points down and z away from the viewer. Each face lists its corners in the order top left,
     * top right, bottom right, bottom left, as seen from outside.
     */
    private static final int[][] FACES = {{0, 1, 3, 2}, {5, 4, 6, 7}, {1, 5, 7, 3}, {4, 0, 2, 6}, {4, 5, 1, 0}, {2, 3, 7, 6}};

    @Override
    public Engine onCreateEngine() {
        return new CubeEngine();
    }

    class CubeEngine extends Engine {
        private final Handler handler = new Handler();
        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        private final Bitmap[] faces = new Bitmap[6];
        private final Matrix matrix = new Matrix();
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private Bitmap background;
        private boolean visible;
        private int speed;
        /**
         * The rotation in degrees grows by speed / 2 each frame: speed 3 adds 1.5 degrees per
         * frame, and speed 0 leaves the cube still.
         */
        private float angle;

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                load();
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        /**
         * Reads the images and settings again, so that a change shows the next time it is visible.
         */
        private void load() {
            StorePreference storePreference = new StorePreference(CubeLaucher.this);
            speed = Integer.parseInt(storePreference.getString("speed", "3"));
            String bgs = storePreference.getString("wallpaper_bgs", "1");
            // "0" means the saved gallery image; any other number n means entry n - 1 of
            // BackgroundSelection.BACKGROUNDS, so the default "1" is the first built-in
            // background.
            background = bgs.equals("0")
                    ? BitmapFactory.decodeFile(Constants.Path.APP_TEMP_FOLDER + File.separator + "tempIMG.jpg")
                    : BitmapFactory.decodeResource(getResources(), BackgroundSelection.BACKGROUNDS[Integer.parseInt(bgs) - 1]);
            for (int i = 0; i < 6; i++) {
                try {
                    // Writes the default theme image for any face that has none, so that getFace
                    // below finds a file.
                    ImageStore.folderExisting(i + 1, CubeLaucher.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                faces[i] = ImageStore.getFace(i + 1);
            }
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas can return null when the surface is not ready; the frame is then skipped,
            // but the angle still advances and the loop continues.
            if (canvas != null) {
                draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            angle += speed / 2f;
            // Removing the pending draw first keeps only one draw queued, since
            // onVisibilityChanged also calls drawFrame directly while a post may already be
            // waiting.
            handler.removeCallbacks(drawRunnable);
            if (visible) {
                handler.postDelayed(drawRunnable, 40);
            }
        }

        private void draw(Canvas canvas) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            canvas.drawColor(Color.BLACK);
            if (background != null) {
                // Scaled to fill the screen, centred.
                float scale = Math.max((float) width / background.getWidth(), (float) height / background.getHeight());
                // For example, a 1080 by 1920 screen and a 1000 by 1000 image give a scale of
                // max(1.08, 1.92) = 1.92, which makes a 1920 square shifted left by 420.
                matrix.setScale(scale, scale);
                matrix.postTranslate((width - background.getWidth() * scale) / 2, (height - background.getHeight() * scale) / 2);
                canvas.drawBitmap(background, matrix, paint);
            }

            // The corners turned about the y axis by a and the x axis by b, then put in perspective.
            double a = Math.toRadians(angle);
            double b = Math.toRadians(angle * 0.7);
            float size = Math.min(width, height) * 0.6f;
            float[] corners = new float[16];
            for (int v = 0; v < 8; v++) {
                // The corner's coordinates come from the bits of its index; for example, v = 5
                // (binary 101) gives x = 1, y = -1, z = 1.
                int x = (v & 1) * 2 - 1, y = (v >> 1 & 1) * 2 - 1, z = (v >> 2) * 2 - 1;
                double x1 = x * Math.cos(a) + z * Math.sin(a);
                double z1 = z * Math.cos(a) - x * Math.sin(a);
                double y1 = y * Math.cos(b) - z1 * Math.sin(b);
                double z2 = y * Math.sin(b) + z1 * Math.cos(b);
                // The cube is pushed 4 units away and divided by its depth. A corner lies at most
                // root 3 from the centre, so the divisor stays above 2. At angle 0, the near
                // face's corners sit size / 3 from the screen centre.
                corners[2 * v] = (float) (width / 2f + x1 * size / (z2 + 4));
                corners[2 * v + 1] = (float) (height / 2f + y1 * size / (z2 + 4));
            }
            for (int f = 0; f < 6; f++) {
                // The sign test below is the cross product of the face's first and last edges. At
                // angle 0, face 0 (the near face, z = -1) gives a positive value and is drawn,
                // while face 1 gives a negative one and is skipped. Faces with no image are
                // skipped as well.
                float[] dst = new float[8];
                for (int k = 0; k < 4; k++) {
                    dst[2 * k] = corners[2 * FACES[f][k]];
                    dst[2 * k + 1] = corners[2 * FACES[f][k] + 1];
                }
                // A face whose corners turn anticlockwise on the screen faces away: hidden.
                if ((dst[2] - dst[0]) * (dst[7] - dst[1]) - (dst[3] - dst[1]) * (dst[6] - dst[0]) <= 0 || faces[f] == null) {
                    continue;
                }
                float w = faces[f].getWidth(), h = faces[f].getHeight();
                // Maps the image's four corners onto the face's four projected corners, so each
                // face image is drawn in perspective.
                matrix.setPolyToPoly(new float[]{0, 0, w, 0, w, h, 0, h}, 0, dst, 0, 4);
                canvas.drawBitmap(faces[f], matrix, paint);
            }
        }
    }
}
