/*
 * Drives the launcher activity in Robolectric through its menu, speed panel and touch input.
 * startLauncher and pickMenuItem are shared with other tests. Each test starts a fresh resumed
 * activity, opens the menu with the image button where it needs to, picks a row by position, and
 * checks visibilities, started intents, the static rotation speed or the renderer's state.
 */
package com.prinovik.loadshivalivewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {

    /** Starts the activity that the manifest names as MAIN/LAUNCHER and brings it to resumed. */
    static Particles_Render_Activity startLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the class the manifest launches instead of naming it. The cast below fails if
        // that class is not Particles_Render_Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible.
        return (Particles_Render_Activity) Robolectric.buildActivity(type, launch).setup().get();
    }

    static void pickMenuItem(Activity activity, int position) {
        ListView menu = activity.findViewById(R.id.lv);
        // Clicks the row at position with no row view and the position as its id. That reaches the
        // list's item click listener even while the menu is hidden.
        menu.performItemClick(null, position, position);
    }

    @Test
    public void launcherShowsSceneAndMenuButton() throws Exception {
        Activity activity = startLauncher();
        assertTrue(activity.findViewById(R.id.gl_surface_view) instanceof Over_GLSurface);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.speedlay).getVisibility());
    }

    @Test
    public void menuButtonShowsTheFiveItemsAndBackHidesThenFinishes() throws Exception {
        Activity activity = startLauncher();
        activity.findViewById(R.id.image_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
        ListView menu = activity.findViewById(R.id.lv);
        String[] items = activity.getResources().getStringArray(R.array.menu_items);
        // Both the adapter and the string array must hold five items, and each row's typeface must
        // come from font3.ttf.
        assertEquals(5, menu.getAdapter().getCount());
        for (int i = 0; i < items.length; i++) {
            TextView row = (TextView) menu.getAdapter().getView(i, null, menu);
            assertEquals(items[i], row.getText().toString());
            ShadowTypeface font = shadowOf(row.getTypeface());
            assertEquals("font3.ttf", font.getFontDescription().getFamilyName());
        }

        // The first back press only closes the open menu; the second finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeBackgroundOpensTheSettingsScreenWithAndWithoutALoadedAd() throws Exception {
        Activity afterAd = startLauncher();
        // Picks the row without opening the menu first.
        pickMenuItem(afterAd, 0);
        assertEquals(Change_Background_Activity.class.getName(),
                shadowOf(afterAd).getNextStartedActivity().getComponent().getClassName());
        assertTrue(afterAd.isFinishing());

        // Not yet visible, so the ad's load has not completed.
        Activity noAd = Robolectric.buildActivity(Particles_Render_Activity.class).create().start().resume().get();
        // The outcome must match the first case: settings start and this activity finishes.
        pickMenuItem(noAd, 0);
        assertEquals(Change_Background_Activity.class.getName(),
                shadowOf(noAd).getNextStartedActivity().getComponent().getClassName());
        assertTrue(noAd.isFinishing());
    }

    @Test
    public void shareAndRateStartTheStoreLinkAndHideTheMenu() throws Exception {
        Activity activity = startLauncher();
        activity.findViewById(R.id.image_button).performClick();
        // Share wraps an ACTION_SEND, carrying the store link for this package, in a chooser.
        pickMenuItem(activity, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());

        // Picking a row hides the menu, so the menu is opened again before the next pick.
        activity.findViewById(R.id.image_button).performClick();
        pickMenuItem(activity, 2);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the market details scheme for this package directly, with no chooser.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), rate.getData());
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());
    }

    @Test
    public void speedPanelButtonsSetTheSpeedAndApplyHidesIt() throws Exception {
        Activity activity = startLauncher();
        activity.findViewById(R.id.image_button).performClick();
        pickMenuItem(activity, 3);
        View panel = activity.findViewById(R.id.speedlay);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());
        // Runs pending main-looper work so the panel gets laid out. Only after that are the apply
        // button's width and right edge real values.
        shadowOf(Looper.getMainLooper()).idle();
        View apply = activity.findViewById(R.id.apply);
        assertTrue(apply.getWidth() > 0 && apply.getRight() <= panel.getWidth());

        // Pairs each button with the speed it sets, in click order. A delta of 0 demands exact
        // floats. The last click leaves 0.05 in the static field, which SceneRendererTest also
        // writes.
        int[] buttons = {R.id.medium, R.id.heigh, R.id.vheigh, R.id.eheigh, R.id.low};
        float[] speeds = {0.09f, 0.25f, 0.55f, 0.95f, 0.05f};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(speeds[i], Particles_Render_Activity.rotationSpeed, 0f);
        }
        activity.findViewById(R.id.apply).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void dragMovesTheScrollAndTurnsTheSceneOnTheGlThread() throws Exception {
        Activity activity = startLauncher();
        GLSurfaceView view = activity.findViewById(R.id.gl_surface_view);
        java.lang.reflect.Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        SceneRenderer renderer = (SceneRenderer) field.get(view);
        long now = SystemClock.uptimeMillis();
        // A 50-pixel horizontal drag, from (100, 100) to (150, 100).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 100, 0));
        // The scroll position is already 18 for this drag by the time dispatch returns.
        assertEquals(18f, renderer.getScrollPosition(), 1e-4f);
        // The yaw is applied on the GL thread, so the test polls up to 200 times at 10 ms, about
        // two seconds, until the yaw leaves 0.
        for (int i = 0; i < 200 && (float) SceneRendererTest.field(renderer, "yaw") == 0f; i++) {
            Thread.sleep(10);
        }
        // addRotation divides pixels by 16, as dragPitchIsClampedWhileYawIsNot shows, so 50 pixels
        // give a yaw of 3.125.
        assertEquals(50f / 16f, (float) SceneRendererTest.field(renderer, "yaw"), 1e-4f);
    }
}
