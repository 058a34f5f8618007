package app.gl.math;

/**
 * A direction of travel in scene units per second.
 */
public class Velocity3 {
  /**
   * All three fields are final, so a velocity never changes once built.
   */
  public final float x, y, z;

  public Velocity3(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }
}
