/*
 * Renders an OpenGL ES 2.0 live scene each frame: a cube-mapped object turned by tilt, drag and a
 * timed spin, a horizon layer and a background layer that scroll sideways, and up to four additive
 * particle effects. onSurfaceCreated builds the shader layers, renderers, particle buffers,
 * emitters and sprite textures. onSurfaceChanged sets the viewport and projections and loads the
 * cube map chosen by the "scene" preference. onDrawFrame then reads the on/off preferences and
 * draws in a fixed order. Callers feed yaw, pitch and scrollPosition through the public methods,
 * and the cube map lives in static fields shared with loadScene.
 */
package com.prinovik.loadshivalivewall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.io.IOException;

import app.scene.BackgroundRenderer;
import app.scene.HorizonRenderer;
import app.scene.ObjectRenderer;
import app.scene.ParticleBuffer;
import app.scene.ParticleEmitter;
import app.gl.shader.SceneLayer;
import app.gl.shader.SpriteLayer;
import engine.opengl.util.Projection;
import engine.opengl.util.TextureLoader;
import app.gl.math.Vector3;
import app.gl.math.Velocity3;

@SuppressLint("NewApi")
public class SceneRenderer implements GLSurfaceView.Renderer
{
    /**
     * Names of the entries in the assets folder "god", filled by the constructor; if listing
     * throws, it keeps its previous value, which is null before any successful listing.
     */
    public static String[] sceneFiles;
    /**
     * GL handle of the current cube map, shared by all instances; 0 until loadScene first runs,
     * and replaced on each call.
     */
    public static int sceneTexture;

    /**
     * Cube-map faces per scene index: loadScene takes one entry from each of the three arrays at
     * the same index, so they must keep the same length and order, and valid indexes are 0 to 14.
     */
    static int[] primaryTextureIds = { R.mipmap.bg1, R.mipmap.bg2, R.mipmap.bg3, R.mipmap.bg4, R.mipmap.bg5, R.mipmap.bg6, R.mipmap.bg7, R.mipmap.bg8, R.mipmap.bg9, R.mipmap.bg10, R.mipmap.bg11, R.mipmap.bg12, R.mipmap.bg13, R.mipmap.bg14, R.mipmap.bg15 };
    static int[] secondaryTextureIds = { R.mipmap.bg1, R.mipmap.bg2, R.mipmap.bg3, R.mipmap.bg4, R.mipmap.bg5, R.mipmap.bg6, R.mipmap.bg7, R.mipmap.bg8, R.mipmap.bg9, R.mipmap.bg10, R.mipmap.bg11, R.mipmap.bg12, R.mipmap.bg13, R.mipmap.bg14, R.mipmap.bg15 };
    static int[] tertiaryTextureIds = { R.mipmap.bg1, R.mipmap.bg2, R.mipmap.bg3, R.mipmap.bg4, R.mipmap.bg5, R.mipmap.bg6, R.mipmap.bg7, R.mipmap.bg8, R.mipmap.bg9, R.mipmap.bg10, R.mipmap.bg11, R.mipmap.bg12, R.mipmap.bg13, R.mipmap.bg14, R.mipmap.bg15 };

