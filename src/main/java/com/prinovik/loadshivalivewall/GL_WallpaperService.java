package com.prinovik.loadshivalivewall;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: each engine runs a SceneRenderer in a GLSurfaceView that draws on the
 * engine's own surface, paused while the wallpaper is hidden.
 */
public class GL_WallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    class GLEngine extends Engine {

        WallpaperGLSurfaceView glSurfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The service is the context, and this view never joins a window.
            glSurfaceView = new WallpaperGLSurfaceView(GL_WallpaperService.this);
            // This must come before setRenderer, since GLSurfaceView refuses a client version once
            // the renderer is set.
            glSurfaceView.setEGLContextClientVersion(2);
            // setRenderer starts the GL thread, which draws through getHolder(), which is the
            // engine's surface.
            glSurfaceView.setRenderer(new SceneRenderer(GL_WallpaperService.this));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // The render thread runs only while the wallpaper is visible.
            if (visible) {
                glSurfaceView.onResume();
            } else {
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.release();
        }

        /**
         * A GLSurfaceView that never joins a window: it draws on the engine's surface holder.
         */
        class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView draws on whatever holder this returns, so here it draws on the
                // wallpaper surface.
                return getSurfaceHolder();
            }

            void release() {
                // onDetachedFromWindow stops the GL thread. It is called directly because this
                // view never has a window.
                onDetachedFromWindow();
            }
        }
    }
}
