package com.prinovik.loadshivalivewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {

    /** Starts the activity that the manifest names as MAIN/LAUNCHER and brings it to resumed. */
    static Particles_Render_Activity startLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (Particles_Render_Activity) Robolectric.buildActivity(type, launch).setup().get();
    }

    @Test
    public void launcherShowsSceneAndMenuButton() throws Exception {
        Activity activity = startLauncher();
        assertTrue(activity.findViewById(R.id.gl_surface_view) instanceof Over_GLSurface);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.speedlay).getVisibility());
    }
}
