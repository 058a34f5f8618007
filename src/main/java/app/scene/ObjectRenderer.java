/*
 * Builds a cube spanning -1 to 1 on each axis from eight shared corners and twelve indexed
 * triangles, drawn with glDrawElements once bindVertices has pointed a layer's position attribute
 * at the corner data.
 */
package app.scene;

import static android.opengl.GLES20.*;

import app.gl.shader.SceneLayer;
import gl.buffer.VertexBuffer;

import java.nio.ByteBuffer;

public class ObjectRenderer {
  private final VertexBuffer vertexBuffer;
  private final ByteBuffer indexBuffer;

  public ObjectRenderer() {
    final float[] vertices = {
        -1.0f, 1.0f, 1.0f,     // 0
        1.0f, 1.0f, 1.0f,      // 1
        -1.0f, -1.0f, 1.0f,    // 2
        1.0f, -1.0f, 1.0f,     // 3
        -1.0f, 1.0f, -1.0f,    // 4
        1.0f, 1.0f, -1.0f,     // 5
        -1.0f, -1.0f, -1.0f,   // 6
        1.0f, -1.0f, -1.0f     // 7
    };
    vertexBuffer = new VertexBuffer(vertices);

    // Each triple names the corners of one triangle, two per cube face, giving the 36 entries that
    // draw passes as its count.
    final byte[] indices = new byte[]{
        1, 3, 0,
        0, 3, 2,
        4, 6, 5,
        5, 6, 7,
        0, 2, 4,
        4, 2, 6,
        5, 7, 1,
        1, 7, 3,
        5, 1, 4,
        4, 1, 0,
        6, 2, 7,
        7, 2, 3
    };
    indexBuffer = ByteBuffer.allocateDirect(indices.length);
    indexBuffer.put(indices);
    indexBuffer.position(0);
  }

  public void draw() {
    // Draw triangles.
    glDrawElements(GL_TRIANGLES, 36, GL_UNSIGNED_BYTE, indexBuffer);
  }

  public void bindVertices(SceneLayer s) {
    // Offset 0 and stride 0 read tightly packed three-float positions.
    vertexBuffer.bindAttribute(0,
        s.getPositionLocation(), 3, 0);
  }
}
