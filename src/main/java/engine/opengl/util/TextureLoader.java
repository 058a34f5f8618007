package engine.opengl.util;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

/**
 * Uploads bitmap resources, decoded at their own size, as GL textures. Both calls need the GL
 * context current.
 */
public class TextureLoader {

    /**
     * Returns the texture id, or 0 when the resource can't be decoded.
     */
    public static int loadTexture(Context context, int resourceId) {
        Bitmap bitmap = decode(context, resourceId);
        if (bitmap == null) {
            return 0;
        }
        final int[] textureIds = new int[1];
        glGenTextures(1, textureIds, 0);
        glBindTexture(GL_TEXTURE_2D, textureIds[0]);
        // No mipmaps are generated, so the min filter must not use a mipmap mode or the texture is
        // incomplete.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        // Only level 0 is uploaded. The internal format follows the bitmap's config.
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        // The bitmap is recycled only after the upload, since GL keeps its own copy of the pixels.
        bitmap.recycle();
        // Unbinding keeps later texture calls from changing this texture.
        glBindTexture(GL_TEXTURE_2D, 0);
        return textureIds[0];
    }

    /**
     * Face i of resourceIds becomes GL_TEXTURE_CUBE_MAP_POSITIVE_X + i: +X, -X, +Y, -Y, +Z, -Z.
     * Returns 0 when a face can't be decoded.
     */
    public static int loadCubeMap(Context context, int[] resourceIds) {
        final Bitmap[] faces = new Bitmap[6];
        // resourceIds needs at least six entries, and only the first six are read.
        for (int i = 0; i < 6; i++) {
            faces[i] = decode(context, resourceIds[i]);
            if (faces[i] == null) {
                return 0;
            }
        }
        final int[] textureIds = new int[1];
        glGenTextures(1, textureIds, 0);
        glBindTexture(GL_TEXTURE_CUBE_MAP, textureIds[0]);
        glTexParameteri(GL_TEXTURE_CUBE_MAP, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_CUBE_MAP, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        for (int i = 0; i < 6; i++) {
            // For the cube map to be complete, all faces must be square and of the same size.
            GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_POSITIVE_X + i, 0, faces[i], 0);
            faces[i].recycle();
        }
        glBindTexture(GL_TEXTURE_CUBE_MAP, 0);
        return textureIds[0];
    }

    private static Bitmap decode(Context context, int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, an image in a lower-density resource folder would be scaled up to the
        // screen density.
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    }
}
