/*
 * Robolectric tests that start the home screen by resolving the package's launcher intent. They
 * check its look, the screens and store pages that its buttons, menu and tiles start, and the
 * more-apps screen that back opens. The helpers next and back read started activities from the
 * shadow's queue one at a time.
 */
package com.landerel.a3dcubelivewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landerel.a3dcubelivewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The home screen, started through its launcher intent, and the more-apps screen that back opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {
    /**
     * The prefix of the store's detail pages; the tests append package names to it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private MainAct main;

    @Before
    public void startsFromLauncher() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.landerel.a3dcubelivewallpaper");
        // Asking the package manager for the launcher activity makes the tests fail if MainAct is
        // not the app's entry point; setup() then takes it through create, start and resume.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        main = (MainAct) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
    }

    /** The screen or page that activity started last. */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents give their short class name, such as ".activity.ChangeTheme", while
        // view intents give their data string, the page address. Each call takes the next intent
        // from the queue.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
    }

    private MoreAppActivity back() {
        // Back on the home screen is expected to start MoreAppActivity, which is then built from
        // that same intent.
        main.onBackPressed();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
    }

    @Test
    public void opens() {
        ArrayList<View> titles = new ArrayList<>();
        // Collects the toolbar views whose text matches the app name and checks that the first one
        // is drawn white.
        main.findViewById(R.id.toolbar).findViewsWithText(titles, "3D Cube Live Wallpaper", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(Color.WHITE, ((TextView) titles.get(0)).getCurrentTextColor());
        assertNotNull(main.findViewById(R.id.ivApp6).getAnimation());
        assertTrue(main.findViewById(R.id.tvApp6).isSelected());
    }

    @Test
    public void startAndSetThemeOpenTheirScreens() {
        main.findViewById(R.id.btnStart).performClick();
        assertEquals(".activity.OptionSelectedActivity", next(main));
        main.findViewById(R.id.ivSetTheme).performClick();
        assertEquals(".activity.ChangeTheme", next(main));
    }

    @Test
    public void menuItemsOpenTheirPages() {
        String[] pages = {"https://play.google.com/store/apps/developer?id=Sample Studio", "https://privacy-policy.example/",
                STORE + "com.landerel.a3dcubelivewallpaper"};
        for (int i = 0; i < 3; i++) {
            // The menu is opened again for each item, and the item is clicked in the newest
            // popup's list. Items 0 to 2 are expected to open the developer page, the privacy
            // policy and the app's own store page.
            main.findViewById(R.id.ivMenu).performClick();
            ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            list.performItemClick(null, i, 0);
            assertEquals(pages[i], next(main));
        }
    }

    /**
     * The first click goes to the parent of ivApp2, the container around the icon, rather than to
     * the icon itself.
     */
    @Test
    public void tilesOpenStorePagesAndBackOpensMoreApps() {
        ((View) main.findViewById(R.id.ivApp2).getParent()).performClick();
        assertEquals(STORE + "com.example.app2", next(main));
        MoreAppActivity more = back();
        // Opening the more-apps screen also finishes the home screen.
        assertTrue(main.isFinishing());
        more.findViewById(R.id.llApp9).performClick();
        assertEquals(STORE + "com.example.app9", next(more));
        more.findViewById(R.id.btnRateUs).performClick();
        assertEquals(STORE + "com.landerel.a3dcubelivewallpaper", next(more));
    }

    @Test
    public void toastWhenNoMarketApp() {
        MoreAppActivity more = back();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // no activity can handle, which drives the screen's no-store branch. The toast text must
        // match exactly, leading space included.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        more.findViewById(R.id.llApp1).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitGoesHomeAndBackFinishes() {
        MoreAppActivity more = back();
        more.findViewById(R.id.btnExit).performClick();
        assertTrue(shadowOf(more).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(more.isFinishing());
        more = back();
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }
}
