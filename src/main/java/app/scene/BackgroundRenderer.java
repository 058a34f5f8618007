package app.scene;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.prinovik.loadshivalivewall.SceneRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Same layout as the horizon pass but larger: the quads are scaled by 1.5 and placed zOffset out
 * before scaling. The constructor and loadTextures need the GL context current.
 */
public class BackgroundRenderer{

  private final int program;
  private FloatBuffer vertexBuffer;
  private FloatBuffer texCoordBuffer;
  private int positionLocation;
  private int textureLocation;
  private int texCoordLocation;
  private int mvpLocation;
  private final int imageCount = SceneRenderer.sceneFiles.length; // Number of images
  private Context context;
  private Bitmap[] bitmaps = new Bitmap[imageCount]; // Array to store Bitmap objects for all images
  private final float zOffset = (float) Math.tan(1.1780972450961724); // Distance of each image from the center
  private String[] imageNames = SceneRenderer.sceneFiles;

  float[] mvpMatrix = new float[16];
  float[] modelMatrix = new float[16];

  /**
   * t = 1 at the bottom and t = 0 at the top, matching the top-row-first upload of texImage2D.
   */
  float[] texCoords = {
    0.0f, 1.0f,
    1.0f, 1.0f,
    0.0f, 0.0f,
    1.0f, 0.0f
  };

  private int[] textureIds = new int[imageCount]; // Array to store texture IDs for all images
  /**
   * Strip order is bottom-left, bottom-right, top-left, top-right; changing it breaks the two
   * strip triangles.
   */
  float[] vertices = {
    -1.0f, -0.8f, 0.0f,
    1.0f, -0.8f, 0.0f,
    -1.0f, 0.8f, 0.0f,
    1.0f, 0.8f, 0.0f
  };

  public BackgroundRenderer(Context context){
    this.context = context;
    ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4); // 4 bytes per float
    bb.order(ByteOrder.nativeOrder());
    vertexBuffer = bb.asFloatBuffer();
    vertexBuffer.put(vertices);
    vertexBuffer.position(0);

    ByteBuffer tb = ByteBuffer.allocateDirect(texCoords.length * 4); // 4 bytes per float
    tb.order(ByteOrder.nativeOrder());
    texCoordBuffer = tb.asFloatBuffer();
    texCoordBuffer.put(texCoords);
    texCoordBuffer.position(0);

    // Vertex Shader
    String vertexShaderCode =
      "uniform mat4 uMVPMatrix;" +
        "attribute vec3 vPosition;" +
        "attribute vec2 a_TexCoordinate;" +
        "varying vec2 v_TexCoordinate;" +
        "void main() {" +
        "  gl_Position = uMVPMatrix * vec4(vPosition, 1);" +
        "  v_TexCoordinate = a_TexCoordinate;" +
        "}";

    // Fragment Shader
    String fragmentShaderCode =
      "precision mediump float;" +
        "uniform sampler2D u_Texture;" +
        "varying vec2 v_TexCoordinate;" +
        "void main() {" +
        "  gl_FragColor = texture2D(u_Texture, v_TexCoordinate);" +
        "}";

    int vertexShader = SceneRenderer.compileShader(GL_VERTEX_SHADER, vertexShaderCode);
    int fragmentShader = SceneRenderer.compileShader(GL_FRAGMENT_SHADER, fragmentShaderCode);

