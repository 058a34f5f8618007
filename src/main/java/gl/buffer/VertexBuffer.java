/*
 * Wraps a float array in a native-order direct buffer so GL can read vertex attributes from client
 * memory, and lets callers refresh a slice of it in place.
 */
package gl.buffer;

import static android.opengl.GLES20.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
  private final FloatBuffer buffer;

  public VertexBuffer(float[] data) {
    buffer = ByteBuffer.allocateDirect(data.length * 4)
      .order(ByteOrder.nativeOrder()).asFloatBuffer().put(data);
  }

  /**
   * pos is an offset counted in floats, not bytes.
   */
  public void bindAttribute(int pos, int handle, int count, int stride) {
    buffer.position(pos);
    glVertexAttribPointer(handle, count, GL_FLOAT, false, stride, buffer);
    glEnableVertexAttribArray(handle);
    buffer.position(0);
  }

  public void updateRange(float[] data, int pos, int len) {
    buffer.position(pos);
    buffer.put(data, pos, len);
    buffer.position(0);
  }
}
