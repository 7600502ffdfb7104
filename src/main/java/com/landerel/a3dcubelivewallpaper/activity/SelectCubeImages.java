/*
 * Shows the six stored faces in a three-column grid. Tapping one starts a gallery pick, and a good
 * pick goes to ImageCrop with a 3:3 (square) aspect. The cropped file is then stored with
 * ImageStore and shown in place of the old tile. The request code carries the face number across
 * both steps.
 */
package com.landerel.a3dcubelivewallpaper.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.landerel.a3dcubelivewallpaper.cropImages.ImageStore;
import com.landerel.a3dcubelivewallpaper.cropImages.Utility;

import java.io.IOException;

/**
 * The six cube faces. A tap picks an image from the gallery, crops it square and stores it as the
 * face's image. The pick's request code is the face's number, the crop's is 100 more.
 */
public class SelectCubeImages extends ActivityTopParent implements View.OnClickListener {
    private final ImageView[] faces = new ImageView[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridLayout layout = new GridLayout(this);
        layout.setColumnCount(3);
        for (int i = 0; i < 6; i++) {
            faces[i] = new ImageView(this);
            // getFace gives null where no image is stored yet, which leaves the tile empty.
            faces[i].setImageBitmap(ImageStore.getFace(i + 1));
            faces[i].setTag(i + 1);
            faces[i].setOnClickListener(this);
            layout.addView(faces[i], 200, 200);
        }
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, (Integer) v.getTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or crop ends the flow, and nothing is stored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Codes 1 to 6 are picks and 101 to 106 are crops; for example, face 3 is picked under 3
        // and cropped under 103.
        if (requestCode <= 6) {
            Intent cropIntent = new Intent(this, ImageCrop.class);
            cropIntent.putExtra("image-path", Utility.getPath(this, intent.getData()));
            cropIntent.putExtra("aspectX", 3);
            cropIntent.putExtra("aspectY", 3);
            startActivityForResult(cropIntent, requestCode + 100);
        } else {
            int face = requestCode - 100;
            try {
                // storeFace scales the crop so that its longer side is 512 before saving it; the
                // tile then shows the stored copy read back from disk.
                ImageStore.storeFace(face, BitmapFactory.decodeFile(intent.getStringExtra("image-path")));
            } catch (IOException e) {
                e.printStackTrace();
            }
            faces[face - 1].setImageBitmap(ImageStore.getFace(face));
        }
    }
}
