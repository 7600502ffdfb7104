/*
 * Lists nine other apps as rotating icons with selected labels and sends every tap through one
 * click handler. Each app tile opens the store details page for the package name held in its tag.
 * A rate button opens the page for this app's own package, and an exit button sends the user to
 * the home screen. All store links go through loadRateUs, which shows a toast when no store app is
 * found.
 */
package com.landerel.a3dcubelivewallpaper.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.landerel.a3dcubelivewallpaper.R;

public class MoreAppActivity extends Activity {



    /**
     * A single Animation, started on all nine icons so they turn together.
     */
    private Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getmore_activity);


        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_my);
        findViewById(R.id.ivApp1).startAnimation(animation);
        findViewById(R.id.ivApp2).startAnimation(animation);
        findViewById(R.id.ivApp3).startAnimation(animation);
        findViewById(R.id.ivApp4).startAnimation(animation);
        findViewById(R.id.ivApp5).startAnimation(animation);
        findViewById(R.id.ivApp6).startAnimation(animation);
        findViewById(R.id.ivApp7).startAnimation(animation);
        findViewById(R.id.ivApp8).startAnimation(animation);
        findViewById(R.id.ivApp9).startAnimation(animation);

        // Selected labels can scroll when their layout uses marquee ellipsizing.
        findViewById(R.id.tvApp1).setSelected(true);
        findViewById(R.id.tvApp2).setSelected(true);
        findViewById(R.id.tvApp3).setSelected(true);
        findViewById(R.id.tvApp4).setSelected(true);
        findViewById(R.id.tvApp5).setSelected(true);
        findViewById(R.id.tvApp6).setSelected(true);
        findViewById(R.id.tvApp7).setSelected(true);
        findViewById(R.id.tvApp8).setSelected(true);
        findViewById(R.id.tvApp9).setSelected(true);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen, while the main screen opens this one on back.
        finish();
    }

    /**
     * Reached from the layout by view id. The nine tile cases all read the tag as a package name,
     * and ids that match no case are ignored.
     */
    public void ClickApp(View v) {
        switch (v.getId()) {
            case R.id.llApp1:
                loadRateUs(v.getTag().toString());
                break;
            case R.id.llApp2:
                loadRateUs(v.getTag().toString());
                break;
            case R.id.llApp3:
                loadRateUs(v.getTag().toString());
                break;
            case R.id.llApp4:
                loadRateUs(v.getTag().toString());
                break;
            case R.id.llApp5:
                loadRateUs(v.getTag().toString());
                break;
            case R.id.llApp6:
                loadRateUs(v.getTag().toString());
                break;
            case R.id.llApp7:
                loadRateUs(v.getTag().toString());
                break;
            case R.id.llApp8:
                loadRateUs(v.getTag().toString());
                break;
            case R.id.llApp9:
                loadRateUs(v.getTag().toString());
                break;

            case R.id.btnExit:
                // Starts the launcher's home activity and then finishes this screen, leaving the
                // app's task in the background rather than ending the process.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                finish();
                break;

            case R.id.btnRateUs:
                // Uses this app's own package name, so the store page shown is this app's.
                loadRateUs(getApplicationContext().getPackageName());
                break;
        }

    }

    /**
     * Opens the Play details page for packageName. When no activity can handle the URL, a toast is
     * shown and nothing else happens.
     */
    private void loadRateUs(String packageName) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

}
