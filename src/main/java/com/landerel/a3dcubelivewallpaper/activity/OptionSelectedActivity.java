/*
 * Runs the options screen: changing cube images, changing the background, opening settings and
 * previewing the live wallpaper. On create it prepares app folders, asks for storage permission on
 * newer platforms and wires the four buttons to onClick. Three routes wait on an interstitial ad.
 * The click stores a marker in id and shows the ad if it is loaded, and the ad's close listener
 * reads id to open the matching screen. A gallery background goes through a pick (1004), a crop
 * (111), then a background task that shrinks the image, saves it as JPEG and records the choice in
 * preferences.
 */
package com.landerel.a3dcubelivewallpaper.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.landerel.a3dcubelivewallpaper.R;
import com.landerel.a3dcubelivewallpaper.cropImages.Constants;
import com.landerel.a3dcubelivewallpaper.cropImages.Cubeservice.CubeLaucher;
import com.landerel.a3dcubelivewallpaper.cropImages.ImageStore;
import com.landerel.a3dcubelivewallpaper.cropImages.StorePreference;
import com.landerel.a3dcubelivewallpaper.cropImages.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class OptionSelectedActivity extends ActivityTopParent implements View.OnClickListener {
    Button btnChangeCubeImage, btnChangeBackGround, btnPreview, btnSetting;
    /**
     * Cropped image decoded in onActivityResult and read by SaveImageAsyncTask on its worker
     * thread; it must be set before the task runs.
     */
    Bitmap backgroundBitmap;
    Boolean aBoolean;
    StorePreference storePreference;
    private Animation animation;
    Toolbar toolbar;
    private InterstitialAd interstitial;
    /**
     * Marker read by onAdClosed: a button's view id for cube images or settings, or 101 for the
     * custom background.
     */
    private int id;


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);

        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Opens the screen the last click asked for, then reloads the ad because a shown
                // interstitial cannot be shown again.
                switch (id) {
                    case R.id.btnChnageCubeImage:
                        loadCubeImageActivity();
                        break;
                    case R.id.btnSetting:
                        loadSettingActivity();
                        break;
                    case 101:
                        loadCustomBGActivity();
                        break;
                }
                requestNewInterstitial();
            }
        });

        btnChangeCubeImage = findViewById(R.id.btnChnageCubeImage);
        btnChangeBackGround = findViewById(R.id.btnChangeBackground);
        btnPreview = findViewById(R.id.btnPreview);
        btnSetting = findViewById(R.id.btnSetting);
        toolbar = findViewById(R.id.toolbar);

        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_my);


        Utility.createApplicationFolder();
        storePreference = new StorePreference(OptionSelectedActivity.this);
        int i = 1;
        // Calls folderExisting for indexes 1 through 6; each failure is swallowed so one bad index
        // does not stop the rest.
        while (i <= 6) {
            try {
                ImageStore.folderExisting(i, OptionSelectedActivity.this);

            } catch (Exception e) {

            }
            i++;
        }
        aBoolean = false;
        // Runtime permission checks exist only from API 23, and older platforms grant storage
        // access at install. Write and read are requested, with codes 1 and 2, only when write is
        // not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }
        }

        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));


        btnChangeCubeImage.setOnClickListener(this);
        btnChangeBackGround.setOnClickListener(this);
        btnPreview.setOnClickListener(this);
        btnSetting.setOnClickListener(this);


    }


    private void dialogSelectionOptions() {
        final String[] items = new String[]{"Gallery", "Custom"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose_action);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched by label text, so these strings must stay equal to the
                // ones in items.
                if (items[item].equals("Gallery")) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    // Request code 1004 routes the picked image to the matching case in
                    // onActivityResult.
                    startActivityForResult(photoPickerIntent, 1004);
                } else if (items[item].equals("Custom")) {
                    // 101 marks the custom background choice for onAdClosed
                    id = 101;
                    if (interstitial != null && interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        loadCustomBGActivity();
                    }
                }

            }
        });
        builder.show();
    }

    private void requestNewInterstitial() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled picks and cancelled crops are ignored. The flow is: 1004 gallery pick, then the
        // crop screen with request 111, then a save of the cropped file.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 111:
                    // The crop screen returns the cropped file's path under the same "image-path"
                    // key used to send it.
                    String path = intent.getStringExtra("image-path");
                    if (path != null) {
                        // The copy uses RGB_565 at 2 bytes per pixel instead of 4, so a 1024 by
                        // 1024 crop takes about 2 MB rather than 4 MB; the copy is immutable.
                        backgroundBitmap = BitmapFactory.decodeFile(path).copy(Config.RGB_565, false);
                        new SaveImageAsyncTask().execute();
                    }
                    break;
                case 1004:
                    try {
                        Utility.createApplicationFolder();
                        // Resolves the content URI from the picker to a file path that
                        // BitmapFactory can read.
                        String pickedPath = Utility.getPath(OptionSelectedActivity.this, intent.getData());
                        Options options = new Options();
                        options.inPreferredConfig = Config.ARGB_8888;
                        // The full picked image is decoded into the shared Utility.tempBitmap
                        // field, and its path is also passed in the intent.
                        Utility.tempBitmap = BitmapFactory.decodeFile(pickedPath, options);
                        Intent cropIntent = new Intent(getApplicationContext(), ImageCrop.class);
                        cropIntent.putExtra("image-path", pickedPath);
                        // Equal aspect values of 3 and 3 ask the crop screen for a square, 1:1
                        // selection.
                        cropIntent.putExtra("aspectX", 3);
                        cropIntent.putExtra("aspectY", 3);
                        startActivityForResult(cropIntent, 111);
                    } catch (Exception e) {
                        Toast.makeText(this, R.string.image_not_used, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    break;
            }
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnChnageCubeImage:
                id = R.id.btnChnageCubeImage;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    loadCubeImageActivity();
                }
                break;
            case R.id.btnChangeBackground:
                dialogSelectionOptions();
                break;
            case R.id.btnPreview:
                try {
                    // Tries three ways to show the wallpaper, in order. First is the preview for
                    // this app's CubeLaucher component, then the general live wallpaper chooser,
                    // then a custom action. If none of them is found, nothing happens.
                    ComponentName componentName = new ComponentName(this, CubeLaucher.class);
                    Intent i = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
                    startActivityForResult(i, 1);
                    // Every branch of this case returns, so control never falls through into the
                    // btnSetting case.
                    return;
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 1);
                        return;
                    } catch (ActivityNotFoundException e2) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("com.example.mydemo.Wallpaper_Activity");
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e3) {
                            return;
                        }
                    }
                }

            case R.id.btnSetting:
                // Same ad-then-navigate pattern as the cube image button, here for settings.
                id = R.id.btnSetting;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    loadSettingActivity();
                }
                break;
        }
    }


    private void loadCubeImageActivity() {
        startActivity(new Intent(this, SelectCubeImages.class));
    }

    private void loadSettingActivity() {
        startActivity(new Intent(this, ChangeSetting.class));
    }

    public void setBackgroundImage() {
        // Writes "0" under the key "wallpaper_bgs" through a new StorePreference and confirms with
        // a toast; in this code it runs only after a successful save.
        StorePreference storePreference = new StorePreference(OptionSelectedActivity.this);
        storePreference.setString("wallpaper_bgs", "0");
        Toast.makeText(this, R.string.background_change_successfully, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves backgroundBitmap off the main thread. onPreExecute and onPostExecute run on the UI
     * thread around doInBackground on a worker thread, and the Boolean result tells whether the
     * file was written.
     */
    class SaveImageAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Empty listener; the media scan result is not used.
         */
        class ScanComplete implements OnScanCompletedListener {
            public void onScanCompleted(String path, Uri uri) {
            }
        }

        ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OptionSelectedActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait_));
            // Not cancelable, so the user cannot close it before the save finishes and
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected Boolean doInBackground(Void... params) {
            boolean saved = false;
            Utility.createApplicationFolder();
            File file = new File(Constants.Path.APP_TEMP_FOLDER + File.separator + "tempIMG.jpg");
            // Any earlier temp image is deleted so the file is written fresh under the same name.
            if (file.exists()) {
                file.delete();
            }
            // Resized with 512 as the size argument before compressing.
            Bitmap bm = ImageStore.getResizedBitmap(backgroundBitmap, 512);
            try {
                FileOutputStream out = new FileOutputStream(file);
                // JPEG at quality 70 of 100; saved becomes true only after the stream is flushed
                // and closed without an exception.
                bm.compress(CompressFormat.JPEG, 70, out);
                out.flush();
                out.close();
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recycled once written, since its pixels are no longer needed here.
            bm.recycle();
            // Asks the media scanner to index the saved file so the media store picks it up.
            MediaScannerConnection.scanFile(OptionSelectedActivity.this, new String[]{file.getPath()}, null, new ScanComplete());
            return saved;
        }

        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            progressDialog.dismiss();
            // On success the background choice is recorded; on failure only a toast is shown.
            if (saved) {
                setBackgroundImage();
            } else {
                Toast.makeText(OptionSelectedActivity.this, R.string.image_not_used, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadCustomBGActivity() {
        startActivity(new Intent(this, BackgroundSelection.class));
    }

    @Override
    public void onBackPressed() {
        // Returns to the main screen and finishes this one.
        startActivity(new Intent(this, MainAct.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
