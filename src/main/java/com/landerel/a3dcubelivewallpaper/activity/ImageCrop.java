/*
 * Loads the picked image, works out a centred crop frame of the requested aspect and shows the
 * image with that frame outlined in white. The layout's Crop button then calls crop, which cuts
 * the frame out of the unmarked bitmap and saves it as a JPEG in the app's temp folder. The bitmap
 * and frame fields carry this state from onCreate to crop.
 */
package com.landerel.a3dcubelivewallpaper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.landerel.a3dcubelivewallpaper.R;
import com.landerel.a3dcubelivewallpaper.cropImages.Constants;
import com.landerel.a3dcubelivewallpaper.cropImages.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picked image (Utility.tempBitmap, else the file in "image-path") to the largest
 * aspectX:aspectY frame that fits, centred, and returns the cropped file's path in "image-path".
 * Back returns RESULT_CANCELED.
 */
public class ImageCrop extends ActivityTopParent {
    private Bitmap bitmap;
    private Rect frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = Utility.tempBitmap != null ? Utility.tempBitmap : BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
        // The handoff is cleared at once, so only this screen uses it and a later crop falls back
        // to the path in the intent.
        Utility.tempBitmap = null;
        // With no image the screen closes without setting a result, so the caller gets
        // RESULT_CANCELED.
        if (bitmap == null) {
            finish();
            return;
        }
        int aspectX = getIntent().getIntExtra("aspectX", 1);
        int aspectY = getIntent().getIntExtra("aspectY", 1);
        // The width is the smaller of the full width and the width the full height allows; for
        // example, 400 by 800 at 2:1 gives min(400, 1600) = 400, a height of 200, left 0 and top
        // 300.
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectX / aspectY);
        int height = width * aspectY / aspectX;
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        frame = new Rect(left, top, left + width, top + height);

        // The frame is drawn on a copy, so that the crop takes the picked pixels.
        Bitmap framed = bitmap.copy(Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is about a hundredth of the width and at least 2 pixels; an 800-pixel-wide
        // image gives 8.
        paint.setStrokeWidth(Math.max(2, bitmap.getWidth() / 100));
        paint.setColor(Color.WHITE);
        new Canvas(framed).drawRect(frame, paint);
        setContentView(R.layout.image_crop);
        ((ImageView) findViewById(R.id.ivImage)).setImageBitmap(framed);
    }

    /** Called from the layout's Crop button. */
    public void crop(View v) {
        Utility.createApplicationFolder();
        File file = new File(Constants.Path.APP_TEMP_FOLDER, "crop.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height()).compress(CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra("image-path", file.getPath()));
        } catch (IOException e) {
            // On an IOException no result is set, so the caller sees RESULT_CANCELED.
            e.printStackTrace();
        }
        finish();
    }
}
