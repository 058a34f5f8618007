/*
 * Robolectric tests of the live wallpaper. The first checks that the GL engine resumes its surface
 * view while visible and pauses it when hidden, reading the state a custom shadow records. The
 * second picks the menu row on the preview screen that sets the wallpaper, resolves the service
 * named in the picker intent, and checks that the settings activity in that service's metadata
 * opens the background screen and finishes. Both tests share the engine-start helper, which
 * replays the system's lifecycle calls.
 */
package com.prinovik.loadshivalivewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.ShadowPausingGLSurfaceView.class)
public class WallpaperTest {

    /** Robolectric's own shadow ignores onResume and onPause; this one keeps the state. */
    @Implements(GLSurfaceView.class)
    public static class ShadowPausingGLSurfaceView extends ShadowGLSurfaceView {
        /**
         * Starts false and is package-visible so tests read it through Shadow.extract; only the
         * two overrides below change it.
         */
        boolean resumed;

        @Implementation
        protected void onResume() {
            resumed = true;
        }

        @Implementation
        protected void onPause() {
            resumed = false;
        }
    }

    /** Binds the service and starts an engine as the system does. */
    static GL_WallpaperService.GLEngine startEngine() {
        GL_WallpaperService service = Robolectric.buildService(GL_WallpaperService.class).create().bind().get();
        GL_WallpaperService.GLEngine engine = (GL_WallpaperService.GLEngine) service.onCreateEngine();
        // The visibility change comes after onCreate, matching the order the system calls them.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        return engine;
    }

    @Test
    public void engineRunsTheSceneOnlyWhileVisible() {
        GL_WallpaperService.GLEngine engine = startEngine();
        // Shadow.extract yields this class because the @Config above registers it for every
        // GLSurfaceView.
        ShadowPausingGLSurfaceView view = Shadow.extract(engine.glSurfaceView);
        assertTrue(view.resumed);
        engine.onVisibilityChanged(false);
        assertFalse(view.resumed);
        engine.onVisibilityChanged(true);
        assertTrue(view.resumed);
        // Ends the engine lifecycle that startEngine began.
        engine.onDestroy();
    }

    @Test
    public void setWallpaperNamesTheDeclaredServiceWhoseSettingsOpenTheSettingsScreen() throws Exception {
        Particles_Render_Activity preview = PreviewScreenTest.startLauncher();
        ListView menu = preview.findViewById(R.id.lv);
        // Position 4 is the fifth row of the list; the test expects that row to open the wallpaper
        // picker.
        menu.performItemClick(null, 4, 4);
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertTrue(preview.isFinishing());

        ComponentName component = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        Context app = RuntimeEnvironment.getApplication();
        // Setting the component narrows the query to the one named service, and GET_META_DATA lets
        // WallpaperInfo read its wallpaper XML; get(0) throws if the manifest does not declare it.
        ResolveInfo service = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(component),
                PackageManager.GET_META_DATA).get(0);
        WallpaperInfo info = new WallpaperInfo(app, service);
        assertEquals(component, info.getComponent());

        // The settings class name comes from the wallpaper metadata and is loaded by reflection;
        // asSubclass fails if it is not an Activity, and setup runs create, start and resume.
        Activity settings = Robolectric.buildActivity(
                Class.forName(info.getSettingsActivity()).asSubclass(Activity.class),
                new Intent().setClassName(app, info.getSettingsActivity())).setup().get();
        assertEquals(Change_Background_Activity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
