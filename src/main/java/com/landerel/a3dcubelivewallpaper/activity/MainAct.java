/*
 * Shows the start screen: a banner ad, six rotating app icons with selected labels, a toolbar, and
 * buttons that lead to the options screen, the theme screen and a popup menu. The start and theme
 * buttons share one interstitial ad. Each click stores its view id in a field, then shows the ad
 * if one is loaded and otherwise navigates at once. When a shown ad closes, its listener reads
 * that field to pick the destination and then loads the next ad, so the field must be set before
 * show is called. Pressing back opens the more-apps screen instead of simply leaving.
 */
package com.landerel.a3dcubelivewallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.landerel.a3dcubelivewallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainAct extends ActivityTopParent {

    private Animation animation;
    private InterstitialAd interstitial;
    /**
     * View id of the button whose navigation waits on the interstitial; only onAdClosed reads it.
     */
    private int id;
    ImageView ivMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        interstitial.loadAd(new AdRequest.Builder().build());
        // Once an ad is shown, this listener is the only path to navigation, because the click
        // handlers do not navigate in that branch.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                switch (id) {
                    case R.id.btnStart:
                        startActivity(new Intent(MainAct.this, OptionSelectedActivity.class));
                        break;

                    case R.id.ivSetTheme:
                        loadThemeActivity();
                        break;
                }
                // An interstitial can be shown only once per load, so a fresh request is made
                // after every close, whichever case ran.
                requestNewInterstitial();
            }
        });

        // One Animation object drives all six icons, so they rotate in step from the same start.
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_my);
        findViewById(R.id.ivApp1).startAnimation(animation);
        findViewById(R.id.ivApp2).startAnimation(animation);
        findViewById(R.id.ivApp3).startAnimation(animation);
        findViewById(R.id.ivApp4).startAnimation(animation);
        findViewById(R.id.ivApp5).startAnimation(animation);
        findViewById(R.id.ivApp6).startAnimation(animation);

        // Selected state is what lets a TextView with marquee ellipsizing scroll, so each app
        // label is selected here.
        findViewById(R.id.tvApp1).setSelected(true);
        findViewById(R.id.tvApp2).setSelected(true);
        findViewById(R.id.tvApp3).setSelected(true);
        findViewById(R.id.tvApp4).setSelected(true);
        findViewById(R.id.tvApp5).setSelected(true);
        findViewById(R.id.tvApp6).setSelected(true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));


        ImageView ivStart = findViewById(R.id.btnStart);
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before show so onAdClosed opens the options screen; when no ad is loaded the
                // same screen opens directly and the field is not read.
                id = R.id.btnStart;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    startActivity(new Intent(MainAct.this, OptionSelectedActivity.class));
                }
            }
        });


        ImageView ivSetTheme = findViewById(R.id.ivSetTheme);
        ivSetTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the start button, routed to the theme screen.
                id = R.id.ivSetTheme;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    loadThemeActivity();
                }
            }
        });

        ivMenu = findViewById(R.id.ivMenu);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built and anchored to the menu icon on every tap.
                PopupMenu popup = new PopupMenu(MainAct.this, ivMenu);
                popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.more:
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample Studio")));
                                break;
                            case R.id.privicy_police:
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/")));
                                break;
                            case R.id.rate_us:
                                // Only this item catches ActivityNotFoundException, showing a
                                // toast when no app handles the store URL.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                        // Returns true for every item, including ids that match no case.
                        return true;
                    }
                });
                popup.show();
            }
        });

    }

    /**
     * Public with a single View parameter, the form that a layout onClick attribute calls; the
     * view's tag is appended as the package id of the store details URL.
     */
    public void ClickApp(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + v.getTag())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
        }
    }


    private void loadThemeActivity() {
        startActivity(new Intent(this, ChangeTheme.class));
    }

    @Override
    public void onBackPressed() {
        // Back opens the more-apps screen and finishes this one, so this screen is not left on the
        // back stack.
        startActivity(new Intent(getApplicationContext(), MoreAppActivity.class));
        finish();
    }

    /**
     * Reloads the same InterstitialAd object rather than creating another.
     */
    private void requestNewInterstitial() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
