/*
 * Builds and links the particle shader pair, then caches its uniform and attribute locations so
 * the caller can feed per-frame values and vertex data. A caller calls useProgram, then
 * setUniforms, then binds each attribute at the location it gets from the matching getter before
 * drawing points.
 */
package app.gl.shader;

import static android.opengl.GLES20.*;

import android.content.Context;

import com.prinovik.loadshivalivewall.SceneRenderer;

/**
 * The particles' program: each particle is a textured point, moved from its position along its
 * direction by the time since its birth and tinted by its colour. The constructor needs the GL
 * context current.
 */
public class SpriteLayer {
  /**
   * GL program name. Every location below belongs to this program only, so the glUniform calls
   * need it to be the current program.
   */
  private final int program;
  private final int matrixLocation;
  private final int timeUniformLocation;
  private final int textureLocation;
  private final int positionLocation;
  private final int colorLocation;
  private final int directionLocation;
  private final int timeLocation;

  public SpriteLayer(Context context) {
    // A particle moves in a straight line as it ages. One born at time 2 with direction (0, 1, 0)
    // sits 3 units above its start when u_Time is 5. Every point is drawn 25 pixels wide.
    String vertexShaderCode =
      "uniform mat4 u_Matrix;" +
        "uniform float u_Time;" +
        "attribute vec3 a_Position;" +
        "attribute vec3 a_Color;" +
        "attribute vec3 a_Direction;" +
        "attribute float a_BornTime;" +
        "varying vec3 v_Color;" +
        "void main() {" +
        "  v_Color = a_Color;" +
        "  vec3 position = a_Position + a_Direction * (u_Time - a_BornTime);" +
        "  gl_Position = u_Matrix * vec4(position, 1.0);" +
        "  gl_PointSize = 25.0;" +
        "}";

    // The colour multiplies the texture sampled across the point sprite. The RGB is tinted and the
    // texture's alpha passes through, since the colour's alpha is 1.
    String fragmentShaderCode =
      "precision mediump float;" +
        "uniform sampler2D u_TextureUnit;" +
        "varying vec3 v_Color;" +
        "void main() {" +
        "  gl_FragColor = vec4(v_Color, 1.0) * texture2D(u_TextureUnit, gl_PointCoord);" +
        "}";

    program = glCreateProgram();
    glAttachShader(program, SceneRenderer.compileShader(GL_VERTEX_SHADER, vertexShaderCode));
    glAttachShader(program, SceneRenderer.compileShader(GL_FRAGMENT_SHADER, fragmentShaderCode));
    glLinkProgram(program);

    matrixLocation = glGetUniformLocation(program, "u_Matrix");
    timeUniformLocation = glGetUniformLocation(program, "u_Time");
    textureLocation = glGetUniformLocation(program, "u_TextureUnit");
    positionLocation = glGetAttribLocation(program, "a_Position");
    colorLocation = glGetAttribLocation(program, "a_Color");
    directionLocation = glGetAttribLocation(program, "a_Direction");
    timeLocation = glGetAttribLocation(program, "a_BornTime");
  }

  public void useProgram() {
    glUseProgram(program);
  }

  /**
   * glUniform calls act on the current program, so useProgram must come first. time must use the
   * same clock as the birth times fed to a_BornTime, because the shader subtracts one from the
   * other.
   */
  public void setUniforms(float[] matrix, float time, int texture) {
    glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
    glUniform1f(timeUniformLocation, time);
    // SceneLayer binds unit 0 too, so each layer binds its own texture again before each draw.
    glActiveTexture(GL_TEXTURE0);
    glBindTexture(GL_TEXTURE_2D, texture);
    glUniform1i(textureLocation, 0);
  }

  public int getPositionLocation() {
    return positionLocation;
  }

  public int getColorLocation() {
    return colorLocation;
  }

  public int getDirectionLocation() {
    return directionLocation;
  }

  public int getTimeLocation() {
    return timeLocation;
  }
}
