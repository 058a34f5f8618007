package app.gl.shader;

import static android.opengl.GLES20.*;

import android.content.Context;

import com.prinovik.loadshivalivewall.SceneRenderer;

/**
 * The cube's program: each fragment samples the cube map in the direction of the cube's vertex
 * position. The constructor needs the GL context current.
 */
public class SceneLayer {
  private final int program;
  private final int matrixLocation;
  private final int textureLocation;
  private final int positionLocation;

  public SceneLayer(Context context) {
    // xyww keeps the cube at the far plane, so the near plane never clips it.
    String vertexShaderCode =
      "uniform mat4 u_Matrix;" +
        "attribute vec3 a_Position;" +
        "varying vec3 v_Position;" +
        "void main() {" +
        "  v_Position = a_Position;" +
        "  gl_Position = (u_Matrix * vec4(a_Position, 1.0)).xyww;" +
        "}";

    // textureCube reads only the direction of v_Position, not its length, so the interpolated
    // vertex position serves as the lookup ray.
    String fragmentShaderCode =
      "precision mediump float;" +
        "uniform samplerCube u_TextureUnit;" +
        "varying vec3 v_Position;" +
        "void main() {" +
        "  gl_FragColor = textureCube(u_TextureUnit, v_Position);" +
        "}";

    program = glCreateProgram();
    glAttachShader(program, SceneRenderer.compileShader(GL_VERTEX_SHADER, vertexShaderCode));
    glAttachShader(program, SceneRenderer.compileShader(GL_FRAGMENT_SHADER, fragmentShaderCode));
    glLinkProgram(program);

    matrixLocation = glGetUniformLocation(program, "u_Matrix");
    textureLocation = glGetUniformLocation(program, "u_TextureUnit");
    positionLocation = glGetAttribLocation(program, "a_Position");
  }

  public void useProgram() {
    glUseProgram(program);
  }

  /**
   * The sampler is set to unit 0 and the cube map is bound to unit 0. The two must match, or the
   * sampler reads whatever else is bound there.
   */
  public void setUniforms(float[] matrix, int cubeTexture) {
    glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
    // Unit 0 is made active before the bind, so the bind lands on the unit the sampler reads.
    glActiveTexture(GL_TEXTURE0);
    glBindTexture(GL_TEXTURE_CUBE_MAP, cubeTexture);
    glUniform1i(textureLocation, 0);
  }

  /**
   * Callers point the vertex array for a_Position at this location.
   */
  public int getPositionLocation() {
    return positionLocation;
  }
}
