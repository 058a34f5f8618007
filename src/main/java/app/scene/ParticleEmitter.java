/*
 * Spawns bursts of particles at one fixed point, each moving along the base direction turned by a
 * random rotation and scaled by a random speed factor, and hands them to a ParticleBuffer.
 */
package app.scene;

import android.opengl.Matrix;

import app.gl.math.Vector3;
import app.gl.math.Velocity3;

import java.util.Random;

public class ParticleEmitter {
  private final float spread;
  private final float speed;

  private final int color;
  private final Vector3 target;
  private final Random random = new Random();
  private float[] matrix = new float[16];
  private float[] direction = new float[4];
  /**
   * The w component stays 0, so the 4x4 multiply treats the vector as a direction.
   */
  private float[] rotatedDirection = new float[4];

  public ParticleEmitter(Vector3 target, Velocity3 dir, int color, float spread, float speed) {
    this.target = target;
    this.color = color;
    this.spread = spread;
    this.speed = speed;
    direction[0] = dir.x;
    direction[1] = dir.y;
    direction[2] = dir.z;
  }

  public void emit(ParticleBuffer sink, float bornTime, int count) {
    for (int i = 0; i < count; i++) {
      // Rotate matrix randomly using euler angles.
      Matrix.setRotateEulerM(matrix, 0,
        (random.nextFloat() - 0.5f) * spread,
        (random.nextFloat() - 0.5f) * spread,
        (random.nextFloat() - 0.5f) * spread);
      Matrix.multiplyMV(rotatedDirection, 0, matrix, 0, direction, 0);
      // Random speed factor.
      float speedFactor = (random.nextFloat() * speed) + 1.0f;
      sink.addParticle(target, color,
          new Velocity3(rotatedDirection[0] * speedFactor, rotatedDirection[1] * speedFactor,
              rotatedDirection[2] * speedFactor),
          bornTime);
    }
  }
}
