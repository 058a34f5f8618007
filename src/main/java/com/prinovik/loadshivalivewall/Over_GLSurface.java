package com.prinovik.loadshivalivewall;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GLSurfaceView that activity_particles inflates to show the scene.
 */
public class Over_GLSurface extends GLSurfaceView {

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public Over_GLSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
