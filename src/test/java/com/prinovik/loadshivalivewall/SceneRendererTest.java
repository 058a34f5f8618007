/*
 * Exercises SceneRenderer without a real GL context. A shadow of GLES20 records 2D texture
 * parameters, a GL10 proxy that returns null is passed to the callbacks, and startedRenderer calls
 * the surface callbacks in the order GLSurfaceView uses. Further tests check the particle ring
 * buffer, HorizonRenderer.scaleToFit and the clamping of drag rotation. field reads private state
 * and is also used by PreviewScreenTest.
 */
package com.prinovik.loadshivalivewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.gl.math.Vector3;
import app.gl.math.Velocity3;
import app.scene.HorizonRenderer;
import app.scene.ParticleBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SceneRendererTest.ShadowTexParamGLES20.class)
public class SceneRendererTest {

    /** Records each 2D texture parameter set with glTexParameterf, as "pname=param". */
    @Implements(GLES20.class)
    public static class ShadowTexParamGLES20 extends ShadowGLES20 {
        /**
         * This list is static, so it keeps its entries across tests, and a test must clear it
         * before counting. Only glTexParameterf calls land here, not glTexParameteri.
         */
        static final List<String> params = new ArrayList<>();

        @Implementation
        protected static void glTexParameterf(int target, int pname, float param) {
            if (target == GLES20.GL_TEXTURE_2D) params.add(pname + "=" + (int) param);
        }
    }

    /**
     * Every call returns null. That suits void methods, but a GL10 method with a primitive return
     * type would fail on unboxing.
     */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> null);

    /**
     * getDeclaredField finds only fields declared on the owner's own class, not inherited ones.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Drives the renderer as GLSurfaceView does, over the app's own resources and assets. */
    static SceneRenderer startedRenderer() {
        SceneRenderer renderer = new SceneRenderer(RuntimeEnvironment.getApplication());
        renderer.onSurfaceCreated(GL, null);
        renderer.onSurfaceChanged(GL, 1080, 1920);
        return renderer;
    }

    @Test
    public void frameScrollsByTwiceTheSpeedOnlyWhileRotating() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("particle", true).putBoolean("snow", true)
                .putBoolean("feather", true).putBoolean("bubble", true).commit();
        // Cleared first so that the nonzero check below proves this surface creation set the
        // texture.
        SceneRenderer.sceneTexture = 0;
        ShadowTexParamGLES20.params.clear();
        SceneRenderer renderer = startedRenderer();
        assertNotEquals(0, SceneRenderer.sceneTexture);
        // The frame reads this static speed. With "rotate" not yet stored, one frame moves the
        // scroll by -2 × 0.25 = -0.5.
        Particles_Render_Activity.rotationSpeed = 0.25f;

        renderer.onDrawFrame(GL);
        assertEquals(-0.5f, renderer.getScrollPosition(), 1e-6f);
        // The ring images are not a power of two, so they must clamp to be complete.
        // Three ring images in each of the two picture renderers.
        List<String> params = ShadowTexParamGLES20.params;
        assertEquals(6, Collections.frequency(params, GLES20.GL_TEXTURE_WRAP_S + "=" + GLES20.GL_CLAMP_TO_EDGE));
        assertEquals(6, Collections.frequency(params, GLES20.GL_TEXTURE_WRAP_T + "=" + GLES20.GL_CLAMP_TO_EDGE));
        assertEquals(6, Collections.frequency(params, GLES20.GL_TEXTURE_MAG_FILTER + "=" + GLES20.GL_LINEAR));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("rotate", false).commit();
        // Once rotate is stored as false, the frame must leave the scroll at -0.5.
        renderer.onDrawFrame(GL);
        assertEquals(-0.5f, renderer.getScrollPosition(), 1e-6f);
    }

    @Test
    public void particleRingOverwritesTheOldestSlotOnceFull() throws Exception {
        // Capacity 3 with four additions, birth times 1 to 4. The count stays at 3 and the fourth
        // addition overwrites slot 0.
        ParticleBuffer buffer = new ParticleBuffer(3);
        for (int born = 1; born <= 4; born++) {
            buffer.addParticle(new Vector3(0, 0, 0), 0, new Velocity3(0, 0, 0), born);
        }
        float[] data = (float[]) field(buffer, "data");
        assertEquals(3, field(buffer, "count"));
        // The indices read as the last float of the first two slots, taking ten floats per slot.
        // Slot 0 now holds birth time 4 and slot 1 still holds 2.
        assertEquals(4f, data[9], 0f);
        assertEquals(2f, data[19], 0f);
    }

    @Test
    public void scaleToFitKeepsTheAspectInsideTheBox() {
        Bitmap.Config c = Bitmap.Config.ARGB_8888;
        // The scale is the smaller of the two ratios. 1000x500 uses min(0.72, 2.56) and gives
        // 720x360. 500x2000 uses min(1.44, 0.64) and gives 320x1280. 900x1000 uses min(0.8, 1.28)
        // and gives 720x800.
        Bitmap wide = HorizonRenderer.scaleToFit(Bitmap.createBitmap(1000, 500, c), 720, 1280);
        assertEquals(720, wide.getWidth());
        assertEquals(360, wide.getHeight());
        Bitmap tall = HorizonRenderer.scaleToFit(Bitmap.createBitmap(500, 2000, c), 720, 1280);
        assertEquals(320, tall.getWidth());
        assertEquals(1280, tall.getHeight());
        Bitmap tallButWide = HorizonRenderer.scaleToFit(Bitmap.createBitmap(900, 1000, c), 720, 1280);
        assertEquals(720, tallButWide.getWidth());
        assertEquals(800, tallButWide.getHeight());
    }

    @Test
    public void dragPitchIsClampedWhileYawIsNot() throws Exception {
        SceneRenderer renderer = new SceneRenderer(RuntimeEnvironment.getApplication());
        // No surface is needed here. Arguments are pixel deltas divided by 16. The yaw of 400
        // stays unwrapped while a pitch of 100 clamps to 90. Then 90 - 200 = -110 clamps to -90.
        renderer.addRotation(16 * 400, 16 * 100);
        assertEquals(90f, (float) field(renderer, "pitch"), 0f);
        assertEquals(400f, (float) field(renderer, "yaw"), 0f);
        renderer.addRotation(0, -16 * 200);
        assertEquals(-90f, (float) field(renderer, "pitch"), 0f);
    }
}
