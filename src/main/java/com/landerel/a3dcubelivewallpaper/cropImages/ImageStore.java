/*
 * Reads and writes the six face images, numbered 1 to 6, as PNG files in face folders under
 * APP_FOLDER, with the longer side scaled to 512 on write. folderExisting fills a missing face
 * from the first theme, and THEMES also feeds ChangeTheme.
 */
package com.landerel.a3dcubelivewallpaper.cropImages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.landerel.a3dcubelivewallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The six cube faces, each an image in its own folder under APP_FOLDER. */
public class ImageStore {
    /** The built-in themes, six face images each. The first is the default faces. */
    public static final int[][] THEMES = {
            {R.drawable.theme1_1, R.drawable.theme1_2, R.drawable.theme1_3, R.drawable.theme1_4, R.drawable.theme1_5, R.drawable.theme1_6},
            {R.drawable.theme2_1, R.drawable.theme2_2, R.drawable.theme2_3, R.drawable.theme2_4, R.drawable.theme2_5, R.drawable.theme2_6},
            {R.drawable.theme3_1, R.drawable.theme3_2, R.drawable.theme3_3, R.drawable.theme3_4, R.drawable.theme3_5, R.drawable.theme3_6}};

    private static File faceFile(int face) {
        return new File(Constants.Path.APP_FOLDER + File.separator + "face" + face, "face.png");
    }

    /** When face's folder holds no image, makes it and puts the default face image there. */
    public static void folderExisting(int face, Context context) throws IOException {
        if (!faceFile(face).exists()) {
            // Face numbers start at 1, hence the index face - 1 into the theme row.
            storeFace(face, BitmapFactory.decodeResource(context.getResources(), THEMES[0][face - 1]));
        }
    }

    public static void storeFace(int face, Bitmap bitmap) throws IOException {
        File file = faceFile(face);
        // Creates the face's folder when it is missing, so the first write to a face succeeds.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        getResizedBitmap(bitmap, 512).compress(CompressFormat.PNG, 100, out);
        out.close();
    }

    public static Bitmap getFace(int face) {
        return BitmapFactory.decodeFile(faceFile(face).getPath());
    }

    /** Scales bitmap so that its longer side is max, keeping its aspect ratio. */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int max) {
        // The scale works both ways: 400 by 200 scales by 1.28 to 512 by 256, and an 8 by 8 image
        // scales up by 64 to 512 by 512.
        float scale = (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
