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
 * Draws each scene image as a textured quad, the quads spaced 30 degrees apart around the Y axis.
 * The constructor and loadTextures make GL calls, so both need the GL context current.
 */
public class HorizonRenderer{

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
  private final float zOffset = (float) Math.tan(1.1780972450961724);
  private String[] imageNames = SceneRenderer.sceneFiles;

  float[] mvpMatrix = new float[16];
  float[] modelMatrix = new float[16];

  /**
   * The bottom vertices take t = 1 and the top ones t = 0. This matches the top-row-first order in
   * which texImage2D uploads a Bitmap, so the image stands upright.
   */
  float[] texCoords = {
    0.0f, 1.0f,
    1.0f, 1.0f,
    0.0f, 0.0f,
    1.0f, 0.0f
  };

  private int[] textureIds = new int[imageCount]; // Array to store texture IDs for all images
  /**
   * The quad is 2 wide and 1.6 high, in strip order: bottom-left, bottom-right, top-left,
   * top-right.
   */
  float[] vertices = {
    -1.0f, -0.8f, 0.0f,
    1.0f, -0.8f, 0.0f,
    -1.0f, 0.8f, 0.0f,
    1.0f, 0.8f, 0.0f
  };

  public HorizonRenderer(Context context){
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
   * Fits the image inside the target box while keeping its aspect ratio; integer division
   * truncates. With 720x1280, a 1000x500 image becomes 720x360 and a 500x2000 image becomes
   * 320x1280.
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
    // Decodes at half width and height, a quarter of the pixels, before scaleToFit runs.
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

    glGenTextures(imageCount, textureIds, 0);

    for (int i = 0; i < imageCount; i++) {
      glBindTexture(GL_TEXTURE_2D, textureIds[i]);
      glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST); // Use nearest filtering for no blurring
      glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR); // Use linear filtering for smoother blending
      // The images are not a power of two in size, so they clamp; repeat would leave them incomplete.
      glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
      glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
      // GL keeps its own copy of the pixels, so the Bitmap is recycled right after upload. Calling
      // loadTextures again decodes the assets again.
      GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmaps[i], 0);
      bitmaps[i].recycle(); // Recycle bitmap to free memory
    }
  }

  /**
   * Call after loadTextures. Depth writes are off so these quads never hide what is drawn later.
   * The depth mask and blending are restored at the end, but the blend function stays set.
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
      Matrix.scaleM(modelMatrix, 0, 1.2f, 1.2f, 1.2f); // Adjust the scale as needed
      // The matrices compose as scale * rotate * translate, so a vertex is first moved 3 units
      // along z, then turned about the origin, then scaled. The quad ends up 3.6 units out.
      Matrix.rotateM(modelMatrix, 0, globalAngle + (i * 30.0f), 0.0f, 1.0f, 0.0f); // Adjust the rotation as needed
      Matrix.translateM(modelMatrix, 0, 0, 0.0f, 3); // Adjust the translation as needed

      // Combine model and MVP matrices
      Matrix.multiplyMM(mvpMatrix, 0, mvpCombined, 0, modelMatrix, 0);

      // Pass the combined MVP matrix to the shader
      glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

      // Bind texture and draw the quad
      glBindTexture(GL_TEXTURE_2D, textureIds[i]);
      // The sampler reads unit 0, which the bind above targets as long as no other texture unit is
      // active.
      glUniform1i(textureLocation, 0);
      glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    glDisable(GL_BLEND);
    glDepthMask(true); // Re-enable depth mask after rendering
  }


}
