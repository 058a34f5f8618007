package com.prinovik.loadshivalivewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {

    static Activity startLauncher() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Particles_Render_Activity.class, launch).setup().get();
    }

    @Test
    public void launcherShowsSceneAndMenuButton() {
        Activity activity = startLauncher();
        assertTrue(activity.findViewById(R.id.gl_surface_view) instanceof Over_GLSurface);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.speedlay).getVisibility());
    }
}