    program = glCreateProgram();
    glAttachShader(program, vertexShader);
    glAttachShader(program, fragmentShader);
    glLinkProgram(program);
  }

  /**
   * Keeps the aspect ratio inside the target box. With 720x1280, a 1080x1920 image gives 720x1280
   * and a 3000x1000 image gives 720x240. The products are int, so the multiplications stay in
   * range for sides up to about 2.9 million pixels.
   */
  public static Bitmap scaleToFit(Bitmap input, int targetWidth, int targetHeight) {
    int width = input.getWidth();
    int height = input.getHeight();

    int newWidth = targetWidth;
    int newHeight = targetHeight;

    // Wide (or square) image: fit the width first
    if (width >= height) {
      int scaledHeight = height * targetWidth / width;

      // If the scaled height exceeds target height, shrink the width instead
      if (scaledHeight > targetHeight) {
        newWidth = targetWidth * targetHeight / scaledHeight;
      } else {
        newHeight = scaledHeight;
      }
    } else {
      int scaledWidth = width * targetHeight / height;

      // If the scaled width exceeds target width, shrink the height instead
      if (scaledWidth > targetWidth) {
        newHeight = targetHeight * targetWidth / scaledWidth;
      } else {
        newWidth = scaledWidth;
      }
    }

    return Bitmap.createScaledBitmap(input, newWidth, newHeight, true);
  }

  public void loadTextures() {
    // Load textures for all images
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Halves each side on decode, e.g. 2160x3840 becomes 1080x1920, before fitting.
    options.inSampleSize = 2;
    for (int i = 0; i < imageCount; i++) {
      try {
        InputStream is = context.getAssets().open("god/" + imageNames[i]);
        Bitmap temp = BitmapFactory.decodeStream(is, null, options);
        bitmaps[i] = scaleToFit(temp, 720, 1280);
        is.close();
      } catch (IOException e) {

      }
    }

    // One texture name per image, generated together; textureIds[i] belongs to imageNames[i].
    glGenTextures(imageCount, textureIds, 0);

    for (int i = 0; i < imageCount; i++) {
      glBindTexture(GL_TEXTURE_2D, textureIds[i]);
      glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST); // Use nearest filtering for no blurring
      glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR); // Use linear filtering for smoother blending
      // The images are not a power of two in size, so they clamp; repeat would leave them incomplete.
      glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
      glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
      GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmaps[i], 0);
      // Once GL holds the pixels the Bitmap is released; a second loadTextures call decodes from
      // assets again.
      bitmaps[i].recycle(); // Recycle bitmap to free memory
    }
  }

  /**
   * Expects loadTextures to have run first. Blending uses source alpha, and depth writes are off
   * during the pass so these quads never hide later geometry.
   */
  public void draw(float[] mvpCombined, float globalAngle) {
    // Disable depth writes and enable blending
    glDepthMask(false);
    glEnable(GL_BLEND);
    glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

    // Use shader program
    glUseProgram(program);

    // Prepare vertex data for rendering
    positionLocation = glGetAttribLocation(program, "vPosition");
    glVertexAttribPointer(positionLocation, 3, GL_FLOAT, false, 0, vertexBuffer);
    glEnableVertexAttribArray(positionLocation);

    textureLocation = glGetUniformLocation(program, "u_Texture");
    texCoordLocation = glGetAttribLocation(program, "a_TexCoordinate");
    glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, texCoordBuffer);
    glEnableVertexAttribArray(texCoordLocation);

    mvpLocation = glGetUniformLocation(program, "uMVPMatrix");

    // Draw backgrounds
    for (int i = 0; i < imageCount; i++) {
      // Calculate model matrix with rotation
      Matrix.setIdentityM(modelMatrix, 0);
      Matrix.scaleM(modelMatrix, 0, 1.5f, 1.5f, 1.5f); // Adjust the scale as needed
      // Quad i faces globalAngle + 30 * i degrees, so 12 images would complete a full turn.
      Matrix.rotateM(modelMatrix, 0, globalAngle + (i * 30.0f), 0.0f, 1.0f, 0.0f); // Adjust the rotation as needed
      // Written last, so it applies first to a vertex: the quad is pushed zOffset out, then
      // rotated, then scaled. It ends 1.5 * zOffset from the centre.
      Matrix.translateM(modelMatrix, 0, 0, 0.0f, zOffset); // Adjust the translation as needed

      // Combine model and MVP matrices
      Matrix.multiplyMM(mvpMatrix, 0, mvpCombined, 0, modelMatrix, 0);

      // Pass the combined MVP matrix to the shader
      glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

      // Bind texture and draw the quad
      glBindTexture(GL_TEXTURE_2D, textureIds[i]);
      glUniform1i(textureLocation, 0);
      glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    glDisable(GL_BLEND);
    glDepthMask(true); // Re-enable depth mask after rendering
  }


}
