package app.gl.math;

/**
 * A point in scene space.
 */
public class Vector3 {
  /**
   * All three fields are final, so a point never changes once built.
   */
  public final float x, y, z;

  public Vector3(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }
}