    /**
     * Stores the context in the static appContext, which loadScene and the GL setup use later, and
     * opens the default shared preferences that are read on every frame.
     */
    public SceneRenderer(Context context)
    {
        appContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        try
        {
            sceneFiles = appContext.getAssets().list("god");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates a shader object of the given GL type, attaches the source, compiles it and returns
     * the handle; like every GLES20 call here, it must run on the thread that owns the GL context.
     */
    public static int compileShader(int type, String shaderCode){
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public static void loadScene(int index)
    {
        // Uses the static appContext, so this works only after a SceneRenderer has been
        // constructed. The previous cube map is deleted first; GL ignores 0.
        GLES20.glDeleteTextures(1, new int[]{sceneTexture}, 0);
        // The six face slots take primary, primary, secondary, tertiary, primary, primary in that
        // order; an index outside 0–14 throws ArrayIndexOutOfBoundsException before a new texture
        // is made, after the old one has already been deleted.
        sceneTexture = TextureLoader.loadCubeMap(appContext, new int[]{primaryTextureIds[index], primaryTextureIds[index], secondaryTextureIds[index], tertiaryTextureIds[index], primaryTextureIds[index], primaryTextureIds[index] });
    }
    /**
     * Last scene index parsed from preferences in onSurfaceChanged.
     */
    private int sceneIndex;

    /**
     * Projection, view and combined matrices for the background and horizon layers, allocated once
     * and overwritten every frame.
     */
    private final float[] backgroundProjection = new float[16];
    private final float[] horizonProjection = new float[16];
    private final float[] backgroundView = new float[16];
    private final float[] horizonView = new float[16];
    private final float[] backgroundMvp = new float[16];
    private final float[] horizonMvp = new float[16];

    /**
     * Scratch matrices for the object and particle draws; each draw method rebuilds modelMatrix
     * from identity and rewrites mvpMatrix, so nothing carries over between draws.
     */
    private final float[] viewMatrix = new float[16];
    private final float[] sceneProjection = new float[16];
    private final float[] particleProjection = new float[16];
    private final float[] modelMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];

    private ObjectRenderer objectRenderer;
    private BackgroundRenderer backgroundRenderer;
    private HorizonRenderer horizonRenderer;
    private SceneLayer sceneLayer;

    /**
     * Decremented by 0.15 each frame and passed only to the GL10 rotate call in onDrawFrame.
     */
    private float spinAngle;
    private ParticleBuffer flowerParticles, snowParticles, featherParticles, bubbleParticles;
    private ParticleEmitter flowerEmitter, snowEmitter, featherEmitter, bubbleEmitter;
    /**
     * System.nanoTime() at onSurfaceCreated; particle time is measured from here.
     */
    private long startTime;
    private SpriteLayer flowerLayer;
    private int flowerTexture;

    private SpriteLayer snowLayer;
    private int snowTexture;

    private SpriteLayer featherLayer;
    private int featherTexture;

    private SpriteLayer bubbleLayer;
    private int bubbleTexture;


    /**
     * Refreshed from preferences at the start of every frame.
     */
    private boolean particleEnabled, snowEnabled, featherEnabled, bubbleEnabled;

    private boolean rotateEnabled;

    /**
     * Degrees; addRotation keeps pitch within [-90, 90], while yaw is unbounded.
     */
    private float yaw, pitch;
    private static Context appContext = null;
    SharedPreferences preferences;

    public float getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(float scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    private float scrollPosition;

    public void setTilt(float pitch, float yaw)
    {
        this.pitch = pitch;
    }
    /**
     * Turns a drag delta into degrees at 1/16 per unit, e.g. x = 160 adds 10 to yaw. Pitch is then
     * clamped, so a long vertical drag stops at ±90.
     */
    public void addRotation(float x, float y)
    {
            yaw += x / 16.0f;
            pitch += y / 16.0f;
            if (pitch < -90.0f) {
                pitch = -90.0f;
            } else if (pitch > 90.0f) {
                pitch = 90.0f;
            }
    }

    private void drawObject()
    {
        // Model rotation from tilt, drag and a slow automatic spin
        Matrix.setIdentityM(modelMatrix, 0);

        Matrix.rotateM(modelMatrix, 0,
                -pitch,
                1.0f, 0.0f, 0.0f);

        Matrix.rotateM(modelMatrix, 0,
                -yaw,
                0.0f, 1.0f, 0.0f);
        // Auto spin: uptime mod 90000 ms times 0.004 gives 0 to 360 degrees, one full turn every
        // 90 s. Because 0.004 × 90000 = 360, the wrap back to 0 lands on the same angle, e.g.
        // 45000 ms → −180°.
        Matrix.rotateM(modelMatrix, 0,
                -0.0040f * (SystemClock.uptimeMillis() % 90000L),
                0.0f, 1.0f, 0.0f);
        // Only projection × model; no view matrix is applied to the object.
        Matrix.multiplyMM(mvpMatrix, 0, sceneProjection, 0, modelMatrix, 0);

        // The program must be active before its uniforms are set and the vertices are bound to it.
        sceneLayer.useProgram();
        sceneLayer.setUniforms(mvpMatrix, sceneTexture);

        objectRenderer.bindVertices(sceneLayer);
        objectRenderer.draw();

    }
    /**
     * Places the particle system 10 up and 1 forward, applies the drag angles and a slower spin,
     * emits new flowers, then draws them as additive sprites.
     */
    private void drawFlowers()
    {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0.0f, 10.0f, 1.0f);

        Matrix.rotateM(modelMatrix, 0,
                -pitch,
                0.0f, 1.0f, 0.0f);

        Matrix.rotateM(modelMatrix, 0,
                -yaw,
                0.0f, 1.0f, 0.0f);
        // 0.003 × 120000 = 360, so one full turn every 120 s, e.g. 30000 ms → 90°.
        Matrix.rotateM(modelMatrix, 0,
                0.0030f * (SystemClock.uptimeMillis() % 120000L),
                0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mvpMatrix, 0, particleProjection, 0, modelMatrix, 0);

        // Seconds since onSurfaceCreated, e.g. 2.5e9 ns elapsed → 2.5.
        float t = (System.nanoTime() - startTime) / 1.0e9f;
        flowerEmitter.emit(flowerParticles, t * 3.0f, 1);

        // No depth writes and ONE, ONE blending: each sprite adds its colour to what is already
        // drawn, so overlaps brighten and no sprite writes depth that could block one drawn later.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        flowerLayer.useProgram();
        // Flowers pass t × 13 to the shader, faster than the t × 3 the other effects use.
        flowerLayer.setUniforms(mvpMatrix, t * 13.0f, flowerTexture);
        flowerParticles.uploadAttributes(flowerLayer);
        flowerParticles.draw();

        // Puts blending and depth writes back, so the next frame's object draw is opaque and
        // writes depth again.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }

    /**
     * Same steps as drawFlowers with the snow buffer, emitter, layer and texture, and t × 3 as the
     * shader time.
     */
    private void drawSnow()
    {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0.0f, 10.0f, 1.0f);

        Matrix.rotateM(modelMatrix, 0,
                -pitch,
                0.0f, 1.0f, 0.0f);

        Matrix.rotateM(modelMatrix, 0,
                -yaw,
                0.0f, 1.0f, 0.0f);
        Matrix.rotateM(modelMatrix, 0,
                0.0030f * (SystemClock.uptimeMillis() % 120000L),
                0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mvpMatrix, 0, particleProjection, 0, modelMatrix, 0);

        float t = (System.nanoTime() - startTime) / 1.0e9f;
        snowEmitter.emit(snowParticles, t * 3.0f, 1);

        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        snowLayer.useProgram();
        snowLayer.setUniforms(mvpMatrix, t * 3.0f, snowTexture);
        snowParticles.uploadAttributes(snowLayer);
        snowParticles.draw();

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }

    /**
     * Same steps as drawFlowers with the feather buffer, emitter, layer and texture, and t × 3 as
     * the shader time.
     */
    private void drawFeathers()
    {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0.0f, 10.0f, 1.0f);

        Matrix.rotateM(modelMatrix, 0,
                -pitch,
                0.0f, 1.0f, 0.0f);

        Matrix.rotateM(modelMatrix, 0,
                -yaw,
                0.0f, 1.0f, 0.0f);
        Matrix.rotateM(modelMatrix, 0,
                0.0030f * (SystemClock.uptimeMillis() % 120000L),
                0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mvpMatrix, 0, particleProjection, 0, modelMatrix, 0);

        float t = (System.nanoTime() - startTime) / 1.0e9f;
        featherEmitter.emit(featherParticles, t * 3.0f, 1);

        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        featherLayer.useProgram();
        featherLayer.setUniforms(mvpMatrix, t * 3.0f, featherTexture);
        featherParticles.uploadAttributes(featherLayer);
        featherParticles.draw();

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }

    /**
     * Same steps as drawFlowers with the bubble buffer, emitter, layer and texture, and t × 3 as
     * the shader time.
     */
    private void drawBubbles()
    {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0.0f, 10.0f, 1.0f);

        Matrix.rotateM(modelMatrix, 0,
                -pitch,
                0.0f, 1.0f, 0.0f);

        Matrix.rotateM(modelMatrix, 0,
                -yaw,
                0.0f, 1.0f, 0.0f);
        Matrix.rotateM(modelMatrix, 0,
                0.0030f * (SystemClock.uptimeMillis() % 120000L),
                0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mvpMatrix, 0, particleProjection, 0, modelMatrix, 0);

        float t = (System.nanoTime() - startTime) / 1.0e9f;
        bubbleEmitter.emit(bubbleParticles, t * 3.0f, 1);

        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        bubbleLayer.useProgram();
        bubbleLayer.setUniforms(mvpMatrix, t * 3.0f, bubbleTexture);
        bubbleParticles.uploadAttributes(bubbleLayer);
        bubbleParticles.draw();

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }

