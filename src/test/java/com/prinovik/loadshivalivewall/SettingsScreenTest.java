/*
 * Drives Change_Background_Activity in Robolectric. Its first launch stores default preferences,
 * and later launches restore the check boxes from them. The background grid reads and writes the
 * "scene" preference. Its rows, toolbar menu and back key start share, store and preview intents.
 * start, prefs and checked are helpers over the default shared preferences and the boxes, and each
 * test begins from a fresh activity.
 */
package com.prinovik.loadshivalivewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    static Change_Background_Activity start() {
        return Robolectric.buildActivity(Change_Background_Activity.class).setup().get();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    @Test
    public void firstLaunchStoresTheDefaultsAndALaterLaunchRestoresTheBoxes() {
        Activity first = start();
        // Each getBoolean default is the opposite of the expected value, so a check passes only if
        // the key was really stored.
        assertTrue(prefs().getBoolean("locked", false));
        assertTrue(prefs().getBoolean("rotate", false));
        for (String key : new String[]{"particle", "snow", "feather", "bubble"}) {
            assertFalse(key, prefs().getBoolean(key, true));
        }
        assertEquals("1", prefs().getString("scene", null));
        assertTrue(checked(first, R.id.rot_id));
        assertFalse(checked(first, R.id.flower_id));

        // Each click toggles one box once. Together they flip rotate to false and the four
        // particle keys to true.
        int[] boxes = {R.id.rot_id, R.id.flower_id, R.id.snow_id, R.id.feather_id, R.id.bubble_id};
        for (int box : boxes) {
            first.findViewById(box).performClick();
        }
        assertFalse(prefs().getBoolean("rotate", true));
        for (String key : new String[]{"particle", "snow", "feather", "bubble"}) {
            assertTrue(key, prefs().getBoolean(key, false));
        }

        // A second launch must not apply the defaults again; its boxes must reflect the stored
        // values.
        Activity later = start();
        assertFalse(checked(later, R.id.rot_id));
        for (int box : new int[]{R.id.flower_id, R.id.snow_id, R.id.feather_id, R.id.bubble_id}) {
            assertTrue(checked(later, box));
        }
    }

    @Test
    public void backgroundGridMarksTheStoredSceneAndATapStoresItsPosition() {
        Activity activity = start();
        View overlay = activity.findViewById(R.id.bg_change);
        activity.findViewById(R.id.chng_bg).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.findViewById(R.id.cancle).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // The interstitial was shown and closed above; now the grid opens at once.
        activity.findViewById(R.id.chng_bg).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Runs pending layout so that the overlay's top and the toolbar's bottom are real
        // positions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(overlay.getTop() >= activity.findViewById(R.id.toolbar).getBottom());
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(15, grid.getAdapter().getCount());
        // Tile 1 carries the download marker, matching the stored scene "1"; tile 4 does not.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_download).getVisibility());
        View tile = grid.getAdapter().getView(4, null, grid);
        assertEquals(View.GONE, tile.findViewById(R.id.iv_download).getVisibility());
        // Tapping tile 4's picture stores its position as the string "4" and closes the overlay.
        tile.findViewById(R.id.ivpip_tiny).performClick();
        assertEquals("4", prefs().getString("scene", null));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void moreAppsOpensTheStoreOrToastsWithoutAMarketApp() {
        Activity activity = start();
        activity.findViewById(R.id.moreapp).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the
        // following start.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(AppConstants.appStoreUrl), store.getData());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, which sends the activity down its toast path. The toast text must
        // match exactly, leading space included.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.moreapp).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareRowSendsTheMessageWithTheLink() {
        Activity activity = start();
        activity.findViewById(R.id.shareapp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The message and the link are joined with no separator added between them.
        assertEquals(AppConstants.shareMessage + AppConstants.appStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void optionsMenuItemsAndHome() {
        Activity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu item with id moreapp opens developerPageUrl, while the row with the same id
        // name opens appStoreUrl.
        assertEquals(3, toolbar.getMenu().size());
        shadowOf(activity).clickMenuItem(R.id.share_app);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.moreapp);
        assertEquals(Uri.parse(AppConstants.developerPageUrl), shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(activity).clickMenuItem(R.id.rate_us);
        assertEquals(Uri.parse(AppConstants.appStoreUrl), shadowOf(activity).getNextStartedActivity().getData());

        // Home acts like back: it starts the preview activity and finishes.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Particles_Render_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensThePreviewScreenAndFinishes() {
        Activity activity = start();
        activity.onBackPressed();
        assertEquals(Particles_Render_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerIsShownOnceItLoads() {
        // Only create() runs, so the banner starts as GONE. Idling the main looper runs the
        // pending load result, after which the banner must be VISIBLE.
        Change_Background_Activity activity =
                Robolectric.buildActivity(Change_Background_Activity.class).create().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
    }
}
