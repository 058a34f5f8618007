package engine.opengl.util;

import android.opengl.Matrix;

public class Projection {

    /**
     * Fills m with a perspective projection, column-major like android.opengl.Matrix.
     */
    public static void perspectiveM(float[] m, float fovYDegrees, float aspect, float near, float far) {
        // m needs at least 16 floats, written from index 0. fovYDegrees is the vertical field of
        // view.
        Matrix.perspectiveM(m, 0, fovYDegrees, aspect, near, far);
    }
}