    /**
     * Eye at z = 7 looking at the origin with y up; with the near and far planes of 3 and 5 set in
     * onSurfaceChanged, only geometry between z = 4 and z = 2 is visible.
     */
    private void drawBackground() {
        Matrix.setLookAtM(backgroundView, 0, 0.0f, 0.0f, 7.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(backgroundMvp, 0, backgroundProjection, 0, backgroundView, 0);

        backgroundRenderer.draw(backgroundMvp, scrollPosition);
        // When rotation is on, both this method and drawHorizon subtract rotationSpeed, so
        // scrollPosition falls by twice that each frame, after it has been passed to the draw.
        if (rotateEnabled)
            scrollPosition -= Particles_Render_Activity.rotationSpeed;
    }
    private void drawHorizon() {
        // Same eye and target as the background; the horizon projection's 5–20 range shows z from
        // 2 down to −13, behind the background slab.
        Matrix.setLookAtM(horizonView, 0, 0.0f, 0.0f, 7.0f, 0.0f, 0.0f, 0.0f, 0.0f, 20.0f, 0.0f);
        Matrix.multiplyMM(horizonMvp, 0, horizonProjection, 0, horizonView, 0);

        horizonRenderer.draw(horizonMvp, scrollPosition);
        if (rotateEnabled)
            scrollPosition -= Particles_Render_Activity.rotationSpeed;
    }

    /**
     * Preferences are read every frame, so a settings change shows on the next frame. Draw order
     * is object, horizon, background, then the enabled particle effects last, since they blend
     * additively over what is already in the colour buffer.
     */
    @Override
    public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl) {

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        rotateEnabled = preferences.getBoolean("rotate", true);
        particleEnabled = preferences.getBoolean("particle", false);
        featherEnabled = preferences.getBoolean("feather", false);
        snowEnabled = preferences.getBoolean("snow", false);
        bubbleEnabled = preferences.getBoolean("bubble", false);

        gl.glLoadIdentity();
        gl.glTranslatef(0.0f, 0.0f, -10.0f);
        gl.glRotatef(spinAngle, 1f, 1f, 1f);

        drawObject();
        drawHorizon();
        drawBackground();

        spinAngle -= 0.15f;

        if (particleEnabled == true) {
            drawFlowers();
        }
        if (snowEnabled == true) {
            drawSnow();
        }
        if (featherEnabled == true) {
            drawFeathers();
        }
        if (bubbleEnabled == true) {
            drawBubbles();
        }
    }

