/*
 * Prints what the app shows instead of asserting it. It resumes the launcher activity and dumps
 * its visible view tree. It then starts the wallpaper engine and names the renderer and view class
 * that engine runs.
 */
package com.prinovik.loadshivalivewall;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Starts the app in Robolectric, its host here, and the wallpaper as the system does:
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Activity activity = PreviewScreenTest.startLauncher();
        System.out.println("Started " + activity.getLocalClassName() + ", resumed; its window shows:");
        print(activity.getWindow().getDecorView(), "  ");

        GL_WallpaperService.GLEngine engine = WallpaperTest.startEngine();
        // GLSurfaceView keeps its renderer in a private field and exposes no getter, so the field
        // is read by reflection.
        Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
        renderer.setAccessible(true);
        System.out.println("Bound GL_WallpaperService; its engine, created and visible, runs "
                + renderer.get(engine.glSurfaceView).getClass().getSimpleName() + " in "
                + engine.glSurfaceView.getClass().getSimpleName() + " on the engine's surface holder");
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped along with its whole
     * subtree. Each printed line is indented two more spaces per level and shows the resource
     * entry name after # when the view has an id, plus quoted text for a TextView.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
