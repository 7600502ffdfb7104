/*
 * Robolectric tests for the options screen and the flows it starts: the gallery background, the
 * built-in background, the cube face pick and crop, and ImageCrop and getResizedBitmap on their
 * own. Picks are faked by handing result intents to the waiting activity. Each started screen is
 * built from the intent that started it, so extras and request codes pass through unchanged.
 * Images are real PNG files made in the test, and results are checked on disk and in
 * StorePreference.
 */
package com.landerel.a3dcubelivewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landerel.a3dcubelivewallpaper.R;
import com.landerel.a3dcubelivewallpaper.cropImages.Constants;
import com.landerel.a3dcubelivewallpaper.cropImages.ImageStore;
import com.landerel.a3dcubelivewallpaper.cropImages.StorePreference;
import com.landerel.a3dcubelivewallpaper.cropImages.Cubeservice.CubeLaucher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionSelectedActivityTest {
    private OptionSelectedActivity options;

    @Before
    public void open() {
        // AsyncTask background work then runs on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        options = Robolectric.setupActivity(OptionSelectedActivity.class);
        // Drops whatever the screen started while opening, so each test's getNextStartedActivity
        // sees only its own intents.
        shadowOf(options).clearNextStartedActivities();
    }

    /** A PNG file, its top half in top and its bottom half in bottom. */
    private static File image(int width, int height, int top, int bottom) throws Exception {
        int[] pixels = new int[width * height];
        // The halves are split by pixel index, so with an even height the first height / 2 rows
        // take top; 400 by 800 puts rows 0 to 399 in top.
        Arrays.fill(pixels, 0, pixels.length / 2, top);
        Arrays.fill(pixels, pixels.length / 2, pixels.length, bottom);
        File file = File.createTempFile("picked", ".png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Opens the screen that from started last. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last intent explicitly targets screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands image to the gallery pick, then runs the crop screen and hands back its result. */
    private static void pickAndCrop(Activity activity, File image) {
        // The data is a file Uri, so Utility.getPath takes the path straight from it without a
        // query.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ImageCrop crop = open(activity, ImageCrop.class);
        crop.findViewById(R.id.btnCrop).performClick();
        // Handing back the crop's own starting intent lets the shadow match the result to the
        // request code the caller used.
        shadowOf(activity).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private void changeBackground(int item) {
        options.findViewById(R.id.btnChangeBackground).performClick();
        // The tests use item 0 for the gallery and item 1 for the built-in backgrounds.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static ViewGroup content(Activity activity) {
        // The first child of the content frame is the root view the screen passed to
        // setContentView.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void opensWithFaceFoldersAndAsksForStorage() {
        for (int i = 1; i <= 6; i++) {
            // Opening the screen is expected to create all six face images.
            assertNotNull(ImageStore.getFace(i));
        }
        assertTrue(new File(Constants.Path.APP_TEMP_FOLDER).isDirectory());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(options).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        options.findViewById(R.id.btnChnageCubeImage).performClick();
        open(options, SelectCubeImages.class);
        options.findViewById(R.id.btnSetting).performClick();
        open(options, ChangeSetting.class);
        options.findViewById(R.id.btnPreview).performClick();
        Intent preview = shadowOf(options).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        // The preview asks the system's live wallpaper chooser for CubeLaucher.
        assertEquals(new ComponentName(options, CubeLaucher.class), preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        options.onBackPressed();
        open(options, MainAct.class);
    }

    @Test
    public void galleryBackgroundIsCroppedAndSaved() throws Exception {
        // A folder in the image's place fails the save: no background is set.
        File blocked = new File(Constants.Path.APP_TEMP_FOLDER, "tempIMG.jpg/x");
        blocked.mkdirs();
        changeBackground(0);
        pickAndCrop(options, image(8, 8, Color.RED, Color.RED));
        // Lets work posted to the main looper run before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new StorePreference(options).getString("wallpaper_bgs", null));
        assertEquals("Could not use this image", ShadowToast.getTextOfLatestToast());
        blocked.delete();
        changeBackground(0);
        pickAndCrop(options, image(800, 400, Color.RED, Color.RED));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = BitmapFactory.decodeFile(Constants.Path.APP_TEMP_FOLDER + "/tempIMG.jpg");
        // The 800 by 400 pick is expected to come out square, with a side of 512.
        assertEquals(512, saved.getWidth());
        assertEquals(512, saved.getHeight());
        assertEquals("0", new StorePreference(options).getString("wallpaper_bgs", null));
        assertEquals("Background changed successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPickIsIgnored() {
        changeBackground(0);
        shadowOf(options).receiveResult(shadowOf(options).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(options).getNextStartedActivity());
    }

    @Test
    public void customBackgroundIsStoredByNumber() {
        changeBackground(1);
        BackgroundSelection selection = open(options, BackgroundSelection.class);
        // The third tile is tagged "3", which is the stored number.
        content(selection).getChildAt(2).performClick();
        assertEquals("3", new StorePreference(selection).getString("wallpaper_bgs", null));
        assertTrue(selection.isFinishing());
    }

    @Test
    public void pickedImageBecomesACubeFace() throws Exception {
        options.findViewById(R.id.btnChnageCubeImage).performClick();
        SelectCubeImages select = open(options, SelectCubeImages.class);
        // Child 2 of the three-column grid is face 3.
        ImageView face = (ImageView) content(select).getChildAt(2);
        face.performClick();
        pickAndCrop(select, image(300, 200, Color.WHITE, Color.WHITE));
        // A 300 by 200 white image, cut square and scaled to 512, stays white at (10, 10) both in
        // the stored file and in the refreshed tile.
        assertEquals(Color.WHITE, ImageStore.getFace(3).getPixel(10, 10));
        assertEquals(Color.WHITE, ((BitmapDrawable) face.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void cropAndResizeKeepTheirRulesOnNonSquareImages() throws Exception {
        Intent intent = new Intent().putExtra("image-path", image(400, 800, Color.RED, Color.BLUE).getPath()).putExtra("aspectX", 2).putExtra("aspectY", 1);
        ImageCrop crop = Robolectric.buildActivity(ImageCrop.class, intent).setup().get();
        crop.findViewById(R.id.btnCrop).performClick();
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        // At 2:1 the frame is min(400, 1600) = 400 wide and 200 high, with top (800 - 200) / 2 =
        // 300. Point (200, 50) therefore comes from source row 350, which is red, and (200, 150)
        // from row 450, which is blue; the threshold allows for JPEG loss.
        assertEquals(400, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // Centred: its top half is red, its bottom half blue.
        assertTrue(Color.red(cropped.getPixel(200, 50)) > 200 && Color.blue(cropped.getPixel(200, 150)) > 200);
        Bitmap resized = ImageStore.getResizedBitmap(cropped, 512);
        // A scale of 512 / 400 = 1.28 gives 512 by 256.
        assertEquals(512, resized.getWidth());
        assertEquals(256, resized.getHeight());
    }
}