    /**
     * Runs after creation and on every size change, so the cube map is reloaded each time.
     */
    @Override
    public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height)  {
        GLES20.glViewport(0, 0, width, height);

        // e.g. 1080 × 1920 gives 0.5625, so the frustum x range of ±0.5625 against the y range of
        // ±1 keeps circles round.
        float ratio = (float) width / height;

        Matrix.frustumM(sceneProjection, 0, -ratio, ratio, -1, 1, 1, 20);

        Matrix.frustumM(backgroundProjection, 0, -ratio, ratio, -1, 1, 3, 5);
        Matrix.frustumM(horizonProjection, 0, -ratio, ratio, -1, 1, 5, 20);

        Projection.perspectiveM(particleProjection, 25, ratio, 1, 100);
        // Replaces the frustum written into sceneProjection above.
        Projection.perspectiveM(sceneProjection, 75, ratio, 1, 400);


        // Saved as a string, e.g. "3" → index 3; a non-numeric value throws NumberFormatException,
        // and a number outside 0–14 fails in loadScene.
        sceneIndex = Integer.valueOf(preferences.getString("scene", "0"));
        loadScene(sceneIndex);
    }

    /**
     * Runs on the GL thread when the context is created or recreated; every GL object made here is
     * tied to that context, so all of them are rebuilt and startTime restarts.
     */
    @Override
    public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        sceneLayer = new SceneLayer(appContext);
        objectRenderer = new ObjectRenderer();

        horizonRenderer = new HorizonRenderer(appContext);
        horizonRenderer.loadTextures();

        backgroundRenderer = new BackgroundRenderer(appContext);
        backgroundRenderer.loadTextures();

        // Initialize particle effect
        flowerLayer = new SpriteLayer(appContext);
        snowLayer = new SpriteLayer(appContext);
        featherLayer = new SpriteLayer(appContext);
        bubbleLayer = new SpriteLayer(appContext);
        flowerParticles = new ParticleBuffer(10000);
        snowParticles = new ParticleBuffer(10000);
        featherParticles = new ParticleBuffer(10000);
        bubbleParticles = new ParticleBuffer(10000);
        startTime = System.nanoTime();
        // The four emitters differ only in x position (0, 1, −1, −1.5); all share the same
        // velocity of −0.5 on y, white colour and remaining arguments.
        flowerEmitter = new ParticleEmitter(
                new Vector3(0.0f, 0.0f, 0.0f),
                new Velocity3(0.0f, -0.5f, 0.0f),
                Color.rgb(255, 255, 255), 30.0f, 1.0f);
        snowEmitter = new ParticleEmitter(
                new Vector3(1.0f, 0.0f, 0.0f),
                new Velocity3(0.0f, -0.5f, 0.0f),
                Color.rgb(255, 255, 255), 30.0f, 1.0f);
        featherEmitter = new ParticleEmitter(
                new Vector3(-1.0f, 0.0f, 0.0f),
                new Velocity3(0.0f, -0.5f, 0.0f),
                Color.rgb(255, 255, 255), 30.0f, 1.0f);
        bubbleEmitter = new ParticleEmitter(
                new Vector3(-1.5f, 0.0f, 0.0f),
                new Velocity3(0.0f, -0.5f, 0.0f),
                Color.rgb(255, 255, 255), 30.0f, 1.0f);

        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 2.5f, 27.5f, 0.0f, 2.5f, 0.0f, 0.0f, 1.0f, 0.0f);

        // Sprite textures are loaded per effect and later passed to each layer's setUniforms in
        // the matching draw method.
        flowerTexture = TextureLoader.loadTexture(appContext, R.drawable.flower);
        snowTexture = TextureLoader.loadTexture(appContext, R.drawable.snow);
        featherTexture = TextureLoader.loadTexture(appContext, R.drawable.feather);
        bubbleTexture = TextureLoader.loadTexture(appContext, R.drawable.bubble);
    }
}
