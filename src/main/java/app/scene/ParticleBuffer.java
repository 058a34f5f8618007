/*
 * Keeps a fixed-size ring of particles, each ten floats of position, color, direction and birth
 * time, mirrored into a VertexBuffer so each new particle uploads only its own slice. addParticle
 * writes at head and wraps to overwrite the oldest slot; uploadAttributes binds the four
 * interleaved fields to a sprite layer, and draw then renders count points.
 */
package app.scene;

import static android.opengl.GLES20.*;

import android.graphics.Color;

import app.gl.shader.SpriteLayer;
import app.gl.math.Vector3;
import app.gl.math.Velocity3;
import gl.buffer.VertexBuffer;

public class ParticleBuffer {
  private static final int BYTES_PER_FLOAT = 4;
  private static final int POSITION_SIZE = 3;
  private static final int COLOR_SIZE = 3;
  private static final int DIRECTION_SIZE = 3;
  private static final int TIMESTAMP_SIZE = 1;

  private static final int PARTICLE_POSITION_OFFSET = 0;
  private static final int PARTICLE_COLOR_OFFSET = 3;
  private static final int PARTICLE_DIRECTION_OFFSET = 6;
  private static final int PARTICLE_BORN_OFFSET = 9;
  /**
   * Ten floats per particle, so the byte stride in uploadAttributes is 40.
   */
  private static final int FLOATS_PER_PARTICLE = PARTICLE_BORN_OFFSET + 1;

  /**
   * count grows to capacity and then stays there; head is the next slot to write.
   */
  private int count;
  private int head;
  private final int capacity;
  private float[] data;
  private VertexBuffer vertexBuffer;

  public ParticleBuffer(int cap) {
    data = new float[FLOATS_PER_PARTICLE * cap];
    vertexBuffer = new VertexBuffer(data);
    capacity = cap;
  }

  public void draw() {
    glDrawArrays(GL_POINTS, 0, count);
  }

  public void uploadAttributes(SpriteLayer s) {
    int stride = FLOATS_PER_PARTICLE * BYTES_PER_FLOAT;
    vertexBuffer.bindAttribute(PARTICLE_POSITION_OFFSET,
        s.getPositionLocation(), POSITION_SIZE, stride);
    vertexBuffer.bindAttribute(PARTICLE_COLOR_OFFSET,
        s.getColorLocation(), COLOR_SIZE, stride);
    vertexBuffer.bindAttribute(PARTICLE_DIRECTION_OFFSET,
        s.getDirectionLocation(), DIRECTION_SIZE , stride);
    vertexBuffer.bindAttribute(PARTICLE_BORN_OFFSET,
        s.getTimeLocation(), TIMESTAMP_SIZE, stride);
  }

  public void addParticle(
      Vector3 pos, int color, Velocity3 direction, float bornTime) {
    // Index to the start of particle block.
    int baseIndex = head * FLOATS_PER_PARTICLE;
    // Increase size until capacity cap.
    head++;
    // With capacity 3, writes land in slots 0, 1, 2, 0 and so on; count stops at 3 while head
    // keeps cycling, so after the first wrap the newest particle replaces the oldest.
    if (count < capacity) {
      count++;
    }
    if (head == capacity) {
      // Start reusing the buffer again if filled capacity.
      head = 0;
    }
    // Position
    data[baseIndex++] = pos.x;
    data[baseIndex++] = pos.y;
    data[baseIndex++] = pos.z;
    // Color
    data[baseIndex++] = Color.red(color) / 255f;
    data[baseIndex++] = Color.green(color) / 255f;
    data[baseIndex++] = Color.blue(color) / 255f;
    // Direction
    data[baseIndex++] = direction.x;
    data[baseIndex++] = direction.y;
    data[baseIndex++] = direction.z;
    // Timestamp
    data[baseIndex] = bornTime;
    // baseIndex now points at the timestamp, the block's last float, so baseIndex - 9 is the block
    // start and only those ten floats are copied into the direct buffer.
    vertexBuffer.updateRange(data, baseIndex - FLOATS_PER_PARTICLE + 1, FLOATS_PER_PARTICLE);
  }

}
